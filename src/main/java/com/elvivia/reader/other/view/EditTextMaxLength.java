package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvivia.reader.R;

/**
 * Input field that takes at most maxLength characters (set in XML by maxTextLength, 500 when not
 * set). Typing or pasting past the limit keeps only the characters that fit.
 */
public class EditTextMaxLength extends ArtFontsEditText {

    private int maxLength = 500;

    public EditTextMaxLength(@NonNull Context context) {
        super(context);
        applyMaxLength();
    }

    public EditTextMaxLength(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextMaxLength(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextMaxLength);
        maxLength = typedArray.getInt(R.styleable.EditTextMaxLength_maxTextLength, maxLength);
        typedArray.recycle();
        applyMaxLength();
    }

    private void applyMaxLength() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
