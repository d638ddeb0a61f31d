// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox.query;

import io.objectbox.Property;

import java.util.Map;

/**
 * A property equal (or not equal) to a value. Booleans and integers are compared as longs, as the
 * box keeps them; a value of another type than the property's never equals it.
 */
public class QueryCondition<T> {
    private final Property<T> property;
    private final Object value;
    private final boolean equal;

    public QueryCondition(Property<T> property, Object value, boolean equal) {
        this.property = property;
        this.value = value;
        this.equal = equal;
    }

    /** Whether a record of the box (values by property id) meets this condition. */
    public boolean matches(Map<Integer, Object> record) {
        return value.equals(record.get(property.id)) == equal;
    }
}
