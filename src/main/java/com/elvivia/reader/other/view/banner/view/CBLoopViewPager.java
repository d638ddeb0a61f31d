/*
 * Connects ViewPager to a CBPageAdapter that repeats the banner's data. setAdapter gives the
 * adapter its loop flag and a reference back to this pager, then jumps to the adapter's start
 * position. An internal page listener, added once in init, turns each pager position into a real
 * one with toRealPosition before passing it to the outer listener. The adapter reads the item
 * click listener from here when a page is tapped.
 */
package com.elvivia.reader.other.view.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvivia.reader.other.view.banner.adapter.CBPageAdapter;
import com.elvivia.reader.other.view.banner.listener.OnItemClickListener;

/**
 * The banner's pager. With looping on, the adapter repeats the data and the pager starts in the
 * middle; the page listener set through setOnPageChangeListener hears real item positions. With
 * scrolling off, drags are ignored but pages can still be tapped.
 */
public class CBLoopViewPager extends ViewPager {

    private OnPageChangeListener mOuterPageChangeListener;
    private OnItemClickListener onItemClickListener;
    private CBPageAdapter mAdapter;
    private boolean isCanScroll = true;
    private boolean canLoop = true;

    /**
     * This listener is registered with ViewPager directly; the outer listener is never registered
     * and is only called from here.
     */
    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        // Starting at -1 means the first selection is always reported. A repeated real position is
        // not reported again, for example when the adapter jumps from the last pager position to
        // the same item in the middle round.
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            // With 5 items, pager position 753 maps to 753 % 5 = 3.
            int realPosition = mAdapter == null ? position : mAdapter.toRealPosition(position);
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOuterPageChangeListener != null) {
                int realPosition = mAdapter == null ? position : mAdapter.toRealPosition(position);
                mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public CBLoopViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public CBLoopViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(onPageChangeListener);
    }

    public void setAdapter(PagerAdapter adapter, boolean canLoop) {
        // The adapter must be a CBPageAdapter or this cast throws. The loop flag and the pager
        // reference are set before super.setAdapter, so getCount already includes the repeated
        // rounds when the pager first asks for it.
        mAdapter = (CBPageAdapter) adapter;
        this.canLoop = canLoop;
        mAdapter.setCanLoop(canLoop);
        mAdapter.setViewPager(this);
        super.setAdapter(mAdapter);
        // For 5 looping items this is 5 * 150 = 750, the first item of the middle round.
        setCurrentItem(mAdapter.getStartPosition(), false);
    }

    public int getRealItem() {
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOuterPageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * Rebuilds the pages with the new loop mode, staying on the same item.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (mAdapter == null) {
            return;
        }
        // The real item has to be read while the old loop mode still applies: looping over 5 items
        // at position 752 gives 2, and after switching looping off the pager moves to 0 + 2.
        int realItem = getRealItem();
        mAdapter.setCanLoop(canLoop);
        mAdapter.notifyDataSetChanged();
        setCurrentItem(mAdapter.getStartPosition() + realItem, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, neither this method nor onInterceptTouchEvent handles the drag, so
        // the pages stay put while taps still reach each page's own click listener.
        if (isCanScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
