/*
 * Pairs a nullable goto string with a report string that must not be null.
 */
package com.elvivia.reader.common.deeplink

import com.elvivia.reader.book.model.BaseBean

data class AppLinkInfo(
    var _goto: String?,
    var _report: String
) : BaseBean()
