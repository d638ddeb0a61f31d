/*
 * Single-method callback interface. Implementers receive onBookChapterLockOver with no arguments.
 */
package com.elvivia.reader.book.read.util;

public interface BookChapterLockOver {
    void onBookChapterLockOver();
}
