/*
 * Flat record of book details with public fields only. Some counts and flags are Strings and
 * others are ints or longs, so callers must read each field with its declared type.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.BaseTag;

import java.util.List;

public class InfoBook {
    public long book_id;
    public String name;
    public List<BaseTag> tag;
    public long update_time;
    public String cover;
    public int is_vip;
    public int is_vip_show;
    public String author;
    public String is_finished;
    public String flag;
    public String hot_num;
    public int total_chapter;
    public String total_words;
    public String language;
    public String finished;
    public String favors;
    public int total_comment;
    public String description;
    public String last_chapter;
    public String last_chapter_time;
    public List<BaseTag> book_tags;
}
