/*
 * Pairs a title with the list of ReportBeen options under it; both fields are private behind
 * getters and setters.
 */
package com.elvivia.reader.model;

import java.util.List;

public class ReportListBean {
    private List<ReportBeen> options;
    private String title;

    public List<ReportBeen> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public void setOptions(List<ReportBeen> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
