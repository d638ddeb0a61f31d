/*
 * Carries two flags; the one-argument constructor sets only isBind, so isEmail stays at its
 * default, false.
 */
package com.elvivia.reader.eventbus;

public class LoginRefreshShelf {


    public boolean isBind;

    public boolean isEmail;


    public LoginRefreshShelf(boolean isBind, boolean isEmail) {
        this.isBind = isBind;
        this.isEmail = isEmail;
    }

    public LoginRefreshShelf(boolean isBind) {
        this.isBind = isBind;
    }

}
