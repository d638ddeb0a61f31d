package com.elvivia.reader.book.read.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * No animation: while the finger is down the old page stays, and on release the new page (or,
 * for a taken-back turn, the old one) is shown at once.
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        canvas.drawBitmap(mCurBitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        finishAnim();
        mView.invalidate();
    }
}
