package com.elvivia.reader.utils;

import android.content.Context;

import com.elvivia.reader.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times, in the device's time zone. Times are milliseconds since the epoch.
 */
public class DateUtils {

    public static String getDateString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * How long ago millis was, in words: just now (under a minute), N minutes ago, N hours ago.
     */
    public static String getRange(Context context, long millis) {
        long seconds = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        if (seconds < 60) {
            return LanguageUtil.getString(context, R.string.time_just_now);
        }
        if (seconds < 3600) {
            return String.format(LanguageUtil.getString(context, R.string.time_minutes_ago), seconds / 60);
        }
        return String.format(LanguageUtil.getString(context, R.string.time_hours_ago), seconds / 3600);
    }

    /**
     * Seconds as "dd:HH:mm:ss" (days, hours, minutes, seconds, two digits each).
     */
    public static String secToTime(long totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
    }
}
