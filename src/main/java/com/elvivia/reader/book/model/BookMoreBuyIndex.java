/*
 * Groups a PreviewChapterUser base_info with the list of BookMoreBuy options; the fields are
 * public, so the getters and setters are just another way to reach them.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.PreviewChapterUser;

import java.util.List;

public class BookMoreBuyIndex {
    public PreviewChapterUser base_info;
    public List<BookMoreBuy> buy_option;

    public PreviewChapterUser getBase_info() {
        return base_info;
    }

    public List<BookMoreBuy> getBuy_option() {
        return buy_option;
    }

    public void setBase_info(PreviewChapterUser base_info) {
        this.base_info = base_info;
    }

    public void setBuy_option(List<BookMoreBuy> buy_option) {
        this.buy_option = buy_option;
    }
}
