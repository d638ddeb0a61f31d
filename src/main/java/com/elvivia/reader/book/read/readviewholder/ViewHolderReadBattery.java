/*
 * Caches the three views of the reading screen's status strip: a clock text, a progress text and a
 * battery drawing. AddPageViewUtils.initBattery creates one lazily around the activity's battery
 * view, then recolors and fills it on every refresh.
 */
package com.elvivia.reader.book.read.readviewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.BatteryView;

/**
 * function: 电池
 */

@SuppressLint("NonConstantResourceId")
public class ViewHolderReadBattery {
    public TextView bookBatteryTime;
    public TextView bookBatterySchedule;
    public BatteryView batteryView;

    public ViewHolderReadBattery(View view) {
        bindView(view);
    }

    private void bindView(View view) {
        bookBatteryTime = view.findViewById(R.id.book_battery_time);
        bookBatterySchedule = view.findViewById(R.id.book_battery_schedule);
        batteryView = view.findViewById(R.id.book_battery);
    }
}
