/*
 * Tracks the app's open activities and whether the app is in the foreground, using Android
 * lifecycle callbacks, and reports how long each session lasted. Activities join a shared list
 * when created and leave it when destroyed, so the list runs from oldest to newest and its last
 * entry is the most recent. A started/stopped counter starts all heartbeats when the app becomes
 * visible and stops them when it is hidden. A resumed/paused counter stores, under LAST_TIME, the
 * moment the app left view. uploadactiveTime then posts LAST_TIME minus START_TIME and opens a new
 * session, once at construction and again when the app returns after more than three seconds away.
 */
package com.elvivia.reader.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;

import com.elvivia.reader.common.report.HeartbeatManager;
import com.elvivia.reader.common.utils.CommonUtils;
import com.elvivia.reader.net.OkHttp3;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.SharedUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * A threshold in seconds: onActivityResumed compares it with the difference of two
     * second-resolution timestamps, so an absence of 4 seconds or more triggers an upload and one
     * of 3 does not.
     */
    private final int minute = 3;
    /**
     * The time in seconds at which appCount last fell to zero; 0 means no absence is pending, and
     * onActivityResumed sets it back to 0 after uploading.
     */
    private long lastTime = 0;
    /**
     * Resumed minus paused activities, so 0 means no activity of the app is in the foreground;
     * onTrimMemory also forces it to 0 when the UI is hidden.
     */
    public int appCount = 0;
    /**
     * Started minus stopped activities; its changes from 0 to 1 and from 1 to 0 mark the whole app
     * becoming visible or hidden.
     */
    private int activityCount = 0;
    /**
     * Activities in creation order; the getters below match entries by simple class name.
     */
    private List<Activity> activityList;

    /**
     * The instance is built, and the previous session uploaded, only when getInstance first loads
     * this class, and JVM class initialisation makes that happen once.
     */
    private static class Holder {
        private static final ActivityLifecycleListener instance = new ActivityLifecycleListener();
    }

    public static ActivityLifecycleListener getInstance() {
        return Holder.instance;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so changes made through either side are
     * seen by both; like the private constructor, it uploads the previous session.
     */
    public ActivityLifecycleListener(List<Activity> list,Context context) {
        this.activityList = list;
        uploadactiveTime(context);
    }
    /**
     * CopyOnWriteArrayList lets isInActivityStack iterate while lifecycle callbacks add or remove
     * activities, without a ConcurrentModificationException.
     */
    private ActivityLifecycleListener() {
        activityList = new CopyOnWriteArrayList<>();
        uploadactiveTime(CommonUtils.INSTANCE.getContext());

    }

    /**
     * Reads the stored session bounds in seconds, posts their difference, then starts a new
     * session. Example: START_TIME 1000 and LAST_TIME 1600 post active_time 600; afterwards
     * LAST_TIME is 0 and START_TIME is now. If either stored value is 0, or LAST_TIME is not after
     * START_TIME, nothing is posted but the session is still reset.
     */
    private void uploadactiveTime(Context mActivity) {
        try {
            // This local shadows the field of the same name and holds the stored value, not the
            // in-memory one.
            long lastTime = SharedUtils.getLong(mActivity, "LAST_TIME", 0) ;
            long startTime = SharedUtils.getLong(mActivity, "START_TIME", 0) ;
            if (lastTime > 0 && startTime > 0){
                long activeTime = lastTime - startTime;
                if (activeTime > 0){
                    ReaderParams params = new ReaderParams(mActivity);
                    params.putExtraParams("active_time", activeTime);
                    // The callback is null, so the server response is not examined.
                    OkHttp3.getInstance(mActivity).
                            postAsyncHttp("/user/up-active-time",params.generateParamsJson(),null);
                }
            }
            // Any Throwable is swallowed; one thrown before these two writes leaves the stored
            // times unchanged.
            SharedUtils.putLong(mActivity,"LAST_TIME",0);
            SharedUtils.putLong(mActivity,"START_TIME",System.currentTimeMillis() / 1000);
        } catch (Throwable throwable) {
        }
    }



    //下面是对Activity生命周期的监听，来决定应用是退到后台还是回到前台
    public Activity getCurrentActivity() {
        // Returns the most recently created activity that is not yet destroyed, or null when none
        // are tracked.
        if (activityList.isEmpty()) {
            return null;
        }
        // The catch covers the list shrinking between the emptiness check and get, returning null
        // instead of letting an IndexOutOfBoundsException escape.
        try {
            return activityList.get(activityList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first tracked activity whose simple class name is exactly MainActivity, or null;
     * because matching is by name, a subclass with another name is not found.
     */
    public Activity getMainActivity() {
        synchronized (activityList){
            if (activityList.isEmpty()) {
                return null;
            }
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if ("MainActivity".equals(activity.getClass().getSimpleName())) {
                    return activity;
                }
            }
            return null;
        }
    }
    /**
     * Counts entries named ReadActivity or BookChapterLockActivity, so two reader screens on the
     * stack give 2.
     */
    public int getReadActivitySize() {
        synchronized (activityList){
            if (activityList.isEmpty()) {
                return 0;
            }
            int count = 0;

            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                String simpleName = activity.getClass().getSimpleName();
                if ("ReadActivity".equals(simpleName) || "BookChapterLockActivity".equals(simpleName)) {
                    count ++;
                }
            }
            return count;
        }
    }
    /**
     * Uses an exact, case-sensitive simple-name match; simpleName must be non-null once the list
     * has entries, or equals throws a NullPointerException.
     */
    public boolean isInActivityStack(String simpleName) {
        if(activityList.isEmpty()) {
            return false;
        }
        for (Activity activity : activityList) {
            if(simpleName.equals(activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Does the same search as getMainActivity but reports only whether a match exists.
     */
    public boolean isMainRunning() {
        synchronized (activityList){
            if (activityList.isEmpty()) {
                return false;
            }
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if ("MainActivity".equals(activity.getClass().getSimpleName())) {
                    return true;
                }
            }
            return false;
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every newly created activity becomes the application's current activity, as does each
        // resumed one in onActivityResumed.
        BWNApplication.applicationContext.setActivity(activity);
        //创建的时候加入到任务栈中
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        // Only the change from 0 to 1 starts the heartbeats.
        if (activityCount == 1) {//后台到前台
            HeartbeatManager.getInstance().startAll();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BWNApplication.applicationContext.setActivity(activity);
        appCount++;

        // Example: paused at 100 and resumed at 110 gives useTime 10, above 3, so lastTime is
        // cleared and the session ending at the stored LAST_TIME is uploaded; resumed at 102 gives
        // 2, nothing happens and lastTime is kept.
        long currentTime = System.currentTimeMillis() / 1000;
        long useTime = currentTime - lastTime;
        if (lastTime > 0 && useTime > minute) {
            // lastTime is cleared first so that a second resume before the next pause cannot
            // upload again.
            lastTime = 0;
            uploadactiveTime(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appCount--;

        // Only the pause that leaves no resumed activity records the time, both in memory for
        // onActivityResumed and in storage for uploadactiveTime when a listener is next
        // constructed.
        if (appCount == 0) {
            lastTime = System.currentTimeMillis() / 1000;
            SharedUtils.putLong(activity, "LAST_TIME", lastTime);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Only the change from 1 to 0 stops the heartbeats.
        if (activityCount == 0) {//后台
            HeartbeatManager.getInstance().stopAll(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    //当activity销毁的时候就将其在任务栈中移除
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal keeps destroyed activities out of the list, so getCurrentActivity and the name
        // searches do not return them.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }


    /**
     * Only logs; nothing is released.
     */
    public void onLowMemory() {
        MyToast.Log("app_dark_mode","onLowMemory---应用走了finish");
    }


    /**
     * The cases fall through: RUNNING_MODERATE logs its own name and every level name down to
     * MODERATE before the break, RUNNING_LOW starts one step lower, and so on. UI_HIDDEN resets
     * appCount and returns without the closing logs, and unlisted levels return silently.
     */
    public void onTrimMemory(int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                appCount = 0;
                MyToast.Log("onTrimMemory", "TRIM_MEMORY_UI_HIDDEN");
                return;
            // 进程可见等级
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                MyToast.Log("onTrimMemory", "TRIM_MEMORY_RUNNING_MODERATE");
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                MyToast.Log("onTrimMemory", "TRIM_MEMORY_RUNNING_LOW");
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                MyToast.Log("onTrimMemory", "TRIM_MEMORY_RUNNING_CRITICAL");
            // 内存中回收进程
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                MyToast.Log("onTrimMemory", "TRIM_MEMORY_BACKGROUND");
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                MyToast.Log("onTrimMemory", "TRIM_MEMORY_MODERATE");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                break;
            //未知
            default:
                return;
        }
        // This is reached for every listed level except UI_HIDDEN, and the COMPLETE message below
        // is logged for all of them, not only for TRIM_MEMORY_COMPLETE.
        if (appCount == 0) {
            MyToast.Log("app_dark_mode","应用走了finish");
        }
        MyToast.Log("onTrimMemory", "TRIM_MEMORY_COMPLETE");
    }

}
