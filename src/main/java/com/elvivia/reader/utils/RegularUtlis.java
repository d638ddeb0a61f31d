package com.elvivia.reader.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of text typed or received.
 */
public class RegularUtlis {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER = Pattern.compile("^-?[0-9]+$");

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Whole number, optionally negative.
     */
    public static boolean isNumber(String text) {
        return !TextUtils.isEmpty(text) && NUMBER.matcher(text.trim()).matches();
    }
}
