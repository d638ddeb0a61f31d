/*
 * Public-field holder for a title, a sub_title, tips text, an int remain and a list of
 * BookDownModel options.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.BookDownModel;

import java.util.List;

public class BookDownIndex {
  public String title;
  public String sub_title;
  public String tips;
  public int remain;

  public List<BookDownModel> option_list;
}
