/*
 * Clips the image's drawing to a rounded rectangle or a circle. The constructor reads radius and
 * isCircle once, and each onDraw rebuilds the clip path from the current size and then draws the
 * image inside it.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.elvivia.reader.R;

/**
 * Image clipped to rounded corners (book covers, banners) or, with isCircle, to a circle
 * (avatars). The corner radius is set by the radius attribute, 4dp when not set.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * The path and the rect are reused on every draw instead of being allocated each time.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private boolean isCircle;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float defaultRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = typedArray.getDimension(R.styleable.RoundImageView_radius, defaultRadius);
        isCircle = typedArray.getBoolean(R.styleable.RoundImageView_isCircle, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (isCircle) {
            // A circle on the smaller side, centred; e.g. 120x80 gives radius 40 at (60, 40),
            // cutting 20px off the left and the right.
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // Saving and restoring ends the clip with the image, so it does not reach later drawing on
        // the canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        // Only what super.onDraw draws is clipped; the view's background is drawn before onDraw
        // and stays square.
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
