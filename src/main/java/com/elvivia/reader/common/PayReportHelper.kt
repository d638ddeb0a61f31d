/*
 * Builds payment analytics events and forwards them to ReportManage's paymentEventReport, adding
 * the scene and page names currently held by that manager. payEvent takes order, goods and price
 * data from a PayModel. payRestoreEvent reports a restore with only an order id known.
 */
package com.elvivia.reader.common

import com.elvivia.reader.common.report.ReportManage
import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.ConvertUtils
import com.elvivia.reader.pay.PayModel

object PayReportHelper {
    fun payEvent(
        model: PayModel,
        action: String,
        orderSrc: String,
        storyId: String,
        chapterId: String,
        payChannel: Int = 1001
    ) {
        val orderId = model.orderId
        val platformOrderId = model.platformOrderId
        val goodsId = model.goods_id
        val googleId = model.google_id
        val priceString = model.price
        // The price arrives as a string and is converted to a double, then passed through
        // calculateAmount. The reported value is that helper's result, not the raw string.
        val priceDouble: Double = ConvertUtils.convertDouble(priceString)
        val price = CommonUtils.calculateAmount(priceDouble)
        ReportManage.instance.paymentEventReport(
            action,
            orderSrc,
            ReportManage.instance.sceneName,
            ReportManage.instance.pageName,
            orderId,
            platformOrderId,
            goodsId,
            googleId,
            price,
            storyId,
            chapterId,
            payChannel
        )
    }

    fun payRestoreEvent(
        action: String,
        payOrderId: String,
        storyId: String,
        chapterId: String,
        payChannel: Int = 1001
    ) {
        // The order source is fixed to "restore", and payOrderId fills the platform order id
        // position. The order, goods and store ids are sent empty and the price as 0, since no
        // PayModel is available.
        ReportManage.instance.paymentEventReport(
            action,
            "restore",
            ReportManage.instance.sceneName,
            ReportManage.instance.pageName,
           "",
            payOrderId,
            "",
            "",
            0,
            storyId,
            chapterId,
            payChannel
        )
    }
}
