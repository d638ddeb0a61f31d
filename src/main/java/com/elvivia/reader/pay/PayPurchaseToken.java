/*
 * Stores a payment purchase token in ObjectBox, together with whether it belongs to a
 * subscription. Equality and hashing use only the token string, so sets and lookups treat records
 * with the same token as one record.
 */
package com.elvivia.reader.pay;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Objects;

@Entity
public class PayPurchaseToken {
    /**
     * assignable = true lets the app set token_id itself instead of leaving every id to ObjectBox.
     */
    @Id(assignable = true)
    public long token_id;
    public String purchaseToken;
    public boolean isSubscription;

    public PayPurchaseToken(){}

    public PayPurchaseToken(String purchaseToken, boolean isSubscription) {
        this.purchaseToken = purchaseToken;
        this.isSubscription = isSubscription;
    }

    /**
     * isSubscription keeps its default of false.
     */
    public PayPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * Ignores token_id and isSubscription: two objects that both hold "abc" are equal, and two
     * null tokens are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayPurchaseToken)) return false;
        PayPurchaseToken that = (PayPurchaseToken) o;
        return Objects.equals(purchaseToken, that.purchaseToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purchaseToken);
    }
}
