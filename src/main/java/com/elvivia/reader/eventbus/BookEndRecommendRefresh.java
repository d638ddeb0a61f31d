/*
 * Carries two separate flags, and nothing ties isFinishAll to isFinish.
 */
package com.elvivia.reader.eventbus;

public class BookEndRecommendRefresh {

    public boolean isFinish;
    public boolean isFinishAll;

    public BookEndRecommendRefresh(boolean isFinish, boolean isFinishAll) {
        this.isFinish = isFinish;
        this.isFinishAll = isFinishAll;
    }
}
