/*
 * Extends PublicPage with a label, a CoinsRecord list and a PublicIntent list.
 */
package com.elvivia.reader.model;

import java.util.List;

public class CoinsRecordIndex extends PublicPage {

  public String label;
  public List<CoinsRecord> list;
  public List<PublicIntent> gold_detail;
}
