/*
 * Describes the BookDownModel entity to ObjectBox: its stored name and entity id, one Property per
 * persisted field, the id property, the cursor factory that writes objects and the id getter that
 * reads their key. The library reads this metadata through the overridden accessors, which only
 * return the static constants, so the real content lives in the static fields. Those fields are
 * initialised top to bottom, so the singleton instance must exist before any Property that refers
 * to it. The array of all properties lists them in the same order as their positions.
 */
package com.elvivia.reader.book.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BookDownModel_ implements EntityInfo<BookDownModel> {

    public final static String __DB_NAME = "BookDownModel";
    /**
     * Numeric entity id returned by getEntityId; each entity in the store has its own, and
     * BookMarkBean_ uses 5.
     */
    public final static int __ENTITY_ID = 4;
    public final static String __ENTITY_NAME = "BookDownModel";

    public final static Class<BookDownModel> __ENTITY_CLASS = BookDownModel.class;

    /**
     * Factory through which ObjectBox obtains a BookDownModelCursor when it needs one inside a
     * transaction.
     */
    public final static CursorFactory<BookDownModel> __CURSOR_FACTORY = new BookDownModelCursor.Factory();
    @Internal
    final static BookDownModelIdGetter __ID_GETTER = new BookDownModelIdGetter();

    /**
     * Declared before the Property fields below because each of them receives this instance;
     * placed after them, it would still be null while they are built during static initialisation.
     */
    public final static BookDownModel_ __INSTANCE = new BookDownModel_();

    /**
     * Arguments are the owning entity, the property's position in __ALL_PROPERTIES, its id in the
     * model, its Java type and its name; the trailing true and column name mark id as the primary
     * key.
     */
    public final static Property<BookDownModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<BookDownModel> start_title = new Property<>(__INSTANCE, 1, 2, String.class, "start_title");
    public final static Property<BookDownModel> end_title = new Property<>(__INSTANCE, 2, 3, String.class, "end_title");
    /**
     * Position and model id differ here: sub_title sits at position 3 but has id 30, so ids cannot
     * be derived from declaration order; label through coin_title are likewise offset by two
     * (positions 22 to 27 carry ids 24 to 29).
     */
    public final static Property<BookDownModel> sub_title = new Property<>(__INSTANCE, 3, 30, String.class, "sub_title");
    public final static Property<BookDownModel> orderIndex = new Property<>(__INSTANCE, 4, 4, int.class, "orderIndex");
    public final static Property<BookDownModel> start_chapter = new Property<>(__INSTANCE, 5, 5, long.class, "start_chapter");
    public final static Property<BookDownModel> end_chapter = new Property<>(__INSTANCE, 6, 6, long.class, "end_chapter");
    public final static Property<BookDownModel> down_num = new Property<>(__INSTANCE, 7, 7, int.class, "down_num");
    public final static Property<BookDownModel> down_current_size = new Property<>(__INSTANCE, 8, 8, int.class, "down_current_size");
    public final static Property<BookDownModel> start_index = new Property<>(__INSTANCE, 9, 9, int.class, "start_index");
    public final static Property<BookDownModel> end_index = new Property<>(__INSTANCE, 10, 10, int.class, "end_index");
    public final static Property<BookDownModel> file_url = new Property<>(__INSTANCE, 11, 11, String.class, "file_url");
    public final static Property<BookDownModel> filename = new Property<>(__INSTANCE, 12, 12, String.class, "filename");
    public final static Property<BookDownModel> isdown = new Property<>(__INSTANCE, 13, 13, boolean.class, "isdown");
    public final static Property<BookDownModel> book_id = new Property<>(__INSTANCE, 14, 14, long.class, "book_id");
    public final static Property<BookDownModel> cover = new Property<>(__INSTANCE, 15, 15, String.class, "cover");
    public final static Property<BookDownModel> bookName = new Property<>(__INSTANCE, 16, 16, String.class, "bookName");
    public final static Property<BookDownModel> description = new Property<>(__INSTANCE, 17, 17, String.class, "description");
    public final static Property<BookDownModel> bookDownModel_size = new Property<>(__INSTANCE, 18, 18, String.class, "bookDownModel_size");
    public final static Property<BookDownModel> bookDownModel_date = new Property<>(__INSTANCE, 19, 19, long.class, "bookDownModel_date");
    public final static Property<BookDownModel> showHead = new Property<>(__INSTANCE, 20, 20, boolean.class, "showHead");
    public final static Property<BookDownModel> downTime = new Property<>(__INSTANCE, 21, 21, long.class, "downTime");
    public final static Property<BookDownModel> label = new Property<>(__INSTANCE, 22, 24, String.class, "label");
    public final static Property<BookDownModel> total_price = new Property<>(__INSTANCE, 23, 25, int.class, "total_price");
    public final static Property<BookDownModel> original_price = new Property<>(__INSTANCE, 24, 26, int.class, "original_price");
    public final static Property<BookDownModel> buy_num = new Property<>(__INSTANCE, 25, 27, int.class, "buy_num");
    public final static Property<BookDownModel> discount = new Property<>(__INSTANCE, 26, 28, String.class, "discount");
    public final static Property<BookDownModel> coin_title = new Property<>(__INSTANCE, 27, 29, String.class, "coin_title");

    /**
     * Indexed by each property's position, so entry 0 is id and entry 27 is coin_title; a new
     * property is appended here with the next position.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BookDownModel>[] __ALL_PROPERTIES = new Property[]{
        id,
        start_title,
        end_title,
        sub_title,
        orderIndex,
        start_chapter,
        end_chapter,
        down_num,
        down_current_size,
        start_index,
        end_index,
        file_url,
        filename,
        isdown,
        book_id,
        cover,
        bookName,
        description,
        bookDownModel_size,
        bookDownModel_date,
        showHead,
        downTime,
        label,
        total_price,
        original_price,
        buy_num,
        discount,
        coin_title
    };

    /**
     * Same object as id, the property flagged as primary key.
     */
    public final static Property<BookDownModel> __ID_PROPERTY = id;

    /**
     * This and the overrides below return the static constants, so ObjectBox gets the same shared
     * metadata on every call.
     */
    @Override
    public Property<BookDownModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookDownModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BookDownModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookDownModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BookDownModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class BookDownModelIdGetter implements IdGetter<BookDownModel> {
        @Override
        public long getId(BookDownModel object) {
            // Reads the field directly instead of through a getter, so id must stay visible to
            // this package.
            return object.id;
        }
    }

}
