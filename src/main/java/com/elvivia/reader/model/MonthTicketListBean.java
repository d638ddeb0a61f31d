/*
 * Public-field record with a title, two ints and a selection flag.
 */
package com.elvivia.reader.model;

public class MonthTicketListBean {

    public String title;
    public int num;
    public int enabled;
    public boolean isChose;
}
