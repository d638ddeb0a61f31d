package com.elvivia.reader.other.uiUtils;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a styled text for one TextView: new TextStyleUtils(context, text, view)
 * .setColorSpan(...).setSpanner().
 */
public class TextStyleUtils {

    private final TextView textView;
    private final SpannableString spannable;

    public TextStyleUtils(Context context, String text, TextView textView) {
        this.textView = textView;
        this.spannable = new SpannableString(text == null ? "" : text);
    }

    /**
     * Colours start..end (clamped to the text); flags as for Spannable.setSpan (0 gives
     * SPAN_EXCLUSIVE_EXCLUSIVE).
     */
    public TextStyleUtils setColorSpan(int color, int start, int end, int flags) {
        int length = spannable.length();
        int s = Math.max(0, Math.min(start, length));
        int e = Math.max(s, Math.min(end, length));
        if (e > s) {
            spannable.setSpan(new ForegroundColorSpan(color), s, e, flags == 0 ? SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
        }
        return this;
    }

    /**
     * Puts the styled text on the view.
     */
    public TextStyleUtils setSpanner() {
        textView.setText(spannable);
        return this;
    }

    /**
     * How many lines the view's current text takes at width px (less the view's padding), with
     * the view's paint and line spacing.
     */
    public static int getTextViewLines(TextView textView, int width) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int available = Math.max(1, width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), available)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                    .setIncludePad(textView.getIncludeFontPadding())
                    .build();
        } else {
            layout = new StaticLayout(text, textView.getPaint(), available, Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        }
        return layout.getLineCount();
    }
}
