/*
 * Carries a no-data flag and a product type; the one-argument constructor leaves productType at 0.
 */
package com.elvivia.reader.eventbus;

public class SearchNoData {

    public boolean noSearchData;
    public int productType;
    public SearchNoData(boolean isNoSearchData, int product) {
        this.noSearchData = isNoSearchData;
        this.productType = product;
    }
    public SearchNoData(boolean isNoSearchData) {
        this.noSearchData = isNoSearchData;
    }
}
