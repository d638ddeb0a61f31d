/*
 * Runs the app's main tabbed screen: a ViewPager2 and a RadioGroup handed to MainFragmentTabUtils,
 * plus floating banners for a login prompt, a first-recharge offer and the book at the head of the
 * shelf. initContentView registers a date/time receiver and reads the language-change extra,
 * bindView finds the views and picks the login or reading banner, and initView builds the tab
 * helper and, on a normal start, runs the update, notification, recharge and deeplink steps.
 * initData fetches a popup list that initInfo filters into a queue shown one dialog at a time.
 * EventBus events switch tabs, refresh badges, trigger purchase queries or flag a recharge refresh
 * that onRestart applies.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.SearchDialogBean;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.database.DatabaseHelper;
import com.elvivia.reader.common.database.dao.LocalSaveDataDao;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.common.receiver.TimeChangedReceiver;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.common.utils.ActivityUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.FinaShActivity;
import com.elvivia.reader.eventbus.RefreshRechargeDialog;
import com.elvivia.reader.eventbus.SkipTypeInto;
import com.elvivia.reader.eventbus.ToStore;
import com.elvivia.reader.model.AppUpdate;
import com.elvivia.reader.model.PublicIntent;
import com.elvivia.reader.model.RefreshMessageNum;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.bwad.AdSdkInit;
import com.elvivia.reader.other.dialog.FirstRechargeDialog;
import com.elvivia.reader.other.dialog.NewActivityDialog;
import com.elvivia.reader.other.dialog.NotificationDialog;
import com.elvivia.reader.other.dialog.UpAppDialogFragment;
import com.elvivia.reader.other.dialog.ZToast;
import com.elvivia.reader.other.push.PushBeanManager;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MainFragmentTabUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.CountDownView;
import com.elvivia.reader.other.view.RadioButton;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.pay.AutoQueryPurchaseHistory;
import com.elvivia.reader.pay.GooglePayActivity;
import com.elvivia.reader.utils.DateUtils;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends GooglePayActivity {

    /**
     * Static, so it is shared beyond this instance; startPage sets it to false just before jumping
     * to a pending push target.
     */
    public static boolean isCityShowSkeleton = true;
    /**
     * Read from the launch intent in initContentView; when true, switchLanguage only shows a toast
     * and initView skips the normal startup chain.
     */
    public boolean isChangeLang;

    public RadioGroup activity_main_RadioGroup;
    private RadioButton activity_main_Bookshelf, activity_main_mine;
    public RadioButton activity_main_Bookstore;
    public View activityMainLine;
    public ArtFontsTextView activityMainMineMessage1, activityMainMineMessage2;
    public RelativeLayout activityMainLoginLay;
    public ImageView activityMainLoginClose;
    public TextView activityMainLoginGo;
    public View mBottomWeightView;
    public View mMainVipStoreView;

    //第一次充值
    public RelativeLayout activityMainRechargeLay;
    public ArtFontsTextView activityMainRechargeTitle;
    public CountDownView activityMainRechargeTime;
    public ImageView activityMainRechargeIcon;

    /**
     * True when the login banner was closed earlier in this process or the user is not a visitor;
     * true shows the reading banner, false shows the login banner.
     */
    public boolean isLoginClose;

    //阅读记录
    private RelativeLayout activityMainReadLay;
    private RoundImageView activityMainReadCover;
    private ArtFontsTextView activityMainReadName, activityMainReadChapter, activityMainReadGo;
    private ImageView activityMainReadClose;
    /**
     * Book behind the reading banner, kept so the close and go handlers act on it; stays null
     * until setCurrentReadBook receives a non-null book.
     */
    private Book book;

    /**
     * Set once by restartSplashActivity and never reset here, so a second restart attempt on this
     * instance does nothing.
     */
    private boolean isRestarting = false;

    private ViewPager2 activityMainFrameLayout;
    /**
     * Set by updateApp when a stored update has a nonzero status; initInfo then leaves the popup
     * queue unbuilt so notices do not stack on the update dialog.
     */
    public boolean isVersionUpdate;
    /**
     * Parsed pop-list response; once non-null, both initData and initInfo do nothing, so the list
     * is fetched and handled once per instance.
     */
    public SearchDialogBean searchDialogBean;
    /**
     * Popups still to show; created lazily in initInfo and consumed from the end by
     * showNoticeDialog.
     */
    private List<PublicIntent> dialogList;

    private MainFragmentTabUtils mainFragmentTabUtils;
    public FirstRechargeDialog firstRechargeDialog;
    /**
     * Raised by the RefreshRechargeDialog event and consumed once by firstShowRechargeDialog on
     * the next restart.
     */
    private boolean RefreshRechargeDialog;

    /**
     * Registered in initContentView and unregistered in onDestroy; both steps go together.
     */
    private TimeChangedReceiver timeChangedReceiver;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshPay(RefreshMessageNum refreshMessageNum) {
        // Redraws the message badge held by the tab helper.
        mainFragmentTabUtils.refreshMESSAGE_NUM();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(SkipTypeInto skipTypeInto) {
        // Value 26 selects page 0 and the bookshelf button, value 1 selects page 1 and the
        // bookstore button; both pager and radio button are set so they stay in step, and any
        // other value is ignored.
        if (skipTypeInto.skip_type == 26) {
            mainFragmentTabUtils.IntentFragment(0);
            activity_main_Bookshelf.setChecked(true);
        } else if (skipTypeInto.skip_type == 1) {
            mainFragmentTabUtils.IntentFragment(1);
            activity_main_Bookstore.setChecked(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(ToStore toStore) {
        // Only the radio button is changed here; the isChecked test avoids checking an already
        // selected tab again, and values other than 0 and 1 are ignored.
        switch (toStore.PRODUCT) {
            case 0:
                if (!activity_main_Bookshelf.isChecked())
                    activity_main_Bookshelf.setChecked(true);
                break;
            case 1:
                if (!activity_main_Bookstore.isChecked())
                    activity_main_Bookstore.setChecked(true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshPay(AutoQueryPurchaseHistory model) {
        // Passes the event's isTops flag to the purchase history query inherited from
        // GooglePayActivity.
        autoQueryPurchaseHistoryAsync(model.isTops);
    }

    @Override
    public void bindView(View view) {
        activityMainFrameLayout = findViewById(R.id.activity_main_FrameLayout);
        activity_main_RadioGroup = findViewById(R.id.activity_main_RadioGroup);
        activity_main_Bookshelf = findViewById(R.id.activity_main_Bookshelf);
        activity_main_Bookstore = findViewById(R.id.activity_main_Bookstore);
        activity_main_mine = findViewById(R.id.activity_main_mine);
        activityMainLine = findViewById(R.id.activity_main_line);

        activityMainMineMessage1 = findViewById(R.id.activity_main_mine_message1);
        activityMainMineMessage2 = findViewById(R.id.activity_main_mine_message2);
        // Oval with a one-unit main-colour stroke, filled with the app background colour read at
        // bind time.
        activityMainMineMessage2.setBackground(MyShape.setMyShapeOVALStroke(activity, 1,
                ContextCompat.getColor(activity, R.color.main_color), ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        //logIn
        activityMainLoginLay = findViewById(R.id.activity_main_loginLay);
        activityMainLoginClose = findViewById(R.id.activity_main_loginClose);
        activityMainLoginGo = findViewById(R.id.activity_main_loginGo);

        activityMainLoginGo.setBackground(
                MyShape.setMyShape(activity, 5, ContextCompat.getColor(activity, R.color.main_color)));

        //第一次充值
        activityMainRechargeLay = findViewById(R.id.activity_main_rechargeLay);
        activityMainRechargeTitle = findViewById(R.id.activity_main_rechargeTitle);
        activityMainRechargeTime = findViewById(R.id.activity_main_rechargeTime);
        activityMainRechargeIcon = findViewById(R.id.activity_main_rechargeIcon);

        //阅读记录
        activityMainReadLay = findViewById(R.id.activity_main_readLay);
        activityMainReadCover = findViewById(R.id.activity_main_readCover);
        activityMainReadName = findViewById(R.id.activity_main_readName);
        activityMainReadChapter = findViewById(R.id.activity_main_readChapter);
        activityMainReadGo = findViewById(R.id.activity_main_readGo);
        activityMainReadClose = findViewById(R.id.activity_main_readClose);
        ImageView activityMainReadBg = findViewById(R.id.activity_main_readBg);
        MyShape.setMainDrawable(activityMainReadGo, 0);

        // For a normal start this handles any pending push through startPage before the banner
        // choice below.
        switchLanguage();

        // Example: a visitor who has not closed the banner gets false and sees the login banner; a
        // signed-in user gets true and the first shelf book is offered in the reading banner.
        isLoginClose = BWNApplication.applicationContext.mainPgeClickLoginClose || !UserUtils.isVisitor(activity);
        if (isLoginClose) {
            setCurrentReadBook(ObjectBoxUtils.getBookShelfDataFirst());
        } else {
            activityMainLoginLay.setVisibility(View.VISIBLE);
        }
        mBottomWeightView = findViewById(R.id.weight_view);
        mMainVipStoreView = findViewById(R.id.activity_main_vip_store);
    }

    @Override
    public void finish() {
        // super.finish runs first; then the started flag is cleared, toasts are dropped and any
        // pending request is cancelled and released. Any exception here is swallowed, so finish
        // itself never fails on cleanup.
        super.finish();
        try {
            BWNApplication.applicationContext.setMainActivityStartUp(false);
            ZToast.getInstance().clear();
            if (httpUtils != null) {
                httpUtils.onCancel();
                httpUtils = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int initContentView() {
        // Tells the base activity to lay this screen out full screen.
        fullScreen = true;
        isChangeLang = intent.getBooleanExtra("isChangeLang", false);
        timeChangedReceiver = new TimeChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // Listens for date and time changes for as long as the activity lives; onDestroy undoes
        // this.
        registerReceiver(timeChangedReceiver, intentFilter);
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // A non-null result means the pop list was already loaded, so no second request is made.
        if (searchDialogBean == null) {
            readerParams = new ReaderParams(activity);
            startHttp("/book-tag/pop-list");
        }
    }

    @Override
    public void initInfo(String result) {
        if (searchDialogBean == null) {
            searchDialogBean = HttpUtils.getGson().fromJson(result,
                    SearchDialogBean.class);
            // With an update dialog pending, the notice popups are neither queued nor shown.
            if (!isVersionUpdate) {
                //存储 searchDialogBean 数据
                if (dialogList != null && !dialogList.isEmpty())
                    dialogList.clear();
                for (PublicIntent i : searchDialogBean.getPop_list()) {
                    // Only entries of type 1 are queued; others are skipped.
                    if (i.getType() == 1) {
                        try {
                            LocalSaveDataDao localSaveDataDao =
                                    DatabaseHelper.getInstance().getEncryptDaoSession().getLocalSaveDataDao();
                            // An entry is skipped when a local record already exists for the
                            // current user id and this entry's id; if the lookup throws, the entry
                            // is queued anyway.
                            if (localSaveDataDao.queryBuilder().where(LocalSaveDataDao.Properties.UserId.eq(UserUtils.getUID(this)),
                                    LocalSaveDataDao.Properties.SaveId.eq(i.id)).count() > 0)
                                continue;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (dialogList == null)
                            dialogList = new ArrayList<>();
                        dialogList.add(i);
                    }
                }
                // Starts the chain that shows queued popups one by one.
                showNoticeDialog();
            }
        }
    }

    @Override
    public void initView() {
        // Marks the main screen as started; finish clears this again.
        BWNApplication.applicationContext.setMainActivityStartUp(true);
        // Created only here; onRestart, onResume and onThemeChanged rely on it being set.
        mainFragmentTabUtils = new MainFragmentTabUtils(this, activityMainFrameLayout, activity_main_RadioGroup);
        initAd();
        // Update check, notification prompt, recharge dialog and deeplink handling run only on a
        // normal start, not after a language switch.
        if (!isChangeLang) {
            initPlay();
            updateApp();
            showNotificationDialog();
            FirstRechargeDialog.showRechargeDialog(this);
            DeeplinkManager.Companion.getInstance().hasDeeplink(true);
        } else {
            // After a language switch only the small recharge dialog is restored, from the model
            // kept on the application.
            FirstRechargeDialog.showSmallDialog(this, BWNApplication.applicationContext.getFirstRechargePayModel(), true);
        }
    }

    private void initAd() {//adm 初始化
        AdSdkInit.AdMobSdkInit(this);
    }

    @Override
    protected void onBackHome() {
        super.onBackHome();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks rejected by Constant.CanOnClick stop here, after the base class has already
        // handled them.
        if (!Constant.CanOnClick())
            return;
        switch (v.getId()) {
            case R.id.activity_main_rechargeLay:
                FirstRechargeDialog.showRechargeDialog(this);
                // The floating entry is hidden once the full recharge dialog has been opened from
                // it.
                activityMainRechargeLay.setVisibility(View.GONE);
                break;
            case R.id.activity_main_loginClose:
                activityMainLoginLay.setVisibility(View.GONE);
                // Application-wide flag, so later bindView and onRestart calls show the reading
                // banner instead of the login prompt.
                BWNApplication.applicationContext.mainPgeClickLoginClose = true;
                break;
            case R.id.activity_main_loginGo:
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                loginIntent.putExtra("isMainBind", true);
                startActivity(loginIntent);
                activityMainLoginLay.setVisibility(View.GONE);
                BWNApplication.applicationContext.mainPgeClickLoginClose = true;
                break;
            case R.id.activity_main_readClose://阅读历史
                activityMainReadLay.setVisibility(View.GONE);
                if (book != null) {
                    // Stores today's date as yyyy-MM-dd on the book and saves it, so the banner
                    // choice can take the close into account.
                    book.todayNoShowBannerTime = DateUtils.getDateString(System.currentTimeMillis(), "yyyy-MM-dd");
                    ObjectBoxUtils.addData(book, Book.class);
                }
                break;
            case R.id.activity_main_readGo://阅读历史
                if (book != null) {
                    ReportCommonParams reportCommonParams = new ReportCommonParams();
                    reportCommonParams.setBookId(book.book_id);
                    // Report parameters carry the book id and this fixed shelf id; they are
                    // attached to the book before opening so the reader receives them, and the
                    // same object is sent with the cover click report.
                    reportCommonParams.setShelfId(99001);
                    book.mReportCommonParams = reportCommonParams;
                    ChapterManager.getInstance().openBook(activity, book, false);
                    ReportUtils.INSTANCE.reportPlay("cover_click", reportCommonParams);
                }
                break;
        }
    }

    private void showNoticeDialog() {
        if (dialogList != null && !dialogList.isEmpty()) {
            NewActivityDialog newActivityDialog;
            try {
                // Takes the last entry: with [A, B, C], C is shown first, its dismiss shows B,
                // then A. The entry is removed even when the activity is destroyed and nothing is
                // shown, which ends the chain because no dismiss follows; if construction throws,
                // the entry stays queued.
                PublicIntent i = dialogList.get(dialogList.size() - 1);
                newActivityDialog = new NewActivityDialog(activity, i);
                newActivityDialog.setOnDismissListener(() -> showNoticeDialog());
                if (!ActivityUtils.INSTANCE.assertActivityDestroyed(MainActivity.this)) {
                    newActivityDialog.showAllowingStateLoss();
                }
                dialogList.remove(dialogList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateApp() {
        // Pending update info is kept as JSON under the "Update" key; an empty string means there
        // is nothing to offer.
        String app_update = SharedUtils.getString(activity, "Update", "");
        if (!TextUtils.isEmpty(app_update)) {
            AppUpdate appUpdate = gson.fromJson(app_update, AppUpdate.class);
            // A nonzero status marks the update and posts the dialog through the RadioGroup's
            // message queue, so it is shown after the current work finishes.
            if (appUpdate.version_update.getStatus() != 0) {
                isVersionUpdate = true;
                activity_main_RadioGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        new UpAppDialogFragment(activity, appUpdate.version_update).showAllowingStateLoss();
                    }
                });
            }
        }
    }

    private void setCurrentReadBook(Book book) {
        if (book != null) {
            this.book = book;
            // The book is stored before this check, so click handlers still have it even when the
            // banner views are not bound.
            if (activityMainReadLay == null)
                return;
            // The result alone decides whether the banner is shown with cover, name and current
            // chapter, or hidden.
            boolean b = book.setShowReadBanner(null);
            if (b) {
                activityMainReadLay.setVisibility(View.VISIBLE);
                MyGlide.GlideImageNoSize(activity, book.cover, activityMainReadCover);
                activityMainReadName.setText(book.name);
                activityMainReadChapter.setText(book.current_chapter_name);
            } else {
                activityMainReadLay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the background instead of finishing; the key is consumed even if
        // that move throws.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void switchLanguage() {
        // After a language switch only a success toast is posted; no pending push is handled.
        if (isChangeLang) {
            activity_main_RadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    MyToast.ToastSuccess(activity, R.string.SettingActivity_switch_language);
                }
            });
        } else {
            startPage();
        }
    }

    private void startPage() {
        try {
            // A pending push manager means a push opened the app: skeleton display is turned off
            // and the push target is opened; otherwise any leftover push data is cleared. Anything
            // thrown is ignored.
            if (PushBeanManager.getInstance().getPushManager() != null) {
                MainActivity.isCityShowSkeleton = false;
                PushBeanManager.getInstance().jumpActivity(activity);
            } else {
                PushBeanManager.getInstance().clear();
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the receiver registered in initContentView; a failure is only logged.
            if (timeChangedReceiver != null) {
                unregisterReceiver(timeChangedReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A null tab helper means initView never ran on this instance, so the app is restarted
        // through SplashActivity instead.
        if (mainFragmentTabUtils == null) {
            //判断 MainActivity 是否存活，如果不在则重启 SplashActivity
            restartSplashActivity();
            return;
        }
        // Same rule as in bindView, but only the reading banner is refreshed here; the login
        // banner is not shown again.
        isLoginClose = BWNApplication.applicationContext.mainPgeClickLoginClose || !UserUtils.isVisitor(activity);
        if (isLoginClose) {
            setCurrentReadBook(ObjectBoxUtils.getBookShelfDataFirst());
        }
        mainFragmentTabUtils.onRestart();
        // Runs after the tab helper restarts, applying a recharge refresh flagged while the screen
        // was in the background.
        firstShowRechargeDialog();
    }

    private void restartSplashActivity() {
        if (isRestarting) {
            return;
        }
        isRestarting = true;

        // Other subscribers get FinaShActivity before SplashActivity starts in a new task with
        // isRestart set; onBackHome then calls finish on this activity.
        EventBus.getDefault().post(new FinaShActivity());

        Intent intent = new Intent();
        intent.setClass(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isRestart", true);
        startActivity(intent);

        onBackHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(RefreshRechargeDialog refreshRechargeDialog) {
        // Only raises the flag; the work waits until the next onRestart.
        RefreshRechargeDialog = true;
    }

    private void firstShowRechargeDialog() {
        // The flag is cleared first so the refresh runs once; the countdown stops, the entry
        // hides, the stored first-recharge model is dropped and the dialog is opened again.
        if (RefreshRechargeDialog) {
            RefreshRechargeDialog = false;
            activityMainRechargeTime.cancel();
            activityMainRechargeLay.setVisibility(View.GONE);
            BWNApplication.applicationContext.setFirstRechargePayModel(null);
            FirstRechargeDialog.showRechargeDialog(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entry reporting waits until the tab helper exists.
        if (mainFragmentTabUtils == null) {
            return;
        }
        mainFragmentTabUtils.reportEnter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both the framework intent and the base class's field are replaced, so later reads from
        // either see the new intent.
        setIntent(intent);
        this.intent = intent;
    }

    @Override
    public void onThemeChanged() {
        // Re-applies theme, status bar and tab bar background, then lets the tab helper restyle
        // its pages.
        activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setStatusWithTheme(activity);
        activity_main_RadioGroup.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        mainFragmentTabUtils.onThemeChanged();
    }

    public void showNotificationDialog() {
        // On Android 13 (TIRAMISU) and later the runtime POST_NOTIFICATIONS permission is checked;
        // on older versions a different permission string is checked.
        String notificationPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                "android.permission.POST_NOTIFICATIONS" : "android.permission.NOTIFICATION_SERVICE";
        if (!XXPermissions.isGranted(activity, notificationPermission)) {
            //第一次直接弹出授权弹窗
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                XXPermissions.with(activity).permission(notificationPermission).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {//允许
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {//拒绝
                        // Denial falls back to the callback's default handling; a grant needs no
                        // further action.
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                    }
                });
            } else {
                new NotificationDialog(activity).showAllowingStateLoss();
            }
        }
    }
}
