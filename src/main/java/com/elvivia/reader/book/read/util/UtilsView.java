package com.elvivia.reader.book.read.util;

import android.view.View;
import android.view.ViewGroup;

public class UtilsView {

    /**
     * Detaches the view from its current parent so it can be added to another; a view without a
     * parent is left as it is.
     */
    public static void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
