/*
 * Carries a single primitive refresh flag.
 */
package com.elvivia.reader.eventbus;

public class RefreshUserInfo {

    public boolean isRefresh;
    /**
     * The boxed Boolean argument is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public RefreshUserInfo(Boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

}
