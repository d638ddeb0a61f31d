package com.elvivia.reader.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Cover flow of three items: the current one in the middle at full size, the previous and next
 * ones smaller and half hidden behind it on either side. The items loop. A swipe, or a tap on a
 * side item, moves to the neighbour. Each move binds the three items again through the adapter,
 * always in the order previous, next, current, so the current item is the last one bound.
 */
public class CoverFlowView extends FrameLayout {

    public interface ICoverFlowAdapter {
        int getCount();

        long getItemId(int position);

        Object getItem(int position);

        /**
         * @param reuseableView the view this slot showed before, or null
         * @param currentItem   whether the view is for the middle slot
         */
        View getView(int position, View reuseableView, ViewGroup parent, boolean currentItem);

        void getData(View view, int position);
    }

    private static final int[] SLOT_OFFSETS = {-1, 1, 0};
    private static final float SIDE_SCALE = 0.8f;
    private static final float SIDE_SHIFT = 0.7f;

    private final View[] slotViews = new View[3];
    private final int touchSlop;
    private ICoverFlowAdapter adapter;
    private int currentPosition;
    private float downX;

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(false);
    }

    public void setAdapter(ICoverFlowAdapter adapter) {
        this.adapter = adapter;
        currentPosition = 0;
        refresh();
    }

    public ICoverFlowAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves by step items (negative to the previous ones), looping around the ends.
     */
    public void move(int step) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        currentPosition = wrap(currentPosition + step);
        refresh();
    }

    private int wrap(int position) {
        int count = adapter.getCount();
        return ((position % count) + count) % count;
    }

    /**
     * Binds and lays out the three slots for the current position.
     */
    public void refresh() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        for (int i = 0; i < SLOT_OFFSETS.length; i++) {
            final int offset = SLOT_OFFSETS[i];
            int position = wrap(currentPosition + offset);
            View view = adapter.getView(position, slotViews[i], this, offset == 0);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slotViews[i] = view;
            adapter.getData(view, position);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setScaleX(offset == 0 ? 1f : SIDE_SCALE);
            view.setScaleY(offset == 0 ? 1f : SIDE_SCALE);
            if (offset == 0) {
                view.setOnClickListener(null);
                view.setClickable(false);
            } else {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        move(offset);
                    }
                });
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < SLOT_OFFSETS.length; i++) {
            View view = slotViews[i];
            if (view != null && view.getParent() == this) {
                view.setTranslationX(SLOT_OFFSETS[i] * view.getWidth() * SIDE_SHIFT);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    move(dx < 0 ? 1 : -1);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return true;
    }
}
