/*
 * Builds the pull-down header's spinner-and-text row and switches its text and spinner as the
 * refresh layout moves through the pull, release and refresh states. The static addProgressRow is
 * shared with ReadRefreshFooter, which finds the spinner and the text by their child index in the
 * returned row.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvivia.reader.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Pull-down header of the scroll reading mode, where pulling down loads the previous chapter: a
 * line of text that follows the pull (pull / release / loading), with a spinner while loading.
 */
public class ReadRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final TextView textView;
    private final ProgressBar progressBar;

    public ReadRefreshHeader(Context context) {
        super(context, null, 0);
        LinearLayout content = addProgressRow(this, R.string.ReadRefreshHeader_pull);
        progressBar = (ProgressBar) content.getChildAt(0);
        textView = (TextView) content.getChildAt(1);
    }

    /** Adds the centred row of a spinner (hidden) and a line of text, 50dp high, to the component. */
    static LinearLayout addProgressRow(SimpleComponent component, int text) {
        Context context = component.getContext();
        // 50dp in pixels, e.g. 100px at a density of 2; the text's left padding below is a fifth
        // of it, which is 20px there.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        // Gives the component at least the row's height.
        component.setMinimumHeight(height);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        // A small spinner, added first and hidden; callers read it back as child 0.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        content.addView(progressBar);
        TextView textView = new TextView(context);
        // The size is in dp, so the text does not follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(Color.GRAY);
        textView.setPadding(height / 5, 0, 0, 0);
        textView.setText(text);
        content.addView(textView);
        // These are RelativeLayout parameters because the component is a RelativeLayout, which is
        // also why CENTER_IN_PARENT resolves unqualified.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(CENTER_IN_PARENT);
        component.addView(content, params);
        return content;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The refresh states map to three texts; states not listed leave the text and the spinner
        // as they are.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                progressBar.setVisibility(GONE);
                // This also hides the spinner once a refresh ends and the layout returns to None.
                textView.setText(R.string.ReadRefreshHeader_pull);
                break;
            case ReleaseToRefresh:
                textView.setText(R.string.ReadRefreshHeader_release);
                break;
            case RefreshReleased:
            case Refreshing:
                progressBar.setVisibility(VISIBLE);
                textView.setText(R.string.ReadRefreshHeader_loading);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks for no extra finish delay; the loading text stays until the state goes
        // back to None.
        progressBar.setVisibility(GONE);
        return 0;
    }
}
