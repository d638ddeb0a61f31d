/*
 * Holds fixed app-wide values: app and channel identifiers, two API version strings, a currency
 * code, a success code and a content type.
 */
package com.elvivia.reader.common.constants

/**
 * 文件描述: 常量
 *
 */
object AppConstants {
    const val APPID = "cm1013"

    const val CHANNEL_ID ="AVG10003"

    const val API_VERSION = "1.3.4" //接口版本号
    const val READ_API_VERSION = "1.0.0" //阅读接口版本号

    const val CURRENCY_TYPE = "USD"

    const val NET_REQUEST_SUCCESS = 0

    const val CONTENT_TYPE_NOVEL = "novel"

}
