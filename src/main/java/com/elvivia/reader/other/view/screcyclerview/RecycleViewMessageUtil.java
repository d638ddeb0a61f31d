package com.elvivia.reader.other.view.screcyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling helpers for lists.
 */
public class RecycleViewMessageUtil {

    /**
     * Puts the item at position (a position in the caller's own data) at the top of the list. On an
     * SCRecyclerView the refresh header and added headers come first, so they are counted in.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        if (recyclerView instanceof SCRecyclerView) {
            position += ((SCRecyclerView) recyclerView).getHeadersCount();
        }
        manager.scrollToPositionWithOffset(position, 0);
    }
}
