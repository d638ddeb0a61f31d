/*
 * Fetches the VIP store categories one request at a time and hands the raw response to EventBus
 * subscribers as a JsonDataEvent instead of returning it. A single flag shared by all calls blocks
 * a new request until the current one ends in success or error.
 */
package com.elvivia.reader.common.net

import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.kotlin.extensions.assertDestroyed
import com.elvivia.reader.eventbus.JsonDataEvent
import com.elvivia.reader.net.HttpUtils
import com.elvivia.reader.net.ReaderParams
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 *     @desc  : 获取vip店铺分类的帮助类
 * </pre>
 */
object VipTabDataUtils {

    private var isVipTabDataLoading = false

    fun loadVipTabData() {
        if (isVipTabDataLoading) {
            return
        }
        val activity = CommonUtils.activity
        val params = ReaderParams(activity)
        isVipTabDataLoading = true
        HttpUtils.getInstance()
            .sendRequestRequestParams(
                activity,
                HttpRequestUrlConstants.VIP_STORE_CATEGORY_URL,
                params.generateParamsJson(),
                object : HttpUtils.ResponseListener {
                    override fun onErrorResponse(ex: String?) {
                        isVipTabDataLoading = false
                    }

                    override fun onResponse(response: String?) {
                        isVipTabDataLoading = false
                        // The flag is cleared before this check, so a response for a destroyed
                        // activity is dropped without blocking later loads.
                        if (activity.assertDestroyed()) return
                        EventBus.getDefault().post(JsonDataEvent(response))
                    }
                }
            )
    }

}
