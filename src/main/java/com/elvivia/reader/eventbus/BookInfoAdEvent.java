/*
 * Carries a single long book id, stored without any validation.
 */
package com.elvivia.reader.eventbus;

public class BookInfoAdEvent {

    public long book_id;

    public BookInfoAdEvent(long book_id) {
        this.book_id = book_id;
    }
}
