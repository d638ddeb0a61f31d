/*
 * Holds a list of Question entries plus a note; each Question keeps a list of strings a, a string
 * q, an int r_a, a remind string and a mutable chooseIndex that callers update through its setter.
 */
package com.elvivia.reader.model;

import java.util.List;

public class AnswerPagerBean {

  private List<Question> choice_question;
  private String note;

  public List<Question> getChoice_question() {
    return choice_question;
  }

  public String getNote() {
    return note;
  }

  public void setChoice_question(List<Question> choice_question) {
    this.choice_question = choice_question;
  }

  public void setNote(String note) {
    this.note = note;
  }

  /**
   * Non-static inner class, so an instance needs an enclosing AnswerPagerBean.
   */
  public class Question {

    private List<String> a;
    /**
     * Starts at -1 and changes only through setChooseIndex, so -1 marks a question where no index
     * has been stored yet.
     */
    private int chooseIndex=-1;
    private String q;
    private int r_a;

    public List<String> getA() {
      return a;
    }

    public int getChooseIndex() {
      return chooseIndex;
    }

    public String getQ() {
      return q;
    }

    public int getR_a() {
      return r_a;
    }

    public String getRemind() {
      return remind;
    }

    private String remind;

    public void setA(List<String> a) {
      this.a = a;
    }

    public void setChooseIndex(int chooseIndex) {
      this.chooseIndex = chooseIndex;
    }

    public void setQ(String q) {
      this.q = q;
    }

    public void setR_a(int r_a) {
      this.r_a = r_a;
    }

    public void setRemind(String remind) {
      this.remind = remind;
    }
  }
}
