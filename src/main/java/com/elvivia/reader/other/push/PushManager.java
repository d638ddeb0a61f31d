/*
 * Push record type that adds a label, an integer status and a push_key string to the PublicIntent
 * fields, with plain getters and setters and no other logic.
 */
package com.elvivia.reader.other.push;

import com.elvivia.reader.model.PublicIntent;

public class PushManager extends PublicIntent {
    private String label;
    private int status;
    private String push_key;

    public String getLabel() {
        return label;
    }

    public String getPush_key() {
        return push_key;
    }

    public int getStatus() {
        return status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPush_key(String push_key) {
        this.push_key = push_key;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
