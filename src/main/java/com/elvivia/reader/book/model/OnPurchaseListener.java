/*
 * Callback invoked with the PurchaseChapter data of a successful purchase.
 */
package com.elvivia.reader.book.model;

public interface OnPurchaseListener {
    void purchaseSuccess(PurchaseChapter data);
}
