// Stand-in for the MobPush SDK (not served by the Maven registry): an asynchronous answer.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
