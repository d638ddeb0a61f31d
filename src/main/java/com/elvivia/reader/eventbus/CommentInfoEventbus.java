/*
 * Pairs a product type code with the current long id; both fields are public and mutable.
 */
package com.elvivia.reader.eventbus;

public class CommentInfoEventbus {
    public int productType;
    public long currentId;
    public CommentInfoEventbus(int productType, long currentId){
        this.productType = productType;
        this.currentId = currentId;
    }
}
