/*
 * Serializable pair of an integer id and a text string.
 */
package com.elvivia.reader.book.model

data class VipBannerInfo(val resId: Int, val content: String) : BaseBean()
