/*
 * Holds a cost as an integer gold amount, an integer silver amount and a gold_silver string;
 * BookMoreBuy uses it for both its original and actual cost.
 */
package com.elvivia.reader.book.model;

public class BookMoreBuyCost {
    private int gold_cost;
    private String gold_silver;
    private int silver_cost;

    public int getGold_cost() {
        return gold_cost;
    }

    public String getGold_silver() {
        return gold_silver;
    }

    public int getSilver_cost() {
        return silver_cost;
    }

    public void setGold_cost(int gold_cost) {
        this.gold_cost = gold_cost;
    }

    public void setGold_silver(String gold_silver) {
        this.gold_silver = gold_silver;
    }

    public void setSilver_cost(int silver_cost) {
        this.silver_cost = silver_cost;
    }
}
