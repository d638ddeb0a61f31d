/*
 * Describes one tag with an id, a display text, a colour and a checked flag used for selection
 * state.
 */
package com.elvivia.reader.book.model;

public class BaseTag extends BaseBean {
    private String tag_id;
    private String tab;
    private String color;
    private boolean checked;

    public String getColor() {
        return color;
    }

    public String getTab() {
        return tab;
    }

    public String getTag_id() {
        return tag_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    @Override
    public String toString() {
        // Prints only tab and color; tag_id and checked are left out, so two tags differing only
        // in those print the same.
        return "BaseTag{" +
                "tab='" + tab + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
