/*
 * Runs a one-second-step countdown on a resend-code TextView. A single shared instance holds the
 * bound Activity and TextView. startCountTimer disables and greys the view, the inner Count
 * rewrites its text on each tick and restores it on finish, and stopCountTimer ends it early. Call
 * setActivity before starting so the updates have a view to target.
 */
package com.elvivia.reader.other.uiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.utils.LanguageUtil;

public class TimeCount {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * object visible to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile TimeCount timeCount;

    private Count emailCount;

    /**
     * True from start or any tick until onFinish or stopCountTimer runs.
     */
    public boolean isEmailRunIng;

    public int phoneType = 0;
    private TextView messageEmailText;
    private Activity mActivity;

    public TimeCount() {
        if (emailCount != null) {
            emailCount.cancel();
            emailCount = null;
        }
        isEmailRunIng = false;
        phoneType = 0;
    }

    public static TimeCount getInstance() {

        if (timeCount == null) {
            synchronized (TimeCount.class) {
                if (timeCount == null) {
                    timeCount = new TimeCount();
                }
            }
        }
        return timeCount;
    }

    public TimeCount setActivity(Activity activity, TextView login) {
        this.mActivity = activity;
        this.messageEmailText = login;
        // Returns the shared instance so calls can be chained after getInstance().
        return timeCount;
    }


    public void startCountTimer(long time) {
        // An existing Count is reused, so while one exists a new time argument is ignored and
        // start() restarts it with its original duration.
        if (emailCount == null) {
            emailCount = new Count(time, 1000);
        }
        isEmailRunIng = true;
        emailCount.start();
        if (messageEmailText != null) {
            messageEmailText.setEnabled(false);
            messageEmailText.setTextColor(ContextCompat.getColor(mActivity, R.color.B0B0B0));
        }
    }

    /**
     * Re-enables the view but leaves its text and color as the last tick set them.
     */
    public void stopCountTimer() {
        if (emailCount != null) {
            emailCount.cancel();
            emailCount = null;
        }
        isEmailRunIng = false;
        if (messageEmailText != null) {
            messageEmailText.setEnabled(true);
        }
    }

    /**
     * Non-static inner class, so every callback reads the outer fields as they are then; calling
     * setActivity again redirects later updates.
     */
    public class Count extends CountDownTimer {//倒计时

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕
            if (messageEmailText != null) {
                if (messageEmailText.getVisibility() == View.VISIBLE) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        messageEmailText.setText(LanguageUtil.getString(mActivity, R.string.LoginActivity_againgetcode));
                        messageEmailText.setEnabled(true);
                        messageEmailText.setTextColor(ContextCompat.getColor(BWNApplication.applicationContext, R.color.main_color));
                    }
                }
            }
            // State is cleared even when the view was hidden or the activity finishing, so the
            // next start builds a fresh Count.
            isEmailRunIng = false;
            emailCount = null;
            cancel();
        }

        @SuppressLint({"SetTextI18n"})
        public void onTick(long millisUntilFinished) {//计时过程显示
            isEmailRunIng = true;
            if (messageEmailText != null) {
                if (messageEmailText.getVisibility() == View.VISIBLE) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        messageEmailText.setEnabled(false);
                        // Seconds are truncated: 59500 ms remaining shows "(59) " before the
                        // label.
                        messageEmailText.setText("(" + millisUntilFinished / 1000 + ") " + LanguageUtil.getString(mActivity, R.string.LoginActivity_againgetcode));
                    }
                }
            }
        }
    }
}
