/*
 * Scroller whose scroll time ignores the time the caller asks for: both startScroll overloads use
 * mScrollDuration, or 0 when the zero flag is set, which makes the scroll finish at once.
 * ConvenientBanner puts it into its pager, so every page change there takes this time.
 */
package com.elvivia.reader.other.view.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    /**
     * Duration in milliseconds used for every scroll while zero is false.
     */
    private int mScrollDuration = 800;

    private boolean zero;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public int getScrollDuration() {
        return mScrollDuration;
    }

    public boolean isZero() {
        return zero;
    }

    public void setScrollDuration(int scrollDuration) {
        this.mScrollDuration = scrollDuration;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded, so a caller cannot shorten or lengthen one scroll
        // this way; only setScrollDuration and setZero change it.
        super.startScroll(startX, startY, dx, dy, zero ? 0 : mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy,zero ? 0 : mScrollDuration);
    }
}
