/*
 * Extends BaseAd with book display fields: name, cover, author, chapter count, two ratings,
 * reading position and an int is_collect.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.other.bwad.BaseAd;

public class SuperBook extends BaseAd {

  public   String name;
   public String cover;
  public int total_chapter;

     public  float user_rate;

  public   float book_rate;

   public String author;

   public long read_chapter_id;
   public int read_chapter_index;
    public int is_collect;

}
