/*
 * Draws a slide turn from HorizonPageAnim's bitmaps: drawMove lays both pages edge to edge at the
 * shared offset, and startAnim leaves the settling scroll to the base class.
 */
package com.elvivia.reader.book.read.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Slide turn: both pages move together, side by side, by the finger's offset.
 */
public class SlidePageAnim extends HorizonPageAnim {

    public SlidePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float dis = moveOffset();
        if (isNext) {
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
            canvas.drawBitmap(mNextBitmap, dis + mScreenWidth, 0, null);
        } else {
            // Going back, mNextBitmap holds the incoming page, placed one width left of the
            // current one.
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0, null);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
        }
    }

    @Override
    public void startAnim() {
        startHorizontalScroll();
    }
}
