/*
 * Runs a full-screen book reader whose window blocks screenshots. onCreate lets the subclass fill
 * its fields, takes the open book from ChapterManager, builds the UI and connects Google Play
 * billing, in that order. Subclasses supply the layout and content through the abstract and
 * overridable hooks that initUi calls, and can react to finished payments through onPayComplete.
 * The static book_id and book_name are shared across instances, and EventBus events close the
 * reader, change brightness, recheck local books or handle the end of a book. Two receivers keep
 * the page footer's battery level current while the reader is resumed, and reload neighbouring
 * pages when the network comes back.
 */
package com.elvivia.reader.book.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.billingclient.api.Purchase;
import com.elvivia.reader.base.SuperActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.PageMode;
import com.elvivia.reader.book.read.page.PageView;
import com.elvivia.reader.book.read.page.ScrollUtils;
import com.elvivia.reader.book.read.util.AddPageViewUtils;
import com.elvivia.reader.book.read.util.BrightnessUtil;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.BookEndRecommendRefresh;
import com.elvivia.reader.eventbus.FinaShActivity;
import com.elvivia.reader.eventbus.RefreshBookShelf;
import com.elvivia.reader.eventbus.RewardRefresh;
import com.elvivia.reader.eventbus.UseNightModeEvent;
import com.elvivia.reader.model.RefreshBook;
import com.elvivia.reader.other.bwad.BaseSdkAdUtils;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.pay.AutoQueryPurchaseHistory;
import com.elvivia.reader.pay.GoPay;
import com.elvivia.reader.pay.GoogleBillingUtil;
import com.elvivia.reader.pay.GooglePayActivity;
import com.elvivia.reader.pay.PayCancelDialog;
import com.elvivia.reader.pay.PayModel;
import com.elvivia.reader.pay.PayResponse;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseReadActivity extends SuperActivity {
    public static long book_id;
    public static String book_name;
    // Counts the readers opened, so onDestroy resets the static fields only if no newer reader
    // set them.
    private static int openedReaders;
    /**
     * Holds the value of openedReaders taken when this instance wrote the static fields. If reader
     * A gets 1 and reader B then gets 2, A's onDestroy sees 1 != 2 and leaves B's book_id in
     * place.
     */
    private int readerNo;

    public ReadActivity activity;
    public PageLoader mPageLoader;
    public PageView mPageView;
    public Book baseBook;
    public ReadSettingManager config;
    public PageMode initPageMode;
    public ScrollUtils scrollUtils;

    public boolean isShowBookEnd = false;
    public boolean isCloseAd = false;

    protected boolean isLoadingPage = false;
    protected boolean isActive = true;

    protected String language;
    /**
     * Last battery percentage seen from ACTION_BATTERY_CHANGED. A value of 0 means no broadcast
     * has arrived yet, which tells the receiver to push the first reading straight to the footer.
     */
    private int level;
    public int mWidth;
    public int mHeight;
    public  int mScreenHeight;
    public long mBookId;
    public int isNotchEnable;
    public long ClickTime;
    protected BookChapter bookChapter;

    public GoogleBillingUtil googleBillingUtil;
    /**
     * True between onResume and onPause; the battery receiver ignores broadcasts while it is
     * false.
     */
    protected boolean isResumed;
    /**
     * While this is non-null, dispatchTouchEvent drops every touch on the reader.
     */
    protected PayCancelDialog payCancelDialog;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Debug builds let setup errors crash; other builds swallow any Throwable and finish the
        // half-built activity.
        if (Constant.isDebug()) {
            OnCreate(savedInstanceState);
        } else {
            try {
                OnCreate(savedInstanceState);
            } catch (Throwable ignored) {
                finish();
            }
        }
    }

    private void OnCreate(Bundle savedInstanceState) {
        // The secure flag keeps the window out of screenshots and screen recordings, and it is set
        // before any content is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The theme is set before initUi calls setContentView, so the inflated layout picks it up.
        setTheme(SystemUtil.getTheme(this));
        initParams();
        // This is the first use of activity, straight after the subclass's initParams.
        language = LanguageUtil.recoverLanguage(activity);
        // initBook must run before initUi and initPay, because they read config, book_id and
        // baseBook, which it sets.
        initBook();
        initUi();
        Map<String, Object> params = new HashMap<>();
        // book_id is the static value that initBook has just assigned.
        params.put("novel_id", book_id);
        params.put("novel_type", 1);
        EventReportUtils.EventReport(activity, "open_reader", params);
        // Billing is connected last, so the overridable getBookId and getChapterId can use state
        // built by initUi.
        initPay();
    }

    protected abstract void initParams();

    private void initBook() {
        // The caller must load ChapterManager's baseBook before the reader starts. A null here
        // throws on the next line and, outside debug builds, finishes the activity through
        // onCreate's catch.
        baseBook = ChapterManager.getInstance().baseBook;
        baseBook.is_read = true;
        baseBook.isRecommend = false;
        baseBook.is_update = false;
        // The book is marked read and not updated or recommended before the bookshelf is told to
        // refresh, so the shelf shows the new flags.
        EventBus.getDefault().post(new RefreshBookShelf(baseBook, 0));
        config = ReadSettingManager.getInstance();
        initPageMode = config.getPageMode();
        mBookId = baseBook.book_id;
        book_id = baseBook.book_id;
        book_name = baseBook.name;
        // The pre-increment gives the first reader 1, so each instance gets a number higher than
        // every earlier one.
        readerNo = ++openedReaders;
    }

    private void initPay(){
        // The listener is set on the shared GoogleBillingUtil instance. Every callback reads
        // googleBillingUtil.itemsBean as the item being bought.
        googleBillingUtil = GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseError() {
                GooglePayActivity.PayReport(activity, "onPurchaseFail", googleBillingUtil.itemsBean  + "  " + null);
                // An error without a response code goes into the cancel-pay flow with code -11.
                userCancelPay(-11, null);
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onPurchaseFail(int response_code, Purchase purchases) {
                GooglePayActivity.PayReport(activity, "onPurchaseFail", googleBillingUtil.itemsBean.goods_id  + "  " + response_code);
                userCancelPay(response_code, purchases);
                GooglePayActivity.payEvent("recharge_failed", purchases, activity, googleBillingUtil.itemsBean, null,false, googleBillingUtil.itemsBean.novel_type, googleBillingUtil.itemsBean.novel_id);
            }

            @Override
            public void onPurchaseSuccess(Purchase googlePurchase) {
                // The purchase is uploaded to the server first, and payResult decides between the
                // success and failure handling.
                GoPay.saveAndUploadPurchase(activity, googlePurchase, googleBillingUtil.itemsBean, new GoPay.UpPay() {
                    @Override
                    public void payResult(PayResponse payResponse) {
                        WaitDialogUtils.dismissDialog();
                        if (payResponse.getSuccess()) {
                            GooglePayActivity.payEvent("writeoff_successed", googlePurchase, activity, googleBillingUtil.itemsBean, null, false, googleBillingUtil.itemsBean.novel_type, googleBillingUtil.itemsBean.novel_id);
                            // The profile id from the purchase is stored on itemsBean before
                            // onPayComplete runs, so overrides of that hook can read it.
                            if (googlePurchase != null && googlePurchase.getAccountIdentifiers() != null) {
                                String cus = googlePurchase.getAccountIdentifiers().getObfuscatedProfileId();
                                googleBillingUtil.itemsBean.platformOrderId = cus;
                            }
                            if (!TextUtils.isEmpty(payResponse.getOrderId())) {
                                googleBillingUtil.itemsBean.orderId = payResponse.getOrderId();
                            }
                            onPayComplete();
                            MyToast.ToastSuccess(activity, payResponse.getMessage());
                        } else {
                            if (googlePurchase != null && googlePurchase.getAccountIdentifiers() != null) {
                                String cus = googlePurchase.getAccountIdentifiers().getObfuscatedProfileId();
                                googleBillingUtil.itemsBean.platformOrderId = cus;
                            }
                            onPayComplete();
                            // A server rejection goes into the cancel-pay flow with code 500,
                            // after onPayComplete has already run.
                            userCancelPay(500, googlePurchase);
                            GooglePayActivity.payEvent("recharge_failed", googlePurchase, activity, googleBillingUtil.itemsBean, null, false, googleBillingUtil.itemsBean.novel_type, googleBillingUtil.itemsBean.novel_id);
                            MyToast.ToastError(activity, payResponse.getMessage());
                        }
                        // The purchase is consumed or acknowledged in both branches. is_sub == 1
                        // is passed as the subscription flag.
                        googleBillingUtil.ConsumeAsyncAcknowledgePurchase(googlePurchase, googleBillingUtil.itemsBean.is_sub == 1);
                    }
                });
                // This event is reported for every purchase the store returns, whatever payResult
                // later says.
                GooglePayActivity.payEvent("recharge_succeeded", googlePurchase, activity, googleBillingUtil.itemsBean, null, false, googleBillingUtil.itemsBean.novel_type, googleBillingUtil.itemsBean.novel_id);
            }
        }).build(activity);
        // Both ids are read once, here, from the overridable getters. The base versions return an
        // empty string.
        googleBillingUtil.bookId = getBookId();
        googleBillingUtil.chapterId = getChapterId();
        // When startConnection returns true, AutoQueryPurchaseHistory is posted so earlier
        // purchases get rechecked.
        if(googleBillingUtil.startConnection()){
            EventBus.getDefault().post(new AutoQueryPurchaseHistory());
        }
        GoogleBillingUtil.REFRESH_PURCHASE = false;
        PayCancelDialog.initUserCancelPayData(this);
    }

    /**
     * This hook runs on both outcomes of payResult, after itemsBean's order ids are updated. The
     * base version does nothing.
     */
    protected void onPayComplete(){

    }

    public String getBookId(){
        return "";
    }

    public String getChapterId(){
        return "";
    }
    private void initUi() {
        // mScreenHeight and mHeight hold the same screen height.
        mScreenHeight = ScreenSizeUtils.getInstance(activity).getScreenHeight();
        isNotchEnable = Constant.GETNotchHeight(activity);
        mHeight = ScreenSizeUtils.getInstance(activity).getScreenHeight();
        mWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        StatusBarUtil.setFullScreen(activity, 1);
        // The activity registers before the view hooks run, so events posted during initView and
        // initData reach it. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        View view = LayoutInflater.from(this).inflate(initContentView(), null);
        setContentView(view);
        // bindView gets the inflated root before initView and initData run.
        bindView(view);
        initView();
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, intentFilter); // 注册广播接收器
        // The brightness saved in the reading settings is applied once the views exist.
        BrightnessUtil.setBrightness(activity, config.getBrightness());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecommend(BookEndRecommendRefresh bookEndRecommend) {
        if (bookEndRecommend.isFinish) {
            if (mPageLoader != null) {
                // The book is closed here and the loader is nulled, so onDestroy does not close it
                // a second time. The last chapter is kept in bookChapter.
                mPageLoader.closeBook();
                this.bookChapter = mPageLoader.bookChapter;
                mPageLoader = null;
            }
            finish();
        } else {
            // If the end event does not finish the reader, isShowBookEnd is cleared so the
            // book-end page can be shown again.
            isShowBookEnd = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UseNightModeEvent event) {
        if (event.isNight) {
            int brightness = BrightnessUtil.getScreenBrightness();
            // Night mode only lowers brightness: it uses the smaller of the current level and
            // DefNightBrightness, so a dimmer screen is left as it is.
            BrightnessUtil.setBrightness(activity, Math.min(brightness, BrightnessUtil.DefNightBrightness));
        } else {
            BrightnessUtil.setBrightness(activity, -1);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until the page loader exists and while the reader is not
            // resumed.
            if (mPageLoader == null || !isResumed) {
                //未初始化或页面不在前台时不处理
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Only the first reading is drawn right away. For example, level goes from 0 to 80
                // and the footer shows 80; a later broadcast with 79 only stores it, and the
                // footer shows 79 on the next time tick.
                boolean fist = false;
                if (level == 0) {
                    fist = true;
                }
                level = intent.getIntExtra("level", 0);
                if (fist) {
                    AddPageViewUtils addPageViewUtils = mPageView.addPageViewUtils;
                    if (addPageViewUtils != null) {
                        addPageViewUtils.updateBattery(level);
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // The time tick arrives once a minute and redraws the footer with the stored
                // level.
                AddPageViewUtils addPageViewUtils = mPageView.addPageViewUtils;
                if (addPageViewUtils != null) {
                    addPageViewUtils.updateBattery(level);
                }
            }
        }
    };

    private void recoverBattery() {
        // The receiver is registered on every resume to pair with the unregister in onPause.
        setReceiver();
        if (mPageLoader != null) {
            BatteryManager batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            // The battery capacity is read directly so the footer is correct without waiting for a
            // broadcast. The local level shadows the field, so the field keeps its value.
            int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            AddPageViewUtils addPageViewUtils = mPageView.addPageViewUtils;
            if (addPageViewUtils != null) {
                addPageViewUtils.updateBattery(level);
            }
        }
    }

    private void setReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_TIME_TICK is only delivered to receivers registered in code, as this one is.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * This flag is false until the first delivery. Registering for CONNECTIVITY_ACTION delivers
     * the current sticky broadcast at once, so that first call only sets the flag and reloads
     * nothing.
     */
    private boolean internetState;
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (internetState && mPageLoader != null) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    //监听网络变化
                    boolean isNetAvailable = InternetUtils.internet(activity);
                    if (isNetAvailable) {
                        EventBus.getDefault().post(new RewardRefresh());
                        // Each flag is true when its page list is null or empty, so
                        // loadLastAndNextData fetches only the neighbours that are missing.
                        boolean preNull = mPageLoader.mNextPageList == null || mPageLoader.mNextPageList.isEmpty();
                        boolean nextNull = mPageLoader.mPrePageList == null || mPageLoader.mPrePageList.isEmpty();
                        mPageLoader.loadLastAndNextData(preNull, nextNull);
                    }
                }
            }
            internetState = true;
        }
    };



    @Override
    protected void onStart() {
        super.onStart();
        // Web orders are reported each time the reader becomes visible.
        GooglePayActivity.WebOrderReport(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any Throwable from the setup below is swallowed so that a failure cannot crash the
            // resume.
            isResumed = true;
            //重新检测状态
            recoverBattery();
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // recoverBattery failed in onResume, and the catch absorbs that.
            isResumed = false;
            //取消广播
            unregisterReceiver(receiver);
        } catch (Throwable ignore) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Static fields are shared by all instances, so they are reset only while they still
            // belong to this reader.
            if (readerNo == openedReaders) {
                book_id = 0;
                book_name = null;
            }
            EventBus.getDefault().unregister(this);
            //取消广播
            unregisterReceiver(wifiReceiver);
            // The loader is null here if onEndRecommend already closed the book.
            if (mPageLoader != null) {
                mPageLoader.closeBook();
                mPageLoader = null;
            }
            BaseSdkAdUtils.DestroyAd(activity);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initInfo(String s) {

    }

    @Override
    public void errorInfo(String s) {

    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without dispatching means no view in the reader gets touches while a
        // cancel-pay dialog exists.
        if(payCancelDialog != null){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void saveCurrent() {
        // In scroll mode the position is saved through the vertical adapter, so scrollUtils must
        // be set; other modes save through the page loader.
        if (initPageMode == PageMode.SCROLL) {
            if (scrollUtils.readBookVerAdapter != null) {
                scrollUtils.readBookVerAdapter.saveBook();
            }
        } else {
            if (mPageLoader != null) {
                mPageLoader.saveRecord();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FinaShActivity finaShActivity) {
        // Every reader registered on the bus finishes when FinaShActivity is posted.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(RefreshBook refreshBook) {
        // Events sent from the reading page itself, or about other books, are ignored. Only the
        // open book is rechecked against local storage.
        if (refreshBook.pageFlag == RefreshBook.BOOK_READ) {
            return;
        }
        if (refreshBook.book.book_id != book_id) {
            return;
        }
        ChapterManager.checkLocalBook(baseBook);
    }

    protected abstract void initListener2();

    public void showUserCancelPayDialog(int code, Purchase purchases, PayModel itemsBean) {
        if (payCancelDialog != null && PayCancelDialog.userCancelPayModel == null) {
            return;
        }
        payCancelDialog = new PayCancelDialog(true, code, activity, PayCancelDialog.userCancelPayModel, purchases, itemsBean);
        // showAllowingStateLoss lets the dialog appear even after the state is saved, such as when
        // a billing result arrives while the app is in the background.
        payCancelDialog.showAllowingStateLoss();
    }



    public void userCancelPay(int code, Purchase purchases) {
        // Nothing happens if billing was never set up or the activity is finishing or destroyed.
        if (googleBillingUtil == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The dialog work runs on the UI thread, whichever thread the billing callback came in on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitDialogUtils.dismissDialog();
                // A dialog is shown only when PayCancelDialog has a cancel model and there is an
                // item being bought; code 7 never opens it.
                if (PayCancelDialog.userCancelPayModel != null && googleBillingUtil.itemsBean != null&& code != 7) {
                    showUserCancelPayDialog(code, purchases, googleBillingUtil.itemsBean);
                }
            }
        });
    }

}
