/*
 * A named key-value store for the account bind type, the VIP store switch, the ad id, the device
 * id and a device-report flag. init initializes MMKV, then creates the store, and it must run
 * before any accessor because the lateinit preferences field throws otherwise.
 */
package com.elvivia.reader.common.utils

import android.content.Context
import com.elvivia.reader.common.utils.preference.PreferencesExe
import com.tencent.mmkv.MMKV

object SharedPUtil {
    private lateinit var preferences: PreferencesExe
    private const val NAME = "elvivia_read"
    fun init(context: Context) {
        MMKV.initialize(context)
        preferences = PreferencesExe(NAME)
    }

    /**
     * Account bind type
     */
    private const val ACCOUNT_BIND_TYPE = "accountBindType"
    val accountBindType: String
        get() = preferences.getString(ACCOUNT_BIND_TYPE, "")
    fun setAccountBindType(type: String) {
        preferences.setString(ACCOUNT_BIND_TYPE, type)
    }

    //Vip开关
    private const val VIP_STORE_OPEN = "vipStoreOpen"
    fun setVipStoreStatus(isOpen: Boolean) {
        preferences.setBoolean(VIP_STORE_OPEN, isOpen)
    }

    fun getVipStoreStatus(): Boolean {
        return preferences.getBoolean(VIP_STORE_OPEN, false)
    }

    //广告id
    private const val AD_ID = "adId"
    fun getAdId(): String {
        return preferences.getString(AD_ID, "")
    }

    /**
     * A null id is ignored and leaves any stored value in place, and saveDeviceId behaves the same
     * way.
     */
    fun saveAdId(adid: String?) {
        if (adid != null) {
            preferences.setString(AD_ID, adid)
        }
    }

    //设备唯一id
    private const val DEVICE_ID = "device_id"
    fun getDeviceId(): String {
        // A null from the store becomes an empty string.
        val id = preferences.getString(DEVICE_ID)
        return id?:""
    }

    fun saveDeviceId(id: String?) {
        if (id != null) {
            preferences.setString(DEVICE_ID, id)
        }
    }

    //是否上报过设备数据
    private const val DEVICE_INFO_REPORT = "device_info_report"
    fun deviceReported(): Boolean {
        return preferences.getBoolean(DEVICE_INFO_REPORT, false)
    }

    /**
     * Only ever sets the flag to true, so deviceReported stays true for this store afterwards.
     */
    fun setDeviceInfoReported() {
        preferences.setBoolean(DEVICE_INFO_REPORT, true)
    }
}
