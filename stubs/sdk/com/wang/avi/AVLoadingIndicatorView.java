// Stand-in for the AVLoadingIndicatorView library (com.wang.avi, not served): a loading indicator
// of three pulsing balls in the indicator colour, animating only while it is visible and attached.
// Only the called member (setIndicatorColor) is offered besides the View's own.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws three balls that shrink and grow in turn, white until setIndicatorColor is called. Unlike
 * the library, no layout attributes are read (such as indicatorName or indicatorColor), so an
 * indicator or colour chosen in XML still shows as these white pulsing balls.
 */
public class AVLoadingIndicatorView extends View {

    private static final int BALLS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = 4 * getResources().getDisplayMetrics().density;
        float radius = Math.min((getWidth() - spacing * 2) / 6f, getHeight() / 2f);
        float x = getWidth() / 2f - radius * 2 - spacing;
        float y = getHeight() / 2f;
        for (int i = 0; i < BALLS; i++) {
            // Each ball lags the previous one by a third of a cycle and shrinks to 30% and back.
            float t = (phase + i / 3f) % 1f;
            float scale = 0.3f + 0.7f * Math.abs(1f - 2f * t);
            canvas.drawCircle(x + i * (radius * 2 + spacing), y, radius * scale, paint);
        }
    }

    private void startAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && isAttachedToWindow()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
