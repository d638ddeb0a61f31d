/*
 * Forces a bottom-bar radio button's compound drawables to one square size: init reads the size,
 * and the overridden setCompoundDrawables sets the bounds of each non-null drawable before passing
 * the drawables on.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.elvivia.reader.R;

/**
 * Radio button of the main screen's bottom bar: its compound drawables (the tab icon, usually
 * android:drawableTop) are drawn drawableSize square instead of at their own size.
 */
public class RadioButton extends AppCompatRadioButton {

    /**
     * 0 leaves drawables at the bounds they came with; the one-argument constructor never reads
     * it, so it stays 0 there.
     */
    private int drawableSize;

    public RadioButton(Context context) {
        super(context);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioButton);
        drawableSize = typedArray.getDimensionPixelSize(R.styleable.RadioButton_drawableSize, 0);
        typedArray.recycle();
        // Drawables set while the super constructor ran met drawableSize still at 0, so they are
        // set again here to take the size.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (drawableSize > 0) {
            for (Drawable drawable : new Drawable[]{left, top, right, bottom}) {
                if (drawable != null) {
                    // Bounds are square whatever the icon's shape, e.g. a drawableSize of 72px
                    // makes a 48x32 icon 72x72.
                    drawable.setBounds(0, 0, drawableSize, drawableSize);
                }
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
