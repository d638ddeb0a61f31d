package com.elvivia.reader.book.model;

import com.elvivia.reader.model.PvItem;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a store page (/book/channel-index and the VIP store): its title, the style that
 * picks its layout, its books and whether it can page ("more", recommend_id for /book/recommend)
 * or refresh. content tells what the section holds (6 VIP free, 7 tasks, 8 VIP first read).
 * pvItem is kept by the app for page-view reports.
 */
public class BaseLabelBean implements Serializable {
    public int recommend_id;
    public String label;
    public String tag;
    public int style;
    public int content_type;
    public int content;
    public boolean can_more;
    public boolean can_refresh;
    public int limit_free;
    public List<BaseBook> list;
    public PvItem pvItem;

    public int getRecommend_id() {
        return recommend_id;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public int getStyle() {
        return style;
    }

    public boolean isCan_more() {
        return can_more;
    }

    public int getLimit_free() {
        return limit_free;
    }

    public List<BaseBook> getList() {
        return list;
    }
}
