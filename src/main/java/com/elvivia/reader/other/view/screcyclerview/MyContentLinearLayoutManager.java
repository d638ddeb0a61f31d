package com.elvivia.reader.other.view.screcyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose scrolling can be switched off per direction (for lists nested in
 * another scrolling list), and which survives the "Inconsistency detected" error a list throws
 * when its data changes between a notify and the next layout.
 */
public class MyContentLinearLayoutManager extends LinearLayoutManager {

    private boolean canScrollVertically = true;
    private boolean canScrollHorizontally = true;

    public MyContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * @param canScrollVertically   false keeps a vertical list from scrolling by itself
     * @param canScrollHorizontally false keeps a horizontal list from scrolling by itself
     */
    public MyContentLinearLayoutManager(Context context, int orientation, boolean canScrollVertically, boolean canScrollHorizontally) {
        super(context, orientation, false);
        this.canScrollVertically = canScrollVertically;
        this.canScrollHorizontally = canScrollHorizontally;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertically && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontally && super.canScrollHorizontally();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyContentLinearLayout", "onLayoutChildren", e);
        }
    }
}
