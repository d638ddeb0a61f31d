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
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        setMinimumHeight(height);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        content.addView(progressBar);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(Color.GRAY);
        textView.setPadding(height / 5, 0, 0, 0);
        textView.setText(R.string.ReadRefreshFooter_pull);
        content.addView(textView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(CENTER_IN_PARENT);
        addView(content, params);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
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
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            progressBar.setVisibility(GONE);
            textView.setText(noMoreData ? R.string.ReadRefreshFooter_nomore : R.string.ReadRefreshFooter_pull);
        }
        return true;
    }
}
