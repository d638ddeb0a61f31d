/*
 * Wraps a list of FeedBackAnswerNameBean groups, and each group holds its own
 * FeedBackAnswerListBean entries.
 */
package com.elvivia.reader.model;

import java.util.List;

public class FeedBackAnswerBean {
    public List<FeedBackAnswerNameBean> help_list;

    public List<FeedBackAnswerNameBean> getHelp_list() {
        return help_list;
    }

    public void setHelp_list(List<FeedBackAnswerNameBean> help_list) {
        this.help_list = help_list;
    }

}
