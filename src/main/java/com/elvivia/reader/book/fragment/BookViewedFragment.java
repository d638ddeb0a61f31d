/*
 * Shows the signed-in user's recently viewed books as a paged list, with a recommendation banner
 * and an empty-state prompt in a header view, plus an edit mode for deleting entries. lordData
 * restarts the request at page 1, and initInfo passes each response to updateData. updateData
 * replaces or extends shelfList, which is the same list instance the adapter and the page-view
 * helper read. EventBus events switch edit mode, list layout and selection UI, and flag reloads.
 * Page views are reported through ReportPvHelper on load, resume, pause and visibility changes.
 */
package com.elvivia.reader.book.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.adapter.ShelfAdapter;
import com.elvivia.reader.book.adapter.ShelfBannerHolderView;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.ReadHistory;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportPvHelper;
import com.elvivia.reader.eventbus.RefreshReadHistory;
import com.elvivia.reader.eventbus.RefreshRechargeDialog;
import com.elvivia.reader.eventbus.ShelfBookDeleteStatus;
import com.elvivia.reader.eventbus.ShelfDeleteRefresh;
import com.elvivia.reader.eventbus.ToStore;
import com.elvivia.reader.model.ShelfListMode;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.banner.ConvenientBanner;
import com.elvivia.reader.other.view.banner.holder.CBViewHolderCreator;
import com.elvivia.reader.other.view.banner.listener.OnItemClickListener;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class BookViewedFragment extends BaseFragment {
    private SCRecyclerView shelfRecyclerView;
    public LinearLayout shelfBookDeleteBtn;//删除状态{全选，取消，删除}
    public ArtFontsTextView shelfBookDeleteDel;//多少本书
    public ImageView shelfBookDeleteClose;
    public ImageView shelfBookDeleteAllSelect;
    public ImageView shelfBookDeleteDelete;
    /**
     * The adapter and mReportPvHelper are given this exact instance in initView and updates happen
     * in place, so reassigning it afterwards would detach them from the data.
     */
    public List<Book> shelfList;
    public int productType = 1;
    public ShelfAdapter shelfAdapter;
    private View viewHeadNoData;
    /**
     * Set by the RefreshReadHistory event and consumed by onVisible, which reloads and clears it.
     */
    public boolean isRefreshReadHistory;//是否刷新最近阅读
    private ConvenientBanner<BaseBook> fragmentShelfBannerMale;
    /**
     * True only after a non-empty recommend list; setBannerLayout ignores every request while it
     * is false.
     */
    private boolean needShowBanner;
    private ReportPvHelper mReportPvHelper = new ReportPvHelper();
    /**
     * Holds the result of the report made after data loads; onResume reports again only while this
     * is false.
     */
    private boolean firstReported = false;



    /**
     * Hides the banner before clearing needShowBanner, because setBannerLayout does nothing once
     * the flag is false and a previously shown banner would stay visible.
     */
    private void initBannerAnnounce(List<BaseBook> list) {
        if (list != null && !list.isEmpty()) {

            needShowBanner = true;
            CBViewHolderCreator mHolderCreator = () -> new ShelfBannerHolderView(productType);
            fragmentShelfBannerMale.setPages(1, mHolderCreator, list).setPageIndicator(0).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ReportCommonParams reportCommonParams = new ReportCommonParams();
                    reportCommonParams.setBookId(list.get(position).book_id);
                    reportCommonParams.setShelfId(99001);
                    BookInfoActivity.IntoBookInfoActivity(activity, reportCommonParams);
                }
            });
            // Automatic paging every 5000 ms is started only when there is more than one banner
            // page.
            if(list.size()>1)
                fragmentShelfBannerMale.startTurning(5000);
            // 0 is View.VISIBLE, so the banner is shown if it is hidden.
            setBannerLayout(0);
        } else {
            setBannerLayout(View.GONE);
            needShowBanner = false;
        }
    }

    /**
     * Picks the layout arguments from the adapter's isLinearLayoutMode; it runs again whenever a
     * ShelfListMode event switches the mode.
     */
    private void initLinearLayoutMode() {
        if(shelfAdapter.isLinearLayoutMode)
            setupRecyclerView(shelfRecyclerView, 1, 0);
        else
            setupRecyclerView(shelfRecyclerView, 1, 3);
    }

    private void updateData(String json) {
        ReadHistory bookShelf = gson.fromJson(json, ReadHistory.class);
        if (bookShelf != null) {
            // Page 1 replaces the banner and the list and re-enables load-more, so a pull refresh
            // starts clean.
            if (pageIndex == 1) {
                initBannerAnnounce(bookShelf.recommend_list);
                shelfRecyclerView.setLoadingMoreEnabled(true);
                shelfList.clear();
            }
            // Items are appended only when the page is within range; for example current_page 3
            // with total_page 2 adds nothing.
            if (bookShelf.list != null  && bookShelf.current_page <=bookShelf.total_page&& !bookShelf.list.isEmpty()) {
                shelfList.addAll(bookShelf.list);
            }
            // For example page 2 of 2 turns load-more off, and page 1 of 3 leaves it on.
            if (bookShelf.current_page >= bookShelf.total_page) {
                shelfRecyclerView.setLoadingMoreEnabled(false);
            }
            // Runs even when nothing was appended, so the empty-state header stays in step with
            // the list.
            notifyChangedShelfAdapter();
        }

        // Reporting happens even when the response could not be parsed.
        mReportPvHelper.staticsPv(true);
        firstReported = mReportPvHelper.reportPv("mybooks_viewed");
    }

    @Override
    public void bindView(View view) {
        // The first call receives the fragment's root view and fills the list and delete-bar
        // fields; initView uses shelfRecyclerView before its own call, so that root-view call must
        // already have happened. The second call receives the inflated header.
        if (shelfRecyclerView == null) {
            shelfRecyclerView = view.findViewById(R.id.shelf_recyclerView);
            shelfBookDeleteDel = view.findViewById(R.id.shelf_Book_delete_del);
            shelfBookDeleteBtn = view.findViewById(R.id.shelf_Book_delete_btn);
            shelfBookDeleteClose = view.findViewById(R.id.shelf_Book_delete_close);
            shelfBookDeleteAllSelect = view.findViewById(R.id.shelf_Book_delete_allSelect);
            shelfBookDeleteDelete = view.findViewById(R.id.shelf_Book_delete_delete);
        } else {
            BaseActivity.initNoDataUi(activity,  view.findViewById(R.id.fragment_option_noresult_img));
            viewHeadNoData = view.findViewById(R.id.fragment_option_noresult);
            TextView noListStore = view.findViewById(R.id.fragment_option_noresult_try);
            noListStore.setVisibility(View.VISIBLE);
            noListStore.setBackground(MyShape.setGradient(ContextCompat.getColor(activity, R.color.main_color_80),
                    ContextCompat.getColor(activity, R.color.main_color), (int) (30 * S1), 0));
            noListStore.setTextColor(Color.WHITE);
            noListStore.setText(R.string.ToRead);
            // The delete-bar fields come from the first bindView call, so this registration only
            // works if that call already ran.
            setOnClickListener(new View[]{noListStore, shelfBookDeleteBtn, shelfBookDeleteClose, shelfBookDeleteAllSelect, shelfBookDeleteDelete});
            fragmentShelfBannerMale = view.findViewById(R.id.fragment_shelf_banner_male);
        }
    }

    /**
     * 删除书架的书
     * 1。记录删除的书籍列表
     * 2。更新书架列表数据
     * 3。发送删除消息，结束删除状态
     * 4。更新删除UI
     */
    public void deleteBookShelf() {
        // Does nothing when no book is checked.
        if (!shelfAdapter.checkedList.isEmpty()) {
            WaitDialogUtils.showDialog(activity, 1);
            StringBuilder stringBuilder = new StringBuilder();
            for (Book book : shelfAdapter.checkedList) {
                // Each id gets a leading comma, and substring(1) drops the first one; ids 5 and 9
                // give ",5,9", which is sent as "5,9".
                stringBuilder.append(",").append(book.getBook_id());
            }
            // The local list is updated before, and regardless of, the login check, so for guests
            // the removal is only local.
            shelfList.removeAll(shelfAdapter.checkedList);
            shelfAdapter.checkedList.clear();
            notifyChangedShelfAdapter();

            if (UserUtils.isLogin(activity)) {
                ReaderParams params = new ReaderParams(activity);
                params.putExtraParams("book_id", stringBuilder.substring(1));
                // Passes no callback, so the server result is not awaited and the dialog is closed
                // straight away.
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/del-read-log", params.generateParamsJson(), null);
            }
            WaitDialogUtils.dismissDialog();
            // Posts the same event as the close button, to leave edit mode.
            EventBus.getDefault().post(new ShelfDeleteRefresh(true,false));
        }
    }

    @Override
    public void errorInfo(String tag) {
        super.errorInfo(tag);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_shelf;
    }

    @Override
    public void initData() {
        if (isRefreshing) {
            lordData();
        }
    }

    @Override
    public void initInfo(String json) {
        // Marks data as loaded, so onVisible stops forcing a reload.
        isLordData = true;
        updateData(json);
    }

    @Override
    public void initView() {
        shelfList = new ArrayList<>();
        shelfAdapter = new ShelfAdapter(true,activity, shelfList);
        initLinearLayoutMode();
        // Load-more stays off until the first page response turns it back on.
        shelfRecyclerView.setLoadingMoreEnabled(false);
        shelfRecyclerView.setPullRefreshEnabled(true);
        // The header holds the banner and the empty-state view; bindView must bind it before
        // notifyChangedShelfAdapter can use viewHeadNoData.
        View view = LayoutInflater.from(activity).inflate((R.layout.item_shelf_head), null);
        bindView(view);
        shelfRecyclerView.addHeaderView(view);
        shelfRecyclerView.setAdapter(shelfAdapter);
        mReportPvHelper.setShelfList(shelfList);
        mReportPvHelper.setShelfId(20003);
        mReportPvHelper.init(shelfRecyclerView);
    }

    /**
     * Always restarts at page 1 with fresh params, discarding any paging position.
     */
    public void lordData() {
        pageIndex = 1;
        params = new ReaderParams(activity);
        params.putExtraParams("page_num", "" + pageIndex);
        startHttp("/user/viewed");
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyChangedShelfAdapter() {
        shelfAdapter.notifyDataSetChanged();
        // The empty-state view in the header is shown exactly when the list has no books.
        viewHeadNoData.setVisibility(shelfList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(int resId) {
        switch (resId) {
            case R.id.fragment_option_noresult_try:
                EventBus.getDefault().post(new ToStore(1));
                break;
            case R.id.shelf_Book_delete_allSelect:
                shelfAdapter.selectAll();
                break;
            case R.id.shelf_Book_delete_close:
                EventBus.getDefault().post(new ShelfDeleteRefresh(true,false));
                break;
            case R.id.shelf_Book_delete_delete:
                deleteBookShelf();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // In edit mode the banner is already hidden and not looping, so only the normal state
        // needs the loop paused here.
        if (needShowBanner&&!shelfAdapter.mIsDeletable)
            fragmentShelfBannerMale.setCanLoop(false);
        mReportPvHelper.reportPv("mybooks_viewed");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needShowBanner&&!shelfAdapter.mIsDeletable)
            fragmentShelfBannerMale.setCanLoop(true);

        if(!firstReported) {
            mReportPvHelper.reportPv("mybooks_viewed");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(ShelfDeleteRefresh event) {
        // Events for other lists, where isViewed is false, are ignored.
        if(event.isViewed) {
            if (!event.isEditStatus) {
                shelfRecyclerView.setPullRefreshEnabled(true);
                shelfBookDeleteBtn.setVisibility(View.GONE);
                setBannerLayout(View.VISIBLE);
                if (shelfAdapter != null && shelfAdapter.mIsDeletable)
                    shelfAdapter.setDelStatus(false);
            } else {
                shelfRecyclerView.setPullRefreshEnabled(false);
                // The selection is cleared on entering edit mode, so checks from an earlier
                // session do not carry over.
                shelfAdapter.checkedList.clear();
                shelfBookDeleteBtn.setVisibility(View.VISIBLE);
                setBannerLayout(View.GONE);
                shelfAdapter.setDelStatus(true);
            }
        }
    }

    @Override
    public void onThemeChanged() {
        // The activity reference is refreshed before the banner, the empty view and the adapter
        // redraw with the new theme.
        activity = getActivity();
        fragmentShelfBannerMale.onThemeChanged(activity);
        viewHeadNoData.setVisibility(shelfList.isEmpty() ? View.VISIBLE : View.GONE);
        shelfAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // Reloads when a refresh was flagged or nothing has loaded yet, whether the fragment is
        // becoming visible or hidden.
        if (isRefreshReadHistory || !isLordData) {
            isRefreshReadHistory = false;
            lordData();
        }
        if(visible){
            String pageName = "mybooks_viewed";
            ReportManage reportManage = ReportManage.Companion.getInstance();
            reportManage.setSceneName("main_scene");
            String prePageName = reportManage.getPageName();
            if (TextUtils.isEmpty(pageName)){
                return;
            }
            // Leaving out a repeat enter-page report when the previous page name already equals
            // this page.
            if (!TextUtils.isEmpty(prePageName) && prePageName.equals(pageName)){
                return;
            }
            reportManage.setPrePageName(prePageName);
            reportManage.setPageName(pageName);
            ReportManage.Companion.getInstance().reportEnterPage(reportManage.getSceneName(), reportManage.getPageName(), prePageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshReadHistory refreshReadHistory) {
        isRefreshReadHistory = true;
    }

    /**
     * 刷新删除书籍的UI
     */
    public void refreshBtn() {
        int checkNum = shelfAdapter.checkedList.size();
        // The full-count test runs first, so with an empty list and nothing checked the icon_all
        // branch wins.
        if (checkNum == shelfList.size()) {
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all);
        } else if (checkNum == 0)
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all_half);
        else shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all_no);
        if (checkNum == 0) {
            shelfBookDeleteDelete.setImageResource(R.mipmap.icon_delete_gray);
            shelfBookDeleteDelete.setClickable(false);
            // With nothing checked, the plural string is formatted with an empty argument and the
            // delete button cannot be clicked.
            shelfBookDeleteDel.setText(String.format(LanguageUtil.getString(activity, R.string.SelectItems), ""));
        } else {
            shelfBookDeleteDelete.setImageResource(R.mipmap.icon_delete);
            shelfBookDeleteDelete.setClickable(true);
            // A count of exactly 1 uses the singular string; any other count uses the plural one.
            shelfBookDeleteDel.setText(String.format(LanguageUtil.getString(activity, checkNum == 1 ? R.string.SelectItem : R.string.SelectItems), checkNum));
        }
    }

    /**
     * The isShown checks skip changes that are already in effect; isShown is also false when the
     * banner is detached or an ancestor is hidden.
     */
    public void setBannerLayout(int visibility) {
        if (needShowBanner) {
            if (visibility == View.VISIBLE) {
                if (!fragmentShelfBannerMale.isShown()) {
                    fragmentShelfBannerMale.setVisibility(View.VISIBLE);
                    fragmentShelfBannerMale.setCanLoop(true);
                }

            } else {
                if (fragmentShelfBannerMale.isShown()) {
                    fragmentShelfBannerMale.setVisibility(View.GONE);
                    fragmentShelfBannerMale.setCanLoop(false);
                }

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(RefreshRechargeDialog event) {
        // A recharge-dialog refresh reloads the list from page 1.
        lordData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(ShelfListMode event) {
        shelfAdapter.isLinearLayoutMode = event.isLinearLayoutMode;
        initLinearLayoutMode();
        // The adapter is set again so the rows are rebound under the layout just chosen.
        shelfRecyclerView.setAdapter(shelfAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(ShelfBookDeleteStatus event) {
        refreshBtn();
        // The selection icons and count are always refreshed, but the list is redrawn only when
        // the event asks for it.
        if (event.needRefresh) {
            notifyChangedShelfAdapter();
        }
    }
}
