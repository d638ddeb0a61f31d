package com.elvivia.reader.common.utils

/**
 * Debug checks through isDebug always report false.
 */
object DebugUtils {
    fun isDebug(): Boolean {
        return false
    }
}
