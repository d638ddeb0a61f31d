/*
 * Holds one book's catalogue, progress and membership data as public mutable fields, beside fields
 * such as name, title, cover, author, total_chapter, book_rate and user_rate that come from its
 * superclass chain. Identity rests on book_id alone: equals and hashCode both use only that value,
 * so two instances with different titles but the same id count as one in sets and maps. Most
 * fields are also reachable through getter and setter pairs, and getNewBook copies a subset of
 * them into a fresh Book.
 */
package com.elvivia.reader.book.model;

import java.util.List;
import java.util.Objects;

public class BaseBook extends SuperBook {
    /**
     * Sole identity key, so changing it while the object sits in a HashSet or HashMap key changes
     * its hash and strands the entry.
     */
    public long book_id;
    public String time;
    public int total_comment, cat_id;
    public String total_words, total_views, description, hot_num;
    public String age_limit, language, finished;
    public String cat_name;
    public boolean is_display, is_read, is_checked;
    public long last_chapter_id;
    public String serial_text;
    public String last_chapter;
    public String bg_image, bg_color;
    public List<BaseTag> book_tags;
    public String chapter_content;
    /**
     * Explicitly starts at 0; nothing in this class reads or updates it.
     */
    public int beginPosition = 0;
    public int vip_more_chapters;
    /**
     * Flags stored as ints: only the value 1 counts as set in isVipFreeRead and isOnlyVipRead, so
     * 0, 2 or -1 all read as false.
     */
    public int is_baoyue_only, is_baoyue;

    public BaseBook() {
    }

    /**
     * Leaves every other field at its default, which is enough for lookups because equality
     * compares only book_id.
     */
    public BaseBook(long book_id) {
        this.book_id = book_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means an instance of any subclass
        // never equals a plain BaseBook, even with the same id, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        BaseBook baseBook = (BaseBook) o;
        return book_id == baseBook.book_id;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the long into a one-element array, so the hash matches equals by
        // depending only on book_id.
        return Objects.hash(book_id);
    }

    public boolean isVipFreeRead() {
        return is_baoyue == 1;
    }

    public boolean isOnlyVipRead() {
        return is_baoyue_only == 1;
    }

    public int getVip_more_chapters() {
        return vip_more_chapters;
    }

    public void setVip_more_chapters(int vip_more_chapters) {
        this.vip_more_chapters = vip_more_chapters;
    }

    public int getIs_baoyue_only() {
        return is_baoyue_only;
    }

    public void setIs_baoyue_only(int is_baoyue_only) {
        this.is_baoyue_only = is_baoyue_only;
    }

    public int getIs_baoyue() {
        return is_baoyue;
    }

    public void setIs_baoyue(int is_baoyue) {
        this.is_baoyue = is_baoyue;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overrides the superclass accessor pair, but reads and writes the same inherited title field
     * directly.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTotal_chapter() {
        return total_chapter;
    }

    public void setTotal_chapter(int total_chapter) {
        this.total_chapter = total_chapter;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getTotal_words() {
        return total_words;
    }

    public void setTotal_words(String total_words) {
        this.total_words = total_words;
    }

    public String getTotal_views() {
        return total_views;
    }

    public void setTotal_views(String total_views) {
        this.total_views = total_views;
    }

    public int getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(int total_comment) {
        this.total_comment = total_comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAge_limit() {
        return age_limit;
    }

    public void setAge_limit(String age_limit) {
        this.age_limit = age_limit;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getHot_num() {
        return hot_num;
    }

    public void setHot_num(String hot_num) {
        this.hot_num = hot_num;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * book_rate and user_rate are inherited floats, exposed here with plain getters and setters.
     */
    public float getBook_rate() {
        return book_rate;
    }

    public void setBook_rate(float book_rate) {
        this.book_rate = book_rate;
    }

    public String getLast_chapter() {
        return last_chapter;
    }

    public void setLast_chapter(String last_chapter) {
        this.last_chapter = last_chapter;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<BaseTag> getBook_tags() {
        return book_tags;
    }

    public void setBook_tags(List<BaseTag> book_tags) {
        this.book_tags = book_tags;
    }

    public String getChapter_content() {
        return chapter_content;
    }

    public void setChapter_content(String chapter_content) {
        this.chapter_content = chapter_content;
    }

    public float getUser_rate() {
        return user_rate;
    }

    public void setUser_rate(float user_rate) {
        this.user_rate = user_rate;
    }

    public long getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(long last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public String getSerial_text() {
        return serial_text;
    }

    public void setSerial_text(String serial_text) {
        this.serial_text = serial_text;
    }

    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public Book getNewBook() {
        // The copy shares only book_id plus the fields set below; tags, category, last chapter,
        // backgrounds and membership flags stay at Book's defaults.
        Book book = new Book(book_id);
        book.name = name;
        book.author = author;
        book.cover = cover;
        // The copy's total_views is filled from hot_num, not from this book's own total_views
        // field.
        book.total_views = hot_num;
        // These two go through getters, so a subclass that overrides getTotal_chapter or
        // getDescription changes what the copy receives.
        book.total_chapter = getTotal_chapter();
        book.description = getDescription();
        book.user_rate = user_rate;
        book.book_rate = book_rate;
        return book;
    }
}
