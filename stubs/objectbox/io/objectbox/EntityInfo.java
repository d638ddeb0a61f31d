// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** What the generated Entity_ classes tell about an entity. */
public interface EntityInfo<T> {
    Class<T> getEntityClass();

    String getEntityName();

    String getDbName();

    int getEntityId();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();
}
