/*
 * Keeps an activity's content view sized to the visible part of the window, for example when the
 * soft keyboard covers the bottom. assistActivity builds an instance that listens for global
 * layout on the first child of android.R.id.content. When the visible frame height changes, the
 * listener resets that child's layout height.
 */
package com.elvivia.reader.other.uiUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private   View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity, boolean fullScreen) {
        new AndroidBug5497Workaround(activity, fullScreen);
    }

    /**
     * Requires android.R.id.content to have a child whose layout params are
     * FrameLayout.LayoutParams; otherwise this throws.
     */
    private AndroidBug5497Workaround(Activity activity, final boolean fullScreen) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent(fullScreen);
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private int computeUsableHeight(boolean fullScreen) {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // In full-screen mode the bottom edge alone is used, so space above the visible frame's
        // top still counts.
        return !fullScreen ? (r.bottom - r.top) : r.bottom;
    }

    private void possiblyResizeChildOfContent(boolean fullScreen) {
        int usableHeightNow = computeUsableHeight(fullScreen);
        // usableHeightPrevious starts at 0, so the first layout pass always sets the height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: with a root of 2000 px and 1200 px visible, the difference of 800 exceeds
            // 500, so the height becomes 1200. With 1900 px visible, the difference is 100, so the
            // height returns to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
