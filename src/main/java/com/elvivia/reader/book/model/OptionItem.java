/*
 * A paged result that inherits PublicPage's fields and carries BaseBook entries in list, which is
 * public as well as having a getter and setter.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.PublicPage;

import java.util.List;

public class OptionItem extends PublicPage {

    public List<BaseBook> list;

    public List<BaseBook> getList() {
        return list;
    }

    public void setList(List<BaseBook> list) {
        this.list = list;
    }
}
