/*
 * Immutable BaseBean subclass with four required Int counts, none having default values.
 */
package com.elvivia.reader.model

import com.elvivia.reader.book.model.BaseBean

data class AssetInfo(
    val change_gold_remain: Int,
    val change_silver_remain: Int,
    val gold_remain: Int,
    val silver_remain: Int,
) : BaseBean()
