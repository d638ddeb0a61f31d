/*
 * Groups a list of Faq entries with a note string and a banner string; each Faq holds two private
 * strings, a and q, with getters and setters.
 */
package com.elvivia.reader.model;

import java.util.List;

public class AnswerFaqBean {
  private List<Faq> faq;
  private String note;
  private String banner;

  public String getBanner() {
    return banner;
  }

  public List<Faq> getFaq() {
    return faq;
  }

  public String getNote() {
    return note;
  }

  public void setBanner(String banner) {
    this.banner = banner;
  }

  public void setFaq(List<Faq> faq) {
    this.faq = faq;
  }

  public void setNote(String note) {
    this.note = note;
  }


  /**
   * Non-static inner class, so creating one outside this bean needs an enclosing AnswerFaqBean
   * instance.
   */
  public class Faq {
    private String a;
    private String q;
    public  String getA() {
      return a;
    }

    public  String getQ() {
      return q;
    }

    public void setA(String a) {
      this.a = a;
    }

    public void setQ(String q) {
      this.q = q;
    }
  }

}
