/*
 * Carries one boolean, isRefresh, supplied by its only constructor.
 */
package com.elvivia.reader.eventbus;

public class RefreshTaskCenter {

    public boolean isRefresh;

    public RefreshTaskCenter(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

}
