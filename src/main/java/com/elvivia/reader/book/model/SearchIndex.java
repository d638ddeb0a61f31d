/*
 * Holds a list of hot-word strings and a BaseLabelBean. Both fields are public and also have plain
 * accessors, so either path reads the same value.
 */
package com.elvivia.reader.book.model;

import java.util.List;

public class SearchIndex {
    public List<String> hot_word;
    public BaseLabelBean list;

    public List<String> getHot_word() {
        return hot_word;
    }

    public void setHot_word(List<String> hot_word) {
        this.hot_word = hot_word;
    }

    public BaseLabelBean getList() {
        return list;
    }

    public void setList(BaseLabelBean list) {
        this.list = list;
    }
}
