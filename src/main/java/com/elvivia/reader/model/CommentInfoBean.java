/*
 * Holds a list of Comment objects and one separate Comment on top of what PublicPage provides;
 * each accessor reads or replaces one of these two references.
 */
package com.elvivia.reader.model;

import java.util.List;

public class CommentInfoBean extends PublicPage {

    private List<Comment> list;

    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

}
