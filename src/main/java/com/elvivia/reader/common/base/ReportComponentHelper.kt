/*
 * Requires implementers to supply page and scene names, plus a nullable previous page name.
 */
package com.elvivia.reader.common.base

interface ReportComponentHelper {
    val pageName: String
    fun prePageName(): String?
    val sceneName: String
}
