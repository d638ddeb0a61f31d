/*
 * Writes BookChapter entities through ObjectBox's native cursor. put passes the entity's
 * properties in three collect calls, and the last call writes the record and returns its id. The
 * nested Factory lets ObjectBox create a cursor for each transaction.
 */
package com.elvivia.reader.book.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for BookChapter. Generated code.
 */
public final class BookChapterCursor extends Cursor<BookChapter> {
    /**
     * getId delegates to this generated getter from BookChapter_ so ObjectBox can read an entity's
     * id.
     */
    private final static BookChapter_.BookChapterIdGetter ID_GETTER = BookChapter_.__ID_GETTER;

    /**
     * Property ids are read once from the BookChapter_ metadata when the class loads, and are
     * passed with each value so the native side knows which property each slot fills.
     */
    private static final int __ID_chapter_title = BookChapter_.chapter_title.id;
    private static final int __ID_is_vip = BookChapter_.is_vip.id;
    private static final int __ID_display_order = BookChapter_.display_order.id;
    private static final int __ID_is_preview = BookChapter_.is_preview.id;
    private static final int __ID_is_read = BookChapter_.is_read.id;
    private static final int __ID_update_time = BookChapter_.update_time.id;
    private static final int __ID_next_chapter = BookChapter_.next_chapter.id;
    private static final int __ID_last_chapter = BookChapter_.last_chapter.id;
    private static final int __ID_isDownContent = BookChapter_.isDownContent.id;
    private static final int __ID_book_id = BookChapter_.book_id.id;
    private static final int __ID_chapteritem_begin = BookChapter_.chapteritem_begin.id;
    private static final int __ID_chapter_path = BookChapter_.chapter_path.id;
    private static final int __ID_chapter_text = BookChapter_.chapter_text.id;
    private static final int __ID_PagePos = BookChapter_.PagePos.id;
    private static final int __ID_PageTotal = BookChapter_.PageTotal.id;
    private static final int __ID_chapter_status = BookChapter_.chapter_status.id;

    public BookChapterCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, BookChapter_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BookChapter entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @noinspection PointlessBooleanExpression, PointlessArithmeticExpression, ConstantConditions, UnnecessaryLocalVariable
     */
    @Override
    public long put(BookChapter entity) {
        String chapter_title = entity.chapter_title;
        // A null string gets property id 0, which marks its slot as empty, so the value is not
        // written.
        int __id1 = chapter_title != null ? __ID_chapter_title : 0;
        String update_time = entity.update_time;
        int __id8 = update_time != null ? __ID_update_time : 0;
        String chapter_path = entity.chapter_path;
        int __id12 = chapter_path != null ? __ID_chapter_path : 0;
        String chapter_text = entity.chapter_text;
        int __id13 = chapter_text != null ? __ID_chapter_text : 0;

        // PUT_FLAG_FIRST starts the multi-call put; this call carries only the four strings, and
        // the id argument stays 0 until the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, chapter_title, __id8, update_time, __id12, chapter_path, __id13, chapter_text);

        // Middle call with no flag carries the chapter links, book_id and the VIP, order and
        // preview ints; zero ids with null or 0.0 values fill unused slots.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_next_chapter, entity.next_chapter, __ID_last_chapter, entity.last_chapter, __ID_book_id, entity.book_id, __ID_is_vip, entity.is_vip, __ID_display_order, entity.display_order, __ID_is_preview, entity.is_preview,
                0, 0.0F, 0, 0.0);

        // The final call passes entity.chapter_id as the record id with PUT_FLAG_COMPLETE, which
        // writes the record and returns the id used; isDownContent is stored as 1 or 0.
        long __assignedId = collect313311(cursor, entity.chapter_id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_chapteritem_begin, entity.chapteritem_begin, __ID_is_read, entity.is_read, __ID_PagePos, entity.PagePos, __ID_PageTotal, entity.PageTotal, __ID_chapter_status, entity.chapter_status, __ID_isDownContent, entity.isDownContent ? 1 : 0,
                0, 0.0F, 0, 0.0);

        // The returned id is written back into chapter_id, so an entity put with id 0 receives its
        // newly assigned id.
        entity.chapter_id = __assignedId;
        return __assignedId;
    }

    /**
     * Used by ObjectBox, not by application code, to wrap a native cursor handle in a
     * BookChapterCursor.
     */
    @Internal
    static final class Factory implements CursorFactory<BookChapter> {
        @Override
        public Cursor<BookChapter> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BookChapterCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
