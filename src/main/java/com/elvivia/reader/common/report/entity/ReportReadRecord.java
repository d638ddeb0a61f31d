/*
 * Plain record of one read book or chapter for one user: a nullable Long id plus the book id,
 * chapter id and user id, each reachable directly as a public field or through its getter and
 * setter.
 */
package com.elvivia.reader.common.report.entity;

/**
 * A book or chapter a user has read, so "book_first_read" and "chap_first_read" fire only once
 * (ReportReadRecordDao).
 */
public class ReportReadRecord {
    /**
     * Boxed Long, so unlike the other ids it can be null; the no-argument constructor leaves it
     * null.
     */
    public Long id;
    public long bookId;
    public long chapterId;
    public String userId;

    public ReportReadRecord(Long id, long bookId, long chapterId, String userId) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.userId = userId;
    }

    public ReportReadRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBookId() {
        return this.bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
