/*
 * Carries one int response code, stored as given with no range check.
 */
package com.elvivia.reader.eventbus;

public class RefreshRecharge {

    public int resp;

    public RefreshRecharge(int resp) {
        this.resp = resp;
    }

}
