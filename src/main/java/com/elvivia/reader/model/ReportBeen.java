/*
 * Holds one report reason: its text, its reason_type string and whether it is chosen.
 */
package com.elvivia.reader.model;

public class ReportBeen {
    public String reason;
    public String reason_type;
    public boolean isChoose;

    public String getReason() {
        return reason;
    }

    public String getReason_type() {
        return reason_type;
    }

    /**
     * isChoose starts false and changes through setChoose or a direct write to the field.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReason_type(String reason_type) {
        this.reason_type = reason_type;
    }
}
