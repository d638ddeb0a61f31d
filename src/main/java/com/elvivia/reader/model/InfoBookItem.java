/*
 * Bundles one InfoBook with a BaseAd, a list of Comment objects and a list of BaseLabelBean
 * labels. The accessors share the public fields, so direct field access and the getters see the
 * same references.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.BaseLabelBean;
import com.elvivia.reader.other.bwad.BaseAd;

import java.util.List;

public class InfoBookItem {
    public InfoBook book;
    public BaseAd advert;
    public List<Comment> comment;
    public List<BaseLabelBean> label;

    public BaseAd getAdvert() {
        return advert;
    }

    public InfoBook getBook() {
        return book;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public List<BaseLabelBean> getLabel(){
        return label;
    }

    public void setAdvert(BaseAd advert) {
        this.advert = advert;
    }

    public void setBook(InfoBook book) {
        this.book = book;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getComment().
     */
    public void setComment(List<Comment> commentList) {
        this.comment = commentList;
    }

    public void setLabel(List<BaseLabelBean> label) {
        this.label = label;
    }

}
