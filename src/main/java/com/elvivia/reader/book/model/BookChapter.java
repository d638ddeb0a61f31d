package com.elvivia.reader.book.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * A chapter of a book as kept in ObjectBox (see BookChapter_ and BookChapterCursor). The id is the
 * server's chapter_id, so saving a chapter again overwrites the stored one.
 */
@Entity
public class BookChapter implements Serializable {

    @Id(assignable = true)
    public long chapter_id;
    public String chapter_title;
    public int is_vip;
    public int display_order;
    public int is_preview;
    public int is_read;
    public String update_time;
    public long next_chapter;
    public long last_chapter;
    //章节内容是否已下载
    public boolean isDownContent;
    public long book_id;
    public long chapteritem_begin;
    //章节内容文件路径
    public String chapter_path;
    public String chapter_text;
    //阅读到的页码与总页数
    public int PagePos;
    public int PageTotal;
    public int chapter_status;

    public BookChapter() {
    }

    public BookChapter(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * An early-access ("read first") chapter that VIP members read before it is released to
     * everyone; the catalog marks it with chapter_status 1.
     */
    public boolean isFirstRead() {
        return chapter_status == 1;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public int getIs_preview() {
        return is_preview;
    }

    public long getNext_chapter() {
        return next_chapter;
    }

    public long getLast_chapter() {
        return last_chapter;
    }

    public String getChapter_path() {
        return chapter_path;
    }

    public int getPagePos() {
        return PagePos;
    }

    /**
     * Two chapters are equal when their chapter_id is, so a probe built with BookChapter(id)
     * finds the listed chapter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BookChapter)) return false;
        return chapter_id == ((BookChapter) o).chapter_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(chapter_id);
    }
}
