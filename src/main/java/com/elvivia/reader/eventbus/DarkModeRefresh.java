/*
 * Carries one int type code, set at construction but publicly writable afterwards.
 */
package com.elvivia.reader.eventbus;

public class DarkModeRefresh {

    public int type;

    public DarkModeRefresh(int type) {
        this.type = type;
    }

}
