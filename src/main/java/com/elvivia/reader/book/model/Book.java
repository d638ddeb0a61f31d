/*
 * Holds one book as an ObjectBox entity keyed by an app-supplied book_id. It mixes stored catalog
 * and reading-progress fields with @Transient display fields that ObjectBox does not persist. A
 * catalog fetch builds ReaderParams and calls httpCatgory. On success the server's book data is
 * merged through UpdateBook and updateData, and the chapter list through UpdateChapterList, which
 * keeps locally stored download and page state, before the list goes to GetBookChapterList on the
 * UI thread. Reading progress flows through setShowReadBanner, which counts today's new chapters
 * and then calls saveCurrentBook to stamp UpdateTime and store the book. Equality and hashing use
 * book_id alone, while compareTo orders by UpdateTime.
 */
package com.elvivia.reader.book.model;

import android.app.Activity;
import android.text.TextUtils;

import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.model.GetBookChapterList;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.utils.DateUtils;
import com.elvivia.reader.utils.ObjectBoxUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stored by ObjectBox and also Serializable; Book.class is the entity type handed to
 * ObjectBoxUtils.addData in updateData and saveCurrentBook.
 */
@Entity
public class Book implements Comparable<Book>, Serializable {


    /**
     * assignable = true means ObjectBox keeps the server's book id instead of generating one, so
     * it must be set before storing; equals and hashCode depend on it alone.
     */
    @Id(assignable = true)
    public long book_id;

    /*
        chapter's id
     */
    public long chapter_id;

    /*
        book's name
     */
    public String name;

    /*
        book's authod
     */
    public String author;

    /*
        book's cover
     */
    public String cover;

    // authorId
    @Transient
    public long author_id;
    @Transient
    public String author_name;
    @Transient
    public String author_avatar;   // author头像
    @Transient
    public String author_note;    // 作者的话
    @Transient
    public String description;  // simply description
    @Transient
    public String total_views;
    @Transient
    public boolean isLocal;
    @Transient
    public int orderPosition;
    @Transient
    public long mark_id;
    @Transient
    public ReportCommonParams mReportCommonParams;

    // 书籍最后更新时间，
    public long update_time;


    //该书籍更新状态
    public boolean is_update;
    public String age_limit; //年龄分级
    public long last_chapter_id;//章节id
    public String last_chapter; //章节名
    public String last_chapter_title;//章节title
    public String last_update_time;//章节最后更新时间
    public int is_baoyue;//是否是会员免费读，1:免费
    public int is_baoyue_only;//是否只有会员可读  1:vip
    public float user_rate;
    public float book_rate; // 书籍的总评价

    //收藏相关数据
    public int uid;
    public boolean is_collect;   //是否收藏
    /**
     * Set to the current time in saveCurrentBook; setShowReadBanner tests it with
     * DateUtils.isToday to decide whether today's read count continues, and compareTo sorts books
     * by it.
     */
    public long UpdateTime;//书籍被打开的时间
    //书籍阅读相关历史
    public long current_chapter_id; // 当前阅读章节的id
    public String current_chapter_name; // 当前阅读章节的名字
    public int current_chapter_displayOrder; // 当前阅读章节的顺序
    //是否展示该书籍的阅读提醒条
    public int todayReadCount;//今天阅读的次数
    /**
     * Recomputed in saveCurrentBook as todayReadCount >= 2, so it turns true on the second
     * distinct chapter read on the same day.
     */
    public boolean isShowReadBanner;//今天阅读次数达到2次时展示
    /**
     * Read only in setShowReadBanner, where it must equal today's date in yyyy-MM-dd form to
     * suppress the banner for a null chapter.
     */
    public String todayNoShowBannerTime;
    public boolean isRecommend;
    public boolean remove;  // 书架显示移除标志

    public String Chapter_text;
    public boolean is_read;

    public int display_order;
    public int total_chapter;
    public int downChapterNum;
    public String language; //语言
    public int chapter_index;
    public String chapter_title;
    public long current_chapter_id_hasData;
    public String current_chapter_text;
    public long downTime; //书籍下载时间



    /**
     * Only is_baoyue == 1 counts; 0, 2 or any other value gives false. isOnlyVipRead applies the
     * same test to is_baoyue_only.
     */
    public boolean isVipFreeRead() {
        return is_baoyue == 1 ? true : false;
    }

    public boolean isOnlyVipRead() {
        return is_baoyue_only == 1 ? true : false;
    }


    public Book() {
    }

    public Book(long book_id) {
        this.book_id = book_id;
    }

    /**
     * Hashes book_id alone, matching equals, so copies with the same id but different progress
     * land in the same set or map slot.
     */
    @Override
    public int hashCode() {
        return Objects.hash(book_id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Book)) {
            return false;
        }
        Book book = (Book) o;
        boolean equal = true;
        // Only book_id is compared; name, progress and every other field are ignored, so a stale
        // copy equals a fresh one with the same id.
        if (book_id != book.book_id) {
            equal = false;
        }
        return equal;

    }

    /**
     * Copies the catalog's book data into the local book and saves it.
     */
    public static void UpdateBook(BookChapterCatalog entity, Book localBook) {
        // Clears the update flag on every catalog refresh and copies is_baoyue_only, which
        // updateData does not copy; both must be set before updateData because updateData stores
        // the book.
        localBook.is_update = false;
        localBook.is_baoyue_only = entity.is_baoyue_only;
        updateData(localBook, entity);
    }

    /**
     * Overlays each stored chapter's local state (download flag, page position and count, path,
     * text, read flag) onto the incoming server chapter with the same chapter_id, then writes the
     * whole list back. A refresh therefore keeps downloads and reading position. Chapters with no
     * stored copy are stored as received. The list is changed in place and returned; it must not
     * be null, and an empty list still reaches addData.
     */
    public static List<BookChapter> UpdateChapterList(List<BookChapter> chapterItems) {
        for (BookChapter chapter : chapterItems) {
            BookChapter localchapter = ObjectBoxUtils.getBookChapter(chapter.chapter_id);
            if (localchapter != null) {
                chapter.isDownContent = localchapter.isDownContent;
                chapter.chapteritem_begin = localchapter.chapteritem_begin;
                chapter.is_read = localchapter.is_read;
                chapter.PagePos = localchapter.PagePos;
                chapter.PageTotal = localchapter.PageTotal;
                chapter.chapter_path = localchapter.chapter_path;
                chapter.chapter_text = localchapter.chapter_text;
            }
        }
        ObjectBoxUtils.addData(chapterItems, BookChapter.class);
        return chapterItems;
    }

    public static void updateData(Book currentBook, SuperBook book) {
        currentBook.name = book.name;
        currentBook.author = book.author;
        currentBook.cover = book.cover;
        // The server sends is_collect as an int; only 1 becomes true.
        currentBook.is_collect = book.is_collect == 1;
        currentBook.total_chapter = book.total_chapter;
        // 点评分数，点评总分
        if (book.user_rate != 0) {
            currentBook.user_rate = book.user_rate;
            currentBook.book_rate = book.book_rate;
        }

        // 尚无当前阅读章节时，使用服务端记录的阅读章节
        if (currentBook.current_chapter_id == 0) {
            // Local progress wins: a book already at a local chapter ignores the server's
            // read_chapter_id and read_chapter_index.
            currentBook.current_chapter_id = book.read_chapter_id;
            currentBook.current_chapter_displayOrder = book.read_chapter_index;
        }
        // Stores the merged book with all its persisted fields, so anything set on currentBook
        // before this call, such as is_update in UpdateBook, is saved too.
        ObjectBoxUtils.addData(currentBook, Book.class);
    }


    /**
     * Fetches a fixed page of 50 chapters with scroll_type 1. isLocal is true, so an error or
     * empty response falls back to the chapters stored for this book_id. A chapterId of 0 omits
     * chapter_id, while -1 is still sent and also switches httpCatgory to /chapter/catalog.
     */
    public void getOpenBookChapterList(Activity activity, long chapterId
            , GetBookChapterList bookChapterCatgory) {
        ReaderParams params = new ReaderParams(activity);
        if (chapterId != 0) {
            params.putExtraParams("chapter_id", chapterId);
        }
        /**
         * book information
         */
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("num", 50);
        params.putExtraParams("scroll_type", 1);
        httpCatgory(activity, chapterId, 1, bookChapterCatgory, this, params, true);
    }

    /**
     * chapterId, scroll_type and book_order are sent only when non-zero, so a 0 lets the server
     * use its default. isLocal is false, so after an error or empty response the listener is never
     * called.
     */
    public void getBookChapterList(final Activity activity, final long chapterId, int scroll_type, final int book_order,
                                   final GetBookChapterList bookChapterCatgory) {

        ReaderParams params = new ReaderParams(activity);
        if (chapterId != 0) {
            params.putExtraParams("chapter_id", chapterId);
        }
        if (scroll_type != 0) {
            params.putExtraParams("scroll_type", scroll_type);
        }
        if (book_order != 0) {
            params.putExtraParams("order_by", book_order);
        }
        /**
         * book information
         */
        params.putExtraParams("book_id", book_id);

        httpCatgory(activity, chapterId, scroll_type, bookChapterCatgory, this, params, false);
    }

    /**
     * Sends params to /chapter/catalog when chapterId is -1 and to /chapter/new-catalog otherwise.
     * Each result reaches bookChapterCatgory through activity.runOnUiThread, and the store reads
     * and writes happen in the response callback before that hop. The isLocal parameter, not the
     * field of the same name, decides the fallback.
     */
    public void httpCatgory(Activity activity, final long chapterId, int scroll_type
            , final GetBookChapterList bookChapterCatgory, Book localBook
            , ReaderParams params, boolean isLocal) {


        HttpUtils.getInstance().sendRequestRequestParamsSubThread(activity, chapterId == -1 ? "/chapter/catalog" : "/chapter/new-catalog", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                if (isLocal) {
                    List<BookChapter> localList = ObjectBoxUtils.getBookChapterData(localBook.book_id);
                    activity.runOnUiThread(() -> bookChapterCatgory.getBookChapterList(localList));
                }
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    BookChapterCatalog catgory = HttpUtils.getGson().fromJson(response, BookChapterCatalog.class);
                    BookChapterCatalog book_catgory = catgory;
                    // The parsed book fields are saved even when the chapter list turns out
                    // missing or empty.
                    UpdateBook(book_catgory, localBook);
                    // A null or empty chapter_list gives the listener a new empty list rather than
                    // stored chapters, whatever isLocal is.
                    if (book_catgory.chapter_list != null && !book_catgory.chapter_list.isEmpty()) {
                        // Merges and stores before posting, so the list the listener gets already
                        // carries the local download and page state.
                        UpdateChapterList(book_catgory.chapter_list);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bookChapterCatgory.getBookChapterList(book_catgory.chapter_list);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bookChapterCatgory.getBookChapterList(new ArrayList<BookChapter>());
                            }
                        });
                    }
                } else {
                    //data is empty , return local data.
                    if (isLocal) {
                        List<BookChapter> localList = ObjectBoxUtils.getBookChapterData(localBook.book_id);
                        activity.runOnUiThread(() -> bookChapterCatgory.getBookChapterList(localList));
                    }
                }
            }
        });
    }

    /**
     * Looks up by chapter id alone, not scoped to this book_id; UpdateChapterList treats a null
     * result from the same lookup as a chapter that was never stored.
     */
    public BookChapter getLocalData(long chapterId) {
        BookChapter bookChapter = ObjectBoxUtils.getBookChapter(chapterId);
        return bookChapter;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public long getMark_id() {
        return mark_id;
    }

    public void setMark_id(long mark_id) {
        this.mark_id = mark_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTotal_views() {
        return total_views;
    }

    public void setTotal_views(String total_views) {
        this.total_views = total_views;
    }

    public String getAge_limit() {
        return age_limit;
    }

    public void setAge_limit(String age_limit) {
        this.age_limit = age_limit;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean isIs_update() {
        return is_update;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public long getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(long last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }


    public String getLast_chapter_title() {
        return last_chapter_title;
    }

    public void setLast_chapter_title(String last_chapter_title) {
        this.last_chapter_title = last_chapter_title;
    }

    public long getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(long author_id) {
        this.author_id = author_id;
    }


    public String getAuthor_note() {
        return author_note;
    }

    public void setAuthor_note(String author_note) {
        this.author_note = author_note;
    }

    public String getAuthor_type() {
        return author_type;
    }

    public void setAuthor_type(String author_type) {
        this.author_type = author_type;
    }

    @Transient
    public String author_type;

    public int getIs_baoyue() {
        return is_baoyue;
    }

    public void setIs_baoyue(int is_baoyue) {
        this.is_baoyue = is_baoyue;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getLast_chapter() {
        return last_chapter;
    }

    public void setLast_chapter(String last_chapter) {
        this.last_chapter = last_chapter;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public String getCurrent_chapter_text() {
        return current_chapter_text;
    }

    public void setCurrent_chapter_text(String current_chapter_text) {
        this.current_chapter_text = current_chapter_text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotal_chapter() {
        return total_chapter;
    }

    public void setTotal_chapter(int total_chapter) {
        this.total_chapter = total_chapter;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getChapter_text() {
        return Chapter_text;
    }

    public void setChapter_text(String chapter_text) {
        Chapter_text = chapter_text;
    }

    public int getIs_baoyue_only() {
        return is_baoyue_only;
    }

    public void setIs_baoyue_only(int is_baoyue_only) {
        this.is_baoyue_only = is_baoyue_only;
    }

    public long getCurrent_chapter_id_hasData() {
        return current_chapter_id_hasData;
    }

    public void setCurrent_chapter_id_hasData(long current_chapter_id_hasData) {
        this.current_chapter_id_hasData = current_chapter_id_hasData;
    }

    public int getCurrent_chapter_displayOrder() {
        return current_chapter_displayOrder;
    }

    public void setCurrent_chapter_displayOrder(int current_chapter_displayOrder) {
        this.current_chapter_displayOrder = current_chapter_displayOrder;
    }

    public long getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(long current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * 保存当前阅读书籍信息
     *
     * @param orderChapter
     */
    public void saveCurrentBook(BookChapter orderChapter) {
        // todayReadCount has already been raised or reset by setShowReadBanner, so the flag
        // reflects the current read: a count of 2 gives true, a count of 1 gives false.
        isShowReadBanner = todayReadCount >= 2;
        current_chapter_name = orderChapter.chapter_title;
        current_chapter_id = orderChapter.chapter_id;
        current_chapter_displayOrder = orderChapter.display_order;
        // Stamping now makes the next setShowReadBanner call see today and moves the book under
        // compareTo.
        setUpdateTime(System.currentTimeMillis());
        // Stores the whole book, including the updated todayReadCount and banner flag.
        ObjectBoxUtils.addData(this, Book.class);
    }

    /**
     * 是否展示该书籍的阅读提醒条：
     * 1.readData为空时，今天已设置不展示则返回false
     * 2.正常阅读情况
     * i)阅读次数，每天清零；
     * ii)今天阅读了新的非预览章节，次数加一
     */
    public boolean setShowReadBanner(BookChapter readData) {
        // A null chapter is a query only: nothing is counted or stored, and the stored flag is
        // returned unless the banner was dismissed today.
        if (readData == null) {
            String currentTime = DateUtils.getDateString(System.currentTimeMillis(), "yyyy-MM-dd");
            if (currentTime.equals(todayNoShowBannerTime)) {
                return false;
            } else {
                return isShowReadBanner;
            }
        }
        // Example: UpdateTime is today, todayReadCount is 1, and a non-preview chapter other than
        // current_chapter_id opens; the count becomes 2 and saveCurrentBook sets isShowReadBanner
        // true. Reopening the current chapter or a preview chapter leaves the count unchanged.
        if (DateUtils.isToday(UpdateTime)) {
            // This unbraced if guards only the increment; saveCurrentBook below runs for every
            // chapter read today.
            if (readData.is_preview == 0 && readData.chapter_id != current_chapter_id)
                todayReadCount = todayReadCount + 1;
            //读取章节，累加记录
            saveCurrentBook(readData);
        } else {
            // The first read on a new day restarts the count at 1, so the banner stays hidden
            // until a second new chapter that day.
            todayReadCount = 1;
            saveCurrentBook(readData);
        }
        return isShowReadBanner;
    }

    public int getChapter_index() {
        return chapter_index;
    }

    public void setChapter_index(int chapterIndex) {
        chapter_index = chapterIndex;
    }

    public int getDisplay_order() {
        return display_order;
    }

    /**
     * The parameter is named chapterIndex, but its value goes to display_order, not chapter_index.
     */
    public void setDisplay_order(int chapterIndex) {
        display_order = chapterIndex;
    }

    /**
     * Sorts ascending by UpdateTime, so the least recently opened book comes first; equal times
     * return 0 even when book_id differs.
     */
    @Override
    public int compareTo(Book book) {
        return Long.compare(this.UpdateTime, book.UpdateTime);
    }
}
