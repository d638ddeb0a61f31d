/*
 * Shows one book-store channel page: the channel index is fetched through MainHttpTask under the
 * key "b" plus the channel id, and its labels are parsed into a list that PublicMainAdapter draws
 * inside a header RecyclerView. If the last label has style 7 and can load more, further pages
 * come from "/book/recommend" and are appended to that label. The inherited listOffset decides
 * where initInfo sends a response: 0 rebuilds the labels, 1 appends a page. The inherited flag
 * holds responses back until the page is visible, and isFirstInto keeps "library" page-view
 * reports from firing before the first visible call.
 */
package com.elvivia.reader.book.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.book.adapter.PublicBookListAdapter;
import com.elvivia.reader.book.adapter.PublicMainAdapter;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.BaseLabelBean;
import com.elvivia.reader.book.model.BookStoreLabel;
import com.elvivia.reader.book.model.OptionItem;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.model.StoreChannelBean;
import com.elvivia.reader.model.StoreMoreBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.MainHttpTask;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor with arguments copies the channel's type, id and name; the no-argument
 * constructor leaves channel_id at 0 and channelName null.
 */
@SuppressLint("NonConstantResourceId")
public class BookStoreFragment extends BaseFragment {
    private ViewGroup storeLayout;
    private SCRecyclerView storeRecyclerView;
    private List<BaseBook> baseBookList;
    public PublicBookListAdapter listAdapter;
    private PublicMainAdapter publicMainAdapter;
    /**
     * This same list object is handed to PublicMainAdapter in initView, so it is changed in place
     * and then notified; assigning a new list would leave the adapter showing old data.
     */
    private List<BaseLabelBean> list;
    private LinearLayoutManager manager;
    private int channel_id = 0;
    /**
     * Stays true until the first visible call, so onPause and hiding do not report page views
     * before one was reported on entry.
     */
    private boolean isFirstInto = true;
    /**
     * Set from the last label when it has style 7, and sent as "recommend_id" on each load-more
     * request.
     */
    private int recommendId = 0;
    private int pos;

    private ViewHolder viewHolder;
    public int productType;
    private String channelName;

    /**
     * Appends one page to the last label. Example: current_page 2 of total_page 3 appends the
     * items and keeps paging on; 3 of 3 appends them and then turns paging off. A missing or empty
     * page also turns paging off.
     */
    private void lordMoreData(String result) {
        boolean hasData = false;
        StoreMoreBean moreBean = HttpUtils.getGson().fromJson(result, StoreMoreBean.class);
        if (moreBean.list != null) {
            OptionItem optionItem = moreBean.list;
            if (null != optionItem.list && !optionItem.list.isEmpty()) {
                pageIndex = optionItem.current_page;
                if (pageIndex <= optionItem.total_page) {
                    // Relies on list being non-empty, which holds because paging is only enabled
                    // when setRecommendStyle found a last label.
                    list.get(list.size() - 1).getList().addAll(optionItem.list);
                }
                hasData = true;
                if (optionItem.current_page >= optionItem.total_page) {
                    storeRecyclerView.setLoadingMoreEnabled(false);
                }
                publicMainAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
            }
        }
        if (!hasData) {
            storeRecyclerView.setLoadingMoreEnabled(false);
        }
    }

    /**
     * Both lists are cleared first, so a refresh replaces the old labels instead of adding to
     * them.
     */
    private void setRecommendStyle(String result) {
        list.clear();
        baseBookList.clear();
        storeRecyclerView.removeAllViews();

        BookStoreLabel storeLabel = gson.fromJson(result, BookStoreLabel.class);
        List<BaseLabelBean> labelBeans = storeLabel.getLabel();
        if (labelBeans == null || labelBeans.isEmpty()) {
            storeRecyclerView.setLoadingMoreEnabled(false);
        } else {
            list.addAll(labelBeans);
            BaseLabelBean labelBean = list.get(list.size() - 1);
            int style0 = labelBean.getStyle();
            // Paging depends only on the last label: with style 7 its can_more flag decides; with
            // any other style paging is off and the footer is removed.
            if (style0 == 7) {
                storeRecyclerView.setLoadingMoreEnabled(labelBean.isCan_more());
                recommendId = labelBean.getRecommend_id();
            } else{
                storeRecyclerView.setLoadingMoreEnabled(false);
                storeRecyclerView.removeFootView();
            }
        }

        LogUtils.e("BookStore", "setRecommendStyle:" + list.size() + ", visible:" + viewHolder.noDataLayout.getVisibility());

        // The header's no-data layout is shown only when the response held no labels.
        if (!list.isEmpty()) {
            viewHolder.noDataLayout.setVisibility(View.GONE);
        } else {
            storeRecyclerView.setLoadingMoreEnabled(false);
            viewHolder.noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView(View view) {
        storeLayout = (ViewGroup) view.findViewById(R.id.public_recycleView_root);
        storeRecyclerView = (SCRecyclerView) view.findViewById(R.id.public_recyclerview);
    }

    private long time;

    /**
     * Any exception thrown while removing the footer or notifying is ignored.
     */
    @Override
    public void errorInfo(String result) {
        try {
            storeRecyclerView.removeFootView();
            publicMainAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onSkeletonStateChanged(boolean showSkeleton, boolean animate) {
        super.onSkeletonStateChanged(showSkeleton, animate);

    }

    @Override
    public int initContentView() {
        return R.layout.public_recyclerview;
    }

    /**
     * Load-more sets listOffset to 1 so initInfo sends the reply to lordMoreData. Otherwise the
     * channel index is requested only on refresh, or for the tab at pos 0 before anything has
     * loaded.
     */
    @Override
    public void initData() {
        params = new ReaderParams(activity);
        if (isLoadingMore) {
            listOffset = 1;
            params.putExtraParams("recommend_id", recommendId);
            params.putExtraParams("page_num", pageIndex);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/book/recommend", params.generateParamsJson(), responseListener);
        } else {
			if (isRefreshing || (pos == 0 && listOffset == 0)) {
				listOffset = 0;
				MainHttpTask.request(activity, "/book/channel-index", "b" + channel_id, mainHttpTask);
			}
        }
    }

    /**
     * The raw result is kept in extra even when flag is false, so onVisible can replay it later.
     */
    @Override
    public void initInfo(String result) {
        if (publicMainAdapter != null) {
            publicMainAdapter.resetPv();
        }

        extra = result;
        if (flag) {
            if (listOffset == 0) {
                setRecommendStyle(result);
                publicMainAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
            } else if (listOffset == 1) {
                lordMoreData(result);
            }
            // With no labels there is nothing to page, so the load-more footer is dropped.
            if (list.isEmpty()) {
                storeRecyclerView.removeFootView();
            }
        }

        // Report page views with a delay, except on the first entry
        if (publicMainAdapter != null && !isFirstInto) {
            // The 500 ms delay gives the adapter time to draw the new labels before the report
            // runs.
            storeRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    publicMainAdapter.reportPv("library");
                }
            }, 500);
        }
    }

    /**
     * Must run before initInfo, because it creates list, both adapters and the header ViewHolder
     * that the other methods use without null checks.
     */
    @Override
    public void initView() {
        listOffset = 0;
        storeRecyclerView.USE_vertical = true;
        storeRecyclerView.setLoadingMoreEnabled(false);
        setupRecyclerView(storeRecyclerView, RecyclerView.VERTICAL, 0);
        View headView = LayoutInflater.from(activity).inflate(R.layout.head_book_store_item, null);
        viewHolder = new ViewHolder(headView);
        storeRecyclerView.addHeaderView(headView);
        list = new ArrayList<>();
        publicMainAdapter = new PublicMainAdapter(list, activity);
        manager = new MyContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false, false);
        viewHolder.store_banner_listLabel.setLayoutManager(manager);
        publicMainAdapter.setTabName(channelName);
        publicMainAdapter.setTabPosition(pos);
        viewHolder.store_banner_listLabel.setAdapter(publicMainAdapter);

        baseBookList = new ArrayList<>();
        // baseBookList is cleared in setRecommendStyle, and no code here adds to it.
        listAdapter = new PublicBookListAdapter(activity, 4, baseBookList);
        storeRecyclerView.setAdapter(listAdapter, true);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFirstInto) {
            return;
        }
        if (null != publicMainAdapter) {
            publicMainAdapter.reportPv("library");
        }
    }

    @Override
    public void onThemeChanged() {
        // The activity is read again, and the adapter is refreshed only if the fragment is
        // attached and its view still exists.
        activity = getActivity();
        if (activity != null && !isViewDestroyed) {
            publicMainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // When results arrived while the page was not yet flagged, the cached result is replayed;
        // otherwise the channel index is requested again unless isLordData is set.
        if (!flag && null != extra) {
            flag = visible;
            initInfo(extra);
        } else {
            flag = visible;
            if (!isLordData) {
                time = System.currentTimeMillis();
                MainHttpTask.request(activity, "/book/channel-index", "b" + channel_id, mainHttpTask);
            }
        }
        // The first visible call reports once and clears isFirstInto; after that, each time the
        // page is hidden it reports again.
        if (visible) {
            if (null != publicMainAdapter && isFirstInto) {
                isFirstInto = false;
                publicMainAdapter.reportPv("library");
            }
        } else {
            if (isFirstInto) {
                return;
            }
            if (null != publicMainAdapter) {
                publicMainAdapter.reportPv("library");
            }
        }
    }

    public BookStoreFragment(boolean index, StoreChannelBean.ChannelBean channelBean, int pos) {
        this.pos = pos;
        // index sets flag at once, so the first tab applies its response without waiting for
        // onVisible.
        this.flag = index;
        this.productType = channelBean.content_type;
        this.channel_id = channelBean.channel_id;
        this.channelName = channelBean.channel_name;
    }

    public BookStoreFragment() {

    }

    /**
     * Holds the header's no-data layout and label list, which sit inside the main recycler's
     * header view.
     */
    public class ViewHolder {
        private LinearLayout noDataLayout;

        private RecyclerView store_banner_listLabel;

        public ViewHolder(View view) {
            // bindView must run first, because the lines after it use noDataLayout.
            bindView(view);
            ViewGroup.LayoutParams para = noDataLayout.getLayoutParams();
            // Widened to the full screen width so the empty-state message spans the page inside
            // the header.
            para.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
            noDataLayout.setLayoutParams(para);
            BaseActivity.initNoDataUi(activity, (ImageView) view.findViewById(R.id.fragment_option_noresult_img));
        }

        private void bindView(View view) {
            noDataLayout = (LinearLayout) view.findViewById(R.id.fragment_option_noresult);
            store_banner_listLabel = (RecyclerView) view.findViewById(R.id.store_banner_listLabel);
        }
    }
}
