/*
 * Wraps one vip flag, which can be read and written directly or through the getter and setter.
 */
package com.elvivia.reader.eventbus;

public class RefreshVip {

    public boolean is_vip;

    public RefreshVip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }
}
