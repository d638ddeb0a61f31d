/*
 * Carries one int product code, supplied to its only constructor.
 */
package com.elvivia.reader.eventbus;

public class DownOver {
    public int product;
    public DownOver(int product){
        this.product = product;
    }
}
