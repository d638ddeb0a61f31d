/*
 * Holds a currency unit and a sub unit as two strings, which can be read and set directly or
 * through the getters and setters.
 */
package com.elvivia.reader.pay;

public class CoinUnit {
    public String currencyUnit;
    public String subUnit;

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public String getSubUnit() {
        return subUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public void setSubUnit(String subUnit) {
        this.subUnit = subUnit;
    }
}
