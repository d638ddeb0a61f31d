package com.elvivia.reader.pay;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "WebOrderReport". Used internally to access database entities.
 */
public final class WebOrderReportCursor extends Cursor<WebOrderReport> {

    /**
     * Cursor factory for entity "WebOrderReport".
     * <p>
     * Exists for and accessed through WebOrderReport_#__CURSOR_FACTORY.
     */
    @Internal
    static final class Factory implements CursorFactory<WebOrderReport> {
        @Override
        public Cursor<WebOrderReport> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new WebOrderReportCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final WebOrderReport_.WebOrderReportIdGetter ID_GETTER = WebOrderReport_.__ID_GETTER;

    /**
     * Property ids taken from WebOrderReport_. collect313311 uses them to route each value to its
     * column.
     */
    private final static int __ID_orderId = WebOrderReport_.orderId.id;
    private final static int __ID_price = WebOrderReport_.price.id;

    public WebOrderReportCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WebOrderReport_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WebOrderReport entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(WebOrderReport entity) {
        String orderId = entity.getOrderId();
        // A null orderId is passed with property id 0, so no value is written for that column.
        int __id1 = orderId != null ? __ID_orderId : 0;

        // Writes the string and the double in one native call, with unused slots given as 0 or
        // null. An entity.id of 0 makes the store assign a new id.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, orderId, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_price, entity.getPrice());
        // The assigned id is written back so a later put updates the same record instead of
        // inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
