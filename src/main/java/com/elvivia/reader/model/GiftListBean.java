/*
 * Describes a gift that can be selected: an icon, a title, an int id, a price string, a flag and a
 * chose selection flag that starts as false.
 */
package com.elvivia.reader.model;

public class GiftListBean {

    public String icon;
    public String title;
    public int gift_id;
    public String gift_price;
    public String flag;
    public boolean chose;

    /**
     * Returns gift_price. The award_money name used by this getter and setter maps onto that
     * field, so getAward_money and setAward_money read and write the price.
     */
    public String getAward_money() {
        return gift_price;
    }

    public String getFlag() {
        return flag;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setAward_money(String award_money) {
        this.gift_price = award_money;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
