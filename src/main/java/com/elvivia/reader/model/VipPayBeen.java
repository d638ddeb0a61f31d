package com.elvivia.reader.model;

import com.elvivia.reader.pay.PayModel;

import java.util.List;

/**
 * The VIP page reply (/pay/baoyue-center): the goods on sale, the header texts and picture, the
 * member's active status line, the privileges and the notes at the bottom.
 */
public class VipPayBeen {
    public List<PayModel> list;
    public List<RechargeVipReward> privilege;
    public List<String> about;
    public String title;
    public String goods_title;
    public String note;
    public String bg_image;
    public String active_status;

    public List<PayModel> getList() {
        return list;
    }

    public List<RechargeVipReward> getPrivilege() {
        return privilege;
    }

    public List<String> getAbout() {
        return about;
    }

    public String getTitle() {
        return title;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getNote() {
        return note;
    }

    public String getBg_image() {
        return bg_image;
    }

    public String getActive_status() {
        return active_status;
    }
}
