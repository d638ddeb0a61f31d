/*
 * Describes the WebOrderReport entity to ObjectBox: its names, numeric entity id, cursor factory,
 * id getter and three properties. WebOrderReportCursor reads the property ids from here when
 * writing an object, and queries refer to the Property constants.
 */
package com.elvivia.reader.pay;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WebOrderReport". Can be used for QueryBuilder and for referencing DB names.
 */
public final class WebOrderReport_ implements EntityInfo<WebOrderReport> {

    public static final String __ENTITY_NAME = "WebOrderReport";

    public static final String __DB_NAME = "WebOrderReport";

    public static final int __ENTITY_ID = 9;

    public static final Class<WebOrderReport> __ENTITY_CLASS = WebOrderReport.class;

    /**
     * Builds a WebOrderReportCursor when the store asks for one.
     */
    public static final CursorFactory<WebOrderReport> __CURSOR_FACTORY = new WebOrderReportCursor.Factory();

    @Internal
    static final WebOrderReportIdGetter __ID_GETTER = new WebOrderReportIdGetter();

    public static final WebOrderReport_ __INSTANCE = new WebOrderReport_();

    /**
     * Arguments are entity info, ordinal, property id, type, name, isId and database name; the
     * ordinal matches the position in __ALL_PROPERTIES, and the id is what the cursor passes to
     * the store.
     */
    public static final Property<WebOrderReport> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<WebOrderReport> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");

    /**
     * price has property id 3, the __ID_price value under which the cursor writes the double.
     */
    public static final Property<WebOrderReport> price = new Property<>(__INSTANCE, 2, 3, double.class, "price");

    @SuppressWarnings("unchecked")
    public static final Property<WebOrderReport>[] __ALL_PROPERTIES = new Property[]{
        id,
        orderId,
        price
    };

    public static final Property<WebOrderReport> __ID_PROPERTY = id;

    @Override
    public Class<WebOrderReport> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<WebOrderReport> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WebOrderReport> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<WebOrderReport>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WebOrderReport> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Internal
    static final class WebOrderReportIdGetter implements IdGetter<WebOrderReport> {
        @Override
        public long getId(WebOrderReport object) {
            // Reads the id field directly; the cursor's put stores the id assigned by the store
            // back into this field.
            return object.id;
        }
    }
}
