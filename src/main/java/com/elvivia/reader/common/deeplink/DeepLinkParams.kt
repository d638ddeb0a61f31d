/*
 * Mutable holder for the string fields of one deep link; chapterId and chapter_index default to
 * "1", and @JvmOverloads lets Java callers pass any leading prefix of arguments.
 */
package com.elvivia.reader.common.deeplink

data class DeepLinkParams @JvmOverloads constructor(
    var type: String? = null,
    var isFromH5: String? = null,
    var param1: String? = null,
    var pushType: String? = null,
    var parameter: String? = null,
    var channel: String? = null,
    var contentType: String? = null,
    var originUri: String? = null,
    var isDeferred: Boolean = false,
    var chapterId: String? = "1",
    var chapter_index: String? = "1"
) {
    var redirectContent: String? = null

    /**
     * Maps isDeferred to a label: true gives "deferred", false (the default) gives "normal".
     */
    fun dlinkType(): String {
        return if (isDeferred) "deferred" else "normal"
    }
}
