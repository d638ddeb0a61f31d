/*
 * Describes one sign-in calendar day: award, date, day count and repair title strings, plus an int
 * sign_status, each with a getter and setter.
 */
package com.elvivia.reader.model;

public class SignCalendarBean {
    public String award;
    public String date;
    public String days;
    public String repair_sign_title;

    public String getAward() {
        return award;
    }

    public String getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public String getRepair_sign_title() {
        return repair_sign_title;
    }

    public int getSign_status() {
        return sign_status;
    }

    /**
     * It is declared after its getter, but field order does not affect the getter, which returns 0
     * until a value is set.
     */
    public int sign_status;

    public void setAward(String award) {
        this.award = award;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setRepair_sign_title(String repair_sign_title) {
        this.repair_sign_title = repair_sign_title;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }
}
