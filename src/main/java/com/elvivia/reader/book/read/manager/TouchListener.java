/*
 * Declares reader interaction callbacks: touch handling, center and cancel taps with a night flag,
 * page turns, and per-chapter video, purchase, reward and comment actions.
 */
package com.elvivia.reader.book.read.manager;

import com.elvivia.reader.book.model.BookChapter;

public interface TouchListener {
    boolean onTouch();
    void center(boolean isNight);
    void prePage();
    void nextPage(boolean pause, boolean manual);
    void cancel(boolean isNight);
    void lookVideo();
    void purchase(int payType, BookChapter mBookChapter);
    void onReward(BookChapter mBookChapter);
    void onComment(BookChapter mBookChapter);
}
