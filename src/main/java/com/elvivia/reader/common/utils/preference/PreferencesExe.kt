/*
 * Implements BasePreference on an MMKV instance, one per name. The name constructor starts MMKV if
 * no root directory is set yet, then opens the store; every accessor goes through kv, so the
 * no-argument constructor leaves kv unset until it is assigned.
 */
package com.elvivia.reader.common.utils.preference

import android.text.TextUtils

import com.elvivia.reader.base.BWNApplication
import com.tencent.mmkv.MMKV

/**
 * MMKV key-value
 *
 */
class PreferencesExe : BasePreference {
    /**
     * Must be assigned before any accessor runs; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var kv: MMKV

    constructor()

    constructor(name: String) : this() {
        // Initializing only when the root directory is empty lets the first store opened start
        // MMKV while later stores skip it.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(BWNApplication.applicationContext)
        }
        kv = MMKV.mmkvWithID(name, 0)
    }

    override fun setBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return kv.decodeBool(key, defaultValue)
    }

    override fun setString(key: String, value: String?) {
        // A null value is stored as an empty string, so getString cannot tell it apart from an
        // absent key.
        kv.encode(key, value?:"")
    }

    override fun getString(key: String): String {
        return kv.decodeString(key)?: ""
    }

    fun getString(key: String, defaultValue: String): String {
        // Falls back to an empty string if decodeString still returns null.
        return kv.decodeString(key,defaultValue)?: ""
    }

    override fun setLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return kv.decodeLong(key, defaultValue)
    }

    override fun setInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return kv.decodeInt(key, defaultValue)
    }

    override fun setDouble(key: String, value: Double) {
        kv.encode(key, value)
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return kv.decodeDouble(key, defaultValue)
    }

    override fun setFloat(key: String, value: Float) {
        kv.encode(key, value)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return kv.decodeFloat(key, defaultValue)
    }

    override fun clear(key: String) {
       kv.removeValueForKey(key)
    }

    override fun clearKeys(keys: Array<String>) {
        kv.removeValuesForKeys(keys)
    }

    override fun containsKey(key: String): Boolean {
        return kv.containsKey(key)
    }
}
