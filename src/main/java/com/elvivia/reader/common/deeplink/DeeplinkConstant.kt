/*
 * Groups deep-link constants: scheme and tag, string link-type and action codes, query-key names,
 * Int source codes and event status names.
 */
package com.elvivia.reader.common.deeplink

object DeeplinkConstant {
    /**
     * scheme
     */
    const val LINK_PROTOCOL = "cmsrsnovel"

    const val LINK_AF_TAG = "af_deeplink"

    /**
     * link处理type
     */
    const val LINK_TYPE_HOME = "1" // 首页

    const val LINK_TYPE_DETAIL = "2" // 书籍详情

    const val LINK_TYPE_READ = "3" // 阅读

    /**
     * deeplink跳转方式
     */
    const val LINK_ACTION_SHOWDIALOG = "0"

    /**
     * Action codes are strings; these two reuse the values "2" and "3" of LINK_TYPE_DETAIL and
     * LINK_TYPE_READ.
     */
    const val LINK_ACTION_TOBOOKDETAIL = "2" // 跳转书籍详情

    const val LINK_ACTION_TOREAD = "3" // 跳转阅读


    const val DEEPLINK_PUSHTYPE = "pushType"
    const val DEEPLINK_TYPE = "type"
    /**
     * DEEPLINK_BOOK_ID and BOOK_ID hold the same key "book_id", so either one names the same
     * parameter.
     */
    const val DEEPLINK_BOOK_ID = "book_id"
    const val BOOK_ID = "book_id"

    const val DEEPLINK_CHAPTERID = "chapter_id"

    const val DEEPLINK_ISSHARE = "is_from_H5"
    const val DEEPLINK_ACTIONPARAMS = "actionParams"
    const val DEEPLINK_CHANNEL = "channel"
    const val DEEPLINK_PARM1 = "parm1"
    const val DEEPLINK_CONTENTTYPE = "contentType"

    /**
     * Short key "c_id", distinct from the "chapter_id" of DEEPLINK_CHAPTERID.
     */
    const val CHAPTER_ID = "c_id"
    /**
     * deeplink类型
     */
    const val DEEPLINK_DEFAULT = 0        // 默认无匹配
    /**
     * Source codes are Ints, unlike the string codes above; 0 means no match.
     */
    const val CLIPBOARD = 1        // 剪切板匹配
    const val DEEPLINK_CUSTOM = 2        // 自定义deeplink
    const val DEEPLINK_ORIGINAL = 3        // 原生deeplink
    const val DEEPLINK_APPSFLYER = 4        // appsflyer deeplink


    /**
     * deeplink处理事件
     */
    const val EVENT_DEEPLINK_STATUS_INVOKE = "invoke"//开始调起
    const val EVENT_DEEPLINK_STATUS_START = "start"//开始处理
    const val EVENT_DEEPLINK_STATUS_COMPLETE = "complete"//处理成功
    const val EVENT_DEEPLINK_STATUS_ERROR = "error"//处理错误
    const val EVENT_DEEPLINK_STATUS_TIMEOUT = "timeout"//处理超时
    const val EVENT_DEEPLINK_STATUS_END = "end"//结束处理
}
