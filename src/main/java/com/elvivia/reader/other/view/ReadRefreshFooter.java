/*
 * Drives the pull-up footer's text and spinner from the refresh layout's state changes, building
 * its row with ReadRefreshHeader.addProgressRow. Once setNoMoreData(true) is called, state changes
 * are ignored, so the no-more text stays until setNoMoreData(false) puts the pull text back.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvivia.reader.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Pull-up footer where pulling up goes on (the next chapter in the scroll reading mode, the book in
 * the first-start guide): a line of text that follows the pull (pull / release / loading), with a
 * spinner while loading, or the "no more" line once setNoMoreData(true).
 */
public class ReadRefreshFooter extends SimpleComponent implements RefreshFooter {

    private final TextView textView;
    private final ProgressBar progressBar;
    private boolean noMoreData;

    public ReadRefreshFooter(Context context) {
        super(context, null, 0);
        LinearLayout content = ReadRefreshHeader.addProgressRow(this, R.string.ReadRefreshFooter_pull);
        // The child order comes from addProgressRow: the spinner is at 0 and the text at 1.
        progressBar = (ProgressBar) content.getChildAt(0);
        textView = (TextView) content.getChildAt(1);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Keeps the pull states from overwriting the no-more text.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(GONE);
                textView.setText(R.string.ReadRefreshFooter_pull);
                break;
            case ReleaseToLoad:
                // Spinner visibility is left as it was.
                textView.setText(R.string.ReadRefreshFooter_release);
                break;
            case LoadReleased:
            case Loading:
                progressBar.setVisibility(VISIBLE);
                textView.setText(R.string.ReadRefreshFooter_loading);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        // Zero asks for no extra time showing a finished state; the loading text stays until the
        // state returns to None and resets it.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a change, so repeated calls with the same value leave the text alone.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            progressBar.setVisibility(GONE);
            textView.setText(noMoreData ? R.string.ReadRefreshFooter_nomore : R.string.ReadRefreshFooter_pull);
        }
        // True tells the layout that this footer shows the no-more state itself.
        return true;
    }
}
