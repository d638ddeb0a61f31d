/*
 * Single-method callback that passes the clicked Comment to the implementer.
 */
package com.elvivia.reader.model;

/**
 * 回复评论的点击接口
 */
public interface OnCommentClickListener {
    void onClick(Comment comment);
}
