/*
 * Holds the data for a book detail view: the book, a banner, a chapter text, a list of labels and
 * a list of comments, each reached through a plain getter and setter.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.Comment;
import com.elvivia.reader.model.PublicIntent;

import java.util.List;

public class BookInfoIndex {
    private BaseBook book;

    private PublicIntent banner;

    private String chapter_content;

    /**
     * Lists are stored and returned as given, with no copy and no empty default, so a field never
     * set comes back as null.
     */
    private List<BaseLabelBean> label;

    private List<Comment> comment;

    public PublicIntent getBanner() {
        return banner;
    }

    public BaseBook getBook() {
        return book;
    }

    public String getChapter_content() {
        return chapter_content;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public List<BaseLabelBean> getLabel() {
        return label;
    }

    public void setBanner(PublicIntent banner) {
        this.banner = banner;
    }

    public void setBook(BaseBook book) {
        this.book = book;
    }

    public void setChapter_content(String chapter_content) {
        this.chapter_content = chapter_content;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public void setLabel(List<BaseLabelBean> label) {
        this.label = label;
    }
}
