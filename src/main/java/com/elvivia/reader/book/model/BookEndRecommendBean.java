/*
 * Plain holder for a recommendation shown with a book: a title, a subtitle and the book, each with
 * a trivial getter and setter.
 */
package com.elvivia.reader.book.model;

public class BookEndRecommendBean {
    public String title,sub_title;
    public BaseBook book;

    public BaseBook getBook() {
        return book;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setBook(BaseBook book) {
        this.book = book;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Has no accessors; callers read and write it directly.
     */
    public String chapter_content;
}
