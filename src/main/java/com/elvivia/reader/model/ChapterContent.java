/*
 * Describes one chapter: title, text, book and chapter ids, the neighbouring chapter ids, prices,
 * flags and counters, exposed both as public fields and through getters and setters. The text
 * appears twice, as the content string and as the contents list, and neither setter updates the
 * other, so callers keep the two in step themselves.
 */
package com.elvivia.reader.model;

import io.objectbox.annotation.Transient;

import java.util.List;

public class ChapterContent {

    public String chapter_title;

    public int book_id;
    /**
     * An int price kept beside the String chapter_price; the two are set separately and nothing
     * here keeps them consistent.
     */
    public int chapter_coin_price;
    //目录的索引
    public int display_order;

    public int is_preview;

    public int is_vip;

    public String chapter_price;

    //前一章节
    public long last_chapter;
    //后一章节
    public long next_chapter;
    //章节id
    public long chapter_id;
    public int comment_num;

    public int getDisplay_order() {
      return display_order;
    }


    public String content;
    @Transient
    public List<String> contents;
    public String reward_num;

    public String update_time;

    /**
     * can_read, is_vip and is_preview are ints rather than booleans, so callers test them against
     * numbers.
     */
    public int can_read;

    public int words;


    public int getChapter_coin_price() {
      return chapter_coin_price;
    }

    public void setChapter_coin_price(int chapter_coin_price) {
      this.chapter_coin_price = chapter_coin_price;
    }

    public int getIs_vip() {
      return is_vip;
    }

    public void setReward_num(String reward_num) {
    this.reward_num = reward_num;
    }

    public void setIs_vip(int is_vip) {
      this.is_vip = is_vip;
    }

    public void setIs_preview(int is_preview) {
      this.is_preview = is_preview;
    }
    public int getIs_preview() {
      return is_preview;
    }
    public String getReward_num() {
      return reward_num;
    }
    public long getLast_chapter() {
        return last_chapter;
    }

    public long getNext_chapter() {
        return next_chapter;
    }

  public void setBook_id(int book_id) {
    this.book_id = book_id;
  }
  public void setDisplay_order(int display_order) {
    this.display_order = display_order;
  }






  public int getWords() {
    return words;
  }

  public void setWords(int words) {
    this.words = words;
  }

    public void setLast_chapter(long last_chapter) {
        this.last_chapter = last_chapter;
    }

    public void setNext_chapter(long next_chapter) {
        this.next_chapter = next_chapter;
    }

  public void setChapter_id(long chapter_id) {
    this.chapter_id = chapter_id;
  }

  public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public void setContent(String content) {
        this.content = content;
    }



  public int getBook_id() {
    return book_id;
  }


  public String getChapter_price() {
    return chapter_price;
  }

  public void setChapter_price(String chapter_price) {
    this.chapter_price = chapter_price;
  }

  public long getChapter_id() {
        return chapter_id;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getContent() {
        return content;
    }

  public String getUpdate_time() {
    return update_time;
  }
  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public void setContents(List<String> contents) {
    this.contents = contents;
  }
  public List<String> getContents() {
    return contents;
  }

  public void setCan_read(int can_read) {
    this.can_read = can_read;
  }

  public int getCan_read() {
    return can_read;
  }

  /**
   * Prints only the title, is_preview, the neighbour and chapter ids and the full content; every
   * value is wrapped in single quotes, numbers included, and a long chapter yields a long string.
   */
  @Override
  public String toString() {
    return "ChapterContent{" +
        "chapter_title='" + chapter_title + '\'' +
        ", is_preview='" + is_preview + '\'' +
        ", last_chapter='" + last_chapter + '\'' +
        ", next_chapter='" + next_chapter + '\'' +
        ", chapter_id='" + chapter_id + '\'' +
        ", content='" + content + '\'' +
        '}';
  }
}
