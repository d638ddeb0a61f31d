/*
 * Asks the server to match this device to a deep link and passes any link it returns to
 * DeeplinkManager. receive reports "start" and sends the Android ID and the device description
 * from getDid. A non-empty response has its nested _goto JSON parsed into AppLinkDetail, which
 * goes to the manager before jumpAction runs. On a network error, or when the link is empty and
 * afEnable is 1, control returns to manager.againDealJump. linkJumpComplete reports "complete"
 * with the stored link JSON and then clears it. Each report is sent on the IO dispatcher after a
 * two-second delay.
 */
package com.elvivia.reader.common.deeplink

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elvivia.reader.common.net.retrofit.CommonService
import com.elvivia.reader.common.report.ReportManage
import com.elvivia.reader.common.utils.ActivityUtils
import com.elvivia.reader.common.utils.AppUtil
import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.LogUtils
import com.elvivia.reader.common.utils.ScreenUtil
import com.elvivia.reader.common.utils.SharedPUtil
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.net.HttpUtils
import com.elvivia.reader.net.ReaderParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomDeepLinkHandler(
    val manager: DeeplinkManager
) {
    /**
     * Set only after the manager has received the parsed detail and jumpAction has run; cleared by
     * linkJumpComplete.
     */
    private var mAppLinkInfo: AppLinkDetail? = null
    /**
     * Raw _goto JSON string. It starts as "", so a "complete" report sent before any match carries
     * an empty link, and it becomes null after a completed jump.
     */
    private var mDeeplinkJson: String? = ""
    /**
     * Becomes true whenever the server returns a non-empty body.
     */
    private var notMatch = false

    companion object {
        private const val TAG = "--DeeplinkManager--"
    }

    /**
     * Returns a JSON object of the WebView user agent, the screen size as width*realHeight (for
     * example "1080*2400") and Build fields; HashMap keeps no fixed key order.
     */
    private fun getDid(context: Context): String {
        val map = HashMap<String, String>()
        map["userAgent"] = AppUtil.getWebViewUserAgent(context)
        map["resolution"] = ScreenUtil.getScreenWidth().toString() + "*" + ScreenUtil.getRealScreenHeight()
        map["MODEL"] = Build.MODEL
        map["BRAND"] = Build.BRAND
        map["CPU_ABI"] = Build.CPU_ABI
        map["DEVICE"] = Build.DEVICE
        map["DISPLAY"] = Build.DISPLAY
        map["HOST"] = Build.HOST
        map["MANUFACTURER"] = Build.MANUFACTURER
        map["PRODUCT"] = Build.PRODUCT
        map["TAGS"] = Build.TAGS
        map["TYPE"] = Build.TYPE
        map["USER"] = Build.USER
        return GsonUtils.gson.toJson(map)
    }

    fun linkJumpComplete() {
        // Reports before clearing so that the stored link JSON is still attached.
        webToAppLinkReport("complete", 2, mDeeplinkJson)
        mAppLinkInfo = null
        mDeeplinkJson = null
    }

    fun receive(context: Context) {
        LogUtils.i(TAG, "-- 自研deeplink start request --")
        //上报
        webToAppLinkReport("start", 2)
        CommonUtils.getRequestService(CommonService::class.java)
        val activity = ActivityUtils.getActivity(context)
        val httpUtils = HttpUtils()
        val params = ReaderParams(activity)
        params.putExtraParams("appUa", System.getProperty("http.agent"))
        params.putExtraParams("did", getDid(context))
        params.putExtraParams("devId", AppUtil.getAndroidId())
        httpUtils.sendRequestRequestParams(
            context, "/common/ap-link/receive", params.generateParamsJson(),
            object : HttpUtils.ResponseListener {
                override fun onErrorResponse(ex: String?) {
                    LogUtils.i(TAG, "onErrorResponse:$ex")
                    manager.againDealJump()
                    webToAppLinkReport("error", 0, "", ex ?: "")
                }

                override fun onResponse(response: String?) {
                    LogUtils.e(TAG, "response:$response")
                    // Marked as reported for any successful response, including an empty one.
                    SharedPUtil.setDeviceInfoReported()
                    //上报
                    if (response.isNullOrEmpty()) {
                        // An empty body means no match, so only an "end" report is sent and the
                        // manager is not called.
                        webToAppLinkReport("end", 2)
                    } else {
                        notMatch = true
                        val data: CustomLinkData =
                            GsonUtils.gson.fromJson(response, object : TypeToken<CustomLinkData>() {}.type)
                        webToAppLinkReport("end", 2, data.ap_link?._report ?: "")
                        mDeeplinkJson = data.ap_link?._goto
                        if (!TextUtils.isEmpty(mDeeplinkJson)) {
                            LogUtils.i(TAG, "-- 自研deeplink   json:${mDeeplinkJson} --")
                            val detail = GsonUtils.gson.fromJson(mDeeplinkJson, AppLinkDetail::class.java)
                            // The params are set before jumpAction so the jump can read them; the
                            // detail is stored in this class only after the jump is triggered.
                            manager.setCustomDeeplinkParams(detail!!)
                            manager.jumpAction()
                            mAppLinkInfo = detail
                        } else {
                            LogUtils.i(TAG, "-- 自研deeplink   deeplink 数据为空 --")
                            // With no link, the manager is retried only when afEnable is 1; any
                            // other value ends the flow here.
                            if (data.afEnable == 1) {
                                manager.againDealJump()
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Each call launches a new coroutine on a fresh scope that is not tied to any screen. Because
     * every report waits the same 2000 ms, reports leave in roughly the order of the calls. By
     * default linkType is 2 and the link and error info are "".
     */
    fun webToAppLinkReport(
        action: String, @DeeplinkConfig.AppDeeplinkType linkType: Int = 2,
        linkInfo: String? = "", errInfo: String? = ""
    ) {
        //延时2秒后在IO线程上报
        CoroutineScope(Dispatchers.IO).launch {
            delay(2000L)
            // LinkedHashMap keeps the report keys in insertion order.
            val linkMap = LinkedHashMap<String, Any?>()
            linkMap["_action"] = action
            linkMap["link_type"] = linkType
            linkMap["link_info"] = linkInfo
            linkMap["_err_info"] = errInfo
            ReportManage.instance.report(
                "m_custom_event", "w2a_deeplink_stat", linkMap
            )
        }
    }
}
