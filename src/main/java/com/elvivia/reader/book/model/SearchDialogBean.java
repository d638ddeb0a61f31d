/*
 * Carries a list of PublicIntent entries, reached only through its getter and setter.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.PublicIntent;

import java.util.List;

public class SearchDialogBean {
    private List<PublicIntent> pop_list;

    public List<PublicIntent> getPop_list() {
        return pop_list;
    }

    public void setPop_list(List<PublicIntent> pop_list) {
        this.pop_list = pop_list;
    }
}
