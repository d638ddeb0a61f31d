// Stand-in for ObjectBox (io.objectbox) on machines without its native library (objectbox-linux is
// served for x86-64 only); pom.xml's objectbox-standin profile compiles it there instead.
package io.objectbox.internal;

/** Reads an entity's id field. */
public interface IdGetter<T> {
    long getId(T object);
}
