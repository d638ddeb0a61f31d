/*
 * Describes one purchasable tier: the server goods id and store product id, the display texts, the
 * prices, a subscription flag, the payment routes and where the order came from. Most fields are
 * public and are read directly or through getters. showPrice is the only logic: it picks which
 * price string to show and whether to append small_title.
 */
package com.elvivia.reader.pay;

import android.text.TextUtils;

import com.elvivia.reader.book.model.BaseTag;

import java.util.List;

public class PayModel {
    public String goods_id;//充值id
    public String google_id;//谷歌虚拟商品id
    public String title;//标题文案
    public String sub_title;//子标题文案
    public String limit_num;//限时文案
    public String note;//备注
    public String flag;//标签
    public boolean is_limit;//是否有限时
    public boolean large_popup;//大额特惠弹窗
    public int limit_time;//倒计时
    public String gold_num;//充值数量
    public String giving_price;//赠送文案

    /**
     * These default to "main_scene_shop" and empty strings rather than null, so an order made
     * without a book or chapter still carries defined values.
     */
    public String orderSrc = "main_scene_shop";//支付订单来源
    public String chapterId = "";
    public String bookId = "";//支付订单所在的书籍以及章节id，默认为空

    public List<PayChannel> pal_channel;//支付路由
    public boolean choose;//是否选中

    /**
     * Has no accessor, so it is read only through the public field.
     */
    public boolean can_activated; //是否可激活
    public String unit; //天数
    /**
     * A value of 1 marks a subscription, and only then can showPrice append small_title.
     */
    public int is_sub;//是否为订阅，1：订阅
    public String bg_image;//背景图
    public String small_title;
    public String fat_price;
    public String local_price;

    public String getFat_price() {
        return fat_price;
    }

    public String getLocal_price() {
        return local_price;
    }

    /**
     * Prefers local_price when it is non-empty; otherwise it uses "$" plus price when isGoogle is
     * true, or else fat_price. small_title is appended only when is_sub is 1 and isGoogle is
     * false, so the "$" branch never gets it. For example, with an empty local_price, isGoogle
     * false, is_sub 1, fat_price "4.99" and small_title "X", the result is "4.99X". With
     * local_price "5,00" and isGoogle true, the result is "5,00".
     */
    public String showPrice(boolean isGoogle) {
        if (TextUtils.isEmpty(local_price)) {
            if (isGoogle) {
                return "$" + price + (is_sub == 1 && !isGoogle ? small_title : "");
            }
            return fat_price + (is_sub == 1 && !isGoogle ? small_title : "");
        } else {
            return local_price + (is_sub == 1 && !isGoogle ? small_title : "");
        }
    }


    /**
     * Holds the number without a currency sign; showPrice adds "$" in front of it.
     */
    public String price;//去除符号的价格
    public List<BaseTag> tag;
    public String platformOrderId;
    public String orderId;
    public String limit_style;
    public long novel_id;
    public int novel_type;

    private String package_img;//解锁梯度图片

    public String getPackage_img() {
        return package_img;
    }

    public void setPackage_img(String package_img) {
        this.package_img = package_img;
    }

    private String mini_package_img;//激活限时卡图片

    public String getMini_package_img() {
        return mini_package_img;
    }

    public void setMini_package_img(String mini_package_img) {
        this.mini_package_img = mini_package_img;
    }

    private String popup_title;

    public String getPopup_title() {
        return popup_title;
    }

    public void setPopup_title(String popup_title) {
        this.popup_title = popup_title;
    }

    private int package_type;

    public int getPackage_type() {
        return package_type;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }


    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public String getNote() {
        return note;
    }

    public String getFlag() {
        return flag;
    }

    public String getGold_num() {
        return gold_num;
    }

    public String getUnit() {
        return unit;
    }

    public String getGiving_price() {
        return giving_price;
    }


    public String getGoods_id() {
        return goods_id;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public void setTag(List<BaseTag> tag) {
        this.tag = tag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public long getNovel_id() {
        return novel_id;
    }

    public int getNovel_type() {
        return novel_type;
    }

    public List<BaseTag> getTag() {
        return tag;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIs_limit() {
        return is_limit;
    }

    public String getLimit_style() {
        return limit_style;
    }

    public boolean isChoose() {
        return choose;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public List<PayChannel> getPal_channel() {
        return pal_channel;
    }

    public void setPal_channel(List<PayChannel> pal_channel) {
        this.pal_channel = pal_channel;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setNovel_id(long novel_id) {
        this.novel_id = novel_id;
    }

    public void setNovel_type(int novel_type) {
        this.novel_type = novel_type;
    }


    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public void setGold_num(String gold_num) {
        this.gold_num = gold_num;
    }

    public void setGiving_price(String giving_price) {
        this.giving_price = giving_price;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public void setIs_limit(boolean is_limit) {
        this.is_limit = is_limit;
    }

    public void setLimit_style(String limit_style) {
        this.limit_style = limit_style;
    }

    public void setLocal_price(String local_price) {
        this.local_price = local_price;
    }

    public void setFat_price(String fat_price) {
        this.fat_price = fat_price;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }
}
