package com.elvivia.reader.common.utils

/**
 * Parses numbers from server strings. Blank or malformed text gives 0 instead of throwing.
 */
object ConvertUtils {

    fun convertInt(value: String?): Int {
        if (value.isNullOrBlank()) return 0
        return try {
            value.trim().toInt()
        } catch (e: NumberFormatException) {
            // "12.0" style values still give their whole part
            value.trim().toDoubleOrNull()?.toInt() ?: 0
        }
    }

    fun convertLong(value: String?): Long {
        if (value.isNullOrBlank()) return 0L
        return try {
            value.trim().toLong()
        } catch (e: NumberFormatException) {
            value.trim().toDoubleOrNull()?.toLong() ?: 0L
        }
    }

    fun convertDouble(value: String?): Double {
        if (value.isNullOrBlank()) return 0.0
        return value.trim().toDoubleOrNull() ?: 0.0
    }
}
