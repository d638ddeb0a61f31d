/*
 * Collects the log tag strings for network, deep link, payment, ad and report output.
 */
package com.elvivia.reader.common.constants

/**
 * 文件描述: 日志输出tag Constants
 *
 */
object TagConstants {
    const val NET_TAG = "NetLog"
    const val DEEPLINK_TAG = "DeepLink"
    const val PAY_LOG = "PayLog"
    const val AD_LOG = "AdsManager"
    const val REPORT_LOG = "ReportLog"
}
