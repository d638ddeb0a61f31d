// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** A built query; each find runs it against the box's current records. */
public class Query<T> {
    private final Box<T> box;
    private final List<QueryCondition<T>> conditions;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, List<QueryCondition<T>> conditions, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    public List<T> find() {
        return box.find(conditions, order);
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }
}
