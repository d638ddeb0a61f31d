/*
 * Carries a Book and a page flag that picks the refresh case from the int codes below.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.Book;

/**
 * 刷新我书籍
 */

public class RefreshBook {
    public static int BOOK_READ = 1; //阅读完一章刷新书籍更新时间
    public static int BOOK_DOWN = 2; //收藏/下载/取消收藏/取消下载
    public static int BOOK_READ_END = 3; //读完刷新
    public static int BOOK_INFO = 0; //阅读中刷新按钮状态
    public static int MAIN_LIBRARY = 10; //刷新封面列表状态

    public Book book;
    public int pageFlag;

    public RefreshBook(Book book, int pageFlag) {
        this.book = book;
        this.pageFlag = pageFlag;
    }

    /**
     * Leaves pageFlag at its default 0, which is the value of BOOK_INFO.
     */
    public RefreshBook(Book book) {
        this.book = book;
    }
}
