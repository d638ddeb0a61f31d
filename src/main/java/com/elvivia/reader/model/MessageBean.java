package com.elvivia.reader.model;

import java.util.List;

/**
 * A page of the user's messages (/user/new-message); new_system_msg tells whether an unread
 * system notice is waiting.
 */
public class MessageBean extends PublicPage {
    public boolean new_system_msg;
    public List<MessageListBean> list;
}
