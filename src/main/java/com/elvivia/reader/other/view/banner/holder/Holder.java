package com.elvivia.reader.other.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes the page's view, UpdateUI fills it with the item's data.
 */
public interface Holder<T> {

    View createView(Context context, int position);

    void UpdateUI(Context context, int position, T data);
}
