// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox;

import io.objectbox.query.QueryCondition;

/**
 * One stored property of an entity: its model id (the key its values are stored under), Java type
 * and Java field name (the field a read entity gets the value in).
 */
public class Property<ENTITY> {
    public final int id;
    public final Class<?> type;
    public final String name;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
            String dbName) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public QueryCondition<ENTITY> equal(String value) {
        return new QueryCondition<>(this, value, true);
    }

    public QueryCondition<ENTITY> equal(boolean value) {
        return new QueryCondition<>(this, value ? 1L : 0L, true);
    }

    public QueryCondition<ENTITY> notEqual(long value) {
        return new QueryCondition<>(this, value, false);
    }
}
