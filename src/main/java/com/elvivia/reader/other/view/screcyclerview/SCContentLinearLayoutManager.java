package com.elvivia.reader.other.view.screcyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for the scroll reading mode. Pages are inserted above and below
 * the visible one while the reader scrolls, so a layout pass that meets a stale position is
 * skipped instead of crashing the reader, and a scroll that runs past the data is ignored.
 */
public class SCContentLinearLayoutManager extends LinearLayoutManager {

    public SCContentLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("SCContentLinearLayout", "onLayoutChildren", e);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("SCContentLinearLayout", "scrollVerticallyBy", e);
            return 0;
        }
    }
}
