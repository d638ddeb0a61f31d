package com.elvivia.reader.book.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Horizontal page turns (cover, slide, simulation, none). Two page bitmaps are kept: at rest the
 * shown page is mNextBitmap, which the loader draws into. When a turn starts, the loader turns
 * its page and PageView.drawNextPage calls changePage, so mCurBitmap then holds the page being
 * left and mNextBitmap the page being turned to; the subclasses draw the move between the two.
 */
public abstract class HorizonPageAnim extends PageAnimation {

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;

    /**
     * True while the turn under way is being taken back (the finger went back), so the old page
     * stays.
     */
    protected boolean isCancel = false;
    /**
     * True when the turn under way goes forward.
     */
    protected boolean isNext = false;

    private boolean isMove = false;
    private boolean directionChosen = false;
    /**
     * No page in the chosen direction: the rest of the gesture is ignored.
     */
    private boolean noNext = false;
    private float mMoveX;
    private final int mTouchSlop;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        this(w, h, 0, 0, view, listener);
    }

    public HorizonPageAnim(int w, int h, int marginWidth, int marginHeight, View view, OnPageChangeListener listener) {
        super(w, h, marginWidth, marginHeight, view, listener);
        mCurBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * Swaps the two bitmaps: the shown page becomes the one being left, and the freed bitmap takes
     * the new page.
     */
    public void changePage() {
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    /**
     * Called before PageView.drawNextPage when a page that is already shown is replaced (a chapter
     * finished loading). Swapping here undoes the swap drawNextPage makes, so the new content is
     * drawn into the bitmap on screen and the page being left keeps its bitmap.
     */
    public void turnChangePage() {
        changePage();
    }

    /**
     * Draws the pages while a turn moves.
     */
    public abstract void drawMove(Canvas canvas);

    /**
     * Sets the Scroller going from the current touch point to the end of the turn (the far edge,
     * or back to the start when isCancel).
     */
    public abstract void startAnim();

    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(mNextBitmap, 0, 0, null);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCurBitmap == null || mNextBitmap == null) return;
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, OnAnimationStopped stopped) {
        float x = event.getX();
        float y = event.getY();
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A turn still moving is brought to its end before the new gesture starts.
                abortAnim();
                setStartPoint(x, y);
                setTouchPoint(x, y);
                isMove = false;
                directionChosen = false;
                noNext = false;
                isNext = false;
                isCancel = false;
                isRunning = false;
                mMoveX = x;
                setDirection(Direction.NONE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    isMove = Math.abs(mStartX - x) > mTouchSlop || Math.abs(mStartY - y) > mTouchSlop;
                }
                if (isMove) {
                    if (!directionChosen) {
                        directionChosen = true;
                        // Moving right turns back, moving left turns forward.
                        if (x - mStartX > 0) {
                            isNext = false;
                            setDirection(Direction.PRE);
                            if (!mListener.hasPrev(true)) {
                                noNext = true;
                                return true;
                            }
                        } else {
                            isNext = true;
                            setDirection(Direction.NEXT);
                            if (!mListener.hasNext(true)) {
                                noNext = true;
                                return true;
                            }
                        }
                        mStoppedListener = stopped;
                    } else {
                        if (noNext) {
                            return true;
                        }
                        // The last stroke decides: moving back against the turn takes it back.
                        if (x != mMoveX) {
                            isCancel = isNext ? x - mMoveX > 0 : x - mMoveX < 0;
                        }
                    }
                    mMoveX = x;
                    isRunning = true;
                    mView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMove || !directionChosen) {
                    // A tap: the right half turns forward, the left half back.
                    isNext = x >= mScreenWidth / 2f;
                    isCancel = false;
                    boolean has;
                    if (isNext) {
                        setDirection(Direction.NEXT);
                        has = mListener.hasNext(true);
                    } else {
                        setDirection(Direction.PRE);
                        has = mListener.hasPrev(true);
                    }
                    if (!has) {
                        return true;
                    }
                    mStoppedListener = stopped;
                    setStartPoint(x, y);
                    setTouchPoint(x, y);
                } else if (noNext) {
                    return true;
                }
                isRunning = true;
                startAnim();
                mView.invalidate();
                break;
        }
        return true;
    }

    @Override
    public boolean autoTurn(boolean next, OnAnimationStopped stopped) {
        abortAnim();
        isNext = next;
        isCancel = false;
        isMove = false;
        boolean has;
        if (next) {
            setDirection(Direction.NEXT);
            has = mListener.hasNext(false);
        } else {
            setDirection(Direction.PRE);
            has = mListener.hasPrev(false);
        }
        if (!has) {
            return false;
        }
        mStoppedListener = stopped;
        // Starts at the bottom corner of the edge the page leaves from.
        float x = next ? mScreenWidth - 1 : 1;
        float y = mScreenHeight - 1;
        setStartPoint(x, y);
        setTouchPoint(x, y);
        setTouchPoint(x, y);
        isRunning = true;
        startAnim();
        mView.invalidate();
        return true;
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            setTouchPoint(mScroller.getCurrX(), mScroller.getCurrY());
            if (mScroller.isFinished()) {
                finishAnim();
            }
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            finishAnim();
            mView.postInvalidate();
        }
    }

    /**
     * The turn has come to rest. A taken-back turn lets the loader return to the old page only
     * now, so the move back still showed both pages.
     */
    protected void finishAnim() {
        if (!isRunning) return;
        isRunning = false;
        if (isCancel) {
            mListener.pageCancel(isNext);
        }
        notifyStopped(isNext, isCancel);
    }

    /**
     * Offset of the moving page from its place at rest, kept within one page width on the side
     * the turn goes to.
     */
    protected float moveOffset() {
        float dis = mTouchX - mStartX;
        if (isNext) {
            return Math.max(-mScreenWidth, Math.min(0, dis));
        }
        return Math.min(mScreenWidth, Math.max(0, dis));
    }

    /**
     * Starts the Scroller that moves the page from its offset now to the end offset: a full width
     * for a completed turn, zero for a taken-back one.
     */
    protected void startHorizontalScroll() {
        float dis = moveOffset();
        // The touch point is put where the clamped offset says, so the move starts where drawn.
        mTouchX = mStartX + dis;
        float end = isCancel ? 0 : (isNext ? -mScreenWidth : mScreenWidth);
        int dx = (int) (end - dis);
        mScroller.startScroll((int) mTouchX, (int) mTouchY, dx, 0, durationFor(dx, mScreenWidth));
    }

    @Override
    public void clear() {
        abortAnim();
        if (mCurBitmap != null) mCurBitmap.recycle();
        if (mNextBitmap != null) mNextBitmap.recycle();
        mCurBitmap = null;
        mNextBitmap = null;
    }

    @Override
    public Bitmap getBgBitmap() {
        return mNextBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return mCurBitmap;
    }
}
