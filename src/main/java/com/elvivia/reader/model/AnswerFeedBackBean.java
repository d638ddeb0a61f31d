package com.elvivia.reader.model;

import java.util.List;

/**
 * A page of feedback entries or replies.
 */
public class AnswerFeedBackBean extends PublicPage {
    public List<AnswerFeedBackListBean> list;
}
