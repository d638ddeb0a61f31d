/*
 * Adds a background image, label, note and subtitle, all strings, to what PublicIntent carries;
 * the fields are private, so other classes go through these accessors.
 */
package com.elvivia.reader.model;

public class RechargeTopModel extends PublicIntent {
    private String bg_image;
    private String label;
    private String note;
    private String sub_title;

    public String getBg_image() {
        return bg_image;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
