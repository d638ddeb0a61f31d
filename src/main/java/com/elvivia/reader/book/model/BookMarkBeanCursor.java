/*
 * Writes BookMarkBean objects into ObjectBox: put packs the fields into one native collect call
 * keyed by the property ids from BookMarkBean_, then stores the returned id on the object. The
 * nested Factory is how ObjectBox creates this cursor for a transaction.
 */
package com.elvivia.reader.book.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "BookMarkBean".
 */
@SuppressWarnings("unused")
public final class BookMarkBeanCursor extends Cursor<BookMarkBean> {
    private static final BookMarkBean_.BookMarkBeanIdGetter ID_GETTER = BookMarkBean_.__ID_GETTER;

    /**
     * Property ids are copied once into statics so each put skips looking them up.
     */
    private final static int __ID_book_id = BookMarkBean_.book_id.id;
    private final static int __ID_chapter_id = BookMarkBean_.chapter_id.id;
    private final static int __ID_addTime = BookMarkBean_.addTime.id;
    private final static int __ID_title = BookMarkBean_.title.id;
    private final static int __ID_content = BookMarkBean_.content.id;
    private final static int __ID_position = BookMarkBean_.position.id;
    private final static int __ID_coordinate = BookMarkBean_.coordinate.id;

    public BookMarkBeanCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, BookMarkBean_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<BookMarkBean> {
        @Override
        public Cursor<BookMarkBean> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new BookMarkBeanCursor(tx, rawCursor, boxStore);
        }
    }

    @Override
    public long getId(BookMarkBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of this object within its box.
     */
    @Override
    public long put(BookMarkBean entity) {
        String title = entity.getTitle();
        // A null string is sent with id 0, which tells the collect call to skip that property
        // rather than write it.
        int __id5 = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int __id6 = content != null ? __ID_content : 0;

        // The call has fixed slots for three strings, one byte array, three longs, three ints, one
        // float and one double; unused slots get id 0. Flag 3 marks the call as both first and
        // complete, since every property fits in this one call.
        long __assignedId = collect313311(this.cursor, entity.getMark_id(), 3, __id5, title, __id6, content,
                0, null, 0, null,
                __ID_book_id, entity.getBook_id(),
                __ID_chapter_id, entity.getChapter_id(),
                __ID_addTime, entity.getAddTime(),
                __ID_position, entity.getPosition(),
                __ID_coordinate, entity.getCoordinate(),
                0, 0, 0, 0, 0, 0);
        // Writes the id back so a newly stored bookmark carries its key.
        entity.setMark_id(__assignedId);
        return __assignedId;
    }
}
