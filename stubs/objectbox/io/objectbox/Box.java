// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The records of one entity, keyed by id: each record holds its property values by property id,
 * as the generated cursor collected them (integers and booleans as Long, float and double as
 * Double, strings; a null string is absent). The box is kept in the store's directory as
 * <DbName>.json and written again after every change, so a store built later on the same
 * directory reads it back. A read entity is made with its no-argument constructor and gets each
 * property's value in the field the property names.
 */
public class Box<T> {
    private static final Gson GSON = new Gson();

    private final BoxStore store;
    private final EntityInfo<T> info;
    private final File file;
    private final Map<Integer, Property<T>> properties = new HashMap<>();
    private final TreeMap<Long, Map<Integer, Object>> records = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info, File file) {
        this.store = store;
        this.info = info;
        this.file = file;
        for (Property<T> property : info.getAllProperties()) {
            properties.put(property.id, property);
        }
        load();
    }

    /**
     * Each change rewrites the whole box as JSON to a temporary file that is then moved over the
     * box's file, where ObjectBox commits the change to its native database.
     */
    public synchronized long put(T entity) {
        long id = putOne(entity);
        save();
        return id;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) {
            putOne(entity);
        }
        save();
    }

    public synchronized T get(long id) {
        Map<Integer, Object> record = records.get(id);
        return record == null ? null : read(record);
    }

    public synchronized List<T> getAll() {
        return find(new ArrayList<>(), null);
    }

    public synchronized boolean remove(long id) {
        boolean removed = records.remove(id) != null;
        if (removed) {
            save();
        }
        return removed;
    }

    public synchronized boolean remove(T entity) {
        return remove(info.getIdGetter().getId(entity));
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) {
            records.remove(info.getIdGetter().getId(entity));
        }
        save();
    }

    public synchronized void removeAll() {
        records.clear();
        save();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, null);
    }

    public QueryBuilder<T> query(QueryCondition<T> condition) {
        return new QueryBuilder<>(this, condition);
    }

    /** The entities whose records meet every condition, in id order or sorted by order. */
    public synchronized List<T> find(List<QueryCondition<T>> conditions, Comparator<Map<Integer, Object>> order) {
        List<Map<Integer, Object>> found = new ArrayList<>();
        for (Map<Integer, Object> record : records.values()) {
            boolean match = true;
            for (QueryCondition<T> condition : conditions) {
                match &= condition.matches(record);
            }
            if (match) {
                found.add(record);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        List<T> entities = new ArrayList<>();
        for (Map<Integer, Object> record : found) {
            entities.add(read(record));
        }
        return entities;
    }

    private long putOne(T entity) {
        return info.getCursorFactory().createCursor(new Transaction(), 0, store).put(entity);
    }

    /** Called by the cursor's completing collect call: stores the record, a new id for id 0. */
    synchronized long putRecord(long id, Map<Integer, Object> record) {
        if (id == 0) {
            id = lastId + 1;
        }
        lastId = Math.max(lastId, id);
        record.put(info.getIdProperty().id, id);
        records.put(id, record);
        return id;
    }

    private T read(Map<Integer, Object> record) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Field field = info.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                Object value = record.get(property.id);
                Class<?> type = field.getType();
                if (type == boolean.class) {
                    field.setBoolean(entity, value != null && ((Number) value).longValue() != 0);
                } else if (type == int.class) {
                    field.setInt(entity, value == null ? 0 : ((Number) value).intValue());
                } else if (type == long.class) {
                    field.setLong(entity, value == null ? 0 : ((Number) value).longValue());
                } else if (type == float.class) {
                    field.setFloat(entity, value == null ? 0 : ((Number) value).floatValue());
                } else if (type == double.class) {
                    field.setDouble(entity, value == null ? 0 : ((Number) value).doubleValue());
                } else {
                    field.set(entity, value);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't read a " + info.getEntityName(), e);
        }
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            lastId = json.get("lastId").getAsLong();
            for (Map.Entry<String, JsonElement> stored : json.getAsJsonObject("records").entrySet()) {
                Map<Integer, Object> record = new HashMap<>();
                for (Map.Entry<String, JsonElement> value : stored.getValue().getAsJsonObject().entrySet()) {
                    Property<T> property = properties.get(Integer.parseInt(value.getKey()));
                    if (property != null) {
                        record.put(property.id, fromJson(value.getValue(), property.type));
                    }
                }
                records.put(Long.parseLong(stored.getKey()), record);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    private static Object fromJson(JsonElement value, Class<?> type) {
        if (type == String.class) {
            return value.getAsString();
        } else if (type == byte[].class) {
            return GSON.fromJson(value, byte[].class);
        } else if (type == float.class || type == double.class) {
            return value.getAsDouble();
        }
        return value.getAsLong();
    }

    private void save() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("lastId", lastId);
        json.put("records", records);
        try {
            File temp = new File(file.getPath() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
    }
}
