/*
 * Models one downloadable part of a book as an ObjectBox entity, holding its chapter range, file
 * name and location, display text, progress counts and price details. Two instances are equal when
 * their filename strings match, and hashCode uses the same field, so sets and maps key parts by
 * file name. Sorting goes by download time, then book, then orderIndex, and ignores filename.
 * Fields marked @Transient are not stored, and the cursor reads the private price fields through
 * their getters.
 */
package com.elvivia.reader.book.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.Objects;

@Entity
public class BookDownModel implements Serializable, Comparable<BookDownModel> {
    /**
     * Store ID; BookDownModelCursor.put assigns it on the first save and writes it back here.
     */
    @Id
    public long id;
    public String start_title;
    public String end_title;

    public String sub_title;


    /**
     * Chapter IDs at the ends of this part, stored as longs apart from the int fields start_index
     * and end_index.
     */
    public long start_chapter;
    public long end_chapter;
    /**
     * Breaks ties in compareTo between parts of the same book that share a downTime.
     */
    public int orderIndex;
    public long book_id;
    public int down_num;
    /**
     * Read and written through getDown_cunrrent_num and setDown_cunrrent_num, not through
     * accessors of its own name.
     */
    public int down_current_size;

    public int start_index ;
    public int end_index ;

    public String file_url;
    /**
     * Indexed for lookups, and the only field that equals and hashCode look at.
     */
    @Index
    public String filename;

    public String cover;
    public String bookName;
    public String description;

    public String bookDownModel_size;
    public long bookDownModel_date;

    public boolean isdown;

    public boolean showHead;

    public long downTime;

    /**
     * Not stored, so an object read back from the store holds false here until it is set again.
     */
    @Transient
    public boolean isDowning;

    /**
     * Unlike the other stored fields these are private, so the cursor reads them through the
     * getters below.
     */
    private String label;
    private int total_price;
    private int original_price;
    private int buy_num;
    private String discount;
    private String coin_title;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCoin_title() {
        return coin_title;
    }

    public void setCoin_title(String coin_title) {
        this.coin_title = coin_title;
    }

    public String getBookDownModel_size() {
        return bookDownModel_size;
    }

    public void setBookDownModel_size(String bookDownModel_size) {
        this.bookDownModel_size = bookDownModel_size;
    }

    public long getBookDownModel_date() {
        return bookDownModel_date;
    }

    public void setBookDownModel_date(long bookDownModel_date) {
        this.bookDownModel_date = bookDownModel_date;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public int getStart_index() {
        return start_index;
    }

    public void setStart_index(int start_index) {
        this.start_index = start_index;
    }

    public int getEnd_index() {
        return end_index;
    }

    public void setEnd_index(int end_index) {
        this.end_index = end_index;
    }

    public boolean isShowHead() {
        return showHead;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    public boolean isDowning() {
        return isDowning;
    }

    public void setDowning(boolean downing) {
        isDowning = downing;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDown_num() {
        return down_num;
    }

    public void setDown_num(int down_num) {
        this.down_num = down_num;
    }

    /**
     * Returns down_current_size despite the method name.
     */
    public int getDown_cunrrent_num() {
        return down_current_size;
    }

    public void setDown_cunrrent_num(int down_current_size) {
        this.down_current_size = down_current_size;
    }

    /**
     * Backed by bookName.
     */
    public String getBookname() {
        return bookName;
    }

    public void setBookname(String bookname) {
        this.bookName = bookname;
    }

    public String getEnd_title() {
        return end_title;
    }

    public void setEnd_title(String end_title) {
        this.end_title = end_title;
    }

    public String getStart_title() {
        return start_title;
    }

    public void setStart_title(String start_title) {
        this.start_title = start_title;
    }

    public long getStart_chapter() {
        return start_chapter;
    }

    public void setStart_chapter(long start_chapter) {
        this.start_chapter = start_chapter;
    }

    public long getEnd_chapter() {
        return end_chapter;
    }

    public void setEnd_chapter(long end_chapter) {
        this.end_chapter = end_chapter;
    }

    /**
     * Backed by filename, so changing it also changes equality and hash code; change it only while
     * the object is not held in a hash-based set or map.
     */
    public String getFile_name() {
        return filename;
    }

    public void setFile_name(String filename) {
        this.filename = filename;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }



    public boolean isIsdown() {
        return isdown;
    }

    public void setIsdown(boolean isdown) {
        this.isdown = isdown;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BookDownModel)) return false;
        BookDownModel other = (BookDownModel) obj;
        // Compares by filename alone; id, book_id and every other field play no part, so two rows
        // with the same filename are equal.
        return this.filename.equals(other.filename);
    }

    @Override
    public int hashCode() {
        // Hashes only filename so that equal objects get equal hash codes.
        return Objects.hash(filename);
    }

    /**
     * Not stored; objects read from the store start with 0 here.
     */
    @Transient
    public int start_display_order;

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    /**
     * Ordering ignores filename. For example, two parts of the same book with the same downTime and
     * orderIndex compare as 0 even though equals may treat them as different.
     */
    @Override
    public int compareTo(BookDownModel other) {
        // Ordered by download time, then by book, then parts of the same book by their index
        if (this.downTime != other.downTime) {
            return Long.compare(this.downTime, other.downTime);
        }else if (this.book_id != other.book_id) {
            // Reached only when the downTime values match; for example, book_id 7 against 9 gives
            // a negative result, so book 7 sorts first.
            return Long.compare(this.book_id, other.book_id);
        }else{
            // Example: with equal downTime and book_id, orderIndex 2 against 5 gives 2 - 5 = -3,
            // so the part with index 2 sorts first.
            return this.orderIndex-other.orderIndex;
        }

    }
}
