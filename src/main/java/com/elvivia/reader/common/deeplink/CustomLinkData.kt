/*
 * Parsed link-request response; afEnable 1 permits fallback when ap_link has no link.
 */
package com.elvivia.reader.common.deeplink

import com.elvivia.reader.book.model.BaseBean

data class CustomLinkData(
    var afEnable: Int,
    var ap_link: AppLinkInfo?
): BaseBean()
