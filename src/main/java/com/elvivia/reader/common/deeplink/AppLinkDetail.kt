/*
 * Carries the fields of a deep link target, every one nullable and defaulted.
 */
package com.elvivia.reader.common.deeplink

import com.elvivia.reader.book.model.BaseBean

data class AppLinkDetail @JvmOverloads constructor(
    var scheme:String?=null,
    var book_id: String? = null,
    var chapter_id: String? = null,
    var uid: String? = null,
    var isFromH5: Int? = 0,
    var type: Int? = 1,
    var chapter_index: String? = ""
) : BaseBean()
