/*
 * Holds two chapter-id lists, paid_chapter_ids and chapter_ids, plus an AssetInfo.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.AssetInfo;

import java.util.List;

public class PurchaseChapter extends BaseBean {
    public List<Long> paid_chapter_ids;
    public List<Long> chapter_ids;
    public AssetInfo asset_info;
}
