/*
 * Groups a chapter's book and chapter ids with its PreviewChapterUser block and PayModel buy
 * options.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.pay.PayModel;

import java.util.List;

public class PreviewChapter {
    public long book_id;
    public long chapter_id;
    public PreviewChapterUser base_info;
    public List<PayModel>buy_option;
}
