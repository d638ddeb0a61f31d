package com.elvivia.reader.book.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Vertical continuous scroll. Pages are stacked top to bottom, each one view height tall: the top
 * page starts at mOffset (between minus one page and zero while reading forward) and the page
 * under it follows. Dragging or flinging moves mOffset; when the space under the top page opens,
 * the loader is asked for the next page, and when space opens above it, for the previous one.
 * <p>
 * The loader draws the page it holds as current into getNextBitmap(), which is the bitmap of the
 * slot that page is shown in (slot top or bottom, tracked in mLoaderAtBottom). Three bitmaps are
 * rotated so a page above can be fetched before the bottom one is dropped.
 */
public class ScrollPageAnim extends PageAnimation {

    private final Bitmap[] mBitmaps = new Bitmap[3];
    /**
     * Bitmap indexes of the top and bottom slots; mBottom is -1 while no page is under the top
     * one.
     */
    private int mTop = 0;
    private int mBottom = -1;
    /**
     * True when the loader's current page is the one in the bottom slot.
     */
    private boolean mLoaderAtBottom = false;
    /**
     * Slot the loader draws into on the next drawPage.
     */
    private int mTarget = 0;

    private float mOffset = 0;
    private int mPageHeight;
    private boolean mPageChanged = false;
    private boolean mWentForward = true;

    private VelocityTracker mVelocity;
    private final int mTouchSlop;
    private final int mMinFling;
    private boolean isMove = false;
    private int mLastFlingY;

    public ScrollPageAnim(int w, int h, int marginWidth, int marginHeight, View view, OnPageChangeListener listener) {
        super(w, h, marginWidth, marginHeight, view, listener);
        mPageHeight = mScreenHeight;
        for (int i = 0; i < mBitmaps.length; i++) {
            mBitmaps[i] = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        }
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Back to one page at the top with nothing under it; the loader's current page is drawn next
     * into the top slot.
     */
    public void resetBitmap() {
        mScroller.forceFinished(true);
        isRunning = false;
        mOffset = 0;
        mBottom = -1;
        mLoaderAtBottom = false;
        mTarget = mTop;
    }

    private int freeIndex() {
        for (int i = 0; i < mBitmaps.length; i++) {
            if (i != mTop && i != mBottom) return i;
        }
        return mTop;
    }

    private boolean loaderNext(int target) {
        mTarget = target;
        boolean has = mListener.hasNext(true);
        if (has) {
            mPageChanged = true;
            mWentForward = true;
        }
        return has;
    }

    private boolean loaderPrev(int target) {
        mTarget = target;
        boolean has = mListener.hasPrev(true);
        if (has) {
            mPageChanged = true;
            mWentForward = false;
        }
        return has;
    }

    /**
     * Moves the pages by dy (positive moves the text down, towards earlier pages) and fetches or
     * drops pages as they come into or leave the view.
     */
    private void scrollBy(float dy) {
        mOffset += dy;
        // Reading forward: space opens under the top page.
        while (mOffset < 0) {
            if (mBottom == -1) {
                int index = freeIndex();
                // The loader is on the top page here; it turns forward into the new slot.
                if (loaderNext(index)) {
                    mBottom = index;
                    mLoaderAtBottom = true;
                } else {
                    mTarget = mTop;
                    mOffset = 0;
                    break;
                }
            }
            if (mOffset <= -mPageHeight) {
                // The top page has left the view: the bottom one becomes the top.
                mTop = mBottom;
                mBottom = -1;
                mOffset += mPageHeight;
                if (!mLoaderAtBottom) {
                    // The loader was moved back to the old top page; bring it to this one.
                    loaderNext(mTop);
                }
                mLoaderAtBottom = false;
                mTarget = mTop;
            } else {
                break;
            }
        }
        // Reading back: space opens above the top page.
        while (mOffset > 0) {
            if (mLoaderAtBottom) {
                // The loader steps back onto the top page (redrawn in place).
                if (!loaderPrev(mTop)) {
                    mTarget = mBottom;
                    mOffset = 0;
                    break;
                }
                mLoaderAtBottom = false;
            }
            int index = freeIndex();
            if (loaderPrev(index)) {
                mBottom = mTop;
                mTop = index;
                mOffset -= mPageHeight;
                mLoaderAtBottom = false;
                mTarget = mTop;
            } else {
                mTarget = mTop;
                mOffset = 0;
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, OnAnimationStopped stopped) {
        float x = event.getX();
        float y = event.getY();
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnim();
                setStartPoint(x, y);
                setTouchPoint(x, y);
                isMove = false;
                mPageChanged = false;
                mStoppedListener = stopped;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    isMove = Math.abs(y - mStartY) > mTouchSlop;
                    if (!isMove) break;
                    setDirection(y < mStartY ? Direction.DOWN : Direction.UP);
                }
                scrollBy(y - mTouchY);
                setTouchPoint(x, y);
                isRunning = true;
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000);
                int vy = (int) mVelocity.getYVelocity();
                mVelocity.recycle();
                mVelocity = null;
                if (isMove && Math.abs(vy) > mMinFling) {
                    mLastFlingY = 0;
                    mScroller.fling(0, 0, 0, vy, 0, 0, -100 * mPageHeight, 100 * mPageHeight);
                    isRunning = true;
                    mView.invalidate();
                } else {
                    isRunning = false;
                    notifyStopped(mWentForward, !mPageChanged);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean autoTurn(boolean next, OnAnimationStopped stopped) {
        abortAnim();
        mPageChanged = false;
        mStoppedListener = stopped;
        mLastFlingY = 0;
        // One page height, smoothly.
        int dy = next ? -mPageHeight : mPageHeight;
        mScroller.startScroll(0, 0, 0, dy, ANIM_DURATION * 2);
        isRunning = true;
        mView.invalidate();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmaps[0] == null) return;
        canvas.save();
        canvas.clipRect(0, 0, mScreenWidth, mScreenHeight);
        canvas.drawBitmap(mBitmaps[mTop], 0, mOffset, null);
        if (mBottom != -1) {
            canvas.drawBitmap(mBitmaps[mBottom], 0, mOffset + mPageHeight, null);
        }
        canvas.restore();
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int dy = y - mLastFlingY;
            scrollBy(dy);
            mLastFlingY = y;
            // Reaching the first or last page stops the fling.
            if (mOffset == 0 && (mBottom == -1 || dy > 0) && !mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            if (mScroller.isFinished()) {
                isRunning = false;
                notifyStopped(mWentForward, !mPageChanged);
            }
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            isRunning = false;
            notifyStopped(mWentForward, !mPageChanged);
        }
    }

    @Override
    public void clear() {
        abortAnim();
        for (int i = 0; i < mBitmaps.length; i++) {
            if (mBitmaps[i] != null) mBitmaps[i].recycle();
            mBitmaps[i] = null;
        }
    }

    @Override
    public Bitmap getBgBitmap() {
        return mBitmaps[mTarget];
    }

    @Override
    public Bitmap getNextBitmap() {
        return mBitmaps[mTarget];
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return mBitmaps[mTarget];
    }
}
