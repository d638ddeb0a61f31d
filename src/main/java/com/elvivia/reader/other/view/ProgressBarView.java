package com.elvivia.reader.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal, determinate progress bar (the update dialog's download progress), 0 to 100 unless
 * the layout sets android:max.
 */
public class ProgressBarView extends ProgressBar {

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }
}
