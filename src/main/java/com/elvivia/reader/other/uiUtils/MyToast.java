package com.elvivia.reader.other.uiUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvivia.reader.R;
import com.elvivia.reader.other.dialog.ToastDialog;
import com.elvivia.reader.utils.LanguageUtil;

/**
 * Short messages to the user and a log helper.
 * On an activity that is still on screen a message shows as the app's ToastDialog at the top
 * (success or error icon) for TOAST_TIME ms, one at a time; otherwise as a system Toast.
 */
public class MyToast {

    public static final long TOAST_TIME = 2000;
    /**
     * How long setDelayedFinash lets its message be read before the screen closes.
     */
    public static final long FINISH_DELAY = 1500;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ToastDialog current;
    private static Activity currentActivity;

    public interface DelayedHandle {
        void handle();
    }

    public interface ToastDismissListener {
        void onDismiss();
    }

    public static void Log(String tag, Object msg) {
        android.util.Log.i(tag == null ? "MyToast" : tag, String.valueOf(msg));
    }

    public static void ToastSuccess(Context context, String msg) {
        show(context, msg, R.mipmap.icon_toast_success);
    }

    public static void ToastSuccess(Context context, int resId) {
        if (context != null) {
            show(context, LanguageUtil.getString(context, resId), R.mipmap.icon_toast_success);
        }
    }

    public static void ToastError(Context context, String msg) {
        show(context, msg, R.mipmap.icon_toast_error);
    }

    public static void ToastError(Context context, int resId) {
        if (context != null) {
            show(context, LanguageUtil.getString(context, resId), R.mipmap.icon_toast_error);
        }
    }

    private static void show(Context context, String msg, int icon) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> show(context, msg, icon));
            return;
        }
        Log("toast", msg);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    dismissCurrent();
                    ToastDialog dialog = new ToastDialog(activity).setIcon(icon).setMsg(msg);
                    dialog.show(activity, dialog);
                    current = dialog;
                    currentActivity = activity;
                    handler.postAtTime(MyToast::dismissCurrent, dialog, SystemClock.uptimeMillis() + TOAST_TIME);
                    return;
                } catch (RuntimeException e) {
                    Log("toastDialog_show_error", e.getMessage());
                }
            }
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private static void dismissCurrent() {
        if (current != null) {
            handler.removeCallbacksAndMessages(current);
            current.dismiss(currentActivity, current);
            current = null;
            currentActivity = null;
        }
    }

    /**
     * Runs handle on the main thread after delayed ms; returns the handler that holds it.
     */
    public static Handler setDelayedHandle(long delayed, DelayedHandle delayedHandle) {
        handler.postDelayed(delayedHandle::handle, delayed);
        return handler;
    }

    /**
     * As setDelayedHandle, posted under token, so handler.removeCallbacksAndMessages(token)
     * cancels it.
     */
    public static Handler setDelayedHandle(long delayed, Object token, DelayedHandle delayedHandle) {
        handler.postAtTime(delayedHandle::handle, token, SystemClock.uptimeMillis() + delayed);
        return handler;
    }

    /**
     * Closes the screen after FINISH_DELAY ms.
     */
    public static void setDelayedFinash(Activity activity) {
        handler.postDelayed(() -> {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }, FINISH_DELAY);
    }

    /**
     * Shows the message as a success and closes the screen after FINISH_DELAY ms.
     */
    public static void setDelayedFinash(Activity activity, int resId) {
        ToastSuccess(activity, resId);
        setDelayedFinash(activity);
    }
}
