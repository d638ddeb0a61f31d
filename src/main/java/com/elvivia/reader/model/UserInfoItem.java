package com.elvivia.reader.model;

import com.elvivia.reader.other.bwad.BaseAd;

import java.util.List;

/**
 * The user's data (/user/data, also the user block of /reward/gift-option): identity, VIP and
 * guest state, balance text, the wallet rows (asset_items: title and value), the mine-tab rows
 * (panel_list) and an optional advert.
 */
public class UserInfoItem {
    public String uid;
    public String user_token;
    public String nickname;
    public String avatar;
    public boolean is_vip;
    public boolean is_visitor;
    public String remain;
    public List<PublicIntent> asset_items;
    public List<MineModel> panel_list;
    public BaseAd advert;

    public String getUid() {
        return uid;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public String getRemain() {
        return remain;
    }

    public List<MineModel> getPanel_list() {
        return panel_list;
    }

    public BaseAd getAdvert() {
        return advert;
    }
}
