/*
 * Holds one mutable Boolean flag, false unless set at construction or later.
 */
package com.elvivia.reader.model

import com.elvivia.reader.book.model.BaseBean

data class ReadCustomParam(
    var isDeeplink: Boolean = false
) : BaseBean()
