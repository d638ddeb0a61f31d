/*
 * Carries one long chapter id, assigned as given without checks.
 */
package com.elvivia.reader.eventbus;

public class OpenComicChapter {
    public long chapter_id;
    public OpenComicChapter(long chapter_id) {
        this.chapter_id = chapter_id;
    }
}
