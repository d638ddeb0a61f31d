/*
 * Callback interface that hands an UnlockChapter to its implementer.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.UnlockChapter;

public interface GetUnlockChapter {
    void getUnlockChapter(UnlockChapter unlockChapter);
}
