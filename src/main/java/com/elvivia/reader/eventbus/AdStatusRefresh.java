/*
 * Holds one flag; the no-argument constructor leaves StartAutoBuy at its default, false.
 */
package com.elvivia.reader.eventbus;

public class AdStatusRefresh {

    public boolean StartAutoBuy;

    public AdStatusRefresh(boolean StartAutoBuy) {
        this.StartAutoBuy = StartAutoBuy;
    }

    public AdStatusRefresh() {

    }
}
