/*
 * Shared access points for the application context, the current activity, Retrofit services and
 * resources. Also small conversions for money amounts, Base64 text and the device's UTC offset.
 */
package com.elvivia.reader.common.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Base64
import androidx.core.content.ContextCompat
import com.elvivia.reader.base.BWNApplication
import com.elvivia.reader.common.net.retrofit.RetrofitManager
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object CommonUtils {

    fun <T> getRequestService(tClass: Class<T>?): T {
        return RetrofitManager.instance
            .retrofit
            .create(tClass!!)
    }

    fun isEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    /**
     * Converts an amount to whole hundredths by truncating. The value passes through its decimal
     * string, so 0.29 yields 29 rather than the 28 that plain double multiplication gives, and
     * 1.239 yields 123. Null gives 0. NaN or infinity make the BigDecimal constructor throw, and
     * the fallback multiplication then truncates, with NaN giving 0.
     */
    fun calculateAmount(amount: Double?): Int {
        if(amount == null) return 0
        var amountValue = 0
        try{
            amountValue = BigDecimal(amount.toString()).multiply(BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toInt()
        }catch (e: Exception){
            amountValue = (amount * 100).toInt()
            e.printStackTrace()
        }
        return amountValue
    }

    fun base64Encode(str: ByteArray?): String? {
        var encodeValue: String? = null
        if (str != null) {
            // Base64.DEFAULT inserts line breaks into long output. Null input returns null.
            encodeValue = Base64.encodeToString(str, Base64.DEFAULT)
        }
        return encodeValue
    }

    val timeOffset: String
        get() {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
            // SimpleDateFormat uses the default time zone, not the calendar's GMT zone, so this is
            // the device's local offset. For example, "+0530" becomes "utc_offset=+05:30".
            val tmp = SimpleDateFormat("Z").format(calendar.time) //"-0400"
            val time = tmp.substring(0, 3) + ":" + tmp.substring(3, 5)
            return "utc_offset=$time"
        }
    val activity: Activity?
        get() = BWNApplication.applicationContext.activity
    val application: Application
        get() {
            return BWNApplication.applicationContext
        }

    fun getColor(cId: Int): Int {
        return ContextCompat.getColor(context, cId)
    }

    val context: Context
        get() = BWNApplication.applicationContext

    //get a string from resources
    fun getString(context: Context, resId: Int): String {
        return context.getString(resId)
    }

    //get a string from resources with arguments
    fun getString(context: Context, resId: Int, vararg formatArgs: Any): String {
        return context.getString(resId, *formatArgs)
    }
}
