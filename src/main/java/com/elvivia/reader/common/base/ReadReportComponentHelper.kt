/*
 * Adds nullable book and chapter identifiers to the reporting contract.
 */
package com.elvivia.reader.common.base

interface ReadReportComponentHelper :  ReportComponentHelper{
    fun getBookId(): String?
    fun getChapterId(): String?
}
