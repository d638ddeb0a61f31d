/*
 * Wraps one boolean edit flag, set in the constructor but public and writable.
 */
package com.elvivia.reader.book.model;

public class BookShelfEditStatus {

    public BookShelfEditStatus(boolean isEditStatus){
        this.isEditStatus = isEditStatus;
    }
    public boolean isEditStatus;
}
