/*
 * Adds a public list of BaseBook entries to PublicPage; the getter and setter read and write that
 * same public field.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.BaseBook;

import java.util.List;

public class DiscoverComicBean extends PublicPage{

    public List<BaseBook> list;

    public List<BaseBook> getList() {
        return list;
    }

    public void setList(List<BaseBook> list) {
        this.list = list;
    }
}
