package com.elvivia.reader.common.report

/**
 * <pre>
 *     @desc  : 阅读内容类型
 * </pre>
 */
class ContentType private constructor() {
    /**
     * Values are lower case and are compared by exact string.
     */
    companion object {
        /**
         * 小说
         */
        const val novel = "novel"

        /**
         * 音频
         */
        const val audio = "audio"

        /**
         * 漫画
         */
        const val comic = "comic"
    }
}
