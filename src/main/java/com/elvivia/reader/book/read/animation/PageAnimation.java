package com.elvivia.reader.book.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.PageView;

/**
 * Base of the page-turn animations drawn by PageView. A Scroller moves the touch point from the
 * finger's last position to the end of the turn; PageView.computeScroll calls scrollAnim once per
 * frame and onDraw calls draw. The page bitmaps are filled by the PageLoader through
 * getBgBitmap/getNextBitmap/getCurrentBitmap.
 */
public abstract class PageAnimation {

    /**
     * Turn direction. NEXT and PRE are horizontal turns, UP and DOWN the vertical scroll.
     */
    public enum Direction {
        NONE(true), NEXT(true), PRE(true), UP(false), DOWN(false);

        public final boolean isHorizontal;

        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }

    /**
     * Asked by the animation when a turn starts and told when a started turn is taken back.
     * isRequested is true when the turn comes from the reader's finger, false for an automatic
     * turn; for pageCancel it is true when the cancelled turn went forward.
     */
    public interface OnPageChangeListener {
        boolean hasPrev(boolean isRequested);

        boolean hasNext(boolean isRequested);

        void pageCancel(boolean isRequested);
    }

    /**
     * Told once when a turn's animation has come to rest.
     */
    public interface OnAnimationStopped {
        void Stop(boolean nextPage, boolean cancel);
    }

    /**
     * Full length of a turn across the whole width, in milliseconds.
     */
    protected static final int ANIM_DURATION = 400;

    protected final View mView;
    protected final Scroller mScroller;
    protected final OnPageChangeListener mListener;
    public PageLoader mPageLoader;

    protected Direction mDirection = Direction.NONE;
    protected boolean isRunning = false;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mMarginWidth;
    protected int mMarginHeight;
    protected int mViewWidth;
    protected int mViewHeight;

    protected float mStartX;
    protected float mStartY;
    protected float mTouchX;
    protected float mTouchY;
    protected float mLastX;
    protected float mLastY;

    /**
     * Listener of the turn under way; it is told once, when that turn comes to rest.
     */
    protected OnAnimationStopped mStoppedListener;

    public PageAnimation(int w, int h, View view, OnPageChangeListener listener) {
        this(w, h, 0, 0, view, listener);
    }

    public PageAnimation(int w, int h, int marginWidth, int marginHeight, View view, OnPageChangeListener listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mMarginWidth = marginWidth;
        mMarginHeight = marginHeight;
        mViewWidth = mScreenWidth - mMarginWidth * 2;
        mViewHeight = mScreenHeight - mMarginHeight * 2;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(view.getContext(), new LinearInterpolator());
        // PageView builds a new animation whenever the mode or size changes; the loader it
        // already holds is taken over here.
        if (view instanceof PageView) {
            mPageLoader = ((PageView) view).mPageLoader;
        }
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
        mLastX = x;
        mLastY = y;
    }

    public void setTouchPoint(float x, float y) {
        mLastX = mTouchX;
        mLastY = mTouchY;
        mTouchX = x;
        mTouchY = y;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    /**
     * Tells the stored listener that the turn has ended, once.
     */
    protected void notifyStopped(boolean nextPage, boolean cancel) {
        OnAnimationStopped listener = mStoppedListener;
        mStoppedListener = null;
        if (listener != null) {
            listener.Stop(nextPage, cancel);
        }
    }

    /**
     * Scroll duration for a distance, in proportion to a full-width turn, at least 100 ms.
     */
    protected int durationFor(int distance, int fullLength) {
        if (fullLength <= 0) return ANIM_DURATION;
        int duration = (int) (ANIM_DURATION * (Math.abs(distance) / (float) fullLength));
        return Math.max(100, duration);
    }

    /**
     * Releases the bitmaps; the animation is not drawn again after this.
     */
    public abstract void clear();

    public abstract boolean onTouchEvent(MotionEvent event, OnAnimationStopped stopped);

    public abstract void draw(Canvas canvas);

    /**
     * Moves a running turn one step; called from PageView.computeScroll.
     */
    public abstract void scrollAnim();

    /**
     * Ends a running turn at once at its end point.
     */
    public abstract void abortAnim();

    /**
     * Starts a turn without a finger, as auto-read does. Returns false when there is no page to
     * turn to.
     */
    public abstract boolean autoTurn(boolean next, OnAnimationStopped stopped);

    public abstract Bitmap getBgBitmap();

    public abstract Bitmap getNextBitmap();

    public abstract Bitmap getCurrentBitmap();
}
