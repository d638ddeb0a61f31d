/*
 * Describes the Book entity to the ObjectBox store: each static Property pairs a field of Book
 * with its slot and its model id, and the getters hand these shared objects to ObjectBox and to
 * query builders. Static initialization runs top to bottom, so __INSTANCE is built first, then
 * every Property that points back to it, and only then does the static block gather them into
 * __ALL_PROPERTIES and choose book_id as the id property. BookIdGetter reads a Book's id straight
 * from its book_id field, and one cursor factory is created and shared.
 */
package com.elvivia.reader.book.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Book". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Book_ implements EntityInfo<Book> {

    public static final Property<Book>[] __ALL_PROPERTIES;
    public static final String __ENTITY_NAME = "Book";
    public static final String __DB_NAME = "Book";
    public static final Class<Book> __ENTITY_CLASS = Book.class;
    public static final int __ENTITY_ID = 2;
    /**
     * Created once when the class loads, and getCursorFactory returns this same instance to every
     * caller.
     */
    public static final CursorFactory<Book> __CURSOR_FACTORY = new BookCursor.Factory();
    @Internal
    static final BookIdGetter __ID_GETTER = new BookIdGetter();

    /**
     * Must stay above the Property fields: each one passes __INSTANCE to its constructor, and
     * static fields initialize in textual order, so moving this below them would hand them null.
     */
    public final static Book_ __INSTANCE = new Book_();

    /**
     * The two numbers are the ordinal, which matches this property's slot in __ALL_PROPERTIES (0
     * here), and the model property id (35). The id need not follow the ordinal; for example,
     * last_chapter_title has ordinal 4 but id 1.
     */
    public final static Property<Book> uid =
        new Property<>(__INSTANCE, 0, 35, int.class, "uid");

    public final static Property<Book> chapter_title =
        new Property<>(__INSTANCE, 1, 36, String.class, "chapter_title");

    public final static Property<Book> chapter_index =
        new Property<>(__INSTANCE, 2, 37, int.class, "chapter_index");

    public final static Property<Book> last_chapter =
        new Property<>(__INSTANCE, 3, 38, String.class, "last_chapter");

    public final static Property<Book> last_chapter_title =
        new Property<>(__INSTANCE, 4, 1, String.class, "last_chapter_title");

    public final static Property<Book> last_chapter_id =
        new Property<>(__INSTANCE, 5, 2, long.class, "last_chapter_id");

    public final static Property<Book> downTime =
        new Property<>(__INSTANCE, 6, 4, long.class, "downTime");

    public final static Property<Book> user_rate =
        new Property<>(__INSTANCE, 7, 28, float.class, "user_rate");

    public final static Property<Book> book_rate =
        new Property<>(__INSTANCE, 8, 29, float.class, "book_rate");

    /**
     * The longer constructor marks book_id as the id property (true) and gives its database name;
     * this long field is the one that BookIdGetter and __ID_PROPERTY point at.
     */
    public final static Property<Book> book_id =
        new Property<>(__INSTANCE, 9, 5, long.class, "book_id", true, "book_id");

    public final static Property<Book> name =
        new Property<>(__INSTANCE, 10, 6, String.class, "name");

    public final static Property<Book> author =
        new Property<>(__INSTANCE, 11, 39, String.class, "author");

    public final static Property<Book> is_collect =
        new Property<>(__INSTANCE, 12, 7, boolean.class, "is_collect");

    public final static Property<Book> cover =
        new Property<>(__INSTANCE, 13, 8, String.class, "cover");

    public final static Property<Book> last_update_time =
        new Property<>(__INSTANCE, 14, 26, String.class, "last_update_time");

    public final static Property<Book> total_chapter =
        new Property<>(__INSTANCE, 15, 9, int.class, "total_chapter");

    public final static Property<Book> downChapterNum =
        new Property<>(__INSTANCE, 16, 10, int.class, "downChapterNum");

    public final static Property<Book> update_time =
        new Property<>(__INSTANCE, 17, 11, long.class, "update_time");

    public final static Property<Book> is_update =
        new Property<>(__INSTANCE, 18, 12, boolean.class, "is_update");

    public final static Property<Book> current_chapter_displayOrder =
        new Property<>(__INSTANCE, 19, 13, int.class, "current_chapter_displayOrder");

    public final static Property<Book> current_chapter_name =
        new Property<>(__INSTANCE, 20, 30, String.class, "current_chapter_name");

    public final static Property<Book> isShowReadBanner =
        new Property<>(__INSTANCE, 21, 31, boolean.class, "isShowReadBanner");

    public final static Property<Book> current_chapter_id =
        new Property<>(__INSTANCE, 22, 14, long.class, "current_chapter_id");

    public final static Property<Book> chapter_id =
        new Property<>(__INSTANCE, 23, 15, long.class, "chapter_id");

    public final static Property<Book> current_chapter_id_hasData =
        new Property<>(__INSTANCE, 24, 16, long.class, "current_chapter_id_hasData");

    public final static Property<Book> display_order =
        new Property<>(__INSTANCE, 25, 17, int.class, "display_order");

    public final static Property<Book> current_chapter_text =
        new Property<>(__INSTANCE, 26, 18, String.class, "current_chapter_text");

    public final static Property<Book> is_read =
        new Property<>(__INSTANCE, 27, 19, boolean.class, "is_read");

    public final static Property<Book> Chapter_text =
        new Property<>(__INSTANCE, 28, 20, String.class, "Chapter_text");

    public final static Property<Book> UpdateTime =
        new Property<>(__INSTANCE, 29, 22, long.class, "UpdateTime");

    public final static Property<Book> todayNoShowBannerTime =
        new Property<>(__INSTANCE, 30, 32, String.class, "todayNoShowBannerTime");

    public final static Property<Book> language =
        new Property<>(__INSTANCE, 31, 23, String.class, "language");

    public final static Property<Book> isRecommend =
        new Property<>(__INSTANCE, 32, 24, boolean.class, "isRecommend");

    public final static Property<Book> remove =
        new Property<>(__INSTANCE, 33, 25, boolean.class, "remove");

    public final static Property<Book> todayReadCount =
        new Property<>(__INSTANCE, 34, 33, int.class, "todayReadCount");

    public final static Property<Book> is_baoyue_only =
        new Property<>(__INSTANCE, 35, 40, int.class, "is_baoyue_only");

    public final static Property<Book> is_baoyue =
        new Property<>(__INSTANCE, 36, 41, int.class, "is_baoyue");

    public final static Property<Book> age_limit =
        new Property<>(__INSTANCE, 37, 42, String.class, "age_limit");

    static {
        // Built only after every Property field above has been assigned, so no entry is null;
        // array order follows the ordinals 0 to 37, so a new property needs both a field and an
        // entry at its ordinal here.
        __ALL_PROPERTIES = new Property[]{
            uid,
            chapter_title,
            chapter_index,
            last_chapter,
            last_chapter_title,
            last_chapter_id,
            downTime,
            user_rate,
            book_rate,
            book_id,
            name,
            author,
            is_collect,
            cover,
            last_update_time,
            total_chapter,
            downChapterNum,
            update_time,
            is_update,
            current_chapter_displayOrder,
            current_chapter_name,
            isShowReadBanner,
            current_chapter_id,
            chapter_id,
            current_chapter_id_hasData,
            display_order,
            current_chapter_text,
            is_read,
            Chapter_text,
            UpdateTime,
            todayNoShowBannerTime,
            language,
            isRecommend,
            remove,
            todayReadCount,
            is_baoyue_only,
            is_baoyue,
            age_limit
        };
        // Assigns the blank final declared at the end of the class. A blank static final must be
        // set exactly once during class initialization, and this block is where that happens.
        __ID_PROPERTY = book_id;
    }

    @Internal
    static final class BookIdGetter implements IdGetter<Book> {
        @Override
        public long getId(Book object) {
            // The id comes straight from the public book_id field, so ObjectBox sees whatever that
            // field holds at call time.
            return object.book_id;
        }
    }

    @Override
    public Property<Book>[] getAllProperties() {
        // Returns the shared array itself, not a copy, so a caller that writes into it changes
        // what every later caller sees.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Book> getIdProperty() {
        // Set by the static block to book_id before any instance method can run.
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Book> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Book> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Book> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Has no initializer; the static block above sets it to book_id.
     */
    public final static Property<Book> __ID_PROPERTY;

}
