/*
 * Runs a heartbeat on a java.util.Timer that fires at once and then every 30 seconds. Each tick
 * sends a heart report with the book and chapter ids of the foreground reading or chapter-lock
 * screen, or empty ids for any other non-null screen, and then asks for a batch upload of queued
 * events. One lazily created instance, registered on the default EventBus, restarts the timer when
 * a system-time-change event arrives. A dynamically registered receiver stops the timer on
 * screen-off, and on a "homekey" dialog close it also unregisters itself. startAll restores
 * whichever of the two is missing.
 */
package com.elvivia.reader.common.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvivia.reader.base.ActivityLifecycleListener;
import com.elvivia.reader.book.activity.BookChapterLockActivity;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.common.utils.CommonUtils;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.eventbus.SystemTimeChangeEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 心跳、生命周期事件统计管理
 */
public class HeartbeatManager {

    public static final String TAG = "HeartbeatManager";
    /**
     * Milliseconds (30 × 1000 = 30000), passed as the Timer period.
     */
    private static final long REPORT_PERIOD = 30 * 1000;    //日志上报周期 30s
    private Context mContext;      //上下文对象

    private Timer reportTimer;      //日志上报计时器
    private TimerTask reportTimerTask;  //日志上报计时任务
    private HomeBroadcastReceiver receiver; //广播接收器 监听灭屏、日期修改

    /**
     * The JVM initializes Holder once, on the first call here, so the constructor runs only then.
     */
    public static HeartbeatManager getInstance() {
        return Holder.manager;
    }

    private static class Holder {
        private static HeartbeatManager manager = new HeartbeatManager();

    }

    private HeartbeatManager() {
        mContext = CommonUtils.INSTANCE.getContext();
        // Needed for systemTimeChange to receive SystemTimeChangeEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化
     */
    public void init() {
        // Only registers the receiver; the timer starts through startAll or startReportHeartbeat.
        registerHomeReceiver();
    }

    /**
     * 判断定时心跳是否有在运行
     */
    public boolean isLogReportRunning() {
        // Both fields are assigned together in startReportHeartbeat and cleared together in
        // stopLogReport, so they are null or non-null as a pair.
        return reportTimer != null && reportTimerTask != null;
    }

    /**
     * 重启心跳
     */
    public void reStartHeartbeat() {
        stopLogReport();
        startReportHeartbeat();
    }

    /**
     * 注册日期修改和灭屏广播
     */
    public void registerHomeReceiver() {
        receiver = new HomeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(receiver, filter);
    }


    /**
     * 开始所有记录
     */
    public void startAll() {
        // The home-key path leaves receiver null, so it is registered again here; after screen-off
        // the receiver stays registered and only the timer restarts.
        if (receiver == null) {
            registerHomeReceiver();
        }
        if (!isLogReportRunning()) {
            startReportHeartbeat();
        }

    }

    /**
     * 开始上报心跳
     */
    public void startReportHeartbeat() {
        LogUtils.d(TAG, "startReportHeartbeat");
        // Cancels any previous task and timer first, so repeated calls leave one timer firing, not
        // several.
        if (reportTimerTask != null) {
            reportTimerTask.cancel();
            reportTimerTask = null;
        }

        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }

        reportTimer = new Timer();
        reportTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.d(TAG,"reportTimerTask");
                    // Runs on the Timer's own thread. With no current activity the heart report is
                    // skipped, but batchReport below still runs.
                    Activity activity = ActivityLifecycleListener.getInstance().getCurrentActivity();
                    if (activity != null) {
                        if(activity instanceof ReadActivity){
                            ReadActivity readActivity = (ReadActivity) activity;
                            ReportManage.Companion.getInstance().heartReport(readActivity.getBookId(), readActivity.getChapterId());
                        }else if(activity instanceof BookChapterLockActivity){
                            BookChapterLockActivity bookChapterLockActivity = (BookChapterLockActivity) activity;
                            ReportManage.Companion.getInstance().heartReport(bookChapterLockActivity.getBookId(), bookChapterLockActivity.getChapterId());
                        } else {
                            ReportManage.Companion.getInstance().heartReport("","");
                        }
                    }
                ReportManage.Companion.getInstance().batchReport();
            }
        };

        // Delay 0 gives an immediate first tick; this Timer.schedule overload is fixed-delay, so
        // each later tick comes 30 s after the previous one ran.
        reportTimer.schedule(reportTimerTask, 0, REPORT_PERIOD);
    }

    /**
     * 停止所有记录
     *
     * @param clear true:移除 home 键监听
     */
    public void stopAll(boolean clear) {
        LogUtils.d(TAG, "stopAll heartbeat");
        if (clear) {
            unRegisterHomeReceiver();
        }
        stopLogReport();
    }

    /**
     * 停止上报心跳
     */
    public void stopLogReport() {
        LogUtils.d(TAG, "service stopReport");
        // A cancelled Timer cannot schedule again, which is why startReportHeartbeat always
        // creates a new one.
        if (reportTimerTask != null) {
            reportTimerTask.cancel();
            reportTimerTask = null;
        }
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }


    /**
     * 系统时间改变事件
     * @param event
     */
    @Subscribe
    public void systemTimeChange(SystemTimeChangeEvent event){
        // Runs on the posting thread. The restart makes the first tick fire right away because of
        // the zero delay.
        reStartHeartbeat();
    }


    /**
     * 解绑定 home 键广播接收器,
     */
    public void unRegisterHomeReceiver() {
        if (receiver != null) {
            // Guarded because receiver is null after a previous unregister.
            mContext.unregisterReceiver(receiver);
        }
        // Reset to null so startAll knows it must register again.
        receiver = null;
    }


    /**
     * Home 键监听广播接收器
     */
    class HomeBroadcastReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "onReceive");
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The constant is compared first, so a missing "reason" extra is simply false.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    LogUtils.d(TAG, "SYSTEM_DIALOG_REASON_HOME_KEY");
                    // Home key stops the timer and drops the receiver; screen-off below stops only
                    // the timer.
                    stopAll(true);

                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.d(TAG, "ACTION_SCREEN_OFF");
                stopAll(false);
            }
        }
    }

}
