/*
 * Groups a list of broadcast strings, the GiftListBean options and a UserInfoItem.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.GiftListBean;
import com.elvivia.reader.model.UserInfoItem;

import java.util.List;

public class RewardDateBean {
    public List<String> broadcast_list;
    public List<GiftListBean> gift_option;

    public UserInfoItem user;
}
