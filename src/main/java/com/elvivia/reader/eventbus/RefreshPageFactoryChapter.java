/*
 * Always carries a BookChapter. The four-argument constructor also sets two flags and a
 * GetUnlockChapter. The one-argument constructor leaves getUnlockChapter null and both flags
 * false, so code that reads getUnlockChapter may get null.
 */
package com.elvivia.reader.eventbus;

import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.GetUnlockChapter;

public class RefreshPageFactoryChapter {

    public boolean isFromCatalog;//是否是从目录那里过来的

    public BookChapter bookChapter;

    public GetUnlockChapter getUnlockChapter;

    public boolean isNowRead;

    public RefreshPageFactoryChapter(BookChapter bookChapter) {
        this.bookChapter = bookChapter;
    }

    public RefreshPageFactoryChapter(boolean isFromCatalog, boolean isNowRead, BookChapter bookChapter, GetUnlockChapter getUnlockChapter) {
        this.getUnlockChapter = getUnlockChapter;
        this.isNowRead = isNowRead;
        this.isFromCatalog = isFromCatalog;
        this.bookChapter = bookChapter;
    }
}
