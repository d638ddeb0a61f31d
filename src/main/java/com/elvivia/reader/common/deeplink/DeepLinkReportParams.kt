/*
 * Mutable record of deep-link fields; linkType defaults to 2, other Ints to 0, strings to null.
 */
package com.elvivia.reader.common.deeplink

data class DeepLinkReportParams @JvmOverloads constructor(
    var type: Int = 0,
    var deepLinkType: Int = 0,
    var linkType: Int = 2,
    var uri: String? = null,
    var parm1: String? = null,
    var contentType: String? = null,
)
