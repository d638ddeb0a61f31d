package com.elvivia.reader.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.elvivia.reader.utils.LanguageUtil;

public class TextViewVertical extends AppCompatTextView {


    public TextViewVertical(Context context) {
        super(context);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty text is set as it is, so the previous text is cleared. For "zh", each
     * char is followed by a newline to stack the text vertically: "书名" becomes "书\n名\n". Other
     * languages are shown unchanged.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null || "".contentEquals(text) || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        if (LanguageUtil.getLanguage(getContext()).equals("zh")) {
            int len = text.length();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < len; i++) {
                stringBuffer.append(text.toString().subSequence(i, i + 1));
                stringBuffer.append("\n");
            }
            super.setText(stringBuffer, type);
        }else {
            super.setText(text, type);
        }
    }
}
