/*
 * Pairs a list of rank tabs with one OptionItem. Cank_tab is a non-static inner class whose four
 * string fields have no accessors.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.OptionItem;

import java.util.List;

public class NewRankingBean  {

    public List<Cank_tab> rank_tab;
    public OptionItem list;

    public OptionItem getList() {
        return list;
    }

    public void setList(OptionItem list) {
        this.list = list;
    }

    public class Cank_tab{

        public String label;
        public String rank_type;
        public String update_time;
        public String tips;
    }

}
