/*
 * Reads the same artFontStyle attribute as ArtFontsTextView and takes its typeface from that
 * class's shared cache, so both views show one font name alike.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.elvivia.reader.R;

/**
 * EditText in one of the app's art fonts, chosen like ArtFontsTextView's (artFontStyle in XML or
 * setFontStyle).
 */
public class ArtFontsEditText extends AppCompatEditText {

    /**
     * Built from code, with no attributes to read, it keeps the default typeface until
     * setFontStyle is called.
     */
    public ArtFontsEditText(@NonNull Context context) {
        super(context);
    }

    public ArtFontsEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ArtFontsEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The attributes are declared under ArtFontsTextView's styleable, so one XML attribute
        // serves both views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArtFontsTextView);
        String fontStyle = typedArray.getString(R.styleable.ArtFontsTextView_artFontStyle);
        // Recycled before the font is applied; only the string read from it is used after this.
        typedArray.recycle();
        if (fontStyle != null) {
            setFontStyle(fontStyle);
        }
    }

    public void setFontStyle(String fontStyle) {
        setTypeface(ArtFontsTextView.getTypeface(getContext(), fontStyle));
    }
}
