/*
 * Describes one entry with a label and two icon sources, an int localIcon and a String icon, plus
 * action, desc and url strings; every field is public and also reachable through getters and
 * setters.
 */
package com.elvivia.reader.model;

public class AcquirePrivilegeItem {
  public  String label;
 public  String icon;
 public  String action;
 public  int localIcon;
 public  String desc;
 public  String url;


  /**
   * Only localIcon and label are set here; icon, action, desc and url stay null until their
   * setters run or the fields are assigned.
   */
  public AcquirePrivilegeItem( int localIcon, String label) {
    this.localIcon = localIcon;
    this.label = label;
  }
  public String getAction() {
    return action;
  }

  public String getDesc() {
    return desc;
  }
  public String getIcon() {
    return icon;
  }

  public String getLabel() {
    return label;
  }

  public int getLocalIcon() {
    return localIcon;
  }

  public String getUrl() {
    return url;
  }
  public void setAction(String action) {
    this.action = action;
  }
  public void setDesc(String desc) {
    this.desc = desc;
  }
  public void setIcon(String icon) {
    this.icon = icon;
  }
  public void setLabel(String label) {
    this.label = label;
  }
  public void setLocalIcon(int localIcon) {
    this.localIcon = localIcon;
  }
  public void setUrl(String url) {
    this.url = url;
  }
}
