/*
 * Holds an int type code and a content string, plus either a second string or a chapter id,
 * depending on which constructor ran. A field that a constructor skips keeps its default:
 * content_ticket is null and chapterId is 0. Every field also has a setter, so a holder can change
 * values after construction. A reader therefore sees the latest value set, not necessarily the one
 * the object was built with.
 */
package com.elvivia.reader.eventbus;

public class BookBottomTabRefresh {


    public BookBottomTabRefresh(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public BookBottomTabRefresh(int type, String content, String content_ticket) {
        this.type = type;
        this.content = content;
        this.content_ticket = content_ticket;
    }

    public BookBottomTabRefresh(int type, String content, long chapterId) {
        this.type = type;
        this.content = content;
        this.chapterId = chapterId;
    }

    private int type;
    private String content;

    private String content_ticket;

    private long chapterId;


    public long getChapterId() {
        return chapterId;
    }

    public String getContent() {
        return content;
    }

    public String getContent_ticket() {
        return content_ticket;
    }

    public int getType() {
        return type;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_ticket(String content_ticket) {
        this.content_ticket = content_ticket;
    }

    public void setType(int type) {
        this.type = type;
    }
}
