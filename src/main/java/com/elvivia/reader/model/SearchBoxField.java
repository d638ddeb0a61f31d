/*
 * Holds one search option: the text to display, the value behind it and whether it is checked.
 */
package com.elvivia.reader.model;

public class SearchBoxField {
    public boolean is_checked;
    public String display;
    public String value;

    public String getDisplay() {
        return display;
    }

    public String getValue() {
        return value;
    }

    /**
     * The getter keeps the field's is_ prefix, so its name becomes isIs_checked.
     */
    public boolean isIs_checked() {
        return is_checked;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
