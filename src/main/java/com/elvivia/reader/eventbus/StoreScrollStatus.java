/*
 * Carries the product type, scroll offset and background flag given to the constructor. status
 * stays false and textView stays null unless they are assigned later.
 */
package com.elvivia.reader.eventbus;

import android.widget.TextView;

public class StoreScrollStatus {

    public int productType;

    public int scrollY;

    public boolean isChangeBg;

    public boolean status;

    public StoreScrollStatus(int product, boolean isChangeBg, int scrollY) {
        this.productType = product;
        this.scrollY = scrollY;
        this.isChangeBg = isChangeBg;
    }

    public TextView textView;
}
