/*
 * Shows a list of items as swipeable pages in a looping view pager with a row of dot indicators,
 * and can advance pages by itself on a timer. setPages stores the data, decides from the item
 * count whether swiping, looping, turning and the dots are on, and installs a new page adapter.
 * setPageIndicator builds one dot per item and connects a page-change listener to them.
 * startTurning posts a weakly held task that moves one page forward and reposts itself while the
 * turning flag stays set, and stopTurning clears the flag and drops the queued post. Touch
 * dispatch pauses turning on press and resumes it on release, and startTurning needs setPages to
 * have stored data first, since it reads the list size directly.
 */
package com.elvivia.reader.other.view.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.model.PublicIntent;
import com.elvivia.reader.other.view.banner.adapter.CBPageAdapter;
import com.elvivia.reader.other.view.banner.holder.CBViewHolderCreator;
import com.elvivia.reader.other.view.banner.listener.CBPageChangeListener;
import com.elvivia.reader.other.view.banner.listener.OnItemClickListener;
import com.elvivia.reader.other.view.banner.view.CBLoopViewPager;
import com.elvivia.reader.utils.SystemUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends LinearLayout {
    private CBPageAdapter<T> pageAdapter;
    private List<T> mDatas;
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    /**
     * Index last passed to setPageIndicator; setPages reuses it when it rebuilds the dots for a
     * multi-item list.
     */
    private int type = 0;
    private CBPageChangeListener pageChangeListener;
    private ViewPagerScroller scroller;
    /**
     * Delay in milliseconds between automatic advances, starting at 5000; each startTurning call
     * replaces it, and touch release reuses the latest value.
     */
    private long autoTurningTime = 5000;
    /**
     * Controls both the pause and resume on touch and whether startTurning actually posts the
     * task; setPages sets it true for more than one item and false otherwise.
     */
    public boolean canTurn = true;
    private boolean canLoop;
    /**
     * True between startTurning and stopTurning; AdSwitchTask checks it before each advance, so
     * clearing it ends the repost chain.
     */
    private boolean turning;
    private AdSwitchTask adSwitchTask;
    private BannerViewHolder bannerViewHolder;
    /**
     * Reference touch point, set on press and moved only on drags that are more horizontal than
     * vertical.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Holds the banner through a weak reference so a queued post does not keep it reachable; once
     * the banner is collected the task does nothing.
     */
    public static class AdSwitchTask implements Runnable {
        private final WeakReference<ConvenientBanner> reference;

        AdSwitchTask(ConvenientBanner banner) {
            this.reference = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            ConvenientBanner banner = reference.get();
            if (banner != null) {
                if (banner.bannerViewHolder.viewPager != null) {
                    if (banner.turning) {
                        // Each run moves exactly one item forward from the current one, e.g. item
                        // 3 to item 4, then schedules the next run one interval later.
                        int page = banner.bannerViewHolder.viewPager.getCurrentItem() + 1;
                        banner.bannerViewHolder.viewPager.setCurrentItem(page);
                        banner.postDelayed(banner.adSwitchTask, banner.autoTurningTime);
                    }
                }
            }
        }
    }

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: index 0 is the loop flag, default true, and index 1 is the
        // pager height in pixels, default 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(0, true);
        int height = typedArray.getDimensionPixelOffset(1, 0);
        init(context, height);
        typedArray.recycle();
    }

    @SuppressLint("NonConstantResourceId")
    public static class BannerViewHolder {
        public CBLoopViewPager viewPager;
        public LinearLayout loPageTurningPoint;
        public RelativeLayout bannerLayout;

        public BannerViewHolder(View view, int height) {
            bindView(view, height);
        }

        private void bindView(View view, int height) {
            bannerLayout = (RelativeLayout) view.findViewById(R.id.item_banner_layout);
            viewPager = (CBLoopViewPager) view.findViewById(R.id.cbLoopViewPager);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // A height of 0 means none was given, so the pager fills its parent; any other value
            // becomes a fixed pixel height.
            layoutParams.height = height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
            viewPager.setLayoutParams(layoutParams);
            loPageTurningPoint = (LinearLayout) view.findViewById(R.id.loPageTurningPoint);
        }
    }

    private void init(Context context, int height) {
        // With attachToRoot true the layout is added to this banner and the banner itself is
        // returned, so the holder finds the children under it.
        View hView = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);

        bannerViewHolder = new BannerViewHolder(hView, height);
        if (adSwitchTask == null) {
            adSwitchTask = new AdSwitchTask(this);
        }
        // Has to follow the holder creation, because it changes fields on the holder's pager.
        initViewPagerScroll();
    }

    /**
     * Sets up a banner of PublicIntent items: an empty list hides the banner; a single item turns
     * off swiping and hides the dots; more items lift the dots 10dp from the bottom and start
     * turning every 5000 ms.
     */
    public static void initBanner(Activity activity, int MainType, List<PublicIntent> intents, ConvenientBanner<PublicIntent> mBanner, int content_type) {
        if (!intents.isEmpty()) {
            // setPages returns null only for an empty list, which the check above excludes, so the
            // chained calls get the banner back.
            mBanner.setPages(MainType, new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new DiscoverBannerHolderViewBook();
                }
            }, intents)
                    .setPageIndicator(MainType)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position from the pager's click listener indexes straight into
                            // the intents list.
                            Onclick(intents.get(position), activity, content_type);
                        }
                    });
            if (intents.size() > 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBanner.bannerViewHolder.loPageTurningPoint.getLayoutParams();
                layoutParams.bottomMargin = BWNApplication.applicationContext.getMyResources().getDimensionPixelOffset(R.dimen.dp_10);
                mBanner.bannerViewHolder.loPageTurningPoint.setLayoutParams(layoutParams);
                mBanner.startTurning(5000);
            } else {
                mBanner.bannerViewHolder.viewPager.setCanScroll(false);
                mBanner.bannerViewHolder.loPageTurningPoint.setVisibility(GONE);
            }
        } else {
            mBanner.setVisibility(GONE);
        }
    }

    /**
     * Stamps the given content type on the item before navigating; any exception is printed and
     * swallowed, so a failing item does not reach the caller.
     */
    public static void Onclick(PublicIntent intent, Activity activity, int content_type) {
        try {
            intent.content_type = content_type;
            intent.intentBannerTo(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first dot added gets the highlighted image, white in dark mode and black otherwise;
     * every later dot gets the grey image.
     */
    private void addPoint(int type) {
        ImageView pointView = new ImageView(getContext());
        pointView.setImageResource(R.mipmap.banner_indicator_g);
        if (mPointViews.isEmpty()) {
            pointView.setImageResource(SystemUtil.isAppDarkMode(getContext()) ? R.mipmap.banner_indicator_w : R.mipmap.banner_indicator_b);
        }
        mPointViews.add(pointView);
        bannerViewHolder.loPageTurningPoint.addView(pointView);
        // The cast holds because addView to a LinearLayout gives the child LinearLayout layout
        // params; they exist only after addView, so sizing comes after it.
        LinearLayout.LayoutParams rlLayout = (LinearLayout.LayoutParams) pointView.getLayoutParams();
        rlLayout.rightMargin = BWNApplication.applicationContext.getMyResources().getDimensionPixelOffset(R.dimen.dp_3);
        rlLayout.height = rlLayout.width = BWNApplication.applicationContext.getMyResources().getDimensionPixelOffset(R.dimen.dp_3);

        pointView.setLayoutParams(rlLayout);
    }

    /**
     * Sets the pager's private touch slop to 1 pixel so a drag is recognised almost at once, and
     * replaces its scroller with a ViewPagerScroller so page moves take that scroller's fixed
     * time; if a field is missing, the error is printed and the pager keeps its defaults.
     */
    private void initViewPagerScroll() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mTouchSlop");
            mField.setAccessible(true);
            mField.setInt(bannerViewHolder.viewPager, 1);

            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new ViewPagerScroller(bannerViewHolder.viewPager.getContext());
            mScroller.set(bannerViewHolder.viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void notifyDataSetChanged() {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no data or a single item there is no turning to pause, so events pass straight
        // through.
        if (mDatas == null || mDatas.size() <= 1) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float deltaX = Math.abs(x - mLastMotionX);
                if (canTurn) {//如果禁止轮播，不做偏移判断
                    float y = ev.getY();
                    // Only a mostly horizontal move shifts the reference point: from (100,50) to
                    // (130,60) gives deltaX 30 against 10 and updates it, while a move to (105,90)
                    // leaves it.
                    if (deltaX > Math.abs(y - mLastMotionY)) {
                        mLastMotionX = x;
                        mLastMotionY = y;
                    }
                }
                break;
            // Pressing pauses auto turning so the page does not change under the finger.
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                if (canTurn) {
                    stopTurning();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Release, cancel or an outside touch restarts the timer with the latest interval, so
            // the next advance comes one full interval after the gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (canTurn) {
                    startTurning(autoTurningTime);
                }
                break;
        }
        // Every event is still passed on, so the pager receives the gesture whether or not turning
        // was paused.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return isTurning
     */
    public boolean isTurning() {
        return turning;
    }

    /**
     * 开始翻页
     *
     * @param autoTurningTime 自动翻页时间
     * @return ConvenientBanner
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Needs the list stored by setPages; with one item nothing is posted and the flag stays
        // unchanged.
        if (mDatas.size() <= 1) {
            return this;
        }
        // Stopping first removes any queued task, so two repost chains never run together.
        if (turning) {
            stopTurning();
        }
        this.autoTurningTime = autoTurningTime;
        turning = true;
        // If canTurn is false the flag is still set but no task is posted.
        if (canTurn) {
            postDelayed(adSwitchTask, autoTurningTime);
        }
        return this;
    }

    /**
     * 停止翻页
     */
    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener 事件
     * @return ConvenientBanner
     */
    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        bannerViewHolder.viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * 设置指示器位置(左|中|右)
     *
     * @param align 位置
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerViewHolder.loPageTurningPoint.getLayoutParams();
        // Each rule is set to TRUE for the chosen alignment and to 0 for the others, so changing
        // alignment leaves no stale rule behind.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        if (align == PageIndicatorAlign.ALIGN_PARENT_RIGHT) {
            // The right margin is added only for right alignment and is left in place if the
            // alignment changes later.
            layoutParams.rightMargin = (int) BWNApplication.applicationContext.getMyResources().getDimension(R.dimen.dp_6);
        }
        bannerViewHolder.loPageTurningPoint.setLayoutParams(layoutParams);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        // Takes effect only with more than one item; a list of zero or one item leaves the loop
        // flag and the pager unchanged.
        if (mDatas != null && !mDatas.isEmpty() && mDatas.size() > 1) {
            this.canLoop = canLoop;
            bannerViewHolder.viewPager.setCanLoop(canLoop);
        }
    }

    /**
     * 指示器位置
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public int MainType;

    /**
     *
     * @param convenientBannerType banner类型
     * @param holderCreator        设置数据
     * @param datas                图片列表
     * @return ConvenientBanner
     */
    public ConvenientBanner<T> setPages(int convenientBannerType, CBViewHolderCreator<T> holderCreator, List<T> datas) {
        // The type is stored even for an empty list, in which case null is returned and the
        // earlier data and adapter stay in place.
        MainType = convenientBannerType;
        if (datas.isEmpty()) {
            return null;
        }
        mDatas = datas;
        // More than one item turns on turning, looping, swiping and the dots; a single item turns
        // all of them off.
        if (mDatas.size() > 1) {
            canTurn = true;
            canLoop = true;
            bannerViewHolder.viewPager.setCanScroll(true);
            bannerViewHolder.loPageTurningPoint.setVisibility(VISIBLE);
            setPageIndicator(type);
        } else {
            canLoop = false;
            canTurn = false;
            bannerViewHolder.loPageTurningPoint.setVisibility(GONE);
            bannerViewHolder.viewPager.setCanScroll(false);
            bannerViewHolder.viewPager.setCanLoop(false);
        }


        // Each call builds a new adapter, and the pager is told whether to loop its pages.
        pageAdapter = new CBPageAdapter<>(holderCreator, mDatas);
        bannerViewHolder.viewPager.setAdapter(pageAdapter, canLoop);
        return this;
    }

    public ConvenientBanner setPageIndicator(int index) {

        // Old dots are removed first so repeated calls do not stack up duplicate dots.
        bannerViewHolder.loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        type = index;
        if (mDatas == null) {
            return this;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            addPoint(index);
        }

        pageChangeListener = new CBPageChangeListener(mPointViews);
        bannerViewHolder.viewPager.setOnPageChangeListener(pageChangeListener);
        // Calls the listener once with the pager's current real item, so the dots match the shown
        // page before any swipe.
        pageChangeListener.onPageSelected(bannerViewHolder.viewPager.getRealItem());
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        bannerViewHolder.loPageTurningPoint.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public void onThemeChanged(Activity activity) {
        bannerViewHolder.viewPager.setAdapter(pageAdapter, canLoop);//刷新ViewPager
    }
}
