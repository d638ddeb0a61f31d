/*
 * Three nullable strings, each defaulting to empty, so omitted arguments start as "", not null.
 */
package com.elvivia.reader.model

import com.elvivia.reader.book.model.BaseBean

data class PayCustomParams(
    val bookId: String? = "",
    val chapterId: String? = "",
    val orderSrc: String? = "",
) : BaseBean()
