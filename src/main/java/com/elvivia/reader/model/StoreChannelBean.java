/*
 * Wraps the list of store channels, each with a tag, a name, an online status, a content type, a
 * task count and an id.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.BaseBean;

import java.util.List;

public class StoreChannelBean extends BaseBean {

    public List<ChannelBean> list;

    public static class ChannelBean extends BaseBean {

        public String tag;       // 导航tab
        public String channel_name;  // 导航名称
        public int status;   //1:  上线
        public int content_type;
        /**
         * Starts at -1 rather than 0 when nothing sets it.
         */
        public int task_count=-1;
        public int channel_id;

        /**
         * True only for status 1; 0, 2 or any other value counts as not online.
         */
        public boolean isOnline() {
            return status == 1;
        }
    }
}
