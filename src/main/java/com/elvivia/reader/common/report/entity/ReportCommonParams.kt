/*
 * A mutable holder of book, chapter, shelf and entry-point fields for reports, extending BaseBean,
 * with every field starting at a default.
 */
package com.elvivia.reader.common.report.entity

import com.elvivia.reader.book.model.BaseBean
import com.elvivia.reader.model.PvItem

class ReportCommonParams : BaseBean() {
    //书籍id
    var bookId: Long = 0
    /**
     * 当前阅读/button所在书籍的阅读位置
     */
    var chapterProcess = ""
    //章节id
    var chapterId: Long = 0
    var bookOrder: Int = 1 //默认是从“1”开始

    /**
     * Stays null until a caller sets it.
     */
    var pvItem: PvItem? = null

    var shelfId: Int = 0
    //书架分类
    var shelfTabName = ""

    /**
     * An Int flag that starts at 0, not a Boolean.
     */
    var isFree = 0
    var isDeepLink: Boolean = false

    //入口是否来自于BookInfoActivity
    var fromBookInfo = false
}
