/*
 * Writes a BookDownModel into ObjectBox for one transaction, using the same multi-call pattern as
 * BookCursor. put reads each stored field and sends the values in batches of string and number
 * slots, and the last call returns the ID the store assigned. isDowning and start_display_order
 * are never sent. Private fields are read through the entity's getters.
 */
package com.elvivia.reader.book.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BookDownModelCursor extends Cursor<BookDownModel> {
    /**
     * Reused by getId so the ID is read the same way the entity metadata reads it.
     */
    private static final BookDownModel_.BookDownModelIdGetter ID_GETTER = BookDownModel_.__ID_GETTER;

    /**
     * Property IDs cached once from BookDownModel_; put pairs each one with a value, so a wrong
     * pairing would store data in the wrong column.
     */
    private static final int __ID_start_title = BookDownModel_.start_title.id;
    private static final int __ID_end_title = BookDownModel_.end_title.id;
    private static final int __ID_sub_title = BookDownModel_.sub_title.id;

    private static final int __ID_orderIndex = BookDownModel_.orderIndex.id;

    private static final int __ID_start_chapter = BookDownModel_.start_chapter.id;
    private static final int __ID_end_chapter = BookDownModel_.end_chapter.id;
    private static final int __ID_down_num = BookDownModel_.down_num.id;

    private static final int __ID_down_current_size = BookDownModel_.down_current_size.id;

    private static final int __ID_start_index = BookDownModel_.start_index.id;
    private static final int __ID_end_index = BookDownModel_.end_index.id;

    private static final int __ID_file_url = BookDownModel_.file_url.id;
    private static final int __ID_filename = BookDownModel_.filename.id;

    private static final int __ID_isdown = BookDownModel_.isdown.id;
    private static final int __ID_book_id = BookDownModel_.book_id.id;

    private static final int __ID_cover = BookDownModel_.cover.id;
    private static final int __ID_bookName = BookDownModel_.bookName.id;
    private static final int __ID_description = BookDownModel_.description.id;
    private static final int __ID_bookDownModel_size = BookDownModel_.bookDownModel_size.id;
    private static final int __ID_bookDownModel_date = BookDownModel_.bookDownModel_date.id;
    private static final int __ID_showHead = BookDownModel_.showHead.id;


    private static final int __ID_downTime = BookDownModel_.downTime.id;

    private static final int __ID_label = BookDownModel_.label.id;
    private static final int __ID_total_price = BookDownModel_.total_price.id;
    private static final int __ID_original_price = BookDownModel_.original_price.id;
    private static final int __ID_buy_num = BookDownModel_.buy_num.id;
    private static final int __ID_discount = BookDownModel_.discount.id;
    private static final int __ID_coin_title = BookDownModel_.coin_title.id;

    /**
     * Factory creates this from the transaction and native cursor handle that the store passes in.
     */
    public BookDownModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BookDownModel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BookDownModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BookDownModel entity) {
        String start_title = entity.start_title;
        // A null string is sent with ID 0 so its slot is skipped; this holds for each string field
        // below.
        int __id =  start_title != null ? __ID_start_title : 0;
        String end_title = entity.end_title;
        int __id2 = end_title != null ? __ID_end_title : 0;
        String sub_title = entity.sub_title;
        int __id3 = sub_title != null ? __ID_sub_title : 0;
        String file_url = entity.file_url;
        int __id4 = file_url != null ? __ID_file_url : 0;
        // Only this first call carries PUT_FLAG_FIRST; the calls after it pass 0 and add to the
        // same write.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id, start_title, __id2, end_title, __id3, sub_title, __id4, file_url);

        String filename = entity.filename;
        int __id5 = filename != null ? __ID_filename : 0;
        String cover = entity.cover;
        int __id6 = cover != null ? __ID_cover : 0;
        String bookName = entity.bookName;
        int __id7 = bookName != null ? __ID_bookName : 0;
        String description = entity.description;
        int __id8 = description != null ? __ID_description : 0;

        collect400000(cursor, 0,  0, __id5, filename, __id6, cover, __id7, bookName, __id8, description);

        String bookDownModel_size = entity.bookDownModel_size;
        int __id9 = bookDownModel_size != null ? __ID_bookDownModel_size : 0;

        // label, discount and coin_title are private fields, so their values come through getters.
        String label = entity.getLabel();
        int __id11 = label != null ? __ID_label : 0;

        String discount = entity.getDiscount();
        int __id12 = discount != null ? __ID_discount : 0;
        String coin_title = entity.getCoin_title();
        int __id13 = coin_title != null ? __ID_coin_title : 0;

        collect400000(cursor, 0,  0, __id9, bookDownModel_size, __id11, label,  __id12,
                discount,__id13, coin_title);

        // All four object slots are unused. The pairs that follow send start_chapter, end_chapter,
        // book_id, orderIndex, down_num and down_current_size, and the last two 0 pairs leave the
        // remaining slots empty.
        collect313311(cursor, 0,  0, 0, null,  0, null,  0, null,
                0, null,  __ID_start_chapter, entity.start_chapter,__ID_end_chapter, entity.end_chapter,
                __ID_book_id, entity.book_id,  __ID_orderIndex, entity.orderIndex, __ID_down_num, entity.down_num,
                __ID_down_current_size, entity.down_current_size, 0, 0,0 ,0);


        // Same slot layout as the previous call, this time carrying the date, downTime, the two
        // indexes and two price fields.
        collect313311(cursor, 0,  0, 0, null,  0, null,  0, null,
                0, null,  __ID_bookDownModel_date, entity.bookDownModel_date,__ID_downTime, entity.downTime,
                __ID_start_index, entity.start_index,  __ID_end_index, entity.end_index, __ID_total_price, entity.getTotal_price(),
                __ID_original_price, entity.getOriginal_price(), 0, 0,0 ,0);


        // Closing call: the current id is the key, so an id of 0 makes the store assign a new one;
        // booleans go as 1 or 0, and the final 0, 0L pair is unused.
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_buy_num, entity.getBuy_num(),
                __ID_isdown, entity.isdown ? 1 : 0, __ID_showHead, entity.showHead ? 1 : 0,0,0L);
        // Copying the ID back makes a later put of this object update its row rather than add a
        // new one.
        entity.id = __assignedId;
        return __assignedId;
    }
    /**
     * The store calls createCursor with each transaction's native cursor handle and gets a new
     * BookDownModelCursor every time.
     */
    @Internal
    static final class Factory implements CursorFactory<BookDownModel> {
        @Override
        public Cursor<BookDownModel> createCursor(Transaction tx, long cursorHandle,
                                                  BoxStore boxStoreForEntities) {
            return new BookDownModelCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
