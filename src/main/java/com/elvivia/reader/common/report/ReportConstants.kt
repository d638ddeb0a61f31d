/*
 * Fixed report values: OS and device category strings, a log tag, and network class codes in which
 * wifi is 1, no network is 0, unknown is 200 and the cellular generations run from 202 to 205.
 */
package com.elvivia.reader.common.report

object ReportConstants {
    const val OS_TYPE = "android"
    const val DEVICE_CATEGORY = "phone"

    //打印日志的tag
    const val LOG_TAG: String = "Report"

    /**
     * 网络类型枚举union中没有覆盖到的类型
     */
    const val NETWORK_CLASS_UNKNOWN = 200

    /**
     * 网络类型枚举2g
     */
    const val NETWORK_CLASS_2_G = 202

    /**
     * 网络类型枚举3g
     */
    const val NETWORK_CLASS_3_G = 203

    /**
     * 网络类型枚举4g
     */
    const val NETWORK_CLASS_4_G = 204

    /**
     * 网络类型枚举wifi
     */
    const val NETWORK_CLASS_WIFI = 1

    /**
     * 网络类型枚举unavailable
     */
    const val NETWORK_CLASS_NONE = 0

    /**
     * 网络类型枚举5G
     */
    const val NETWORK_CLASS_5_G = 205
}
