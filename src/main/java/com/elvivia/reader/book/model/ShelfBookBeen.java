/*
 * Holds a list of Book entries and a list of BaseBook recommendations.
 */
package com.elvivia.reader.book.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShelfBookBeen {

  public   List<Book> list;

   public List<BaseBook> recommend_list;

    @NotNull
    @Override
    public String toString() {
        // Only recommend_list appears in the text, so two instances with different list contents
        // but equal recommendations print the same.
        return "ShelfBookBeen{" +
                ", recommend=" + recommend_list +
                '}';
    }
}
