/*
 * Pairs a list of PublicIntent entries with one DiscoverComicBean. Each accessor reads or replaces
 * the matching public field, so either can be null until it is set.
 */
package com.elvivia.reader.model;

import java.util.List;

public class DiscoverComicData {

    public List<PublicIntent> banner;
    public DiscoverComicBean item_list;

    public List<PublicIntent> getBanner() {
        return banner;
    }

    public DiscoverComicBean getItem_list() {
        return item_list;
    }

    public void setBanner(List<PublicIntent> banner) {
        this.banner = banner;
    }

    public void setItem_list(DiscoverComicBean item_list) {
        this.item_list = item_list;
    }
}
