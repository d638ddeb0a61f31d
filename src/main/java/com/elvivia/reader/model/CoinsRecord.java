/*
 * One record row with article, date, detail and remain strings and an int icon_type, all private
 * behind getters and setters.
 */
package com.elvivia.reader.model;

public class CoinsRecord {
  private String article;
  private String date;
  private String detail;
  private int icon_type;
  /**
   * remain is a String like the other text fields, so numeric use needs parsing first.
   */
  private String remain;
  public String getArticle() {
    return article;
  }

  public String getDate() {
    return date;
  }

  public String getDetail() {
    return detail;
  }

  public int getIcon_type() {
    return icon_type;
  }

  public String getRemain() {
    return remain;
  }

  public void setArticle(String article) {
    this.article = article;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setIcon_type(int icon_type) {
    this.icon_type = icon_type;
  }

  public void setRemain(String remain) {
    this.remain = remain;
  }
}
