package com.elvivia.reader.eventbus;

/**
 * Posted after a read log is added, so the reading-history list reloads. position is the caller's
 * list position of the book.
 */
public class RefreshReadHistory {
    public int position;

    public RefreshReadHistory(int position) {
        this.position = position;
    }
}
