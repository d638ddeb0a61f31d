/*
 * Describes one extra sign-in award: award, days, repair way, title, icon type, receive status and
 * tips.
 */
package com.elvivia.reader.model;

public class SignExtraAwardListBean {
    public String award;
    public String days;
    /**
     * repair_way, title and icon_type have no accessors here, so callers read the public fields
     * directly.
     */
    public String repair_way;
    public String title;
    public int icon_type;

    public String getAward() {
        return award;
    }

    public String getDays() {
        return days;
    }
    /**
     * These two fields are declared between getters but belong to each instance like the fields
     * above.
     */
    public int receive_status;
    public String sign_tips;

    public int getReceive_status() {
        return receive_status;
    }

    public String getSign_tips() {
        return sign_tips;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    public void setSign_tips(String sign_tips) {
        this.sign_tips = sign_tips;
    }
}
