/*
 * Computes a device fingerprint with the FingerprintJS library and reports it to the server with
 * the uid, brand, model, OS version, ad id, Android id and WebView user agent. setUserFingerprint
 * reads the user agent on the caller's thread, then switches to the IO dispatcher and asks
 * getFingerprint for the hash. It builds and posts the request inside that callback, so the
 * request is sent only once a fingerprint or an empty string arrives. The single instance is
 * created lazily through the Holder object.
 */
package com.elvivia.reader.common.utils

import android.app.Activity
import android.os.Build
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel
import com.fingerprintjs.android.fingerprint.tools.hashers.MurMur3x64x128Hasher
import com.elvivia.reader.base.BWNApplication
import com.elvivia.reader.net.HttpUtils
import com.elvivia.reader.net.ReaderParams
import com.elvivia.reader.utils.UserUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserFingerprintHelper private constructor() {
    /**
     * Uses fingerprint version V_5 at the STABLE level with a MurMur3 hash. If creating or
     * starting the fingerprinter throws, the block is called with an empty string instead.
     */
    fun getFingerprint(block: (String)->Unit) {
        try {
            val fingerprinter = FingerprinterFactory.create(BWNApplication.applicationContext)
            fingerprinter.getFingerprint(Fingerprinter.Version.V_5,StabilityLevel.STABLE, MurMur3x64x128Hasher()){
                block.invoke(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            block.invoke("")
        }
    }

    companion object {
        val instance: UserFingerprintHelper
            get() = Holder.instance
    }

    private object Holder { val instance = UserFingerprintHelper() }



    fun setUserFingerprint(context: Activity) {
        val ua = AppUtil.getWebViewUserAgent(context)
        CoroutineScope(Dispatchers.IO).launch {
            getFingerprint {
                // Failures while building or sending the request are caught and printed, so they
                // do not escape the fingerprint callback.
                try {
                    val readerParams = ReaderParams(context)
                    readerParams.putExtraParams("uid", UserUtils.getUID(context))
                    readerParams.putExtraParams("device_brand", Build.BRAND)
                    readerParams.putExtraParams("device_model", Build.MODEL)
                    readerParams.putExtraParams("platform", "Android")
                    readerParams.putExtraParams("os_version", Build.VERSION.RELEASE)
                    readerParams.putExtraParams("adid",  AppUtil.getAdId())
                    readerParams.putExtraParams("android_id", AppUtil.getRealAndroidId())
                    readerParams.putExtraParams("fingerprint", it)
                    readerParams.putExtraParams("user_agent", ua)
                    HttpUtils.getInstance().sendRequestRequestParams(
                        context,
                        "/api/user/config/setUserDeviceFinger",
                        readerParams.generateParamsJson(),
                        object : HttpUtils.ResponseListener {
                            override fun onErrorResponse(ex: String) {}
                            override fun onResponse(response: String) {}
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

    }
}
