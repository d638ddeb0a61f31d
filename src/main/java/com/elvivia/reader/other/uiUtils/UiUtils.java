package com.elvivia.reader.other.uiUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;

import java.util.Locale;

/**
 * Small view helpers shared by lists and screens.
 */
public class UiUtils {

    /**
     * Shows text, or hides the view when there is none. Returns whether it is shown.
     */
    public static boolean setTextVisibility(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return false;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Shows text underlined (a link-like label).
     */
    public static void setTextViewUnderLine(TextView textView, String text) {
        textView.setText(text);
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Shows text struck through (an old price).
     */
    public static void setDeleteLine(TextView textView, String text) {
        textView.setText(text);
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * The colour with its alpha replaced (0..255).
     */
    public static int setAlphaComponent(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Shows text with every occurrence of searchWord (ignoring case) in the main colour, as
     * search results mark the words searched for.
     */
    public static void setBookAuthorName(Context context, TextView textView, String searchWord, String text) {
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(searchWord)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerWord = searchWord.toLowerCase(Locale.ROOT);
        int color = ContextCompat.getColor(context, R.color.main_color);
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerWord, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + lowerWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + lowerWord.length();
        }
        textView.setText(spannable);
    }

    /**
     * Spacers of a grid cell, so the columns spread across the row: the first column keeps only
     * its right spacer, the last only its left one, middle columns both.
     */
    public static void setCenterVisibility(View leftView, View rightView, int columns, int position) {
        int column = columns > 0 ? position % columns : 0;
        if (columns <= 1) {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
        } else if (column == 0) {
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
        } else if (column == columns - 1) {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
        }
    }
}
