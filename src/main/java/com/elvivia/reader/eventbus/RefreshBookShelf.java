/*
 * Carries either one Book or a list of books, with an int type and several flags that describe the
 * update. Each constructor sets only its own fields, so the others keep their defaults: type is 0,
 * the booleans are false, and book or bookList is null. No constructor sets isBookInfo.
 */
package com.elvivia.reader.eventbus;

import com.elvivia.reader.book.model.Book;

import java.util.List;

public class RefreshBookShelf {

    public Book book;

    public List<Book> bookList;

    public int type;

    public boolean isClear;

    public boolean isBookInfo;

    public boolean isInfoPage;

    public RefreshBookShelf(Book book) {
        this.book = book;
    }

    public RefreshBookShelf(int type, boolean isClear, List<Book> bookList) {
        this.bookList = bookList;
        this.type = type;
        this.isClear = isClear;
    }

    public RefreshBookShelf(Book book, int type) {
        this.book = book;
        this.type = type;
    }

    public RefreshBookShelf(Book book, boolean isInfoPage, int type) {
        this.book = book;
        this.isInfoPage = isInfoPage;
        this.type = type;
    }

}
