/*
 * Holds one purchase option of the kind BookMoreBuyIndex lists: a label, integer original and
 * total prices, a purchase count, original and actual costs, a discount and a price label, each
 * with a plain getter and setter.
 */
package com.elvivia.reader.book.model;

public class BookMoreBuy {
    private String label;
    private int original_price;
    private int total_price;
    private int buy_num;
    /**
     * Both costs are BookMoreBuyCost values split into gold and silver amounts, kept alongside the
     * plain int prices above rather than derived from them.
     */
    private BookMoreBuyCost original_cost;
    private BookMoreBuyCost actual_cost;
    /**
     * Discount and both labels are strings returned exactly as set, with no formatting applied
     * here.
     */
    private String discount;
    private String price_label;

    public BookMoreBuyCost getActual_cost() {
        return actual_cost;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public String getDiscount() {
        return discount;
    }

    public String getLabel() {
        return label;
    }

    public BookMoreBuyCost getOriginal_cost() {
        return original_cost;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public String getPrice_label() {
        return price_label;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setActual_cost(BookMoreBuyCost actual_cost) {
        this.actual_cost = actual_cost;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOriginal_cost(BookMoreBuyCost original_cost) {
        this.original_cost = original_cost;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }
}
