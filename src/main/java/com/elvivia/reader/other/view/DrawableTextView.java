package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvivia.reader.R;

/**
 * Text with a compound drawable drawn at a chosen size rather than the drawable's own. In XML the
 * android:drawableLeft/Top/Right/Bottom drawables take drawableWidth x drawableHeight when those
 * are set; in code setDrawableSize sets one drawable and its size.
 */
public class DrawableTextView extends SizeColorClickTextview {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        int width = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        int height = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        typedArray.recycle();
        if (width > 0 && height > 0) {
            Drawable[] drawables = getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setBounds(0, 0, width, height);
                }
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Sets the drawable on one side at width x height pixels; the other sides are cleared. A null
     * drawable clears them all.
     *
     * @param direction 0 left, 1 top, 2 right, 3 bottom
     */
    public void setDrawableSize(Drawable drawable, int direction, int width, int height) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setBounds(0, 0, width, height);
        }
        setCompoundDrawables(direction == 0 ? drawable : null, direction == 1 ? drawable : null,
                direction == 2 ? drawable : null, direction == 3 ? drawable : null);
    }
}
