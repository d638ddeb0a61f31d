package com.elvivia.reader.book.read.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Cover turn: going forward, the page being left slides off to the left and uncovers the next
 * page lying under it; going back, the previous page slides in from the left over the current
 * one. The moving page casts a shadow on the page under it.
 */
public class CoverPageAnim extends HorizonPageAnim {

    private final GradientDrawable mBackShadowDrawableLR;

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        int[] mBackShadowColors = new int[]{0x66000000, 0x00000000};
        mBackShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColors);
        mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float dis = moveOffset();
        if (isNext) {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
            addShadow((int) (mScreenWidth + dis), canvas);
        } else {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0, null);
            addShadow((int) dis, canvas);
        }
    }

    /**
     * Shadow to the right of the moving page's right edge.
     */
    private void addShadow(int left, Canvas canvas) {
        if (left <= 0 || left >= mScreenWidth) return;
        mBackShadowDrawableLR.setBounds(left, 0, left + 30, mScreenHeight);
        mBackShadowDrawableLR.draw(canvas);
    }

    @Override
    public void startAnim() {
        startHorizontalScroll();
    }
}
