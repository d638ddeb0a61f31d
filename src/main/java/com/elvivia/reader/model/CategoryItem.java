/*
 * Holds an OptionItem list, a list of SearchBox entries and a list of BaseBook entries as public
 * fields; list and search_box also have getters and setters.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.OptionItem;
import com.elvivia.reader.book.model.SearchBox;

import java.util.List;

public class CategoryItem  {

  public OptionItem getList() {
    return list;
  }

  public List<SearchBox> getSearch_box() {
    return search_box;
  }

  public void setList(
      OptionItem list) {
    this.list = list;
  }

  public void setSearch_box(
      List<SearchBox> search_box) {
    this.search_box = search_box;
  }

  /**
   * Has no accessor, so it is reached only through the public field.
   */
  public List<BaseBook> cat_list;

  public OptionItem list;
  public List<SearchBox> search_box;

}
