package com.elvivia.reader.pay;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A web-paid order from /pay/report-order, stored once so it is reported as a recharge only once
 * (see WebOrderReport_ and WebOrderReportCursor).
 */
@Entity
public class WebOrderReport {

    @Id(assignable = true)
    public long id;
    private String orderId;
    private double price;

    public WebOrderReport() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
