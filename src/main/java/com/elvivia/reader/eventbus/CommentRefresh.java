/*
 * Bundles a comment type code with a Comment reference; the constructor stores both without
 * checking for null.
 */
package com.elvivia.reader.eventbus;

import com.elvivia.reader.model.Comment;

public class CommentRefresh {
    public int commentType;
    public Comment comment;

    public CommentRefresh(int commentType,Comment comment) {
        this.commentType = commentType;
        this.comment = comment;
    }

}
