/*
 * Holds a company string and a list of MineModel entries through plain getters and setters, and
 * declares a nested holder for title, action and content strings.
 */
package com.elvivia.reader.model;

import java.util.List;

public class AboutBean {
  private String company;

  private List<MineModel> about;

  public List<MineModel> getAbout() {
    return about;
  }
  public String getCompany() {
    return company;
  }
  public void setAbout(List<MineModel> about) {
    this.about = about;
  }
  public void setCompany(String company) {
    this.company = company;
  }
   /**
    * Non-static inner class, so an instance needs an enclosing AboutBean; the about list above is
    * typed to MineModel, not to this class.
    */
   public class About {
     public String title;
     public String action;
     public String content;
     public String getAction() {
       return action;
     }
     public String getContent() {
       return content;
     }

     public String getTitle() {
       return title;
     }

     public void setAction(String action) {
       this.action = action;
     }
     public void setContent(String content) {
       this.content = content;
     }
     public void setTitle(String title) {
       this.title = title;
     }

  }
}
