/*
 * Wraps an optional AppLinkDetail payload, null by default, as a BaseBean.
 */
package com.elvivia.reader.common.deeplink

import com.elvivia.reader.book.model.BaseBean

data class BackFlowResponse(
    var payload: AppLinkDetail? = null
) : BaseBean()
