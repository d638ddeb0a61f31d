/*
 * Plain row for the age-limit table: public fields with getters and setters, a full constructor
 * for loading rows and an empty one for building them.
 */
package com.elvivia.reader.common;

/**
 * One row per user and book whose age limit the user has confirmed (BookReadLimitInfoDao).
 */
public class BookReadLimitInfo {
    /**
     * Boxed Long, so a row can be built without an id (null).
     */
    public Long id;
    public String bookId;
    public String userId;

    public BookReadLimitInfo(Long id, String bookId, String userId) {
        this.id = id;
        this.bookId = bookId;
        this.userId = userId;
    }

    public BookReadLimitInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
