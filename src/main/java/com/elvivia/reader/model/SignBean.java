/*
 * Gathers one sign-in response: its status, popup, calendar days, extra award and repair blocks,
 * and rule lines.
 */
package com.elvivia.reader.model;

import java.util.List;

public class SignBean {
    public SignDateBean sign;
    public SignPopBean sign_pop;
    public List<SignCalendarBean>sign_calendar;
    public SignExtraAwardBean sign_extra_award;
    public SignExtraAwardBean repair_info;
    public List<String> sign_rule;

}
