/*
 * Describes one ranking entry: a title, a description, a list of icon strings, a numeric id and a
 * rank_type string, all public and also reachable through plain getters and setters.
 */
package com.elvivia.reader.model;

import java.util.List;

public class RankItem {
    public String title;
    public String desc;
    public List<String> icon;
    public int id;
    public String rank_type;

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this item.
     */
    public List<String> getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getRank_type() {
        return rank_type;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRank_type(String rank_type) {
        this.rank_type = rank_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
