/*
 * Each constructor fills only its own fields: PRODUCT alone, the two scroll flags, or PRODUCT with
 * SHELF_DELETE_OPEN. Any field left unset stays 0 or false.
 */
package com.elvivia.reader.eventbus;

public class ToStore {

    public int PRODUCT;

    public boolean IsOneScroll;

    public boolean oneScroll;

    public boolean SHELF_DELETE_OPEN;

    public ToStore(int product) {
        this.PRODUCT = product;
    }



    /**
     * The OneScroll argument goes to oneScroll and isOneScroll goes to IsOneScroll; the parameter
     * names differ only in case from the fields.
     */
    public ToStore(boolean OneScroll,boolean isOneScroll) {
        this.oneScroll = OneScroll;
        this.IsOneScroll = isOneScroll;
    }

    public ToStore(int product, boolean open) {
        this.PRODUCT = product;
        this.SHELF_DELETE_OPEN = open;
    }
}
