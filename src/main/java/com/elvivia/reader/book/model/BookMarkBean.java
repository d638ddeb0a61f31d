/*
 * Stores one bookmark in ObjectBox, keyed by mark_id and tied to a book and a chapter, with its
 * text, chapter title, time added and on-page location. Its natural order groups bookmarks by
 * chapter and puts the most recent first within each chapter, so sorting a list of them needs no
 * separate comparator.
 */
package com.elvivia.reader.book.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class BookMarkBean implements Comparable<BookMarkBean>{
    /**
     * Assignable, so ObjectBox keeps the mark_id the caller sets instead of choosing one;
     * BookMarkBeanCursor writes the stored id back into this field after each put.
     */
    @Id(assignable = true)
    private long mark_id;

    private long book_id;
    /** 章节id */
    private long chapter_id;
    /** 书签的文本内容 */
    private String content;
    private long addTime;  //书签的时间顺序
    private int position;  //书签在页面的位置
    private String title;  //书签在页面的章节名
    private int coordinate; //书签内容在页面的坐标位置


    public long getAddTime() {
        return addTime;
    }

    public long getBook_id() {
        return book_id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public String getContent() {
        return content;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public long getMark_id() {
        return mark_id;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(int coordinate) {
        this.coordinate = coordinate;
    }

    public void setMark_id(long mark_id) {
        this.mark_id = mark_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BookMarkBean{" +
                "mark_id=" + mark_id +
                ", book_id=" + book_id +
                ", chapter_id=" + chapter_id +
                ", content='" + content + '\'' +
                ", addTime=" + addTime +
                ", position=" + position +
                ", title=" + title + '\'' +
                ", coordinate=" + coordinate +
                '}';
    }

    /**
     * Ascending by chapter_id, then descending by addTime: chapter 2 comes before chapter 3, and
     * within chapter 3 a mark with addTime 200 comes before one with 100 because the operands of
     * the second compare are swapped.
     */
    @Override
    public int compareTo(BookMarkBean o) {
        //先按章节id进行排序
        int dx = Long.compare(this.chapter_id, o.chapter_id);
        if(dx != 0) return dx;
        //相同章节则按添加时间倒序
        return Long.compare(o.addTime, this.addTime);
    }
}
