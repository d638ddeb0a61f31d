package com.elvivia.reader.model;

import java.io.Serializable;
import java.util.List;

/**
 * One feedback entry or one reply to it (/answer/feedback-list, /answer/reply-list). It travels to
 * FeedBackReplyListActivity as the "AnswerFeedBackListBean" extra, so it is Serializable.
 */
public class AnswerFeedBackListBean implements Serializable {
    public String id;
    public String nickname;
    public String avatar;
    public String content;
    public String created_at;
    /**
     * Image addresses sent with the feedback; may be null.
     */
    public List<String> images;
    /**
     * Number of replies the feedback has.
     */
    public int reply_num;

    public String getId() {
        return id;
    }
}
