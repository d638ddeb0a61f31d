/*
 * Runs the book reading screen, which shows pages either as flipped pages through a page loader or
 * as a vertical list through a scroll helper, chosen by initPageMode. Touch, seek-bar and click
 * events are sent to whichever of the two is active. The isShow flag ties showReadSetting,
 * hideReadSetting, back handling and touch handling together, since all of them read or change it.
 * Lifecycle callbacks save the reading position, stop auto-reading and send start_read and
 * end_read reports built from mReportCommonParams. EventBus subscribers reopen chapters, close the
 * screen or restart reward progress. Leaving the screen goes through BankActivity, which either
 * finishes or offers to add the book to the shelf.
 */
package com.elvivia.reader.book.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.dialog.AddShelBookTipsDialog;
import com.elvivia.reader.book.dialog.BookCatalogDialog;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.GetUnlockChapter;
import com.elvivia.reader.book.model.ReadHistory;
import com.elvivia.reader.book.read.dialog.AutoProgress;
import com.elvivia.reader.book.read.dialog.AutoSettingDialog;
import com.elvivia.reader.book.read.dialog.ReadCommentDialog;
import com.elvivia.reader.book.read.dialog.ReadHeadMoreDialog;
import com.elvivia.reader.book.read.dialog.ReadMenuDialog;
import com.elvivia.reader.book.read.dialog.SettingDialog;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.manager.TouchListener;
import com.elvivia.reader.book.read.page.FinishReadPage;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.PageMode;
import com.elvivia.reader.book.read.page.PageView;
import com.elvivia.reader.book.read.page.ScrollUtils;
import com.elvivia.reader.book.read.page.TxtPage;
import com.elvivia.reader.common.PayReportHelper;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportChapterHelper;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshBookShelf;
import com.elvivia.reader.eventbus.RefreshPageFactoryChapter;
import com.elvivia.reader.eventbus.RewardRefresh;
import com.elvivia.reader.eventbus.UseNightModeEvent;
import com.elvivia.reader.model.ReadCustomParam;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.dialog.RewardDialog;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.reward.RewardProgressLayout;
import com.elvivia.reader.other.view.seekBar.DragSeekBar;
import com.elvivia.reader.pay.AutoQueryPurchaseHistory;
import com.elvivia.reader.pay.GoogleBillingUtil;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reading activity on top of BaseReadActivity. The chapter, page loader, scroll helper, page mode
 * and position saving come from the base class. This class adds the menu panels, the dialogs, the
 * reports and the event handling.
 */
@SuppressLint("NonConstantResourceId")
public class ReadActivity extends BaseReadActivity {
    private View activity_read_top_menu;
    public PageView mPvPage;
    /**
     * True while the top menu and bottom panel are on screen. Only showReadSetting and
     * hideReadSetting change it. back() and the touch listener read it to decide whether a tap or
     * back press just closes the menu.
     */
    public boolean isShow = false;
    private View activity_read_bottom_view;
    public DragSeekBar skipSeekBar;
    public AutoSettingDialog mAutoSettingDialog;
    public AVLoadingIndicatorView bookReadLoad;
    public RewardProgressLayout rewardProgressLayout;
    public TextView topChapterTitle;
    public View read_top_title_lay, read_top_title_line;
    /**
     * Holds the unlock data from the latest RefreshPageFactoryChapter event. This class only
     * stores it.
     */
    public GetUnlockChapter getUnlockChapter;
    /**
     * Current night-mode flag. initView seeds it from ReadSettingManager, and changeDayOrNight
     * changes it and writes it back there.
     */
    public boolean isNight;
    public RelativeLayout pageViewLayout;
    ImageView dayNightImage;
    private SettingDialog mSettingDialog;
    private View batteryLayout;
    private TextView bookReadBottomSkipProgress;
    /**
     * Formats percentages with two decimals. For example, 0.4567 * 100 is shown as "45.67".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private LinearLayout readAddCollectLayout;
    private View activity_read_firstread;
    private ProgressBar auto_read_progress_bar;
    private ReportCommonParams mReportCommonParams;
    /**
     * Makes onResume send start_read at most once per activity instance. The flag is only set once
     * a chapter is known.
     */
    private boolean isFirstReport = false;
    private ReportChapterHelper mReportChapterHelper;
    /**
     * Counts consecutive chapter-list download attempts in getBookCompleteChapter. It is reset to
     * zero on success or once the retry limit is passed.
     */
    private int loadAllChapterRetryNum;
    /**
     * Last page info accepted by setSkipProgress, which ignores infos whose totalPage is zero. The
     * seek bar's onStop jumps inside its txtPageList and does nothing while this is null.
     */
    private TxtPage txtPage;

    /**
     * Leaves the reader. It posts a purchase-history query when GoogleBillingUtil.REFRESH_PURCHASE
     * is set, clears isLoadingPage and saves the position. Then it finishes when there is no book
     * or the book is already collected. Otherwise it shows the add-to-shelf dialog and leaves the
     * activity open.
     */
    private void BankActivity() {
        if (GoogleBillingUtil.REFRESH_PURCHASE) {
            EventBus.getDefault().post(new AutoQueryPurchaseHistory());
        }
        isLoadingPage = false;
        // Runs before every branch, so the reading position is stored whichever way the screen
        // closes.
        saveCurrent();
        if (baseBook == null) {
            finish();
        } else {
            if (baseBook.is_collect) {
                // Refreshes the shelf before finishing. The add-to-shelf click posts the same
                // event with 1 instead of 0.
                EventBus.getDefault().post(new RefreshBookShelf(baseBook, 0));
                finish();
            } else{
                isNeedToShelf(activity,baseBook);
            }
        }
    }

    /**
     * Replaces the loader's chapter list with a downloaded one while keeping read marks. For each
     * old chapter with is_read == 1, it looks up the matching chapter with indexOf, which relies
     * on BookChapter.equals, and copies the mark. A null list leaves everything unchanged.
     */
    private void addChapterList(List<BookChapter> bookChapterList) {
        if (bookChapterList != null) {
            for (BookChapter bookChapter : mPageLoader.mChapterList) {
                if (bookChapter.is_read == 1) {
                    int index = bookChapterList.indexOf(bookChapter);
                    if (index != -1) {
                        bookChapterList.get(index).is_read = bookChapter.is_read;
                    }
                }
            }
            // Clears and refills the existing list instead of assigning a new one, so every holder
            // of mPageLoader.mChapterList sees the new chapters. The list is then posted on
            // EventBus.
            mPageLoader.mChapterList.clear();
            mPageLoader.mChapterList.addAll(bookChapterList);
            EventBus.getDefault().post(mPageLoader.mChapterList);
        }
    }

    /**
     * Handles a back press by priority and returns true on every path. A running auto-read with
     * its dialog hidden is paused and the dialog shown. Otherwise an open menu is hidden, then a
     * visible settings dialog is dismissed, and only after that does the screen leave through
     * BankActivity.
     */
    private boolean back() {
        if (mAutoSettingDialog != null && AutoProgress.getInstance().isStarted() && !mAutoSettingDialog.isShowing()) {
            AutoProgress.getInstance().pause();
            mAutoSettingDialog.show();
            return true;
        }
        if (isShow) {
            hideReadSetting();
            return true;
        }
        if (mSettingDialog != null && mSettingDialog.isVisible()) {
            mSettingDialog.dismissAllowingStateLoss();
            return true;
        }
        BankActivity();
        return true;
    }

    /**
     * Current chapter for reports and dialogs. In scroll mode it is the adapter's
     * currentBookChapter, or null when the scroll helper or adapter is missing. In page mode it is
     * mPageLoader.bookChapter, falling back to the inherited bookChapter field when there is no
     * loader. Callers treat null as no chapter yet.
     */
    private BookChapter getBookChapter() {
        if (initPageMode ==PageMode.SCROLL){
            if (scrollUtils!=null&&scrollUtils.readBookVerAdapter!=null){
                return scrollUtils.readBookVerAdapter.currentBookChapter;
            }
            return null;
        }else {
            if (mPageLoader!=null) {
                return mPageLoader.bookChapter;
            }
            return bookChapter;
        }
    }

    /**
     * Reads two serializable intent extras. reportParams becomes mReportCommonParams and is shared
     * with the page loader and scroll helper. customData reports deep-link completion. Without
     * reportParams, mReportCommonParams stays null, and onResume and onDestroy then send no
     * reading reports.
     */
    private void handleCustomData() {
        Intent intent = getIntent();
        LogUtils.e("Deeplink","handleCustomData intent="+intent);
        if (intent == null) {
            return;
        }
        Object reportParams = intent.getSerializableExtra("reportParams");
        if (reportParams != null) {
            mReportCommonParams = (ReportCommonParams) reportParams;
            BookChapter bookChapter = getBookChapter();
            if (bookChapter!=null){
                // Report chapter ids are 1-based: display_order 0 is reported as chapter 1.
                mReportCommonParams.setChapterId(bookChapter.display_order+1);
            }
            // Marks the session as not entered from book info, on both this object and the book's
            // own report parameters.
            mReportCommonParams.setFromBookInfo(false);
            if (baseBook != null && baseBook.mReportCommonParams != null) {
                baseBook.mReportCommonParams.setFromBookInfo(false);
            }

            if (mPageView != null && mPageView.mPageLoader != null) {
                mPageView.mPageLoader.mReportCommonParams = mReportCommonParams;
                mPageView.mPageLoader.mReportChapterHelper = mReportChapterHelper;
            }
            // scrollUtils must already exist here; initData creates it before calling this method.
            scrollUtils.mReportCommonParams = mReportCommonParams;
        }
        Object customData = intent.getSerializableExtra("customData");
        LogUtils.e("Deeplink","handleCustomData intent Object="+customData);
        // A missing customData only skips the deep-link report; reportParams handling above has
        // already run.
        if (customData == null) {
            return;
        }
        ReadCustomParam readCustomParam = (ReadCustomParam) customData;
        LogUtils.e("Deeplink","handleCustomData ReadCustomParam="+readCustomParam.isDeeplink());
        if (readCustomParam.isDeeplink()){
            DeeplinkManager.Companion.getInstance().reportNormalDeepLinkEvent("complete");
        }
    }

    /**
     * Shows the add-to-shelf prompt. The state-loss-tolerant show lets it appear even after the
     * activity state has been saved.
     */
    private void isNeedToShelf(ReadActivity activity, Book baseBook) {
        AddShelBookTipsDialog dialog = new AddShelBookTipsDialog(activity,baseBook);
        dialog.showAllowingStateLoss();
    }

    /**
     * Looks up the reader views. baseBook must be non-null here because is_collect is read
     * directly. Collected books hide the add-to-shelf button; others give it an opaque black shape
     * background.
     */
    @Override
    public void bindView(View view) {
        bookReadBottomSkipProgress = findViewById(R.id.book_read_bottom_skip_progress);
        mPvPage = findViewById(R.id.read_PageView);
        dayNightImage = findViewById(R.id.activity_read_change_day_night);
        pageViewLayout = findViewById(R.id.read_pageView_layout);
        batteryLayout = findViewById(R.id.read_pageView_battery_layout);
        activity_read_top_menu = findViewById(R.id.activity_read_top_menu);
        activity_read_bottom_view = findViewById(R.id.activity_read_bottom_view);
        skipSeekBar = findViewById(R.id.book_read_bottom_skip_seekBar);
        readAddCollectLayout = findViewById(R.id.book_read_bottom_add_collect_layout);
        if (baseBook.is_collect) {
            readAddCollectLayout.setVisibility(View.GONE);
        } else {
            readAddCollectLayout.setBackground(MyShape.setMyShape(activity, 17, 0xff000000));
        }
        activity_read_firstread = findViewById(R.id.activity_read_firstread);
        auto_read_progress_bar = findViewById(R.id.auto_read_progress_bar);
        bookReadLoad = findViewById(R.id.book_read_load_image);
        rewardProgressLayout = view.findViewById(R.id.read_rewardProgressLayout);
        topChapterTitle = view.findViewById(R.id.read_SCRecyclerView_top_title);
        read_top_title_lay = view.findViewById(R.id.read_top_title_lay);
        read_top_title_line = view.findViewById(R.id.read_top_title_line);
        // Title_height is static on PageLoader, so it applies to every loader. It is the notch
        // offset plus 20dp, and the title layout is 8dp taller. For example, with isNotchEnable 0
        // and a density of 2, the title height is 40px and the layout 56px.
        PageLoader.Title_height = isNotchEnable + ImageUtil.dp2px(activity, 20);
        read_top_title_lay.getLayoutParams().height = PageLoader.Title_height + ImageUtil.dp2px(activity, 8);
        read_top_title_lay.setBackgroundColor(PageLoader.mBgColor);
    }

    /**
     * Changes the day/night mode. With isDay true it switches to day only when currently at night,
     * and otherwise returns without work. With isDay false it flips the mode: starting from day,
     * isNight becomes true. The new value then goes to the loader, the scroll adapter, the icon,
     * the stored setting and an event.
     */
    public void changeDayOrNight(boolean isDay) {
        if (isDay&&isNight){
            isNight=false;
        }else if(!isDay) {
            isNight = !isNight;
        }else {
            return;
        }
        mPageLoader.setNightMode(isNight);
        // The scroll adapter is updated even in page mode; it is told whether scroll mode is
        // active.
        scrollUtils.readBookVerAdapter.setNightMode(initPageMode == PageMode.SCROLL, isNight);
        initDayOrNight();
        ReadSettingManager.getInstance().setNightMode(isNight);
        EventBus.getDefault().post(new UseNightModeEvent(isNight));
    }

    /**
     * Starts MainActivity first when the application reports it has not been started, so a main
     * screen exists after the reader closes. The static PageLoader paints are set to null after
     * finishing.
     */
    @Override
    public void finish() {
        if (!BWNApplication.applicationContext.isMainActivityStartUp()){
            IntentUtils.StartActivity(activity, MainActivity.class);
        }
        super.finish();
        PageLoader.mTitlePaint=null;
        PageLoader.mTextPaint=null;
    }

    public View getBatteryView() {
        return batteryLayout;
    }

    /**
     * Downloads the full chapter list only when the book's total_chapter exceeds the chapters
     * already loaded. The counter rises on each call. Failures with a network connection retry
     * until the count passes 3, which makes four attempts in a row (1, 2, 3, 4) before it resets
     * and stops. Failures without a connection stop at once and keep the count.
     */
    public void getBookCompleteChapter() {
        if (baseBook.total_chapter > mPageLoader.mChapterList.size()) {
            loadAllChapterRetryNum++;
             ChapterManager.downChapter(activity, baseBook, new ChapterManager.DownChapter() {
                @Override
                public void fail() {
                    if (activity == null) {
                        return;
                    }
                    boolean internet = InternetUtils.internet(activity);
                    if (internet) {
                        if (loadAllChapterRetryNum > 3) {
                            loadAllChapterRetryNum = 0;
                            return;
                        }
                        getBookCompleteChapter();
                    }
                }

                @Override
                public void success(List<BookChapter> bookChapterList) {
                    loadAllChapterRetryNum = 0;
                    // An empty result is ignored. While ChapterManager is fetching a chapter,
                    // replacing the list waits for that fetch's callback. The callback clears
                    // itself first, so the replacement runs once.
                    if (!bookChapterList.isEmpty()) {
                        if (!ChapterManager.getInstance().IsGetChapter){
                            addChapterList(bookChapterList);
                        }else {
                            // Wait until the chapter currently being fetched is done before replacing the list
                            ChapterManager.getInstance().setGetChapterInterface(chapter -> {
                                ChapterManager.getInstance().setGetChapterInterface(null);
                                addChapterList(bookChapterList);
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns an empty string when book_id is zero or negative.
     */
    @Override
    public String getBookId() {
        if (book_id>0){
            return String.valueOf(book_id);
        }
        return "";
    }

    @Override
    public String getChapterId() {
        // Uses the same 1-based chapter id as the reports, or an empty string when no chapter is
        // known.
        BookChapter bookChapter = getBookChapter();
        if (bookChapter!=null){
            return String.valueOf(bookChapter.display_order+1);
        }
        return "";
    }

    /**
     * Returns true only if the menu was actually shown and is now hidden. onTouch uses this result
     * to tell a menu-closing tap from a reading tap. Only panels that are visible are animated out
     * before both are set to GONE.
     */
    public boolean hideReadSetting() {
        if (isShow) {
            StatusBarUtil.setFullScreen(activity,1);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_outs);
            Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            if (activity_read_bottom_view.getVisibility() == View.VISIBLE) {
                activity_read_bottom_view.startAnimation(anim1);
            }
            if (activity_read_top_menu.getVisibility() == View.VISIBLE) {
                activity_read_top_menu.startAnimation(anim);
            }
            activity_read_bottom_view.setVisibility(View.GONE);
            activity_read_top_menu.setVisibility(View.GONE);
            isShow = false;
            return true;
        }
        return false;
    }

    @Override
    public int initContentView() {
        return R.layout.activity_read;
    }

    /**
     * Order matters here. The page loader comes from mPvPage, which bindView looked up. Next the
     * scroll helper and the shared report helper are created. Then handleCustomData, which needs
     * both, runs before the listeners are attached.
     */
    @Override
    public void initData() {
        mPageLoader = mPvPage.getPageLoader(activity, baseBook, 0);
        scrollUtils = new ScrollUtils(this, baseBook);

        mReportChapterHelper = new ReportChapterHelper();
        scrollUtils.mReportChapterHelper = mReportChapterHelper;
        handleCustomData();

        initListener2();
        initListener();
    }

    /**
     * Shows the icon of the mode the button switches to, so the day icon appears while at night.
     */
    public void initDayOrNight() {
        dayNightImage.setImageResource(isNight ? R.mipmap.icon_day_mode : R.mipmap.icon_night_mode);
    }

    /**
     * Creates both settings dialogs and links the auto-read dialog to the settings dialog created
     * here.
     */
    public void initDialog() {
        mSettingDialog = new SettingDialog(ReadActivity.this);
        mAutoSettingDialog = new AutoSettingDialog(this);
        mAutoSettingDialog.setSettingDialog(mSettingDialog);
    }

    /**
     * Attaches the page touch listener and the seek-bar listener. Both act on the page loader or
     * the scroll helper depending on initPageMode.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        mPvPage.setTouchListener(this, new TouchListener() {
            @Override
            public void lookVideo() {
            }

            @Override
            public void cancel(boolean isCurrent) {
            }

            @Override
            public void purchase(int queryStatus, BookChapter bookChapter) {
            }

            @Override
            public void center(boolean isCurrent) {
                // While auto-reading, a center tap only pauses it and shows the auto-read dialog,
                // or does nothing if that dialog is already open. Otherwise the menu opens only
                // when isCurrent is true.
                if (mAutoSettingDialog != null && AutoProgress.getInstance().isStarted()) {
                    if (!mAutoSettingDialog.isShowing()) {
                        AutoProgress.getInstance().pause();
                        mAutoSettingDialog.show();
                    }
                    return;
                } else {
                    if (isCurrent) {
                        showReadSetting();
                    }
                }
            }

            // Any touch advances the reward layout and pauses auto-reading. It returns false when
            // the touch only closed the menu, and true otherwise.
            @Override
            public boolean onTouch() {
                if (rewardProgressLayout != null) {
                    rewardProgressLayout.onClick();
                }
                if (mAutoSettingDialog != null) {
                    if (AutoProgress.getInstance().isStarted()) {
                        AutoProgress.getInstance().pause();
                    }
                }
                if (hideReadSetting()) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void nextPage(boolean isLoading, boolean turnSlider) {
                // Page turns restart the auto-read timer so the next automatic turn counts from
                // this page.
                if (AutoProgress.getInstance().isStarted()) {
                    AutoProgress.getInstance().restart();
                }
                // When no further page is loading, the book-end screen is opened and the position
                // saved.
                if (!isLoading) {
                    openEndActivity(true);
                }
            }

            @Override
            public void prePage() {
                if (AutoProgress.getInstance().isStarted()) {
                    AutoProgress.getInstance().restart();
                }
            }

            @Override
            public void onComment(BookChapter chapter) {
                ReadCommentDialog commentDialog = new ReadCommentDialog(activity, baseBook, chapter);
                commentDialog.showAllowingStateLoss();
            }

            @Override
            public void onReward(BookChapter chapter) {
                if (baseBook != null) {
                    // Saves the reading record before the reward dialog covers the page.
                    mPageLoader.saveRecord();
                    RewardDialog.openBookReadDialog(ReadActivity.this,baseBook);
                }
            }
        });
        skipSeekBar.setDragProgressListener(new DragSeekBar.DragProgressListener() {

            @Override
            public void onStart() {

            }

            // Updates the label while dragging. For example, position 3 of 8 pages shows "37.50%",
            // and a ratio of 1 or more shows "100%". A totalPage of 0 leaves the label unchanged.
            @Override
            public void onProgressChanged(int totalPage, int position) {
                if (totalPage != 0) {
                    float progress = (float) position / totalPage;
                    if (progress >= 1) {
                        bookReadBottomSkipProgress.setText("100%");
                    } else {
                        bookReadBottomSkipProgress.setText(decimalFormat.format(progress * 100) + "%");
                    }
                }
            }

            @Override
            public void onStop(int totalPage, int position) {
                // Needs page info from setSkipProgress. The 1-based seek position is clamped to at
                // least 1 and turned into a 0-based PagePos. Scroll mode rebuilds the page list
                // and lets skipPage jump. Page mode sets the current page from txtPageList and
                // redraws it.
                if (totalPage != 0 && txtPage != null) {
                    position = position > 1 ? position : 1;
                    if (initPageMode ==PageMode.SCROLL) {
                        scrollUtils.bookTxtPageList.clear();
                        scrollUtils.bookTxtPageList.addAll(txtPage.txtPageList);
                        BookChapter bookChapter1 = scrollUtils.readBookVerAdapter.currentBookChapter;
                        bookChapter1.PagePos = position - 1;
                        scrollUtils.skipPage(true, bookChapter1, true, true);
                    }else{
                        int pos = position - 1;
                        mPageLoader.bookChapter.PagePos =pos;
                        mPageLoader.mCurPage = txtPage.txtPageList.get(pos);
                        mPageView .drawCurPage(false);
                    }
                }
            }
        });
    }

    /**
     * Without a notch (value 0), the top menu gets a fixed height of 70dp.
     */
    public void initNotchEnableUi() {
        if (isNotchEnable == 0) {
            RelativeLayout.LayoutParams topLayout = (RelativeLayout.LayoutParams) activity_read_top_menu.getLayoutParams();
            topLayout.height = ImageUtil.dp2px(this, 70);
            activity_read_top_menu.setLayoutParams(topLayout);
        }
    }

    @Override
    public void initView() {
        // The night flag must be read before initDayOrNight picks the icon.
        isNight = ReadSettingManager.getInstance().getNightMode();
        mPageView = mPvPage;
        showFirstTimeGuide();
        initNotchEnableUi();
        initDialog();
        initDayOrNight();
        // Logs the read with the book's current_chapter_id, or 0 when there is no book.
        ReadHistory.postReadLog(activity, mBookId, baseBook == null ? 0 : baseBook.current_chapter_id);
        rewardProgressLayout.startProgress(true, activity);
    }

    @Override
    protected void initListener2() {
        // Posted to the page view so it runs after the current UI pass. It shows only one of the
        // two containers: page mode reloads the chapter list, and scroll mode starts scroll
        // reading at the adapter's current chapter.
        mPvPage.post(() -> {
            if (initPageMode != PageMode.SCROLL) {
                pageViewLayout.setVisibility(View.VISIBLE);
                scrollUtils.refreshLayout.setVisibility(View.GONE);
                if (mPageLoader!=null) {
                    mPageLoader.refreshChapterList(false);
                }
            } else {
                scrollUtils.refreshLayout.setVisibility(View.VISIBLE);
                pageViewLayout.setVisibility(View.GONE);
                scrollUtils.startScrollPageMode(scrollUtils.readBookVerAdapter.currentBookChapter, true, false, true);
            }
        });
    }

    @Override
    protected void initParams() {
        // Sets the inherited activity field that the rest of this class uses as its context.
        activity = this;
    }

    /**
     * Click handler for the menu buttons. Clicks are dropped when Constant.CanOnClick() returns
     * false.
     */
    public void onClick(View v) {
        if (!Constant.CanOnClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.book_read_bottom_directory_image:
                hideReadSetting();
                saveCurrent();
                hideReadSetting();
                // The catalog dialog receives this session's report parameters through the book
                // before it opens.
                baseBook.mReportCommonParams = mReportCommonParams;
                new BookCatalogDialog(activity,baseBook,false).showAllowingStateLoss();
                break;
            case R.id.book_read_bottom_comment_image:
                hideReadSetting();
                // With no known chapter, the comment dialog is not opened.
                if (getBookChapter()==null){
                    return;
                }
                new ReadCommentDialog(activity, baseBook, getBookChapter()).showAllowingStateLoss();
                break;

            case R.id.book_read_bottom_add_collect_layout://加入书架
                if (!baseBook.is_collect) {
                    // Marks the book collected locally, hides the button and posts a shelf refresh
                    // with 1. A book already collected is left alone.
                    baseBook.is_collect = true;
                    MyToast.ToastSuccess(activity, LanguageUtil.getString(this,R.string.BookInfoActivity_jiarushujias));
                    readAddCollectLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new RefreshBookShelf(baseBook, 1));
                }
                break;

            case R.id.activity_read_top_back_layout://返回
                BankActivity();
                break;

            case R.id.book_read_bottom_setting_image://设置
                saveCurrent();
                // A new settings dialog is built on every click and given the auto-read progress
                // bar.
                mSettingDialog = new SettingDialog(ReadActivity.this);
                mSettingDialog.setProgressBar(auto_read_progress_bar);
                mSettingDialog.showAllowingStateLoss();
                hideReadSetting();
                break;

            case R.id.activity_read_change_day_night: //日夜间模式切换
                changeDayOrNight(false);
                hideReadSetting();
                break;

            case R.id.toolbar_into_more:
                hideReadSetting();
                saveCurrent();
                if (getBookChapter()==null){
                    return;
                }
                new ReadMenuDialog(this, baseBook, getBookChapter()).showAllowingStateLoss();
                break;

            case R.id.activity_read_head_more:
                hideReadSetting();
                saveCurrent();
                // The header dialog is told whether scroll mode is active and receives the page
                // loader.
                new ReadHeadMoreDialog(this, baseBook, initPageMode == PageMode.SCROLL, mPageLoader, null).showAllowingStateLoss();
                break;

            default:
                break;
        }
    }

    /**
     * Sends end_read before the base class tears down. Progress is (PagePos + 1) / PageTotal,
     * capped at 1, or 0.01 when PageTotal is 0. For example, PagePos 4 of 10 pages gives "50.00%",
     * and PageTotal 0 gives "1.00%".
     */
    @Override
    protected void onDestroy() {
        if (mReportCommonParams != null) {
            BookChapter bookChapter=getBookChapter();
            mReportCommonParams.setFree(1);
            if (bookChapter!=null) {
                mReportCommonParams.setChapterId(bookChapter.display_order+1);
                float chapterProcess = bookChapter.PageTotal!=0?(float) (bookChapter.PagePos+1) / bookChapter.PageTotal:0.01f;
                if (chapterProcess >= 1.0f) {
                    chapterProcess = 1.0f;
                }
                mReportCommonParams.setChapterProcess(decimalFormat.format(chapterProcess * 100) + "%");
            }
            ReportManage.Companion.getInstance().reportPlay("end_read",
                    String.valueOf(mReportCommonParams.getBookId()),
                    String.valueOf(mReportCommonParams.getChapterId()),
                    mReportCommonParams.getChapterProcess(),
                    mReportCommonParams.isFree(),
                    mReportCommonParams.getShelfId(),
                    mReportCommonParams.getShelfTabName(),
                    mReportCommonParams.getBookOrder());
        }
        super.onDestroy();
    }

    /**
     * While payCancelDialog is set, back is consumed and nothing happens. Otherwise back() handles
     * it, and since back() always returns true, the default back action is never reached.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payCancelDialog != null) {
                return true;
            }
            if (back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends reward progress for the current chapter, stops auto-reading, saves the position and
     * dismisses open dialogs. Everything runs inside one catch, so a throw in any step skips the
     * steps after it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (rewardProgressLayout != null) {
                rewardProgressLayout.onPause(activity, 1, false, book_id, mPageLoader.mCurChapter_id);
            }
            if (!AutoProgress.getInstance().isStop()) {
                AutoProgress.getInstance().stop();
            }
            saveCurrent();
            if (mAutoSettingDialog != null && mAutoSettingDialog.isShowing()) {
                mAutoSettingDialog.dismiss();
            }
            if (mSettingDialog != null && mSettingDialog.isVisible()) {
                mSettingDialog.dismissAllowingStateLoss();
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Sends start_read once, and only when report parameters and a chapter both exist. If the
     * chapter is still unknown, a later resume tries again. Progress uses the same formula as
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (rewardProgressLayout != null) {
            rewardProgressLayout.onResume();
        }
        BookChapter bookChapter = getBookChapter();
        if (mReportCommonParams != null && !isFirstReport&&bookChapter!=null) {
            isFirstReport = true;

            mReportCommonParams.setFree(1);
            mReportCommonParams.setChapterId(bookChapter.display_order+1);
            float chapterProcess = bookChapter.PageTotal!=0?(float) (bookChapter.PagePos+1) / bookChapter.PageTotal:0.01f;
            if (chapterProcess >= 1.0f) {
                chapterProcess = 1.0f;
            }
            mReportCommonParams.setChapterProcess(decimalFormat.format(chapterProcess*100) + "%");
            ReportManage.Companion.getInstance().reportPlay("start_read",
                    String.valueOf(mReportCommonParams.getBookId()),
                    String.valueOf(mReportCommonParams.getChapterId()),
                    mReportCommonParams.getChapterProcess(),
                    1,
                    mReportCommonParams.getShelfId(),
                    mReportCommonParams.getShelfTabName(),
                    mReportCommonParams.getBookOrder());

            ReportUtils.INSTANCE.reportBookRead(mReportCommonParams, mReportChapterHelper);
        }
    }

    @Override
    public void onThemeChanged() {
        // Applies the theme chosen by SystemUtil for this context.
        activity.setTheme(SystemUtil.getTheme(this));
    }

    /**
     * Opens the book-end recommendation screen once. Auto-reading is always stopped first. After
     * isShowBookEnd is set, later calls do nothing more. The position is saved only when isNowRead
     * is true.
     */
    public void openEndActivity(boolean isNowRead) {
        AutoProgress.getInstance().stop();
        if (isShowBookEnd){
            return;
        }
        isShowBookEnd=true;
        if (isNowRead){
            saveCurrent();
        }
        Intent intent = new Intent();
        intent.setClass(activity, BookEndRecommendActivity.class);
        intent.putExtra("book_id", baseBook.book_id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_right_left_open, R.anim.activity_stay);
    }

    /**
     * Sends pay_complete with the purchased item, the order source, the book id and the 1-based
     * chapter id. Empty strings are used when either id is unknown.
     */
    @Override
    protected void onPayComplete() {
        super.onPayComplete();
        String book_id = "";
        String chapter_id = "";

        if (this.book_id > 0) {
            book_id = String.valueOf(this.book_id);
        }
        BookChapter bookChapter = getBookChapter();
        if (bookChapter != null) {
            chapter_id = String.valueOf(bookChapter.display_order+1);
        }
        PayReportHelper.INSTANCE.payEvent(googleBillingUtil.itemsBean, "pay_complete", googleBillingUtil.orderSrc, book_id, chapter_id, 1001);
    }

    /**
     * Runs on the main thread and stores the unlock data. It opens the chapter through the active
     * path: the scroll helper in scroll mode, ChapterManager with the page loader otherwise.
     * isNowRead chooses startRead over merely opening the chapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshPageFactoryChapter refresh) {
        getUnlockChapter = refresh.getUnlockChapter;
        if (initPageMode ==PageMode.SCROLL) {
            if (!refresh.isNowRead) {
                scrollUtils.startScrollPageMode(refresh.bookChapter, false, false, true);
            }else {
                scrollUtils.startRead(refresh.isFromCatalog,true, refresh.bookChapter,false,false,true);
            }
        } else {
            if (!refresh.isNowRead) {
                ChapterManager.getInstance().openCurrentChapter(this, refresh.bookChapter, mPageLoader);
            } else {
                ChapterManager.getInstance().startRead(this, refresh.bookChapter, mPageLoader);
            }
        }
    }

    /**
     * Closes the reader when a FinishReadPage event arrives, using the finish override above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishReadPage finishPage) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RewardRefresh rewardRefresh) {
        // Posted when the network comes back: the reading-reward progress starts again.
        if (rewardProgressLayout != null) {
            rewardProgressLayout.startProgress(false, activity);
        }
    }

    /**
     * Stores the page info and fills the menu's skip label and seek bar from the 0-based position.
     * For example, position 9 of 10 pages shows "100%" and sets progress 10 of max 10. Null info
     * or a totalPage of 0 changes nothing.
     */
    @SuppressLint("SetTextI18n")
    public void setSkipProgress(TxtPage txtPage) {
        try {
            if (txtPage != null) {
                if (txtPage.totalPage != 0) {
                    this.txtPage = txtPage;
                    float progress = (float) (txtPage.position + 1) / txtPage.totalPage;
                    if (progress >= 1) {
                        bookReadBottomSkipProgress.setText("100%");
                    } else {
                        bookReadBottomSkipProgress.setText(decimalFormat.format(progress * 100) + "%");
                    }
                    skipSeekBar.setMaxProgress(txtPage.totalPage);
                    skipSeekBar.setProgress(txtPage.position + 1);
                }
            }
        } catch (Exception e) {
        }
    }

    public void showFirstTimeGuide() {
        // The flag is cleared before the guide is shown, so the guide appears only while the
        // stored FirstRead flag is still true. Tapping it hides it.
        if (SharedUtils.getBoolean(this, "FirstRead", true)) {
            SharedUtils.putBoolean(this, "FirstRead", false);
            activity_read_firstread.setVisibility(View.VISIBLE);
            activity_read_firstread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity_read_firstread.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Opens the menu if it is not already open. It hides the navigation bar with light status-bar
     * icons, animates both panels in and fills the seek bar from the current page in the active
     * mode. isShow is set last.
     */
    public void showReadSetting() {
        if (!isShow) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .statusBarDarkFont(false)
                    .init();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_ins);
            Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activity_read_bottom_view.startAnimation(anim1);
            activity_read_top_menu.startAnimation(anim);
            activity_read_bottom_view.setVisibility(View.VISIBLE);
            activity_read_top_menu.setVisibility(View.VISIBLE);
            if (initPageMode == PageMode.SCROLL) {
                if (scrollUtils.readBookVerAdapter != null) {
                    setSkipProgress(scrollUtils.readBookVerAdapter.currentTxtPage);
                }
            }else {
                if (mPageLoader != null) {
                    setSkipProgress(mPageLoader.mCurPage);
                }
            }
            isShow = true;
        }
    }

    public void startBookReadLoad() {
        // The loading indicator changes only from the opposite state, so repeated calls have no
        // effect.
        if (bookReadLoad.getVisibility() == View.GONE) {
            bookReadLoad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startHttp() {

    }

    public void stopBookReadLoad() {
        if (bookReadLoad.getVisibility() == View.VISIBLE) {
            bookReadLoad.setVisibility(View.GONE);
        }
    }
}
