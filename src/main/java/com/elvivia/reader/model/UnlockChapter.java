package com.elvivia.reader.model;

import com.elvivia.reader.other.bwad.BaseAd;

import java.util.List;

/**
 * The chapter reply (/chapter/text): the chapter's text when it is readable (is_preview 0), or
 * otherwise what the lock screen shows (price, balance, VIP discount, ad unlock, free-unlock
 * countdown). After a purchase, asset_info tells how much gold or silver was spent.
 */
public class UnlockChapter {
    public int display_order;
    public String chapter_title;
    public String chapter_content;
    /**
     * 0 = readable now, 1 = locked preview.
     */
    public int is_preview;
    /**
     * How the chapter was opened; 2 = free countdown, not a purchase.
     */
    public int unlock_type;
    public int chapter_price;
    public String original_price;
    public int remain;
    public String sub_title;
    public String base_info;
    public String vip_discount;
    public boolean is_show_discount;
    public boolean is_first_read;
    public boolean auto_sub;
    public boolean ad_switch;
    public int ad_unlock_num;
    public String ad_title;
    public BaseAd advert;
    public boolean exemption_show;
    /**
     * Seconds left until the chapter unlocks for free.
     */
    public int exemption_time;
    public List<Integer> exemption_display_orders;
    public AssetInfo asset_info;

    public String getChapter_title() {
        return chapter_title;
    }

    public String getChapter_content() {
        return chapter_content;
    }

    public int getChapter_price() {
        return chapter_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public int getRemain() {
        return remain;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getBase_info() {
        return base_info;
    }

    public String getVip_discount() {
        return vip_discount;
    }

    public boolean isIs_show_discount() {
        return is_show_discount;
    }

    public boolean isFirstRead() {
        return is_first_read;
    }

    public boolean isAuto_sub() {
        return auto_sub;
    }

    public boolean isAd_switch() {
        return ad_switch;
    }

    public int getAd_unlock_num() {
        return ad_unlock_num;
    }

    public String getAd_title() {
        return ad_title;
    }

    public BaseAd getAdvert() {
        return advert;
    }

    public boolean isExemption_show() {
        return exemption_show;
    }

    public int getExemption_time() {
        return exemption_time;
    }
}
