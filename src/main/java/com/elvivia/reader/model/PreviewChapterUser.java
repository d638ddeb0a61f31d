/*
 * Carries a chapter's price, the remaining balances and unit labels as nine public fields, each
 * with a plain getter and setter; the amounts are ints and the labels are strings.
 */
package com.elvivia.reader.model;

public class PreviewChapterUser {
    public int auto_sub;
    public int chapter_price;
    public String current_chapter;
    public int gold_remain;
    public String gold_silver;
    public int remain;
    public int silver_remain;
    public String subUnit;
    public String unit;

    /**
     * Getters hand back the public field as is, so code that reads auto_sub directly and code that
     * calls this getter see the same value.
     */
    public int getAuto_sub() {
        return auto_sub;
    }

    public int getChapter_price() {
        return chapter_price;
    }

    public String getCurrent_chapter() {
        return current_chapter;
    }

    public int getGold_remain() {
        return gold_remain;
    }

    public String getGold_silver() {
        return gold_silver;
    }

    public int getRemain() {
        return remain;
    }

    public int getSilver_remain() {
        return silver_remain;
    }

    public String getSubUnit() {
        return subUnit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Setters store the argument with no check, so zero, negative amounts and null strings are
     * kept as given.
     */
    public void setAuto_sub(int auto_sub) {
        this.auto_sub = auto_sub;
    }

    public void setChapter_price(int chapter_price) {
        this.chapter_price = chapter_price;
    }

    public void setCurrent_chapter(String current_chapter) {
        this.current_chapter = current_chapter;
    }

    public void setGold_remain(int gold_remain) {
        this.gold_remain = gold_remain;
    }

    public void setGold_silver(String gold_silver) {
        this.gold_silver = gold_silver;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setSilver_remain(int silver_remain) {
        this.silver_remain = silver_remain;
    }

    public void setSubUnit(String subUnit) {
        this.subUnit = subUnit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
