/*
 * Holds one VIP recharge reward: an int award_id and an int status, plus icon, title, description
 * and button strings, each private behind a getter and setter.
 */
package com.elvivia.reader.model;

public class RechargeVipReward  {
    private int award_id;
    private String icon;
    private String title;
    private String desc;
    private String button;
    private int status;

    public int getAward_id() {
        return award_id;
    }

    /**
     * The button text is stored apart from title and desc, so each can be set on its own.
     */
    public String getButton() {
        return button;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * status is a plain int with no named values or checks here; whatever was set is returned
     * unchanged, and 0 if nothing was set.
     */
    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAward_id(int award_id) {
        this.award_id = award_id;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
