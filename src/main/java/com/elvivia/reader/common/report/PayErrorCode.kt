package com.elvivia.reader.common.report

/**
 * 支付错误代码
 */
object PayErrorCode {

    /**
     * 拉起支付
     */
    const val PAYMENT_ERROR_PULL = "3001"

    /**
     * 消耗错误
     */
    const val PAYMENT_ERROR_CONSUME = "3002"

    /**
     * 支付结果返回错误
     */
    const val PAYMENT_ERROR_RESULT = "3003"

    /**
     * 补单错误
     */
    const val PAYMENT_ERROR_REMEDY = "3004"

    /**
     * 刷新商品列表错误
     */
    const val PAYMENT_ERROR_REFRESH = "3005"

    /**
     * 核单错误
     */
    const val PAYMENT_ERROR_CHECK_ORDER = "3006"

    /**
     * 下单接口错误
     */
    const val PAYMENT_ERROR_CREATE_ORDER = "3007"

    /**
     * 订阅核单错误
     */
    const val PAYMENT_ERROR_SUB_CHECK_ORDER = "3008"
}
