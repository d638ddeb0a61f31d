/*
 * Pairs a Book with a list of BookChapter entries. Both references are stored as passed, so later
 * changes to that same list show through this object.
 */
package com.elvivia.reader.eventbus;

import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;

import java.util.List;

public class RefreshCatalogChapterList {

    public Book book;

    public List<BookChapter> bookChapterList;

    public RefreshCatalogChapterList(Book book, List<BookChapter> bookChapterList) {
        this.book = book;
        this.bookChapterList = bookChapterList;
    }

}
