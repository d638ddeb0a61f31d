/*
 * Built either from a product code or from two flags with an optional position. position stays -1
 * unless the three-argument constructor supplies it. Product stays 0 whenever one of the flag
 * constructors is used.
 */
package com.elvivia.reader.eventbus;

public class ShelfDeleteRefresh {

    public int Product;
    public boolean isViewed;
    public boolean isEditStatus;
    public int position = -1;
    public ShelfDeleteRefresh(int product) {
        this.Product = product;
    }

    public ShelfDeleteRefresh(boolean isViewed, boolean isEditStatus) {
        this.isViewed = isViewed;
        this.isEditStatus = isEditStatus;
    }

    public ShelfDeleteRefresh(boolean isViewed, boolean isEditStatus,int position) {
        this.isViewed = isViewed;
        this.isEditStatus = isEditStatus;
        this.position = position;
    }

}
