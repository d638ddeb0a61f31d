package com.elvivia.reader.model;

import java.io.Serializable;

/**
 * One comment or reply (/comment/list, /user/comment-info, the /comment/post reply).
 * pageFlag is set by the app, not the server: it marks which screen shows the comment
 * (0 book details, 1 comment list, 3 comment detail, 4 reader).
 */
public class Comment implements Serializable {
    public int comment_id;
    public long book_id;
    public String nickname;
    public String avatar;
    public String content;
    public String time;
    public int like_num;
    public int reply_num;
    public boolean is_liked;
    public boolean is_vip;
    public float user_rate;
    public int pageFlag;

    public long getBook_id() {
        return book_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public boolean getIs_vip() {
        return is_vip;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public String getTime() {
        return time;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }
}
