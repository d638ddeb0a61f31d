package com.elvivia.reader.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvivia.reader.eventbus.SystemTimeChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the system's date and time change broadcasts into a SystemTimeChangeEvent (HeartbeatManager
 * restarts its timer on it).
 */
public class TimeChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            EventBus.getDefault().post(new SystemTimeChangeEvent());
        }
    }
}
