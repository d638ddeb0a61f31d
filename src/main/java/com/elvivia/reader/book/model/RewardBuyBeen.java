/*
 * Holds an int status and a PurchaseOption in the field named alter.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.PurchaseOption;

public class RewardBuyBeen {

    public int  status;
    public PurchaseOption alter;

}
