// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Gathers a query's conditions (all must hold) and sort orders, the first order first. */
public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<QueryCondition<T>> conditions = new ArrayList<>();
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(Box<T> box, QueryCondition<T> condition) {
        this.box = box;
        if (condition != null) {
            conditions.add(condition);
        }
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(new QueryCondition<>(property, value, true));
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        return addOrder(byValueOf(property));
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return addOrder(byValueOf(property).reversed());
    }

    /** A property's values are all Long, all Double or all String; a missing value comes first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<Map<Integer, Object>> byValueOf(Property<?> property) {
        Comparator<Comparable> values = Comparator.nullsFirst(Comparator.naturalOrder());
        return (a, b) -> values.compare((Comparable) a.get(property.id), (Comparable) b.get(property.id));
    }

    private QueryBuilder<T> addOrder(Comparator<Map<Integer, Object>> next) {
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), order);
    }
}
