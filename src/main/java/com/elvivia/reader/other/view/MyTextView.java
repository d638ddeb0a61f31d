/*
 * TextView helpers that turn a plain string into styled text. One variant enlarges a single
 * character. The other splits the string on a ### marker and, depending on the type code, enlarges
 * the middle part, colours the second part, or just strips the markers. Empty or null input leaves
 * the current text unchanged.
 */
package com.elvivia.reader.other.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.PublicCallBackSpan;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        this(context, null);
    }

    /**
     * Sizes only the character at begin to textSize dp, so begin must lie inside the text or
     * setSpan throws an index exception.
     */
    public void setMyText(Activity activity, String text, int textSize, int begin) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(text));
        builder.setSpan(new AbsoluteSizeSpan(ImageUtil.dp2px(activity, textSize)), begin, begin + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(builder);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyText(Activity activity, String text, int type) {
        if (text == null) {
            return;
        }
        // Trailing empty parts are dropped by split, e.g. "a###b###" yields two parts.
        String[] split = text.split("###");

        SpannableStringBuilder ssb = null;
        if (split.length >= 2) {
            // Type 1 with exactly three parts, e.g. "Read ###12### days", shows the joined text
            // with the middle part at 18 dp.
            if (type == 1 && split.length == 3) {
                text = split[0] + split[1] + split[2];
                ssb = new SpannableStringBuilder(String.valueOf(text));
                ssb.setSpan(new AbsoluteSizeSpan(ImageUtil.dp2px(activity, type == 1 ? 18 : 30)), split[0].length(), split[0].length() + split[1].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (type == 2 || type == 3) {
                String textType = split[0] + split[1];
                ssb = new SpannableStringBuilder(String.valueOf(textType));
                ForegroundColorSpan colorSpan;
                if (type == 2) {
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_color));
                    // Type 2 also places a PublicCallBackSpan over the second part.
                    ssb.setSpan(new PublicCallBackSpan(activity, 6, false), split[0].length(), textType.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.RED_E7554F));
                }
                ssb.setSpan(colorSpan, split[0].length(), textType.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else {
                // Other types, or type 1 without exactly three parts, show all parts joined as
                // plain text with the markers removed.
                StringBuilder str = new StringBuilder();
                for (String s : split) {
                    str.append(s);
                }
                text = str.toString();
            }

            if (ssb != null) {
                // Set whenever a span was built, so that any clickable span in the text can
                // receive taps.
                setMovementMethod(LinkMovementMethod.getInstance());
                setText(ssb);
            } else {
                setText(text);
            }
        } else {
            // No marker present, so the text is shown unchanged.
            setText(text);
        }

    }
}
