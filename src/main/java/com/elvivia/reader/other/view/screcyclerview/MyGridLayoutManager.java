/*
 * Grid layout manager whose scroll flags are fixed at construction. Its layout pass logs an
 * IndexOutOfBoundsException instead of letting it propagate.
 */
package com.elvivia.reader.other.view.screcyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager whose scrolling can be switched off per direction, like
 * MyContentLinearLayoutManager, for grids nested in another scrolling list.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private final boolean canScrollVertically;
    private final boolean canScrollHorizontally;

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean canScrollVertically, boolean canScrollHorizontally) {
        super(context, spanCount, orientation, false);
        this.canScrollVertically = canScrollVertically;
        this.canScrollHorizontally = canScrollHorizontally;
    }

    @Override
    public boolean canScrollVertically() {
        // Both tests must pass. A vertical grid scrolls only when canScrollVertically is true; its
        // horizontal flag has no effect, because super already returns false for that direction.
        return canScrollVertically && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontally && super.canScrollHorizontally();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the grid's data changes under it mid-pass, the exception is logged and this
            // layout pass ends there instead of propagating.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyGridLayoutManager", "onLayoutChildren", e);
        }
    }
}
