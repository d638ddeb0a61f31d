// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a store from the registered entities. With an Android context the store lives in
 * files/objectbox/objectbox of the app, where ObjectBox keeps its default store.
 */
public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> entities = new LinkedHashMap<>();
    private File baseDirectory = new File("objectbox");

    /** The model is not kept: the boxes work from the registered entities (see ModelBuilder). */
    public BoxStoreBuilder(byte[] model) {
    }

    public <T> void entity(EntityInfo<T> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
    }

    public BoxStoreBuilder androidContext(Object context) {
        baseDirectory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public BoxStore build() {
        return new BoxStore(new File(baseDirectory, "objectbox"), entities);
    }
}
