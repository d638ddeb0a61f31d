/*
 * Displays reader pages in a FrameLayout: onDraw fills the background and lets the current
 * PageAnimation draw the page bitmaps, while PageLoader renders page content into bitmaps the
 * animation supplies. Touch events go through onTouchHander to the animation. On a down press at a
 * chapter boundary it first checks whether the neighbouring chapter is a preview and, if so, shows
 * the lock dialog instead. The animation calls back through mPageAnimListener to turn or revert
 * pages in the loader. Overlay child views for special pages are added by AddPageViewUtils
 * according to pageType and drawn into mBitmap in dispatchDraw. initScreenSize (run from
 * onSizeChanged) and getPageLoader must come before setPageMode can build an animation, and
 * setTouchListener supplies the activity used by the lock dialog.
 */
package com.elvivia.reader.book.read.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvivia.reader.book.activity.BookChapterLockActivity;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.read.animation.CoverPageAnim;
import com.elvivia.reader.book.read.animation.HorizonPageAnim;
import com.elvivia.reader.book.read.animation.NonePageAnim;
import com.elvivia.reader.book.read.animation.PageAnimation;
import com.elvivia.reader.book.read.animation.ScrollPageAnim;
import com.elvivia.reader.book.read.animation.SimulationPageAnim;
import com.elvivia.reader.book.read.animation.SlidePageAnim;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.manager.TouchListener;
import com.elvivia.reader.book.read.util.AddPageViewUtils;

import org.jetbrains.annotations.Nullable;

public class PageView extends FrameLayout {

    public Bitmap mBitmap;
    public PageMode pageMode;
    public LinearLayout ReadActivity_long_click_select_layout;
    public AddPageViewUtils addPageViewUtils;
    private int pageType;
    /**
     * Bridges the animation to the loader: hasPrev and hasNext ask the loader to actually turn, so
     * a true answer means the loader already moved.
     */
    private final PageAnimation.OnPageChangeListener mPageAnimListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev(boolean isRequested) {
            return PageView.this.hasPrevPage(isRequested);
        }

        @Override
        public boolean hasNext(boolean isRequested) {
            return PageView.this.hasNextPage(isRequested);
        }

        @Override
        public void pageCancel(boolean isRequested) {
            mTouchListener.cancel(isRequested);
            // A cancelled turn makes the loader change back, then the overlay for the stored
            // pageType is re-added because the earlier page is shown again.
            mPageLoader.changePage(isRequested);

            addPageLayout();
        }
    };

    /**
     * Vertical offset handed to addAuthorPage when pageType is 2; set by drawAuthorPage.
     */
    private int AuthorTop;
    /**
     * Set on ACTION_DOWN when the gesture would enter a neighbouring chapter whose is_preview is
     * 1; while true, the move, up and cancel events of that gesture are not forwarded.
     */
    boolean isLocked = false;

    /**
     * Passed with every forwarded touch and with auto-turns; a turn that ends without cancel
     * triggers the ad load, so manual and automatic turns behave alike.
     */
    PageAnimation.OnAnimationStopped animationStoppedListener = new PageAnimation.OnAnimationStopped() {
        @Override
        public void Stop(boolean nextPage, boolean cancel) {
            if (!cancel) {
                addPageViewUtils.lordHttpBaseAd();
            }

        }
    };

    private ReadActivity mActivity;
    public PageLoader mPageLoader;
    public PageAnimation mPageAnim;
    public TouchListener mTouchListener;

    private boolean showReloadView;

    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /* 上次动画触点坐标 */
    private int mStartX = 0;
    private int mStartY = 0;

    /**
     * False before any animation has been built.
     */
    public boolean isRunning() {
        if (mPageAnim == null) {
            return false;
        }
        return mPageAnim.isRunning();
    }

    // 是否初始化
    public boolean isPrepare;
    /* 是否正在移动 */
    public boolean isMove = false;
    // 背景颜色
    private int mBgColor = 0xFFFAFAFA;

    /**
     * Result of mTouchListener.onTouch() at the latest down press, passed on to center() when a
     * tap lands in the middle.
     */
    private boolean canTouch = true;

    /**
     * Middle third of the view, built by initScreenSize; ClickHandler reads it, so touches depend
     * on the size having been set first.
     */
    private RectF mCenterRect = null;

    public float Tounch_X = 0;
    public float Tounch_Y = 0;
    public long ClickTime;
    public boolean isUp;
    /**
     * Scaled touch slop in pixels: the distance a finger must travel before the gesture counts as
     * a drag.
     */
    public float mTouchSlop;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // FrameLayout skips onDraw by default; without this the background and page animation
        // would never be painted.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);

    }

    /**
     * A release counts as a centre tap only with no drag, a current page whose pageStyle is not 3,
     * and the point inside mCenterRect; it then returns true so the release is not sent to the
     * animation.
     */
    private boolean ClickHandler(int x, int y) {
        boolean isPrepare =
                !isMove
                        && mPageLoader.mCurPage != null
                        && mPageLoader.mCurPage.pageStyle != 3
                        && mCenterRect.contains(x, y);
        if (isPrepare) {
            mTouchListener.center(canTouch);
        }
        return isPrepare;
    }

    /**
     * Adds the overlay child view that matches pageType; types other than 1, 2, 3, 6, 7 and 8 add
     * nothing. addPageViewUtils is created in getPageLoader, so the loader check also guards it.
     */
    private void addPageLayout() {
        if (mPageLoader == null || mPageLoader.mCurPage == null) {
            return;
        }
        switch (pageType) {
            case 2:
                addPageViewUtils.addAuthorPage(AuthorTop);
                break;

            case 1:
                addPageViewUtils.addFirstPage();

                break;
            case 6:
                addPageViewUtils.addRechargePage();

                break;
            case 3:
                addPageViewUtils.addAdPage();
                break;

            case 7:
                addPageViewUtils.addButtonViewPage();

                break;
            case 8:
                addPageViewUtils.addAgainTryPage();
                break;
            default:
                break;

        }
    }


    /**
     * Removes every child, including overlays added by addPageLayout.
     */
    public void cleanAdView() {
        this.removeAllViews();

    }


    /**
     * Asks the loader to advance and returns its answer; only when the loader's mStatus is 2 is
     * the result also reported to the touch listener.
     */
    private boolean hasNextPage(boolean isRequested) {
        boolean auth = mPageLoader.turnNextPage();
        if (mPageLoader.mStatus == 2) {
            mTouchListener.nextPage(auth, isRequested);
        }
        return auth;
    }

    /**
     * Same as hasNextPage for the previous page, with prePage reporting no arguments.
     */
    private boolean hasPrevPage(boolean isRequested) {
        boolean auth = mPageLoader.turnPrevPage();
        if (mPageLoader.mStatus == 2) {
            mTouchListener.prePage();
        }
        return auth;
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    /**
     * The mode is stored even when the size is still zero, but no animation is built then. Case
     * order does not matter in a switch: any mode other than COVER, SLIDE, NONE and SCROLL gets
     * SimulationPageAnim.
     */
    void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }

        switch (pageMode) {

            case COVER:
                mPageAnim =
                        new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case SLIDE:
                mPageAnim =
                        new SlidePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            default:
                mPageAnim =
                        new SimulationPageAnim(
                                mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case NONE:
                mPageAnim =
                        new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case SCROLL:
                // Reads the loader's margin, so the loader must exist here; the fourth argument is
                // 1.5 times that margin truncated, e.g. a margin of 25 gives 37.
                mPageAnim =
                        new ScrollPageAnim(
                                mViewWidth,
                                mViewHeight,
                                0,
                                (int) (mPageLoader.getMarginHeight() * 1.5f),
                                this,
                                mPageAnimListener);
                break;
        }
    }

    /**
     * A zero width or height keeps the previous value, and isPrepare is set regardless. Passing
     * true for is drops the loader so the next getPageLoader builds a new one.
     */
    public void initScreenSize(int screenWidth, int screenHeight, boolean is) {

        isPrepare = true;
        if (screenWidth != 0) {
            mViewWidth = screenWidth;
        }
        if (screenHeight != 0) {
            mViewHeight = screenHeight;
        }

        // Integer division: a width of 1080 gives 360 to 720, and a width of 1000 gives 333 to
        // 666.
        mCenterRect =
                new RectF(
                        mViewWidth / 3,
                        0,
                        mViewWidth * 2 / 3,
                        mViewHeight
                );


        if (is) {
            mPageLoader = null;
        }
        if (mPageLoader != null) {
            mPageLoader.setDisplaySize(mViewWidth, mViewHeight);
        }
        postInvalidate();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initScreenSize(w, h, false);
    }

    public void setTouchListener(ReadActivity activity, TouchListener mListener) {
        mActivity = activity;

        mTouchListener = mListener;
    }

    /**
     * Forwards any event, not only forward turns, to the animation; nothing happens before an
     * animation exists.
     */
    private void nextPage(MotionEvent event) {
        if (mPageAnim != null) {
            if (animationStoppedListener != null) {
                mPageAnim.onTouchEvent(event, animationStoppedListener);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return onTouchEventNormal(event);
    }

    @Nullable
    private boolean onTouchHander(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture state is reset here; isLocked must be cleared, or the previous
                // gesture's lock would block this one.
                isLocked = false;
                isUp = false;
                mStartX = x;
                mStartY = y;
                isMove = false;
                if (mTouchListener != null) {
                    canTouch = mTouchListener.onTouch();
                }
                BookChapter chapter = null;
                if (mPageLoader.mCurPage != null) {
                    // The right half means forward: at width 1080, x of 541 checks the next
                    // chapter, while x of 540 checks the previous one.
                    if (x > (mViewWidth / 2)) {

                        // The lock check applies only on the last page with a nonzero
                        // next_chapter; a chapter missing from ChapterManager leaves the turn
                        // unlocked.
                        if (mPageLoader.mCurPage.isLastPage && mPageLoader.bookChapter.next_chapter != 0) {

                            chapter = ChapterManager.getInstance().getChapter(mPageLoader.bookChapter.next_chapter);
                            if (chapter != null) {
                                if (chapter.is_preview == 1) {
                                    isLocked = true;
                                }
                            }
                        }
                    } else {
                        if (mPageLoader.mCurPage.isFirstPage && mPageLoader.bookChapter.last_chapter != 0) {
                            chapter = ChapterManager.getInstance().getChapter(mPageLoader.bookChapter.last_chapter);
                            if (chapter != null) {

                                if (chapter.is_preview == 1) {
                                    isLocked = true;
                                }
                            }
                        }
                    }

                }
                if (isLocked) {
                    // A locked press never reaches the animation; mActivity comes from
                    // setTouchListener.
                    BookChapterLockActivity.showBookChapterLockDialog(false, mActivity, mActivity.baseBook, chapter, false);
                } else {
                    nextPage(event);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isLocked) {
                    break;
                }
                // Once either axis exceeds the slop, isMove stays true for the rest of the
                // gesture; with a slop of 24, a 30-pixel horizontal move starts a drag.
                if (!isMove) {
                    isMove =
                            Math.abs(mStartX - event.getX()) > mTouchSlop
                                    || Math.abs(mStartY - event.getY()) > mTouchSlop;
                }

                // 如果滑动了，则进行翻页。
                if (isMove) {
                    nextPage(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                isUp = true;
                if (isLocked) {
                    break;
                }
                // A centre tap opens the menu path rather than turning the page.
                if (ClickHandler(x, y)) {
                    return true;
                }
                nextPage(event);


                break;
            // An interrupted drag is finished as if the finger were lifted, so a started turn
            // does not stay half-way.
            case MotionEvent.ACTION_CANCEL:
                isUp = true;
                // Without a drag there is no half-done turn to finish.
                if (isLocked || !isMove) {
                    break;
                }
                // A copy is changed to ACTION_UP so the framework's event is left untouched; the
                // copy is recycled after use.
                MotionEvent upEvent = MotionEvent.obtain(event);
                upEvent.setAction(MotionEvent.ACTION_UP);
                nextPage(upEvent);
                upEvent.recycle();
                break;
        }
        return true;
    }

    @Nullable
    private boolean onTouchEventNormal(MotionEvent event) {

        return onTouchHander(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Once a page bitmap is set, children draw into it rather than onto the screen, so
            // overlays become part of the page image.
            if (mBitmap != null) {//子视图绘制到页面Bitmap上

                canvas = new Canvas(mBitmap);


            }
            if (showReloadView) {

                super.dispatchDraw(canvas);
                showReloadView = false;
            }


            // Children are drawn only when a current page exists; exceptions are printed instead
            // of crashing the draw pass.
            if (mPageLoader != null && mPageLoader.mCurPage != null) {
                super.dispatchDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill comes first so the animation's bitmaps are painted over a known colour,
        // 0xFFFAFAFA unless setBgColor changed it.
        canvas.drawColor(mBgColor);

        //绘制动画
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // If no animation was ever built, the first call throws and is swallowed, leaving both
        // references as they were.
        try {
            mPageAnim.abortAnim();
            mPageAnim.clear();
            mPageLoader = null;
            mPageAnim = null;

        } catch (Exception ignored) {
        }
    }

    //获取背景Bitmap
    public Bitmap getBgBitmap() {
        // Null until setPageMode has built an animation; the same holds for the two getters below.
        if (mPageAnim == null) {
            return null;
        } else {
            return mPageAnim.getBgBitmap();
        }
    }

    //获取下一页bitmap
    public Bitmap getNextBitmap() {
        if (mPageAnim == null) {
            return null;
        } else {
            return mPageAnim.getNextBitmap();
        }
    }

    //获取当前页的bitmap
    public Bitmap getCurrentBitmap() {
        if (mPageAnim == null) {
            return null;
        } else {
            return mPageAnim.getCurrentBitmap();
        }
    }


    public void drawCurPage(boolean isUpdate) {

        // Does nothing before initScreenSize.
        if (!isPrepare) {
            return;
        }
        // Scroll mode resets its bitmaps and draws into the current bitmap, falling back to the
        // next one; other modes draw into the next bitmap.
        if (pageMode == PageMode.SCROLL) {
            ((ScrollPageAnim) mPageAnim).resetBitmap();
            if (getCurrentBitmap() != null) {
                mPageLoader.drawPage(getCurrentBitmap());
            } else {
                mPageLoader.drawPage(getNextBitmap());
            }
        } else {
            mPageLoader.drawPage(getNextBitmap());
        }


    }


    public void drawNextPage(TxtPage mCurPage) {
        if (!isPrepare) {
            return;
        }

        // Horizontal animations swap their bitmaps first, so the new page lands in the next bitmap
        // while the old one stays current.
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        mPageLoader.drawPage(getNextBitmap());

    }

    /**
     * Turns one page forward with the current animation, as a finger would; used by auto-read.
     * Returns false when there is no animation yet or no next page.
     */
    public boolean autoNextPage() {
        if (mPageAnim == null || mPageLoader == null) {
            return false;
        }
        // Uses the same stopped listener as touches, so a finished auto-turn also loads the ad.
        return mPageAnim.autoTurn(true, animationStoppedListener);
    }

    public boolean drawViewPage(int pageType, Bitmap bitmap) {
        // pageType is stored even when the view is not prepared, so a later cancelled turn still
        // re-adds the matching overlay.
        this.pageType = pageType;

        if (!isPrepare) {
            return false;
        }

        mBitmap = bitmap;
        addPageLayout();
        return true;
    }

    public boolean drawAuthorPage(int pageType, int top, Bitmap bitmap) {
        AuthorTop = top;
        return drawViewPage(pageType, bitmap);
    }

    /**
     * Builds the loader only once; a second call returns the existing loader and ignores its
     * arguments.
     */
    public PageLoader getPageLoader(ReadActivity readActivity, Book book, long mark) {
        if (mPageLoader != null) {
            return mPageLoader;
        }
        mPageLoader = new NetPageLoader(readActivity, this, book);
        mPageLoader.markId = mark;
        // Either dimension being known is enough to pass the size on.
        if (mViewWidth != 0 || mViewHeight != 0) {
            // 初始化参数
            mPageLoader.setDisplaySize(mViewWidth, mViewHeight);
        }
        if (mPageAnim != null) {
            // An animation built earlier is pointed at the new loader.
            mPageAnim.mPageLoader = mPageLoader;
        }

        // Bound to this loader; a loader dropped by initScreenSize gets a new helper on the next
        // call.
        addPageViewUtils = new AddPageViewUtils(readActivity, mPageLoader, this);


        return mPageLoader;
    }


}
