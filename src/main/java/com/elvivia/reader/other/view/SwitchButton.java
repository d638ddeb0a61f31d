/*
 * Keeps the on/off state in checked and the drawn thumb position in thumbFraction, which runs from
 * 0 (off) to 1 (on). Taps go through toggle to setChecked, the one method that changes state: it
 * stores the new value, starts the slide in animateThumb and then calls the listener. onDraw reads
 * thumbFraction twice, once for the thumb's x and once for the track colour blended between grey
 * and the main colour. The view asks for 44 by 24 dp unless its parent's measure spec says
 * otherwise.
 */
package com.elvivia.reader.other.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;

/**
 * On/off switch drawn as a rounded track with a round thumb: the track is the app's main colour
 * when on and grey when off. A tap flips it; the thumb slides across and the listener hears the
 * new state. setChecked changes the state in code and also tells the listener when it changes.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor = Color.parseColor("#DDDDDD");
    private boolean checked;
    /**
     * 0 draws the thumb at the left on a grey track, 1 at the right on the main colour; values in
     * between only occur while the thumb slides.
     */
    private float thumbFraction;
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = ContextCompat.getColor(context, R.color.main_color);
        setClickable(true);
        // The view holds a single click listener, so a caller that sets its own click listener
        // replaces this one and taps no longer toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setChecked(boolean checked) {
        // Setting the current state again does nothing and does not call the listener.
        if (this.checked == checked) {
            return;
        }
        // The field is stored before the animation and the callback, so isChecked already gives
        // the new value inside the listener.
        this.checked = checked;
        animateThumb(checked ? 1f : 0f);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    private void animateThumb(float target) {
        // A second tap during a slide cancels the first animation, and the new one starts from
        // wherever thumbFraction stopped.
        if (animator != null) {
            animator.cancel();
        }
        // Before the view is in a window there is nothing to animate, so the thumb is placed at
        // its end position at once.
        if (!isAttachedToWindow()) {
            thumbFraction = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(thumbFraction, target);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            thumbFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 3 this asks for 132 by 72 px; resolveSize gives way to an exact or smaller
        // at-most size from the parent.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding that uses up the whole width or height leaves nothing to draw.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A corner radius of half the height turns both ends of the track into semicircles.
        float radius = height / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(blend(offColor, onColor, thumbFraction));
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // With a width of 132 and a height of 72, the radius is 36: the thumb centre is at left+36
        // when off, left+96 when on, and left+66 halfway through the slide.
        float cx = rect.left + radius + (width - 2 * radius) * thumbFraction;
        paint.setColor(Color.WHITE);
        // The thumb's radius is 2 dp less than the track's, so a rim of track colour shows around
        // it.
        canvas.drawCircle(cx, rect.centerY(), radius - inset, paint);
    }

    /**
     * Each channel is interpolated on its own; for example, red going from 221 to 0 at fraction
     * 0.5 gives 110.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
