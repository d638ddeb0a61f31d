// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/** Makes the generated Cursor of an entity, which writes that entity's properties. */
public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
