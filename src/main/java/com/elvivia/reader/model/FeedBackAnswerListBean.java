/*
 * Serializable entry with a title, an answer, a type and a click flag. The type field has no
 * accessor, and isClick() and setClick() both work on the public isClick field, which starts as
 * false.
 */
package com.elvivia.reader.model;

import java.io.Serializable;

public class FeedBackAnswerListBean implements Serializable {

    public String title;
    public String answer;
    public String type;
    public boolean isClick;

    public String getAnswer() {
        return answer;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
