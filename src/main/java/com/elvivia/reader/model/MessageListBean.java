/*
 * Extends PublicIntent with message data: a date, a Book, an id, content text and a read flag,
 * plus a public isOpen flag.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.Book;

public class MessageListBean extends PublicIntent {
    /**
     * Public, and also reachable through isOpen() and setOpen(). Both paths change this same
     * field, which starts as false.
     */
    public boolean isOpen;

    private String date;
    private Book book;
    private String message_id;
    private String content;
    private boolean is_read;

    public Book getBook() {
        return book;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the is_read flag, which stays false until setIs_read is called.
     */
    public boolean isIs_read() {
        return is_read;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
