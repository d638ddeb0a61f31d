/*
 * Describes one store navigation tab with type, class and channel fields, a content type and a
 * selected flag.
 */
package com.elvivia.reader.model;

import java.io.Serializable;

//书城
public class StoreChannel implements Serializable {
    public String type; //导航类型
    public int class_id; //类型id
    public String class_name;//导航名称
    public String channel_name;//导航名称
    public boolean isSelect;
    public int content_type;
    public int channel_id;

    /**
     * Sets only the selection, the channel name and the content type; type and class_name stay
     * null, and class_id and channel_id stay 0.
     */
    public StoreChannel(boolean isSelect, String channel_name, int content_type) {
        this.channel_name = channel_name;
        this.isSelect = isSelect;
        this.content_type = content_type;
    }
}
