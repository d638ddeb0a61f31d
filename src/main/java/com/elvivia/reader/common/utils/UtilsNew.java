/*
 * Finds the current process name, first from Application.getProcessName on Android P and up, then
 * by matching this process id against the running app processes.
 */
package com.elvivia.reader.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.elvivia.reader.base.BWNApplication;

import java.util.List;

public class UtilsNew {

    /**
     * Name of the process this code runs in; the main process is named after the package.
     * Returns null when the system gives no name.
     */
    public static String getCurrentProcessName() {
        // Application.getProcessName exists only from API 28, so older releases use the process
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        // Without the application context the process list can't be read.
        Context context = BWNApplication.applicationContext;
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // Process.myPid identifies this process in the list; no match yields null.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
