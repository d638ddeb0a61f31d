/*
 * Holds a sign-in popup's title, award, ad button text, action and an int need_pop.
 */
package com.elvivia.reader.model;

public class SignPopBean {
    public String ad_button;
    public String award;
    public String title;
    public int need_pop;
    public String action;

    /**
     * This constructor is the only one, so there is no no-argument constructor; the other three
     * fields start as null or 0.
     */
    public SignPopBean(String title,String award) {
        this.title = title;
        this.award = award;
    }

    public String getAward() {
        return award;
    }

    public String getTitle() {
        return title;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
