package com.elvivia.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvivia.reader.base.BWNApplication;

/**
 * The app's SharedPreferences, all in one file. putString with null removes the key.
 * getSetBoolean/putSetBoolean keep a per-user setting (such as AUTOBUY): the key is stored with
 * the logged-in uid, so each account keeps its own value on this device.
 */
public class SharedUtils {

    private static final String NAME = "elvivia_reader_prefs";

    private static SharedPreferences sp(Context context) {
        Context ctx = context != null ? context : BWNApplication.applicationContext;
        return ctx.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (value == null) {
            sp(context).edit().remove(key).apply();
        } else {
            sp(context).edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    private static String userKey(Context context, String key) {
        return key + "_" + UserUtils.getUID(context);
    }

    public static boolean getSetBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(userKey(context, key), defValue);
    }

    public static void putSetBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(userKey(context, key), value).apply();
    }
}
