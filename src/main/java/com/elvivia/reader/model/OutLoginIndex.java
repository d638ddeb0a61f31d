/*
 * Holds a title, a notice, a status int, accept and give-up titles, a give-up description, an
 * accept protocol string and a list of strings. Every field is private and reached only through
 * its own getter and setter, which store and return references unchanged. Nothing checks the
 * status value or whether the list is null.
 */
package com.elvivia.reader.model;

import java.util.List;

public class OutLoginIndex {
    private String accept_protocol;
    private int status;
    private String notice;
    private String accept_title;
    private String give_up_title;
    private List<String> list;
    private String title;
    private String give_up_desc;

    public String getAccept_protocol() {
        return accept_protocol;
    }

    public String getAccept_title() {
        return accept_title;
    }

    public String getGive_up_desc() {
        return give_up_desc;
    }

    public String getGive_up_title() {
        return give_up_title;
    }

    public List<String> getList() {
        return list;
    }

    public String getNotice() {
        return notice;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAccept_protocol(String accept_protocol) {
        this.accept_protocol = accept_protocol;
    }

    public void setAccept_title(String accept_title) {
        this.accept_title = accept_title;
    }

    public void setGive_up_desc(String give_up_desc) {
        this.give_up_desc = give_up_desc;
    }

    public void setGive_up_title(String give_up_title) {
        this.give_up_title = give_up_title;
    }

    /**
     * Keeps the caller's list object itself, so later edits to it show through getList().
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
