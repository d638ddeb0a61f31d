/*
 * Shows a seconds countdown split into day, hour, minute and second text views, ticking once a
 * second through a Handler. start stores the activity, the remaining seconds and the listener,
 * clears any pending tick and posts an immediate one. Each tick updates the views through
 * showTime, reports the value, decrements it, and schedules the next tick until the count goes
 * below zero. The layout and digit backgrounds depend on TimeStyle, read from the first styleable
 * attribute.
 */
package com.elvivia.reader.other.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends FrameLayout {

    private List<TextView> timeViews = new ArrayList<>();
    private List<TextView> timeViewsSport = new ArrayList<>();
    public Activity activity;
    public boolean dayIsGone;
    private int Time;
    public boolean isCancel;
    public int TimeStyle = 0;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any failure while reading attributes or inflating is only printed, leaving the view
        // empty.
        try {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
            TimeStyle = attributes.getInteger(0, 0);
            attributes.recycle();
            initView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(Context context) {
        int[] layoutIds = new int[]{
                R.layout.count_down_0,
                R.layout.count_down_1,
                R.layout.count_down_2,
                R.layout.count_down_3
        };
        // TimeStyle picks the layout by index, so only values 0 to 3 are valid. The views go into
        // timeViews in day, hour, minute, second order, matching the fields showTime writes.
        View.inflate(context, layoutIds[TimeStyle], this);
        timeViews.add(findViewById(R.id.count_down_day));
        timeViews.add(findViewById(R.id.count_down_hour));
        timeViews.add(findViewById(R.id.count_down_minute));
        timeViews.add(findViewById(R.id.count_down_second));
        // Only styles 0 and 2 get a generated background: style 0 passes 2 and the black_50 color,
        // and style 2 passes 3 and white.
        if (TimeStyle != 1 && TimeStyle != 3) {
            for (TextView textView : timeViews) {
                textView.setBackground(MyShape.setMyShape(context, TimeStyle == 0 ? 2 : 3, TimeStyle == 0 ? ContextCompat.getColor(context, R.color.black_50) : Color.WHITE));
            }
        }
        // These three separator views follow the day, hour and minute fields; index 0 is hidden
        // together with the day field.
        timeViewsSport.add(findViewById(R.id.count_down_day_spot));
        timeViewsSport.add(findViewById(R.id.count_down_hour_spot));
        timeViewsSport.add(findViewById(R.id.count_down_minute_spot));
    }

    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returning here posts no further message, so a canceled run or a closing activity
            // ends the tick chain.
            if (isCancel || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            showTime();
            if (countDownListener != null) {
                countDownListener.onCurrent(Time);
            }
            // Example: started with 3, the ticks show 3, 2, 1 and 0, and onEnd fires in the same
            // tick that shows 0, about three seconds after the first.
            Time--;
            if (Time < 0) {
                if (countDownListener != null) {
                    countDownListener.onEnd();
                }
            } else {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };


    private void showTime() {
        String[] split = DateUtils.secToTime(Time).split(":");
        for (int i = 0; i < split.length; i++) {
            // Each colon-separated field goes to the view at the same index. Style 1 drops a
            // leading zero from the day field, so 05 shows as 5.
            if (i == 0 && TimeStyle == 1 && split[0].startsWith("0")) {
                timeViews.get(i).setText(split[i].substring(1));
            } else {
                timeViews.get(i).setText(split[i]);
            }
        }
        // Once the day field reads 00 in any style but 0, the day view and its separator are
        // hidden, and dayIsGone stops this from repeating.
        if (!dayIsGone && TimeStyle != 0 && split[0].equals("00")) {
            dayIsGone = true;
            timeViews.get(0).setVisibility(View.GONE);
            timeViewsSport.get(0).setVisibility(View.GONE);
        }
    }

    public void cancel() {
        isCancel = true;
        if (timerHandler != null) {
            timerHandler.removeMessages(0);
        }
    }

    public void setCountDownListener(OnCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    private OnCountDownListener countDownListener;

    public void start(Activity activity, int Time, OnCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
        this.activity = activity;
        this.Time = Time;
        // Canceling before clearing isCancel removes a tick left from an earlier start, so two
        // chains never run at once.
        cancel();
        isCancel = false;
        timerHandler.sendEmptyMessage(0);
    }

    public static abstract class OnCountDownListener {
        public abstract void onEnd();

        public void onCurrent(int time) {

        }
    }
}
