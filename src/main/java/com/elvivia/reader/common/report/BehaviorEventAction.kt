/*
 * Holds action strings as compile-time constants in a companion object; the private constructor
 * keeps the class from being instantiated, so values are read as BehaviorEventAction.NAME.
 */
package com.elvivia.reader.common.report

/**
 * <pre>
 *     @desc  : BehaviorEvent 参数值
 * </pre>
 */
class BehaviorEventAction private constructor() {
    companion object {
        const val enterHall = "enter_hall"

        /**
         * 封面被点击
         */
        const val coverClick = "cover_click"

        /**
         * 剧目被第一次打开
         * 剧目详情页被打开
         */
        const val BOOK_FIRST_READ = "book_first_read"
        /**
         * Covered by the comment above together with BOOK_FIRST_READ; its string differs from the
         * constant name.
         */
        const val BOOK_DETAIL = "enter_detail"

        /**
         * 阅读器页面开始播放
         */
        const val playStart = "play_start"

        /**
         * 章节第一次被阅读
         */
        const val CHAPTER_FIRST_READ = "chap_first_read"

        /**
         * 剧目被读完
         */
        const val END_READ = "end_read"

        /**
         * 章节读完
         */
        const val CHAPTER_END_READ = "chap_finish_read"

        /**
         * 应用启动
         */
        const val appStart = "app_start"

        /**
         * LOGO页展示
         */
        const val logoShow = "logo_show"

        /**
         * 展示账号分级 绑定提醒
         */
        const val bindAccountShow = "bindaccount_show"
        /**
         * Value is "start_read"; the name's BOOK_DETAIL prefix does not appear in it.
         */
        const val BOOK_DETAIL_START_READ = "start_read"

        /**
         * 用户注册
         */
        const val userSignup = "user_signup"
    }
}
