/*
 * Event object posted on EventBus that carries one flag, isTops.
 */
package com.elvivia.reader.pay;

public class AutoQueryPurchaseHistory {
    public boolean isTops;

    public AutoQueryPurchaseHistory(boolean isTops) {
        this.isTops = isTops;
    }

    public AutoQueryPurchaseHistory() {
    }
}
