/*
 * Callback that reports a clicked view together with its position.
 */
package com.elvivia.reader.other.view;

import android.view.View;

public interface MarqueeTextViewClickListener {

    void onClick(View view, int position);
}
