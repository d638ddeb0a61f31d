package com.elvivia.reader.model;

import java.util.List;

/**
 * A page of comments (/comment/list).
 */
public class CommentItem extends PublicPage {
    public List<Comment> list;
}
