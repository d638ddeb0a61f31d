/*
 * Each constructor sets only one field, either userChooseType or isOtherSynchronization, and
 * leaves the other at 0 or false.
 */
package com.elvivia.reader.eventbus;

public class ShelfBackupRefresh {

    public int userChooseType;
    public boolean isOtherSynchronization;


    public ShelfBackupRefresh(int userChooseType) {
        this.userChooseType = userChooseType;
    }
    public ShelfBackupRefresh(boolean isOtherSynchronization) {
        this.isOtherSynchronization = isOtherSynchronization;
    }
}
