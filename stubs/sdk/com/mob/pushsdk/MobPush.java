// Stand-in for the MobPush SDK (not served by the Maven registry). The registration id is
// generated on this device and kept in the app's preferences; receivers are kept in a list. The
// push channel itself can't be reached here, so a message comes in through deliverNotification()
// (what the channel would hand over): it is posted as a system notification and told to the
// receivers; a tap on it (openNotification, or the notification's own intent) opens the app with
// the message.
package com.mob.pushsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mob.MobSDK;

import org.json.JSONException;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPush {
    static final String EXTRA_MESSAGE = "msg";
    private static final String PREFS = "mob_push";
    private static final String CHANNEL_ID = "mobpush_notify";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();

    private MobPush() {
    }

    /**
     * Answers on the main thread with this device's registration id, created on first use once
     * the privacy policy is granted; "" while it is not.
     */
    public static void getRegistrationId(MobPushCallback<String> callback) {
        MAIN.post(() -> callback.onCallback(registrationId()));
    }

    private static synchronized String registrationId() {
        if (!MobSDK.isPolicyGranted()) {
            return "";
        }
        android.content.SharedPreferences prefs = MobSDK.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /** A pushed notification arrives: it is posted, then the receivers are told. */
    public static void deliverNotification(MobPushNotifyMessage message) {
        Context context = MobSDK.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_HIGH));
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true);
        Intent launch = launchIntent(context, message);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, message.hashCode(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            NotificationManagerCompat.from(context).notify(message.getMessageId(), 0, builder.build());
        } catch (SecurityException ignored) {
            // notifications not allowed: the receivers are still told
        }
        for (MobPushReceiver r : receivers) {
            MAIN.post(() -> r.onNotifyMessageReceive(context, message));
        }
    }

    /**
     * The user taps the notification: the receivers are told; with none registered (the app is
     * not running) the app is launched with the message, read back by MobPushUtils.
     */
    public static void openNotification(MobPushNotifyMessage message) {
        Context context = MobSDK.getContext();
        NotificationManagerCompat.from(context).cancel(message.getMessageId(), 0);
        if (receivers.isEmpty()) {
            Intent launch = launchIntent(context, message);
            if (launch != null) {
                context.startActivity(launch);
            }
            return;
        }
        for (MobPushReceiver r : receivers) {
            MAIN.post(() -> r.onNotifyMessageOpenedReceive(context, message));
        }
    }

    private static Intent launchIntent(Context context, MobPushNotifyMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return null;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            launch.putExtra(EXTRA_MESSAGE, message.toJson().toString());
        } catch (JSONException e) {
            return null;
        }
        return launch;
    }
}
