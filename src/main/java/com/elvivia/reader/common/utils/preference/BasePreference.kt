/*
 * Defines a typed key-value store contract with paired setters and getters per type plus key
 * removal and lookup; getters return defaultValue when nothing is stored, and that default is
 * false or zero.
 */
package com.elvivia.reader.common.utils.preference

/**
 * Preference
 *
 */
abstract class BasePreference {

    abstract fun setBoolean(key: String, value: Boolean)
    abstract fun getBoolean(key: String, defaultValue: Boolean = false): Boolean?

    abstract fun setString(key: String, value: String?)
    /**
     * Takes no default, unlike the other getters, so each implementation decides what a missing
     * key yields.
     */
    abstract fun getString(key: String): String?

    abstract fun setLong(key: String, value: Long)
    abstract fun getLong(key: String, defaultValue: Long = 0L): Long?

    abstract fun setInt(key: String, value: Int)
    abstract fun getInt(key: String, defaultValue: Int = 0): Int?

    abstract fun setDouble(key: String, value: Double)
    abstract fun getDouble(key: String, defaultValue: Double = 0.toDouble()): Double?

    abstract fun setFloat(key: String, value: Float)
    abstract fun getFloat(key: String, defaultValue: Float = 0.toFloat()): Float?

    abstract fun clear(key: String)
    abstract fun clearKeys(keys: Array<String>)

    abstract fun containsKey(key: String): Boolean
}
