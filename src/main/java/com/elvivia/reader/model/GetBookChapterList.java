/*
 * Callback interface that hands a list of BookChapter objects to the implementer.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.BookChapter;

import java.util.List;

public interface GetBookChapterList {
    void getBookChapterList(List<BookChapter> result);
}
