/*
 * Shows the user's bookshelf. Books saved on the device are loaded into shelfList and displayed
 * through ShelfAdapter in an SCRecyclerView, whose header holds a recommendation banner and an
 * empty-shelf prompt. The fragment then requests "/user/book-collect" and merges the JSON reply
 * into the same list. EventBus subscribers add and remove books, switch delete mode on and off,
 * change between list and grid layout, and reload the shelf. shelfList is the one list shared by
 * the adapter and the PV report helper, so every change is made in place and followed by
 * notifyChangedShelfAdapter. bindView must run for the fragment layout before initUI calls it
 * again for the header.
 */
package com.elvivia.reader.book.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.adapter.ShelfAdapter;
import com.elvivia.reader.book.adapter.ShelfBannerHolderView;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.ShelfBookBeen;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportPvHelper;
import com.elvivia.reader.eventbus.RefreshBookShelf;
import com.elvivia.reader.eventbus.RefreshRechargeDialog;
import com.elvivia.reader.eventbus.ShelfBookDeleteStatus;
import com.elvivia.reader.eventbus.ShelfDeleteRefresh;
import com.elvivia.reader.eventbus.ToStore;
import com.elvivia.reader.model.ShelfListMode;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.MainHttpTask;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.banner.ConvenientBanner;
import com.elvivia.reader.other.view.banner.listener.OnItemClickListener;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class BookShelfFragment extends BaseFragment {

    //list
    public List<Book> shelfList;
    /**
     * Last parsed server reply; its recommend_list feeds the banner and its list is merged into
     * shelfList.
     */
    private ShelfBookBeen shelfBookBeen;

    //view
    private View viewHeadNoData;
    public View viewHead;
    private ConvenientBanner<BaseBook> fragmentShelfBannerMale;
    public ShelfAdapter shelfAdapter;
    private SCRecyclerView shelfRecyclerView;
    /**
     * Set only by initBannerAnnounce. Until the banner has data, setBannerLayout and the loop
     * toggles in onPause and onResume do nothing.
     */
    private boolean needShowBanner;

    //删除书架的东西
    public LinearLayout shelfBookDeleteBtn;
    public ImageView shelfBookDeleteAllSelect;
    public ArtFontsTextView shelfBookDeleteDel;
    public ImageView shelfBookDeleteDelete;
    public ImageView shelfBookDeleteClose;

    private boolean isFirstReported = false;//是否已上报过阅读
    /**
     * initUI gives this helper the shelfList reference and shelf id 20002, so it reports from the
     * live list.
     */
    private ReportPvHelper mReportPvHelper = new ReportPvHelper();

    /**
     * @param book 待添加到书架的书籍id,多个用逗号分隔
     * @Desc 添加到书架署的书
     */
    private void addBookShelfHttp(String book) {
        // Without a login the added books are saved only in the local store, and no request is
        // sent.
        if (UserUtils.isLogin(activity)) {
            // 未登录不能操作用户书架数据
            ReaderParams readerParams = new ReaderParams(activity);
            readerParams.putExtraParams("book_id", book);
            HttpUtils.getInstance().sendRequestRequestParams(
                    activity, "/user/collect-add",
                    readerParams.generateParamsJson(), null);
        }
    }

    /**
     * Passed to each banner page holder and to the ToStore event posted from the empty-shelf
     * button.
     */
    public int productType = 1;

    /**
     * Fills the banner header from the server's recommendation list, or hides the banner when the
     * list is null or empty.
     */
    private void initBannerAnnounce(List<BaseBook> bannerList) {
        if (bannerList != null && !bannerList.isEmpty()) {
            needShowBanner = true;
            fragmentShelfBannerMale.setPages(1,
                    () -> new ShelfBannerHolderView(productType), bannerList)
                    .setPageIndicator(0)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The click handler reads the book from the captured bannerList by
                            // page position and opens its detail screen with shelf id 20001.
                            ReportCommonParams reportCommonParams =new ReportCommonParams();
                            reportCommonParams.setBookId(bannerList.get(position).book_id);
                            reportCommonParams.setShelfId(20001);
                            BookInfoActivity.IntoBookInfoActivity(activity,reportCommonParams);
                        }
                    });
            // Auto-turning starts only when there is more than one page. A single page stays
            // still.
            if (bannerList.size() > 1)
                fragmentShelfBannerMale.startTurning(5000);
            // needShowBanner is set to true first because setBannerLayout ignores calls while it
            // is false.
            setBannerLayout(View.VISIBLE);
        } else {
            // The banner is hidden before needShowBanner is cleared, so a banner shown from an
            // earlier reply still gets hidden. With the order reversed, setBannerLayout would
            // return without doing anything.
            setBannerLayout(View.GONE);
            needShowBanner = false;
        }
    }

    /**
     * Picks the setupRecyclerView arguments from the adapter's mode flag: 0 in linear mode, 3
     * otherwise. Callers reset the adapter afterwards when the mode changes at run time.
     */
    private void initLinearLayoutMode() {
        if (shelfAdapter.isLinearLayoutMode) {
            setupRecyclerView(shelfRecyclerView, 1, 0);
        } else {
            setupRecyclerView(shelfRecyclerView, 1, 3);
        }
    }

    /**
     * @param data 更新书架数据
     */
    private void updateBookData(List<Book> data) {
        // Merges server books into shelfList by indexOf, which depends on Book.equals. A known
        // book flagged remove is dropped from the list and the store. A known book without the
        // flag has its display fields refreshed. An unknown book without the flag is appended at
        // the end and saved. An unknown book flagged remove is ignored.
        if (data != null && !data.isEmpty()) {
            for (Book book : data) {
                //遍历书架的数据,发现数据是否重复
                int index = shelfList.indexOf(book);
                if (index != -1) {
                    //重复且标记为删除的话,删除
                    if (book.remove) {
                        shelfList.remove(index);
                        ObjectBoxUtils.removeBook(book.book_id);
                    } else {
                        Book bookData = shelfList.get(index);
                        bookData.cover = book.cover;
                        bookData.author = book.author;
                        bookData.name = book.name;
                        bookData.last_update_time = book.last_update_time;
                        bookData.update_time = book.update_time;
                        // For example, 10 stored chapters and 12 from the server mark the book as
                        // updated. A stored count of 0 never marks it, so the first sync shows no
                        // update badge.
                        bookData.is_update = (bookData.total_chapter != 0 && book.total_chapter - bookData.total_chapter > 0);
                        bookData.total_chapter = book.total_chapter;
                    }
                } else if (!book.remove) {
                    // A new book is stamped with the current time and marked collected before it
                    // is saved, so the local store matches the shelf.
                    book.update_time = System.currentTimeMillis();
                    book.is_collect = true;
                    shelfList.add(book);
                    ObjectBoxUtils.addData(book,Book.class);
                }
            }
        }
    }

    private void updateData(String data) {
        // A reply without recommend_list hides the banner. A reply without list leaves the local
        // books unchanged.
        shelfBookBeen = gson.fromJson(data, ShelfBookBeen.class);
        initBannerAnnounce(shelfBookBeen.recommend_list);
        updateBookData(shelfBookBeen.list);

        //更新界面
        notifyChangedShelfAdapter();
        // Statistics are switched on before the page view is reported.
        mReportPvHelper.staticsPv(true);
        mReportPvHelper.reportPv("mybooks_reading");

    }


    @Override
    public void bindView(View view) {

        // A null shelfRecyclerView marks the first call, made with the fragment layout. initUI
        // makes the second call with the inflated header, where the empty-state prompt and the
        // banner live.
        if (shelfRecyclerView == null) {//第一次初始化
            shelfRecyclerView = view.findViewById(R.id.shelf_recyclerView);

            shelfBookDeleteDel = view.findViewById(R.id.shelf_Book_delete_del);
            shelfBookDeleteBtn = view.findViewById(R.id.shelf_Book_delete_btn);
            shelfBookDeleteClose = view.findViewById(R.id.shelf_Book_delete_close);
            shelfBookDeleteAllSelect = view.findViewById(R.id.shelf_Book_delete_allSelect);
            shelfBookDeleteDelete = view.findViewById(R.id.shelf_Book_delete_delete);

        } else {//头部布局,包含没有书时的提示和banner

            // Header branch. The delete-bar views passed to setOnClickListener below were found in
            // the first call, so that call must already have run or null views would be
            // registered.
            BaseActivity.initNoDataUi(activity, view.findViewById(R.id.fragment_option_noresult_img));
            viewHeadNoData = view.findViewById(R.id.fragment_option_noresult);
            TextView fragmentOptionNoresultTry = view.findViewById(R.id.fragment_option_noresult_try);
            fragmentOptionNoresultTry.setVisibility(View.VISIBLE);
            // The prompt button gets a gradient from main_color_80 to main_color with a corner
            // size of 30 scaled by S1.
            Drawable backGround = MyShape.setGradient(ContextCompat.getColor(activity, R.color.main_color_80), ContextCompat.getColor(activity, R.color.main_color), (int) (S1 * 30), 0);
            fragmentOptionNoresultTry.setBackground(backGround);
            fragmentOptionNoresultTry.setTextColor(Color.WHITE);
            fragmentOptionNoresultTry.setText(R.string.ToAdd);
            setOnClickListener(new View[]{fragmentOptionNoresultTry, shelfBookDeleteBtn, shelfBookDeleteClose, shelfBookDeleteAllSelect, shelfBookDeleteDelete});

            fragmentShelfBannerMale = view.findViewById(R.id.fragment_shelf_banner_male);

        }
    }

    /**
     * Deletes the checked books. Each one is kept in the local store but saved as not collected
     * and not recommended. The checked books are then removed from the shared list before the
     * request is sent. IDs are joined with a leading comma that substring(1) strips, so IDs 5 and
     * 9 give ",5,9" and then "5,9".
     */
    public void deleteBookShelf() {
        if (!shelfAdapter.checkedList.isEmpty()) {
            WaitDialogUtils.showDialog(activity, 1);
            StringBuilder bookArray = new StringBuilder();

            for (Book book : shelfAdapter.checkedList) {
                book.is_collect = false;
                book.setRecommend(false);
                ObjectBoxUtils.addData(book,Book.class);
                bookArray.append(",").append(book.getBook_id());
            }
            shelfList.removeAll(shelfAdapter.checkedList);
            shelfAdapter.checkedList.clear();
            notifyChangedShelfAdapter();

            if (UserUtils.isLogin(activity)) {
                // 未登录不能操作用户书架数据
                ReaderParams readerParams = new ReaderParams(activity);
                readerParams.putExtraParams("book_id", bookArray.substring(1));
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/collect-del", readerParams.generateParamsJson(), null);
            }
            // The wait dialog is closed in the same call because nothing here waits for the delete
            // request.
            WaitDialogUtils.dismissDialog();
            // Posting this event, rather than leaving delete mode directly, lets every subscriber,
            // including this fragment, leave delete mode.
            EventBus.getDefault().post(new ShelfDeleteRefresh(false, false));
        }
    }
    @Override
    public int initContentView() {
        return R.layout.fragment_shelf;
    }

    @Override
    public void initData() {
        // Starts the shelf request. An empty reply passed to initInfo is ignored, so the list
        // keeps its local books.
        MainHttpTask.request(activity, "/user/book-collect", "ShelfBook", mainHttpTask);
    }

    @Override
    public void initInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            updateData(info);
        }
    }

    /**
     * @desc 获取书籍信息
     */
    public void initShelfData() {
        //数据
        shelfList = new ArrayList<>();
        // A new list is created here, so this must run before initUI hands shelfList to the
        // adapter and the report helper. Calling it later would leave them holding the old list.
        List<Book> data = ObjectBoxUtils.getBookShelfData();
        shelfList.addAll(data);
    }

    /**
     * @desc 初始化RecycleView
     */
    public void initUI() {
        //adapter
        shelfAdapter = new ShelfAdapter(false, activity, shelfList);
        //RecycleView
        shelfRecyclerView.setLoadingMoreEnabled(false);
        // Loading more is turned off because the whole shelf arrives at once. Pull-to-refresh
        // stays on outside delete mode.
        shelfRecyclerView.setPullRefreshEnabled(true);

        initLinearLayoutMode();

        //head
        viewHead = LayoutInflater.from(activity).inflate(R.layout.item_shelf_head, null);
        // This second bindView call goes to the header branch and sets viewHeadNoData, which the
        // line below reads.
        bindView(viewHead);
        shelfRecyclerView.addHeaderView(viewHead);

        //adapter
        shelfRecyclerView.setAdapter(shelfAdapter);
        viewHeadNoData.setVisibility(shelfList.isEmpty() ? View.VISIBLE : View.GONE);

        //上报
        mReportPvHelper.setShelfList(shelfList);
        mReportPvHelper.setShelfId(20002);
        mReportPvHelper.init(shelfRecyclerView);
    }


    @Override
    public void initView() {
        initShelfData();
        initUI();

    }

    /**
     * Full refresh after any change to shelfList. It also shows the empty-shelf prompt exactly
     * when the list is empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyChangedShelfAdapter() {
        shelfAdapter.notifyDataSetChanged();
        viewHeadNoData.setVisibility(shelfList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(int v) {
        // Click ids come from the views registered in bindView's header branch.
        switch (v) {
            case R.id.shelf_Book_delete_close:
                EventBus.getDefault().post(new ShelfDeleteRefresh(false, false));
                break;
            case R.id.shelf_Book_delete_allSelect:
                shelfAdapter.selectAll();
                break;
            case R.id.shelf_Book_delete_delete:
                deleteBookShelf();
                break;
            case R.id.fragment_option_noresult_try:
                EventBus.getDefault().post(new ToStore(productType));
                break;
            default:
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
        // In delete mode the banner is already hidden and stopped by setBannerLayout, so looping
        // is toggled only outside it. A page view is reported on every pause as well.
        if (needShowBanner && !shelfAdapter.mIsDeletable) {
            fragmentShelfBannerMale.setCanLoop(false);
        }
        mReportPvHelper.reportPv("mybooks_reading");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needShowBanner && !shelfAdapter.mIsDeletable) {
            fragmentShelfBannerMale.setCanLoop(true);
        }
    }

    /**
     * Acts only after banner data has arrived. isShown checks prevent the visibility and looping
     * from being set again when they are already in that state. isShown is also false while a
     * parent view is hidden, so a VISIBLE request can still apply then.
     */
    public void setBannerLayout(int visible) {
        if (needShowBanner) {
            if (visible == View.VISIBLE) {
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


    /**
     * Events with isViewed set are ignored. isEditStatus false leaves delete mode and restores the
     * banner and pull-to-refresh. true clears old selections, hides the banner, blocks
     * pull-to-refresh and turns on the adapter's delete status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(ShelfDeleteRefresh event) {
        if (!event.isViewed) {
            if (!event.isEditStatus) {
                shelfRecyclerView.setPullRefreshEnabled(true);
                shelfBookDeleteBtn.setVisibility(View.GONE);
                setBannerLayout(View.VISIBLE);
                if (shelfAdapter != null && shelfAdapter.mIsDeletable)
                    shelfAdapter.setDelStatus(false);
            } else {//删除状态
                shelfRecyclerView.setPullRefreshEnabled(false);
                shelfAdapter.checkedList.clear();
                shelfBookDeleteBtn.setVisibility(View.VISIBLE);
                setBannerLayout(View.GONE);
                shelfAdapter.setDelStatus(true);
            }
        }
    }

    @Override
    public void onThemeChanged() {
        // The activity is fetched again so the banner and adapter redraw against the current host.
        activity = getActivity();
        fragmentShelfBannerMale.onThemeChanged(activity);
        viewHeadNoData.setVisibility(shelfList.isEmpty() ? View.VISIBLE : View.GONE);
        shelfAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);

        if(visible){
            ReportManage manage = ReportManage.Companion.getInstance();
            manage.setSceneName("main_scene");
            String prePageNameManage = manage.getPageName();

            if (TextUtils.isEmpty("mybooks_reading")){
                return;
            }
            // If the previous page name is already this page, no second enter-page event is
            // reported when the fragment becomes visible again.
            if(!TextUtils.isEmpty(prePageNameManage) && prePageNameManage.equals("mybooks_reading")){
                return;
            }

            manage.setPrePageName(prePageNameManage);
            manage.setPageName("mybooks_reading");
            ReportManage.Companion.getInstance().reportEnterPage(manage.getSceneName(),manage.getPageName(),prePageNameManage);
        }

    }

    /**
     * 添加或删除书架书籍
     * @param event：type为1时添加单本书或书籍列表,type为3时删除书籍列表或清空书架
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(RefreshBookShelf event) {

        // A single book already on the shelf is moved to the front whatever the event type, and no
        // store write or request is made for it. A missing book is added only when type is 1: it
        // goes at the front, is reported, saved and sent to the server.
        if (event.book != null) {
            int indexOfResult = shelfList.indexOf(event.book);
            event.book.setUpdateTime(System.currentTimeMillis());
            //存在更新集数据
            if (indexOfResult != -1) {
                shelfList.remove(indexOfResult);
                shelfList.add(0, event.book);
            } else if (event.type == 1) {//不存在则添加.
                event.book.is_collect = true;
                shelfList.add(0, event.book);

                //埋点
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("novel_id", event.book.book_id);
                eventParams.put("novel_type", 1);
                EventReportUtils.EventReport(activity, "add_shelf", eventParams);

                ObjectBoxUtils.addData(event.book,Book.class);
                this.addBookShelfHttp(event.book.book_id + "");
            }
        } else if (event.type == 1 && event.bookList != null && !event.bookList.isEmpty()) {
            // Only books not already on the shelf are added, each at index 0, so a list [A, B]
            // ends up with B before A. All new IDs go in one request, and none is sent when every
            // book was already present.
            StringBuilder book_id_list = new StringBuilder();
            for (Book book : event.bookList) {
                if (!shelfList.contains(book)) {
                    book_id_list.append(",").append(book.book_id);
                    book.setUpdateTime(System.currentTimeMillis());
                    book.is_collect = true;
                    shelfList.add(0, book);
                    //添加埋点
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("novel_id", book.book_id);
                    eventParams.put("novel_type", 1);
                    EventReportUtils.EventReport(activity, "add_shelf", eventParams);
                    ObjectBoxUtils.addData(book,Book.class);
                }
            }
            if (!book_id_list.toString().equals("")) {
                this.addBookShelfHttp(book_id_list.substring(1));
            }
        } else if(event.type==3){//删除书籍
            if(!event.isClear){
                if (event.bookList!=null) {
                    shelfList.removeAll(event.bookList);
                }
            }else{
                shelfList.clear();
            }

        }
        // The view is refreshed for every event, including ones that match no branch.
        notifyChangedShelfAdapter();
    }//refreshBookSelf()


    /**
     * 刷新
     */
    public void refreshBtn() {
        // The all-select icon follows the selection count. With 5 books and 3 checked it shows
        // icon_all_no. An empty shelf with nothing checked matches the first branch because 0
        // equals the list size.
        int select = shelfAdapter.checkedList.size();
        if (select == shelfList.size()) {//全部
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all);
        } else if (select == 0) {//0
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all_half);
        } else {//部分
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all_no);
        }

        // With nothing checked the delete button is greyed out and not clickable, and the label is
        // formatted with an empty string instead of a count.
        if (select == 0) {
            shelfBookDeleteDelete.setImageResource(R.mipmap.icon_delete_gray);
            shelfBookDeleteDelete.setClickable(false);
            shelfBookDeleteDel.setText(String.format(LanguageUtil.getString(activity, R.string.SelectItems), ""));
        } else {
            shelfBookDeleteDelete.setImageResource(R.mipmap.icon_delete);
            shelfBookDeleteDelete.setClickable(true);
            shelfBookDeleteDel.setText(String.format(LanguageUtil.getString(activity,select == 1 ? R.string.SelectItem : R.string.SelectItems), select));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(ShelfBookDeleteStatus event) {
        refreshBtn();
        if (event.needRefresh)
            notifyChangedShelfAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(ShelfListMode event) {
        // The adapter is set again after the layout change so the rows are rebuilt for the new
        // layout.
        shelfAdapter.isLinearLayoutMode = event.isLinearLayoutMode;
        initLinearLayoutMode();
        shelfRecyclerView.setAdapter(shelfAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfDeleteRefresh(RefreshRechargeDialog event) {
        // Clears the whole list, local books included, and requests the shelf again.
        // updateBookData then appends every non-removed server book as new.
        shelfList.clear();
        notifyChangedShelfAdapter();

        initData();
    }
}//class
