/*
 * Adds pull-to-refresh and load-more to any adapter by putting a WrapAdapter between the list and
 * the caller's adapter. A data observer on the caller's adapter passes each change on to the
 * wrapper, with positions moved down by getHeadersCount. Touch moves at the top change
 * RefreshHeader's height and state, and a release past its full height calls onRefresh. Reaching
 * the last position while the list is idle sets isLoadingData and calls onLoadMore. The caller
 * ends these with refreshComplete or loadMoreComplete, and until then isLoadingData blocks another
 * load or pull. A span lookup and full-span flags make the fixed views fill whole rows in grids.
 */
package com.elvivia.reader.other.view.screcyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView with pull-to-refresh, load-more at the end of the list and header views above the
 * caller's items. setAdapter wraps the caller's adapter: position 0 is the refresh header (zero
 * high unless pulled), then the added headers, then the caller's items, then the load-more footer.
 * getAdapter returns the caller's adapter, and its notify calls reach the list shifted past the
 * headers. setAdapter(adapter, true) also shows a "no more" line at the end once loading more is
 * switched off; removeFootView drops the footer.
 */
public class SCRecyclerView extends HorizontalRecyclerView {

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * Types 10000 and 10001, and every type from 10002 upward, belong to fixed views. The caller's
     * adapter must use other view types, or the wrapper builds a fixed view in place of the
     * caller's item.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    /**
     * A finger move of 100 px grows the header by 50 px.
     */
    private static final float DRAG_RATE = 2f;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True after removeFootView: the footer position leaves getItemCount and no load-more is
     * started.
     */
    private boolean footRemoved;
    private boolean showNoMore;
    /**
     * True from the start of a load-more until loadMoreComplete, refreshComplete or a change to
     * the footer. While it is true, no pull is tracked and no second load starts.
     */
    private boolean isLoadingData;
    /**
     * -1 means no earlier touch y is known for the current gesture.
     */
    private float lastY = -1;

    private final List<View> headerViews = new ArrayList<>();
    /**
     * Maps each added header to its own view type. nextHeaderType only counts up, so a removed
     * header's type is never handed out again.
     */
    private final Map<View, Integer> headerTypes = new HashMap<>();
    private int nextHeaderType = HEADER_INIT_INDEX;

    private final RefreshHeader refreshHeader;
    private final LoadingFooter footerView;
    private WrapAdapter wrapAdapter;
    private Adapter innerAdapter;
    private LoadingListener loadingListener;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // With 2 added headers, a change to the caller's item 0 is reported at list position
            // 3, after the refresh header and both headers.
            wrapAdapter.notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only the first item's move is passed on.
            wrapAdapter.notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
        }
    };

    public SCRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SCRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SCRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footerView = new LoadingFooter(context);
        // The footer starts hidden (when it has no minimum height) until a load begins.
        footerView.setState(LoadingFooter.STATE_COMPLETE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) {
            // Turning pull off in the middle of a pull folds the header back.
            refreshHeader.reset();
        }
    }

    /**
     * Switching load-more off ends a running load and hides the footer; switching it on brings a
     * footer dropped by removeFootView back.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
            // The "no more" line needs both showNoMore and at least one caller item, so an empty
            // list ends with no line.
            boolean hasItems = innerAdapter != null && innerAdapter.getItemCount() > 0;
            footerView.setState(showNoMore && hasItems ? LoadingFooter.STATE_NOMORE : LoadingFooter.STATE_COMPLETE);
        } else {
            // A load that is still running keeps its spinner.
            if (!isLoadingData) {
                footerView.setState(LoadingFooter.STATE_COMPLETE);
            }
            // The footer position comes back into getItemCount, so the list must rebuild.
            if (footRemoved) {
                footRemoved = false;
                if (wrapAdapter != null) {
                    wrapAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Drops the load-more footer from the list, which also stops loading more until
     * setLoadingMoreEnabled(true).
     */
    public void removeFootView() {
        loadingMoreEnabled = false;
        isLoadingData = false;
        footerView.setState(LoadingFooter.STATE_COMPLETE);
        // Only the first removal changes the item count, so only it needs a rebuild.
        if (!footRemoved) {
            footRemoved = true;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void addHeaderView(View view) {
        // Null and a view that is already added are ignored, so each header appears only once.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        headerTypes.put(view, nextHeaderType++);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            headerTypes.remove(view);
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public boolean containsHeaderView(View view) {
        return headerViews.contains(view);
    }

    /**
     * The refresh header plus the added header views: the number of list positions before the
     * caller's first item.
     */
    public int getHeadersCount() {
        // Always counts the refresh header, even with pull off, because position 0 always holds
        // it; two added headers give 3.
        return headerViews.size() + 1;
    }

    /**
     * Ends a pull-to-refresh (or a refresh()) and folds the header away.
     */
    public void refreshComplete() {
        refreshHeader.refreshComplete();
        isLoadingData = false;
        // With load-more off, the footer keeps whatever it shows, such as the "no more" line.
        if (loadingMoreEnabled) {
            footerView.setState(LoadingFooter.STATE_COMPLETE);
        }
    }

    /**
     * Ends a load-more started at the end of the list.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        if (loadingMoreEnabled) {
            footerView.setState(LoadingFooter.STATE_COMPLETE);
        }
    }

    /**
     * Shows the header in its refreshing state and asks the listener for fresh data, as a pull
     * would.
     */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            // Scrolls to the top first so that the header, at position 0, can be seen.
            scrollToPosition(0);
            refreshHeader.setRefreshing();
            loadingListener.onRefresh();
        }
    }

    /**
     * @param showNoMore true shows a "no more" line at the end once loading more is switched off
     *                   (until removeFootView)
     */
    public void setAdapter(Adapter adapter, boolean showNoMore) {
        this.showNoMore = showNoMore;
        setAdapter(adapter);
    }

    /**
     * Like setAdapter(adapter, true), and keeps footerSpace dp free below the last item, for lists
     * with a bar over their bottom.
     */
    public void setAdapter(Adapter adapter, int footerSpace) {
        this.showNoMore = true;
        // footerSpace is in dp; the minimum height keeps the footer visible as blank space even
        // when it has nothing to show.
        footerView.setMinimumHeight(dp(getContext(), footerSpace));
        footerView.setState(LoadingFooter.STATE_COMPLETE);
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so that its changes stop reaching the new wrapper.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // Registered after the wrapper is installed, so the observer's wrapAdapter is never the
        // old one.
        adapter.registerAdapterDataObserver(dataObserver);
        // Called here as well as from setLayoutManager, because either may be called first and the
        // lookup needs wrapAdapter.
        setSpanLookup(getLayoutManager());
    }

    /**
     * The caller's adapter, not the wrapper around it.
     */
    @Nullable
    @Override
    public Adapter getAdapter() {
        // Calls to notify on this adapter reach the list through dataObserver, shifted past the
        // headers.
        return innerAdapter;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        setSpanLookup(layout);
    }

    /**
     * In a grid the headers and the footer take a whole row.
     */
    private void setSpanLookup(LayoutManager layout) {
        if (layout instanceof GridLayoutManager && wrapAdapter != null) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            // Stops a second call from wrapping the wrapper, which would subtract the header count
            // twice.
            if (old instanceof WrapSpanLookup) {
                return;
            }
            grid.setSpanSizeLookup(new WrapSpanLookup(grid, old));
        }
    }

    private class WrapSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        WrapSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            // On a 3-span grid, the refresh header, the added headers and the footer each get span
            // 3.
            if (wrapAdapter == null || wrapAdapter.isHeader(position) || wrapAdapter.isFooter(position)) {
                return grid.getSpanCount();
            }
            // The caller's lookup is given positions in the caller's own data.
            return inner.getSpanSize(position - getHeadersCount());
        }
    }

    private boolean isOnTop() {
        // The refresh header is in the list only while position 0 is laid out, that is, while the
        // list is at its top.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A gesture can reach here without its DOWN event, so the first event seen sets lastY and
        // the first deltaY is 0.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (isOnTop() && pullRefreshEnabled && loadingListener != null && !isLoadingData) {
                    // A 60 px downward move makes the header 30 px taller; upward moves shrink it.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is open and not refreshing, super is skipped so the drag
                    // resizes the header without also scrolling the list.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Every other action, such as UP or CANCEL, ends the gesture and releases the
                // header.
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled && loadingListener != null) {
                    if (refreshHeader.releaseAction()) {
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A load-more starts only when the list is idle, has a listener, is not already loading,
        // has load-more on and its footer present, and is not refreshing.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled
                || footRemoved || refreshHeader.state >= RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible;
        // GridLayoutManager is a LinearLayoutManager, so grids take this branch; other layout
        // managers never load more.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last position, and the largest of them is used.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = into[0];
            for (int value : into) {
                lastVisible = Math.max(lastVisible, value);
            }
        } else {
            return;
        }
        // The layout manager counts headers and footer. With 1 + 2 headers, 10 items and the
        // footer there are 14 positions, so a load starts once position 13, the footer, is
        // visible.
        if (lastVisible >= layoutManager.getItemCount() - 1) {
            // The flag is set before the listener is called, so the next idle state cannot start a
            // second load.
            isLoadingData = true;
            footerView.setState(LoadingFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isHeader(int position) {
            return position >= 0 && position < getHeadersCount();
        }

        boolean isFooter(int position) {
            // With the footer removed, the last position belongs to the caller's last item.
            return !footRemoved && position == getItemCount() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(detached(refreshHeader));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(detached(footerView));
            }
            // Looks up an added header by the type it was given. The Integer unboxes for the
            // comparison.
            for (Map.Entry<View, Integer> entry : headerTypes.entrySet()) {
                if (entry.getValue() == viewType) {
                    return new SimpleViewHolder(detached(entry.getKey()));
                }
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        /**
         * A fixed view can get a new holder (after the list dropped the old one); it must first
         * leave the list it is still in.
         */
        private View detached(View view) {
            // After the list drops a fixed view's old holder, the view may still be inside a
            // parent; adding it under a new holder requires removing it first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fixed views have nothing to bind; their content is changed through their own
            // setState.
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }

        @Override
        public int getItemCount() {
            // 1 refresh header + 2 headers + 10 items + 1 footer = 14; the caller's item 0 sits at
            // position 3.
            return getHeadersCount() + adapter.getItemCount() + (footRemoved ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is tested first because added headers are looked up at headerViews index
            // position - 1.
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                return headerTypes.get(headerViews.get(position - 1));
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // Fixed views report no id, so stable ids come from the caller's items only.
                return NO_ID;
            }
            return adapter.getItemId(position - getHeadersCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            int position = holder.getLayoutPosition();
            // In a staggered grid, fixed views span every column.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && (isHeader(position) || isFooter(position))) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // Holders of fixed views are never passed to the caller's adapter.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The pull-to-refresh header: a spinner and a line of text whose visible height follows the
     * finger. Released past its full height it starts refreshing; otherwise it folds back.
     */
    static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        int state = STATE_NORMAL;
        private final int fullHeight;
        private final ProgressBar progressBar;
        private final TextView textView;
        private ValueAnimator animator;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // 50 dp is both the pull distance that arms a refresh and the height the header holds
            // while refreshing.
            fullHeight = dp(context, 50);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(GONE);
            addView(progressBar, new LayoutParams(dp(context, 20), dp(context, 20)));
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setText(R.string.SCRecyclerView_pull_refresh);
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(context, 8);
            addView(textView, textParams);
            // The header starts at height 0, so it takes no space until it is pulled.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            // The height never goes below 0, however far the finger moves up.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int newState) {
            // Repeating the current state leaves the text and spinner as they are.
            if (newState == state) {
                return;
            }
            state = newState;
            progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    textView.setText(R.string.SCRecyclerView_release_refresh);
                    break;
                case STATE_REFRESHING:
                    textView.setText(R.string.SCRecyclerView_refreshing);
                    break;
                case STATE_DONE:
                    textView.setText(R.string.SCRecyclerView_refresh_done);
                    break;
                default:
                    textView.setText(R.string.SCRecyclerView_pull_refresh);
                    break;
            }
        }

        void onMove(float delta) {
            // An upward move while the header is closed is ignored.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // The finger only switches between NORMAL and RELEASE_TO_REFRESH; REFRESHING and
                // DONE keep their text.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * @return true when this release starts a refresh
         */
        boolean releaseAction() {
            boolean start = false;
            // At density 3 the full height is 150 px: a release at 160 px starts the refresh and
            // settles at 150, while a release at 120 px folds back to 0.
            if (getVisibleHeight() > fullHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                start = true;
            }
            if (state == STATE_REFRESHING) {
                smoothScrollTo(fullHeight);
            } else {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
            return start;
        }

        void setRefreshing() {
            setState(STATE_REFRESHING);
            smoothScrollTo(fullHeight);
        }

        void refreshComplete() {
            if (state == STATE_REFRESHING) {
                setState(STATE_DONE);
            }
            // The "done" text shows for 200 ms before the header folds.
            new Handler(Looper.getMainLooper()).postDelayed(this::reset, 200);
        }

        void reset() {
            smoothScrollTo(0);
            setState(STATE_NORMAL);
        }

        private void smoothScrollTo(int destHeight) {
            // A new target cancels the animation that is running, so two animations never set the
            // height in turn.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
            animator.start();
        }
    }

    /**
     * The footer: a spinner and "loading" text while a load runs, the "no more" line once loading
     * more is off (on lists set up to show it), nothing otherwise. A minimum height keeps room under
     * the last item even when it shows nothing.
     */
    static class LoadingFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final ProgressBar progressBar;
        private final TextView textView;

        LoadingFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = dp(context, 10);
            setPadding(0, padding, 0, padding);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setIndeterminate(true);
            addView(progressBar, new LayoutParams(dp(context, 20), dp(context, 20)));
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setText(R.string.SCRecyclerView_loading);
            LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(context, 8);
            addView(textView, textParams);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            textView.setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
            textView.setText(state == STATE_NOMORE ? R.string.SCRecyclerView_nomore : R.string.SCRecyclerView_loading);
            // Hidden only when the state is COMPLETE and there is no minimum height; with a
            // minimum height it stays as blank space.
            setVisibility(state != STATE_COMPLETE || getMinimumHeight() > 0 ? VISIBLE : GONE);
        }
    }
}
