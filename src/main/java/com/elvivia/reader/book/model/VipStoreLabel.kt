/*
 * Groups a list of VipStoreContentLabel sections under one serializable record.
 */
package com.elvivia.reader.book.model

data class VipStoreLabel(
    val label: List<VipStoreContentLabel>,
) : BaseBean()
