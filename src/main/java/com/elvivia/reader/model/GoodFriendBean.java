/*
 * Adds a list of entries to PublicPage, each entry holding a nickname string and a creation-time
 * string.
 */
package com.elvivia.reader.model;

import java.util.List;

public class GoodFriendBean extends PublicPage {

    public List<GoodFriendListBean> list;

    public class GoodFriendListBean {

        public String nickname;
        public String created_at;

    }
}
