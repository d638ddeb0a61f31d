/*
 * Pairs an int product type with a long id, both assigned as given with no range checks.
 */
package com.elvivia.reader.eventbus;

public class AddShelfSuccess {

    public int productType;
    public long productType_id;

    public AddShelfSuccess(int product, long product_id) {
        this.productType = product;
        this.productType_id = product_id;
    }
}
