package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.elvivia.reader.R;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView in one of the app's art fonts, named like "Sofia Pro-Medium". The font is set in XML by
 * artFontStyle or in code by setFontStyle, from the file of that name in assets.
 */
public class ArtFontsTextView extends AppCompatTextView {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public ArtFontsTextView(@NonNull Context context) {
        super(context);
    }

    public ArtFontsTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ArtFontsTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArtFontsTextView);
        String fontStyle = typedArray.getString(R.styleable.ArtFontsTextView_artFontStyle);
        typedArray.recycle();
        if (fontStyle != null) {
            setFontStyle(fontStyle);
        }
    }

    public void setFontStyle(String fontStyle) {
        setTypeface(getTypeface(getContext(), fontStyle));
    }

    /**
     * @param fakeBold also thickens the strokes, for fonts that have no bold face of their own
     */
    public void setFontStyle(String fontStyle, boolean fakeBold) {
        setFontStyle(fontStyle);
        getPaint().setFakeBoldText(fakeBold);
        invalidate();
    }

    /**
     * Lets the text shrink from maxSize down to minSize (sp) to fit the view.
     */
    public void setAutoSizeTextConfiguration(int minSize, int maxSize) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * The typeface for a font name, loaded once and then kept.
     */
    public static Typeface getTypeface(Context context, String fontStyle) {
        synchronized (TYPEFACES) {
            if (TYPEFACES.containsKey(fontStyle)) {
                return TYPEFACES.get(fontStyle);
            }
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontStyle + ".ttf");
            TYPEFACES.put(fontStyle, typeface);
            return typeface;
        }
    }
}
