/*
 * Page name strings as constants in a non-instantiable companion object; several values differ
 * from their names, e.g. VIP_STORE is "vip_stories" and SUBSCRIBE_DETAIL is "vip_detail".
 */
package com.elvivia.reader.common.report

class PageName private constructor() {
    companion object {

        /**
         * 首页
         */
        const val STORE = "store"

        /**
         * VIP店铺
         */
        const val VIP_STORE = "vip_stories"

        /**
         * 订阅详情页
         */
        const val SUBSCRIBE_DETAIL = "vip_detail"

        /**
         * 详情页
         */
        const val BOOK_DETAIL = "book_detail"
        const val READER = "reader"

        /**
         * 个人中心
         */
        const val PROFILE_MAIN = "profile_main"
        /**
         * Value is spelled "profile_datail"; comparisons against "profile_detail" will not match.
         */
        const val PROFILE_DETAIL = "profile_datail"

        /**
         * 设置页
         */
        const val SETTING = "setting"

        /**
         * 金币钱包页
         */
        const val WALLET = "wallet"

        /**
         * 赚取奖励页
         */
        const val EARN_REWARD = "earn_rewards"

        /**
         * 签到页
         */
        const val SIGN_IN = "signin"

        /**
         * 收件箱页
         */
        const val INBOX = "inbox"

        /**
         * 下载缓存页
         */
        const val DOWNLOAD_CACHE = "download_cache"

        /**
         * 通知设置页
         */
        const val NOTIFICATION_SETTING = "notification_setting"
        /**
         * Wait-for-free and newbie guide pages; each value equals the lowercase name.
         */
        const val WAIT_FOR_FREE = "wait_for_free"
        const val NEWBIE_GUIDE = "newbie_guide"
    }
}
