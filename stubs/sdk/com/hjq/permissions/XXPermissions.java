// Stand-in for the XXPermissions library (com.hjq.permissions, not served by the Maven registry):
// hands permission checks and requests on to Android's own runtime-permission calls
// (ContextCompat.checkSelfPermission, and ActivityCompat.requestPermissions through the activity's
// ActivityResultRegistry, which delivers the answer), and opens the app's settings pages.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects the permissions to ask for, dropping nulls and duplicates, then asks Android for those
 * not yet held through the activity's ActivityResultRegistry and reports to the callback. Of the
 * library's special permissions, only the notification setting is known here; the library also
 * handles others, such as overlay or all-files access.
 */
public final class XXPermissions {
    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(@NonNull Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (p != null && !this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    /**
     * Asks for the permissions not yet granted and tells the callback: onGranted(all, true) when
     * all are granted; otherwise onDenied(denied, doNotAskAgain), then onGranted(granted, false)
     * if some were granted. Special permissions (notifications) are granted only in settings, so a
     * missing one is reported denied for good.
     */
    public void request(@NonNull OnPermissionCallback callback) {
        List<String> requested = new ArrayList<>(permissions);
        List<String> runtimeToAsk = new ArrayList<>();
        List<String> specialDenied = new ArrayList<>();
        for (String p : requested) {
            if (isGranted(context, p)) {
                continue;
            }
            // A notification setting that is off is reported as denied for good without opening
            // any page, whereas the library sends the user to the settings page to turn it on and
            // then checks again.
            if (isSpecial(p)) {
                specialDenied.add(p);
            } else {
                runtimeToAsk.add(p);
            }
        }
        if (runtimeToAsk.isEmpty()) {
            deliver(requested, specialDenied, true, callback);
            return;
        }
        Activity activity = findActivity(context);
        if (!(activity instanceof ComponentActivity)) {
            List<String> denied = new ArrayList<>(specialDenied);
            denied.addAll(runtimeToAsk);
            deliver(requested, denied, false, callback);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("XXPermissions#" + REQUEST_KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>(specialDenied);
                    boolean never = !specialDenied.isEmpty();
                    for (String p : runtimeToAsk) {
                        if (!Boolean.TRUE.equals(result.get(p)) && !isGranted(host, p)) {
                            denied.add(p);
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, p)) {
                                never = true;
                            }
                        }
                    }
                    deliver(requested, denied, never, callback);
                });
        launcher[0].launch(runtimeToAsk.toArray(new String[0]));
    }

    private static void deliver(List<String> requested, List<String> denied, boolean never, OnPermissionCallback callback) {
        if (denied.isEmpty()) {
            callback.onGranted(requested, true);
            return;
        }
        List<String> granted = new ArrayList<>(requested);
        granted.removeAll(denied);
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    /** True when every given permission is held by the app. */
    public static boolean isGranted(@NonNull Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.NOTIFICATION_SERVICE.equals(permission)
                || (Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isSpecial(String permission) {
        return Permission.NOTIFICATION_SERVICE.equals(permission);
    }

    /**
     * Opens the settings page where the permissions can be granted: the app's notification
     * settings for notifications, otherwise the app's details page.
     */
    public static void startPermissionActivity(@NonNull Context context, String... permissions) {
        List<String> list = permissions == null ? Collections.emptyList() : Arrays.asList(permissions);
        Intent intent;
        if (list.contains(Permission.NOTIFICATION_SERVICE) || list.contains(Permission.POST_NOTIFICATIONS)) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            if (findActivity(context) == null) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(fallback);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
