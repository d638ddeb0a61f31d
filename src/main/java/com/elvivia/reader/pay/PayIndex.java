/*
 * Groups what the recharge screen shows: the explanatory tip text, the PayModel price tiers and
 * the RechargeTopModel time-limited cards. A list that is never set stays null.
 */
package com.elvivia.reader.pay;

import com.elvivia.reader.model.RechargeTopModel;

import java.util.List;

public class PayIndex {
    public String recharge_tips;//充值说明文案

    public List<PayModel> items;//梯度

    public List<RechargeTopModel> subscriptions;//限时卡

    public List<PayModel> getItems() {
        return items;
    }

    public String getRecharge_tips() {
        return recharge_tips;
    }

    public List<RechargeTopModel> getSubscriptions() {
        return subscriptions;
    }

    public void setItems(List<PayModel> items) {
        this.items = items;
    }

    public void setRecharge_tips(String recharge_tips) {
        this.recharge_tips = recharge_tips;
    }

    public void setSubscriptions(List<RechargeTopModel> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
