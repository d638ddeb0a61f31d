/*
 * A ViewPager that keeps all touch events for itself, reports a tap through OnSingleTouchListener,
 * and lets its parent take over a swipe only when it tries to move past the first or last page.
 * onTouchEvent carries lastX, swipeDeltaX, downPoint and currentPoint across the events of one
 * gesture and resets them on each down event.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    OnSingleTouchListener onSingleTouchListener;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always intercepting means views inside the pages never receive touch events; everything goes
     * to onTouchEvent below.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
    public void onSingleTouch(){
        if(onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        currentPoint.x=ev.getX();
        currentPoint.y=ev.getY();
        if(ev.getAction()== MotionEvent.ACTION_DOWN){
            downPoint.x=ev.getX();
            downPoint.y=ev.getY();
            lastX = downPoint.x;
            swipeDeltaX = 0;
            //调用 getParent().requestDisallowInterceptTouchEvent(true); 表示不允许父类拦截
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            int currentItem = this.getCurrentItem();
            int itemCount = this.getAdapter().getCount() - 1;

            // The first non-zero horizontal step of a gesture fixes swipeDeltaX, so the gesture's
            // initial direction decides the hand-off along with the current step.
            if (swipeDeltaX == 0 && Math.abs(x - lastX) > 0) {
                swipeDeltaX = x - lastX;
            }

            //当前为最后一页或第一页且向外滑动时，允许父view拦截
            if ((currentItem == itemCount && ((x - lastX) < 0) && (swipeDeltaX < 0))
                    || (currentItem == 0 && (x - lastX) > 0) && (swipeDeltaX > 0)) {
                // Example: on the last page, a swipe that starts leftwards and is still moving
                // left lets the parent intercept; on page 0 the same holds for rightwards.
                this.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                //其余情况不允许父view拦截
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastX = x;
        }
        //处理单击viewpager的逻辑
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            // A tap counts only when the up position equals the down position exactly; any
            // movement at all falls through to normal paging.
            if(downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
                onSingleTouch();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
    float lastX = 0;
    float swipeDeltaX = 0;
    PointF downPoint=new PointF();
    PointF currentPoint=new PointF();


    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
