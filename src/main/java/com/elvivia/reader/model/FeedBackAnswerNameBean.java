/*
 * Serializable group made of a name and a list of FeedBackAnswerListBean entries. When a group is
 * serialized, the list object and its elements must also be serializable.
 */
package com.elvivia.reader.model;

import java.io.Serializable;
import java.util.List;

public class FeedBackAnswerNameBean implements Serializable {
    public boolean isClick;

    public String name;
    public List<FeedBackAnswerListBean> list;

    public List<FeedBackAnswerListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<FeedBackAnswerListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

}
