/*
 * Wraps a single required Int, vip_switch, in an immutable BaseBean data class.
 */
package com.elvivia.reader.model

import com.elvivia.reader.book.model.BaseBean

data class SwitchConfigInfo(
    val vip_switch: Int,
) : BaseBean()
