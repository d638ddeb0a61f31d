// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Writes down the model MyObjectBox declares (entities and their properties with ids, types and
 * flags) as JSON; the store keeps it beside its data as model.json. The boxes themselves work from
 * the generated Entity_ classes.
 */
public class ModelBuilder {
    private final JsonObject model = new JsonObject();
    private final JsonArray entities = new JsonArray();

    public ModelBuilder() {
        model.add("entities", entities);
    }

    public void lastEntityId(int id, long uid) {
        model.addProperty("lastEntityId", id + ":" + uid);
    }

    public void lastIndexId(int id, long uid) {
        model.addProperty("lastIndexId", id + ":" + uid);
    }

    public void lastRelationId(int id, long uid) {
        model.addProperty("lastRelationId", id + ":" + uid);
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final JsonObject entity = new JsonObject();
        private final JsonArray properties = new JsonArray();

        EntityBuilder(String name) {
            entity.addProperty("name", name);
            entity.add("properties", properties);
        }

        public EntityBuilder id(int id, long uid) {
            entity.addProperty("id", id + ":" + uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            entity.addProperty("lastPropertyId", id + ":" + uid);
            return this;
        }

        public EntityBuilder flags(int flags) {
            entity.addProperty("flags", flags);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            JsonObject property = new JsonObject();
            property.addProperty("name", name);
            property.addProperty("type", type);
            properties.add(property);
            return new PropertyBuilder(property);
        }

        public ModelBuilder entityDone() {
            entities.add(entity);
            return ModelBuilder.this;
        }
    }

    public static class PropertyBuilder {
        private final JsonObject property;

        PropertyBuilder(JsonObject property) {
            this.property = property;
        }

        public PropertyBuilder id(int id, long uid) {
            property.addProperty("id", id + ":" + uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            property.addProperty("flags", flags);
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            property.addProperty("indexId", id + ":" + uid);
            return this;
        }
    }
}
