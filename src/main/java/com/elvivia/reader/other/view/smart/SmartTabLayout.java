/*
 * A horizontally scrolling tab row driven by a ViewPager2 through a single OnPageChangeCallback.
 * setViewPager moves that callback's registration to the new pager and rebuilds the tabs from its
 * adapter. From then on, each pager scroll moves the inner TabStrip's indicator and scrolls this
 * view to centre the moving tab. Each page selection toggles the tabs' selected state. The number
 * of tabs is fixed when setViewPager runs.
 */
package com.elvivia.reader.other.view.smart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.elvivia.reader.R;
import com.elvivia.reader.other.adapter.ViewPage2Adapter;

import java.util.List;

/**
 * Scrollable row of tabs for a ViewPager2. setViewPager makes one tab per page from
 * R.layout.item_tab_layout, with the page title (ViewPage2Adapter's titles) in its
 * item_tab_layout_text; a tap on a tab turns to its page, and the row follows the pager: the
 * tab of the current page is selected, kept in view and underlined by the indicator
 * (stl_indicatorColor, stl_indicatorThickness; no line when the thickness is 0). Page changes are
 * also passed to the listener of setOnPageChangeListener.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * This is the only child of the scroll view. It holds one tab view per page and draws the
     * indicator.
     */
    private final TabStrip tabStrip;
    private ViewPager2 viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * A single callback instance is kept so that setViewPager can unregister it from the previous
     * pager.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the 0-to-1 fraction toward page position + 1. Passing it to both
            // the strip and scrollToTab keeps the indicator and the scroll in step during a swipe.
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the tab at position ends up selected. A position beyond the tab count leaves
            // every tab unselected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // With fill viewport on, the strip is stretched to at least this view's width when the
        // tabs are narrower.
        setFillViewport(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout);
        // The indicator colour defaults to main_color and the thickness to 0. With thickness 0,
        // dispatchDraw draws no indicator unless the attribute is set.
        int indicatorColor = typedArray.getColor(R.styleable.SmartTabLayout_stl_indicatorColor, ContextCompat.getColor(context, R.color.main_color));
        int indicatorThickness = typedArray.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_indicatorThickness, 0);
        typedArray.recycle();
        tabStrip = new TabStrip(context, indicatorColor, indicatorThickness);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setViewPager(ViewPager2 viewPager) {
        // Unregistering first keeps the old pager from driving this row after a switch.
        if (this.viewPager != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        this.viewPager = viewPager;
        // Old tabs are cleared even when the new pager is null, which leaves an empty row.
        tabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        populateTabStrip();
    }

    private void populateTabStrip() {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        // Without an adapter no tabs are created, and an adapter set later is only picked up when
        // setViewPager runs again.
        if (adapter == null) {
            return;
        }
        // Titles come only from a ViewPage2Adapter. Tabs for any other adapter keep the layout's
        // own text.
        List<String> titles = adapter instanceof ViewPage2Adapter ? ((ViewPage2Adapter) adapter).getPageTitle() : null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View tabView = inflater.inflate(R.layout.item_tab_layout, tabStrip, false);
            TextView textView = tabView.findViewById(R.id.item_tab_layout_text);
            // Tabs past the end of the title list, or layouts without the text view, keep their
            // inflated text.
            if (textView != null && titles != null && i < titles.size()) {
                textView.setText(titles.get(i));
            }
            // The index is copied to a final local so that each click listener captures its own
            // page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabView.setSelected(i == current);
            tabStrip.addView(tabView);
        }
        // This places the indicator under the current page right away, before any scroll callback
        // arrives.
        tabStrip.onViewPagerPageChanged(current, 0f);
    }

    /**
     * The tab view at position, or null when there is none.
     */
    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    private void scrollToTab(int position, float positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int extra = 0;
        // The distance between two adjacent tab centres is half the sum of their widths, so extra
        // moves the target part of the way toward the next tab. For example, widths 100 and 140
        // with offset 0.5 give an extra of 60.
        View next = tabStrip.getChildAt(position + 1);
        if (next != null) {
            extra = (int) (positionOffset * (tab.getWidth() + next.getWidth()) / 2f);
        }
        // The scroll puts the interpolated tab centre at this view's centre. For example, tab left
        // 300, width 100, extra 0 and view width 400 give x = 150.
        int x = tab.getLeft() + tab.getWidth() / 2 + extra - getWidth() / 2;
        // Negative targets are clamped to 0. HorizontalScrollView's scrollTo also limits the right
        // end to the content width.
        scrollTo(Math.max(0, x), 0);
    }

    /**
     * The row of tabs, drawing the indicator under the current tab as the pager moves.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorThickness;
        /**
         * These hold the page index and the fraction toward the next page, set from the pager
         * callbacks. They decide where dispatchDraw places the indicator.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context, int indicatorColor, int indicatorThickness) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            this.indicatorThickness = indicatorThickness;
            indicatorPaint.setColor(indicatorColor);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first so the indicator lies on top of them.
            super.dispatchDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (indicatorThickness <= 0 || selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                // Both edges are blended linearly toward the next tab. For example, the current
                // tab at 0..100, the next at 100..240 and offset 0.5 give 50..170.
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            // A quarter-width inset on each side keeps the indicator to the middle half of the
            // span, so 50..170 becomes 80..140.
            float inset = (right - left) / 4f;
            // The indicator is drawn along the strip's bottom edge, indicatorThickness tall, with
            // a corner radius of half the thickness so the ends are fully rounded.
            canvas.drawRoundRect(left + inset, getHeight() - indicatorThickness, right - inset, getHeight(),
                    indicatorThickness / 2f, indicatorThickness / 2f, indicatorPaint);
        }
    }
}
