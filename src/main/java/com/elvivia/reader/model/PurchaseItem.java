package com.elvivia.reader.model;

/**
 * One batch-buy option for chapters: a label such as "10 Chapters", its discount text and cost.
 * An option whose actual_cost is null is the manual row, where the reader types the count; etNum
 * holds that typed count and starts at 1.
 */
public class PurchaseItem {
    public String label;
    public String discount;
    public String actual_cost;
    public int etNum = 1;

    public String getLabel() {
        return label;
    }

    public String getDiscount() {
        return discount;
    }
}
