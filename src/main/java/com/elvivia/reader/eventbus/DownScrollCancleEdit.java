/*
 * Stores a product type and a long id; the product_id argument is stored in the field id.
 */
package com.elvivia.reader.eventbus;

public class DownScrollCancleEdit {

    public int productType;
    public long id;

    public DownScrollCancleEdit(int product, long product_id) {
        this.productType = product;
        this.id = product_id;
    }
}
