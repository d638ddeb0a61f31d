/*
 * Writes a Book into ObjectBox for one transaction by spreading its fields over several native
 * collect calls, each with a fixed set of value slots. put reads every stored field from the
 * entity. The first call opens the write with PUT_FLAG_FIRST, the middle calls add more values,
 * and the last call sends the key and returns the ID the store assigned, which is copied back into
 * the entity. Property IDs are read once from Book_ and cached in static fields, and Factory lets
 * the store build one cursor per transaction handle.
 */
package com.elvivia.reader.book.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BookCursor extends Cursor<Book> {
    /**
     * Taken from Book_, so getId below reads the ID the same way the entity metadata does.
     */
    private static final Book_.BookIdGetter ID_GETTER = Book_.__ID_GETTER;

    /**
     * Each __ID_ constant caches a property ID from Book_ so put can pass plain ints; pairing a
     * constant with the wrong field in put would write that value into another column.
     */
    private static final int __ID_uid = Book_.uid.id;

    private static final int __ID_chapter_title = Book_.chapter_title.id;

    private static final int __ID_chapter_index = Book_.chapter_index.id;

    private static final int __ID_last_chapter = Book_.last_chapter.id;

    private static final int __ID_last_chapter_title = Book_.last_chapter_title.id;

    private static final int __ID_last_chapter_id = Book_.last_chapter_id.id;

    private static final int __ID_downTime = Book_.downTime.id;

    private static final int __ID_user_rate = Book_.user_rate.id;

    private static final int __ID_book_rate = Book_.book_rate.id;

    private static final int __ID_name = Book_.name.id;

    private static final int __ID_author = Book_.author.id;

    private static final int __ID_is_collect = Book_.is_collect.id;

    private static final int __ID_cover = Book_.cover.id;

    private static final int __ID_last_update_time = Book_.last_update_time.id;

    private static final int __ID_total_chapter = Book_.total_chapter.id;

    private static final int __ID_downChapterNum = Book_.downChapterNum.id;

    private static final int __ID_update_time = Book_.update_time.id;

    private static final int __ID_is_update = Book_.is_update.id;

    private static final int __ID_current_chapter_displayOrder = Book_.current_chapter_displayOrder.id;

    private static final int __ID_current_chapter_name = Book_.current_chapter_name.id;

    private static final int __ID_isShowReadBanner = Book_.isShowReadBanner.id;


    private static final int __ID_current_chapter_id = Book_.current_chapter_id.id;

    private static final int __ID_chapter_id = Book_.chapter_id.id;

    private static final int __ID_current_chapter_id_hasData = Book_.current_chapter_id_hasData.id;

    private static final int __ID_display_order = Book_.display_order.id;

    private static final int __ID_current_chapter_text = Book_.current_chapter_text.id;
    
    private static final int __ID_is_read = Book_.is_read.id;
    
    private static final int __ID_Chapter_text = Book_.Chapter_text.id;
    
    private static final int __ID_UpdateTime = Book_.UpdateTime.id;
    
    private static final int __ID_todayNoShowBannerTime = Book_.todayNoShowBannerTime.id;

    private static final int __ID_language = Book_.language.id;
    private static final int __ID_isRecommend = Book_.isRecommend.id;
    private static final int __ID_remove = Book_.remove.id;
    private static final int __ID_todayReadCount = Book_.todayReadCount.id;
    private static final int __ID_is_baoyue_only = Book_.is_baoyue_only.id;
    private static final int __ID_is_baoyue = Book_.is_baoyue.id;
    private static final int __ID_age_limit = Book_.age_limit.id;

    /**
     * Factory builds this from the transaction and native cursor handle the store supplies;
     * Book_.__INSTANCE tells the base class which entity it writes.
     */
    public BookCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Book_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Book entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The calls below must stay in this order within one put: only the first carries
     * PUT_FLAG_FIRST, and only the last returns the stored ID.
     */
    @Override
    public long put(Book entity) {
        String chapter_title = entity.chapter_title;
        // A null string gets property ID 0 instead of its real ID, so that slot is skipped rather
        // than written; the same pattern repeats for every string below.
        int __id1 = chapter_title != null ? __ID_chapter_title : 0;

        String last_chapter = entity.last_chapter;
        int __id11 = last_chapter != null ? __ID_last_chapter : 0;

        String last_chapter_title = entity.last_chapter_title;
        int __id12 = last_chapter_title != null ? __ID_last_chapter_title : 0;

        String name = entity.name;
        int __id13 = name != null ? __ID_name : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, chapter_title,
                __id11, last_chapter,
                __id12, last_chapter_title,
                __id13, name
        );
        String author = entity.author;
        int __id2 = author != null ? __ID_author : 0;

        String cover = entity.cover;
        int __id4 = cover != null ? __ID_cover : 0;

        String last_update_time = entity.last_update_time;
        int __id5 = last_update_time != null ? __ID_last_update_time : 0;

        String current_chapter_name = entity.current_chapter_name;
        int __id7 = current_chapter_name != null ? __ID_current_chapter_name : 0;

        // Middle calls pass 0 as flags and add to the write opened by the first call.
        collect400000(cursor, 0, 0, __id2, author, __id4, cover, __id5, last_update_time, __id7, current_chapter_name);

        String current_chapter_text = entity.current_chapter_text;
        int __id8 = current_chapter_text != null ? __ID_current_chapter_text : 0;

        String _Chapter_text = entity.Chapter_text;
        int __id81 = _Chapter_text != null ? __ID_Chapter_text : 0;

        String todayNoShowBannerTime = entity.todayNoShowBannerTime;
        int __id9 = todayNoShowBannerTime != null ? __ID_todayNoShowBannerTime : 0;

        String language = entity.language;
        int __id10 = language != null ? __ID_language : 0;

        collect400000(cursor, 0, 0, __id8, current_chapter_text, __id81, _Chapter_text, __id9, todayNoShowBannerTime,
                __id10, language);
        
        String age_limit = entity.age_limit;
        int __idage_limit = age_limit != null ? __ID_age_limit : 0;
        
        // Only the first of the four object slots is used here; the other three pass ID 0 and
        // null. The seven numeric pairs fill the numeric slots in order, and the trailing 0, 0
        // pair leaves the last slot empty.
        collect313311(cursor, 0, 0, __idage_limit, age_limit, 0, null, 0, null, 0, null,
                __ID_last_chapter_id, entity.last_chapter_id,
                __ID_downTime, entity.downTime,
                __ID_update_time, entity.update_time,
                __ID_uid, entity.uid,
                __ID_chapter_index, entity.chapter_index,
                __ID_total_chapter, entity.total_chapter,
                __ID_user_rate, entity.user_rate,
                0, 0);
        
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_current_chapter_id, entity.current_chapter_id,
                __ID_chapter_id, entity.chapter_id,
                __ID_current_chapter_id_hasData, entity.current_chapter_id_hasData,
                __ID_downChapterNum, entity.downChapterNum,
                __ID_current_chapter_displayOrder, entity.current_chapter_displayOrder,
                __ID_display_order, entity.display_order,
                __ID_book_rate, entity.book_rate,
                0, 0);
        
        // Booleans are sent as 1 or 0, and the last two numeric pairs are unused.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_UpdateTime, entity.UpdateTime,
                __ID_todayReadCount, entity.todayReadCount,
                __ID_is_baoyue_only, entity.is_baoyue_only,
                __ID_is_baoyue, entity.is_baoyue,
                __ID_is_collect, entity.is_collect ? 1 : 0,
                __ID_is_update, entity.is_update ? 1 : 0,
                0, 0,
                0, 0);
        
        // The key is the current book_id, and this closing call passes 2 as its flags; a book_id
        // of 0 lets the store pick a new ID.
        long __assignedId = collect004000(cursor, entity.book_id, 2,
                __ID_isShowReadBanner, entity.isShowReadBanner ? 1 : 0,
                __ID_is_read, entity.is_read ? 1 : 0,
                __ID_isRecommend, entity.isRecommend ? 1 : 0,
                __ID_remove, entity.remove ? 1 : 0);
        // Writing the assigned ID back means a later put of the same object updates that row
        // instead of inserting a new one.
        entity.book_id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Book> {
        @Override
        public Cursor<Book> createCursor(Transaction tx, long cursorHandle,
                BoxStore boxStoreForEntities) {
            return new BookCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
