/*
 * Adds gaps between RecyclerView items: a bottom gap on every item and a left gap only on items at
 * odd adapter positions.
 */
package com.elvivia.reader.other.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 yields (0-1)%2 = -1 in Java, which is still non-zero, so it loses the left
        // gap just as 2, 4 and so on do.
        outRect.left = space;
        outRect.bottom = space;
        //偶数位置的项
        if ((parent.getChildLayoutPosition(view) - 1) % 2 != 0) {
            //左边距为0 其余等于space
            outRect.left = 0;
        }
    }
}
