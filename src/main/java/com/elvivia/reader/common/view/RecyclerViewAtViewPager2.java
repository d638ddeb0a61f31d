/*
 * Lets this list and the parent that holds it share drag gestures. Layouts that scroll only
 * vertically are passed straight through. Otherwise a down event blocks the parent from
 * intercepting. Each move measures the tracked pointer's travel from its start point against the
 * touch slop, and either keeps the parent blocked or releases it. Up and cancel always release it.
 */
package com.elvivia.reader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAtViewPager2 extends RecyclerView {
    private int mScrollPointerId = -1;
    private final int mTouchSlop;
    private int startX;
    private int startY;


    public RecyclerViewAtViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        RecyclerView.LayoutManager layout = getLayoutManager();
        // A vertical-only list gets plain RecyclerView handling, so the parent may intercept as
        // usual.
        if (layout != null && layout.canScrollVertically() && !layout.canScrollHorizontally()) {
            return super.dispatchTouchEvent(e);
        }

        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        int dx;
        int dy;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11.
                startX = (int) (e.getX() + 0.5f);
                startY = (int) (e.getY() + 0.5f);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the tracked pointer, and its position replaces the
                // start point.
                mScrollPointerId = e.getPointerId(actionIndex);
                startX = (int) (e.getX(actionIndex) + 0.5f);
                startY = (int) (e.getY(actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = e.findPointerIndex(mScrollPointerId);
                // findPointerIndex returns -1 when the tracked pointer is not in this event; the
                // event then goes to RecyclerView and the parent's state is left unchanged.
                if (index < 0) {
                    return super.dispatchTouchEvent(e);
                }
                int x = (int) (e.getX(index) + 0.5f);
                int y = (int) (e.getY(index) + 0.5f);

                dx = x - startX;
                dy = y - startY;

                // Horizontal travel is checked first. With a slop of 8, dx 12 and dy 30 still keep
                // the parent blocked, while dx 5 and dy 30 let it intercept.
                if (Math.abs(dx) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (Math.abs(dy) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(e);
    }
}
