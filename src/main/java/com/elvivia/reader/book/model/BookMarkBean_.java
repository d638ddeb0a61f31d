/*
 * Describes the BookMarkBean entity to ObjectBox: entity name and id, one Property per stored
 * field, mark_id as the key, and the factory and id getter the library uses to write and identify
 * bookmarks. The accessor overrides only return the static constants. Static fields initialise in
 * order, so the instance is created before the properties that refer to it, and the array lists
 * properties by position.
 */
package com.elvivia.reader.book.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BookMarkBean_ implements EntityInfo<BookMarkBean> {

    public final static String __DB_NAME = "BookMarkBean";
    public final static int __ENTITY_ID = 5;
    public final static String __ENTITY_NAME = "BookMarkBean";

    public final static Class<BookMarkBean> __ENTITY_CLASS = BookMarkBean.class;

    public final static CursorFactory<BookMarkBean> __CURSOR_FACTORY = new BookMarkBeanCursor.Factory();
    @Internal
    final static BookMarkBeanIdGetter __ID_GETTER = new BookMarkBeanIdGetter();

    public final static BookMarkBean_ __INSTANCE = new BookMarkBean_();

    /**
     * Positions 0 to 7 map to model ids 1 to 8; the true flag and column name make mark_id the
     * primary key that BookMarkBeanCursor fills in.
     */
    public final static Property<BookMarkBean> mark_id = new Property<>(__INSTANCE, 0, 1, long.class, "mark_id", true, "mark_id");
    public final static Property<BookMarkBean> book_id = new Property<>(__INSTANCE, 1, 2, long.class, "book_id");
    public final static Property<BookMarkBean> chapter_id = new Property<>(__INSTANCE, 2, 3, long.class, "chapter_id");
    public final static Property<BookMarkBean> addTime = new Property<>(__INSTANCE, 3, 4, long.class, "addTime");
    public final static Property<BookMarkBean> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");
    public final static Property<BookMarkBean> content = new Property<>(__INSTANCE, 5, 6, String.class, "content");
    public final static Property<BookMarkBean> position = new Property<>(__INSTANCE, 6, 7, int.class, "position");
    public final static Property<BookMarkBean> coordinate = new Property<>(__INSTANCE, 7, 8, int.class, "coordinate");

    /**
     * Order must match each property's position, which differs from the field order in
     * BookMarkBean: here addTime comes before title and content.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BookMarkBean>[] __ALL_PROPERTIES = new Property[]{
        mark_id,
        book_id,
        chapter_id,
        addTime,
        title,
        content,
        position,
        coordinate
    };

    public final static Property<BookMarkBean> __ID_PROPERTY = mark_id;

    @Override
    public Property<BookMarkBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookMarkBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BookMarkBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookMarkBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BookMarkBean> getEntityClass() {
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
    static final class BookMarkBeanIdGetter implements IdGetter<BookMarkBean> {
        @Override
        public long getId(BookMarkBean object) {
            // Goes through the getter, so reading the key does not depend on the field's
            // visibility.
            return object.getMark_id();
        }
    }

}
