/*
 * Catalog response: SuperBook data plus a chapter list and VIP-only flag.
 */
package com.elvivia.reader.book.model;

import java.util.List;

public class BookChapterCatalog extends SuperBook {
    public List<BookChapter> chapter_list;//数据
    public int is_baoyue_only;//是否只有会员可读  1:vip
}
