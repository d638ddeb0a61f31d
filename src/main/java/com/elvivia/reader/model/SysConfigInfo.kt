/*
 * Requires a non-null SwitchConfigInfo at construction; there is no default, so one must be
 * supplied.
 */
package com.elvivia.reader.model

import com.elvivia.reader.book.model.BaseBean

data class SysConfigInfo(
    val switch: SwitchConfigInfo,
) : BaseBean()
