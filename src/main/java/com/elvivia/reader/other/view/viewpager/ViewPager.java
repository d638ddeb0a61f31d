/*
 * Extends the AndroidX pager with a switch that blocks touch input and with a height that wraps
 * the page shown. When scrollble is false, the touch dispatch, intercept and touch methods each
 * return false without calling the superclass, so neither the pager nor its pages handle the
 * event. onMeasure fits the pager to its closest page on every measure pass, while resetHeight
 * copies one child's measured height into the pager's layout params.
 */
package com.elvivia.reader.other.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    /**
     * Starts as true, so the pager works normally until setScrollble(false) is called.
     */
    private boolean scrollble = true;

    public ViewPager(@NonNull @NotNull Context context) {
        super(context);
    }

    public ViewPager(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isScrollble()) {
            // scrollble is false on this path, so the event is reported unhandled and is never
            // passed down to the pages.
            return scrollble;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getClientWidth() {
        // Width left for pages, for example 1080 measured minus 16 and 16 padding gives 1048.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    public boolean isScrollble() {
        return scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollble()) {
            return scrollble;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the page laid out nearest the scroll position (child indexes are not page
        // positions; before the first layout that is the first page added, the current item) and
        // measures it with unbounded height. The pager is then fixed to exactly that height, so it
        // wraps the page shown.
        View view = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor views are skipped. With no padding and scrollX 1080, a child at left 1080 has
            // distance 0 and beats one at left 0 with distance 1080.
            if (!((LayoutParams) child.getLayoutParams()).isDecor && (view == null
                    || Math.abs(child.getLeft() - getPaddingLeft() - getScrollX()) < Math.abs(view.getLeft() - getPaddingLeft() - getScrollX()))) {
                view = child;
            }
        }
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollble()) {
            return scrollble;
        }
        return super.onTouchEvent(ev);
    }


    public void resetHeight(int current) {
        try {
            // current is a child index. A null child, or layout params that are not LinearLayout
            // params, throws, and the exception is swallowed, leaving the height unchanged.
            int height = getChildAt(current).getMeasuredHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.height = height;
            // Setting the params again requests a new layout with the copied height.
            setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }


    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
