/*
 * Holds one search filter group: label, title, field, tag id, an int is_hot and a list of
 * SearchBoxField options. label, field and list are public and also have accessors, so code may
 * read them either way. title, tag_id and is_hot are private and are reached only through their
 * getters and setters.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.SearchBoxField;

import java.util.List;

public class SearchBox {
    public String label;
    private String title;
    public String field;
    private String tag_id;
    /**
     * Kept as an int rather than a boolean, so callers compare its value instead of testing it as
     * a flag.
     */
    private int is_hot;
    public List<SearchBoxField> list;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public List<SearchBoxField> getList() {
        return list;
    }

    public void setList(List<SearchBoxField> list) {
        this.list = list;
    }
}
