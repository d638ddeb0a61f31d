/*
 * Purchase option with a label, a total price, an original price, a num value and a remaining
 * amount. total_price and remain are ints while original_price and num are Strings, so comparing
 * the two prices or doing arithmetic with num needs parsing first.
 */
package com.elvivia.reader.model;

public class NewChapterPurchaseBean {

    private String label;
    private int total_price;
    private String original_price;
    private String num;
    private int remain;

    public String getLabel() {
        return label;
    }

    public String getNum() {
        return num;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public int getRemain() {
        return remain;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }
}
