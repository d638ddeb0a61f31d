/*
 * Shows a locked chapter as a full-screen page and offers every way to unlock it.
 * showBookChapterLockDialog asks the server for the chapter's unlock info and caches the returned
 * text locally. If the chapter is already readable it is opened at once; otherwise
 * intoBookChapterLockActivity stores the data in static fields and starts this activity, which
 * draws the first preview page behind a panel for coin purchase, auto-buy, VIP recharge, a
 * free-unlock countdown or rewarded ads. Each successful unlock goes through openChapter, which
 * marks the chapter readable, saves it, hands it to the reader or ChapterManager and then closes
 * the page.
 */
package com.elvivia.reader.book.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.GetUnlockChapter;
import com.elvivia.reader.book.model.OnPurchaseListener;
import com.elvivia.reader.book.model.PurchaseChapter;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.PageStyle;
import com.elvivia.reader.book.read.page.TxtPage;
import com.elvivia.reader.book.read.page.VerContentView;
import com.elvivia.reader.book.read.util.BookChapterLockOver;
import com.elvivia.reader.book.read.util.ScreenUtils;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportChapterHelper;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.common.user.UserManager;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.eventbus.RefreshPageFactoryChapter;
import com.elvivia.reader.model.AssetInfo;
import com.elvivia.reader.model.ReadCustomParam;
import com.elvivia.reader.model.UnlockChapter;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.activity.SettingActivity;
import com.elvivia.reader.other.activity.VipRechargeActivity;
import com.elvivia.reader.other.bwad.AdListener;
import com.elvivia.reader.other.bwad.AdLoadListener;
import com.elvivia.reader.other.bwad.BaseAd;
import com.elvivia.reader.other.bwad.BaseSdkAdUtils;
import com.elvivia.reader.other.bwad.GoogleAdMobSDK;
import com.elvivia.reader.other.bwad.TTAdShow;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.CountDownView;
import com.elvivia.reader.other.view.DrawableTextView;
import com.elvivia.reader.other.view.SizeColorClickTextview;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SharedUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买检查
 */
public class BookChapterLockActivity extends BaseActivity {
    /**
     * Server response for the chapter on screen, passed through a static field because the launch
     * Intent carries no extras. It must be set before the activity starts, since initContentView
     * reads it to pick a layout; refresh replaces it with a newer response.
     */
    public static UnlockChapter unlockChapter;
    public static Book book;
    public static BookChapter bookChapter;
    /**
     * isReadPage is true when the caller was ReadActivity; openChapter uses it to choose between
     * an EventBus refresh and ChapterManager, and initSize skips recomputing PageLoader metrics
     * when it is true. isNight is copied from ReadActivity only.
     */
    public static boolean isReadPage, isNight, isFromCatalog;
    /**
     * Same object as book.mReportCommonParams, so the setters called here and in onResume change
     * the book's own report parameters.
     */
    public static ReportCommonParams mReportCommonParams;
    public static ReadCustomParam mReadCustomParam;

    /**
     * isHttpLord is set while a request from the first showBookChapterLockDialog overload is
     * pending, so repeat calls are dropped. intoPage is set when the page is launched and cleared
     * in onStop, so only one lock page is started at a time.
     */
    public static boolean isHttpLord, intoPage, isSkipBar;
    public TextView topChapterTitle;
    public View read_top_title_lay, read_top_title_line;
    private ArtFontsTextView dialogBookChapterLockPriceOrigin;
    private DrawableTextView dialogBookChapterLockPriceDiscount;
    private LinearLayout dialogBookChapterLockEndTimeLay, dialogBookChapterLockAutoLay, dialogBookChapterLockWatchLaySub;
    private CountDownView dialogBookChapterLockEndTime;
    private View dialogBookChapterLockBg, dialogBookChapterLockClose;
    private ArtFontsTextView dialogBookChapterLockPrice, dialogBookChapterLockPriceDesc, dialogBookChapterLockUnlock, dialogBookChapterLockWatchDesc;
    private SizeColorClickTextview dialogBookChapterLockBalance;
    private CheckBox dialogBookChapterLockAuto;
    private FrameLayout dialogBookChapterLockWatchLay;
    private ImageView dialogBookChapterLockWatchIcon;
    private VerContentView dialogBookChapterLockVerContentView;
    /**
     * Mirrors the "AUTOBUY" preference. The server's value overrides it in unlockChapter(), and it
     * selects the purchase type "auto_unlock_exp" or "manual_unlock_exp" and the flag from
     * isAutoUnlock.
     */
    public boolean auto_sub;

    private BaseAd baseAd;
    /**
     * Reset from ad_unlock_num in unlockChapter() and lowered by one for each rewarded view; the
     * server callback runs when it reaches zero.
     */
    private int adWatchCount; // 需要看广告的次数
    /**
     * Kept only so getNetworkName can read the mediation adapter of the last loaded ad.
     */
    private RewardedAd currentRewardedAd;
    private View mCommonLayout, mOtherLayout, mIvOtherClose;
    private TextView mTvSubscribeTip, mTvUnlock;
    /**
     * Makes onResume send start_read only once per instance, even though onResume can run many
     * times.
     */
    private boolean isFirstReport;

    // 跳转
    public static void intoBookChapterLockActivity(UnlockChapter unlockChapter1, Activity activity, Book book, BookChapter bookChapter, ReadCustomParam readCustomParam) {
        if (!intoPage) {
            intoPage = true;
            if (activity instanceof ReadActivity) {
                isNight = ((ReadActivity) activity).isNight;
            } else {
                isReadPage = false;
                isNight = false;
            }
            unlockChapter = unlockChapter1;
            BookChapterLockActivity.book = book;
            BookChapterLockActivity.bookChapter = bookChapter;
            BookChapterLockActivity.mReadCustomParam = readCustomParam;
            // setChapterId stores a 1-based number: display_order 4 becomes chapter 5.
            mReportCommonParams = book.mReportCommonParams;
            mReportCommonParams.setChapterId(book.display_order + 1);
            mReportCommonParams.getFromBookInfo();
            // Nothing is put in the Intent; the new instance reads everything from the static
            // fields set above.
            activity.startActivity(new Intent(activity, BookChapterLockActivity.class));
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        dialogBookChapterLockPriceOrigin = findViewById(R.id.dialog_book_chapter_lock_PriceOrigin);
        dialogBookChapterLockPriceDiscount = findViewById(R.id.dialog_book_chapter_lock_DISCOUNT);
        dialogBookChapterLockEndTimeLay = findViewById(R.id.dialog_book_chapter_lock_endTimeLay);
        dialogBookChapterLockEndTime = findViewById(R.id.dialog_book_chapter_lock_endTime);
        dialogBookChapterLockBg = findViewById(R.id.dialog_book_chapter_lock_bg);
        dialogBookChapterLockAutoLay = findViewById(R.id.dialog_book_chapter_lock_autoLay);
        dialogBookChapterLockWatchLay = findViewById(R.id.dialog_book_chapter_lock_watchLay);
        dialogBookChapterLockWatchIcon = findViewById(R.id.dialog_book_chapter_lock_watchIcon);
        dialogBookChapterLockWatchLaySub = findViewById(R.id.dialog_book_chapter_lock_watchLaySub);
        dialogBookChapterLockWatchDesc = findViewById(R.id.dialog_book_chapter_lock_watchDesc);
        dialogBookChapterLockClose = findViewById(R.id.dialog_book_chapter_lock_close);
        dialogBookChapterLockPrice = findViewById(R.id.dialog_book_chapter_lock_Price);
        dialogBookChapterLockPriceDesc = findViewById(R.id.dialog_book_chapter_lock_PriceDesc);
        dialogBookChapterLockUnlock = findViewById(R.id.dialog_book_chapter_lock_unlock);
        dialogBookChapterLockBalance = findViewById(R.id.dialog_book_chapter_lock_Balance);
        dialogBookChapterLockAuto = findViewById(R.id.dialog_book_chapter_lock_auto);
        dialogBookChapterLockVerContentView = findViewById(R.id.dialog_book_chapter_lock_VerContentView);

        dialogBookChapterLockWatchLaySub.setBackground(MyShape.setMyshapeStroke(activity, 6, 2, ContextCompat.getColor(activity, R.color.main_color), ContextCompat.getColor(activity, R.color.FFF1F3)));

        //获取夜间模式
        if (isNight) {
            dialogBookChapterLockBg.setBackgroundResource(R.mipmap.read_lock_bg_b);
            dialogBookChapterLockPrice.setTextColor(ContextCompat.getColor(activity, R.color.F4F4F4));
        }

        // vip
        mTvUnlock = findViewById(R.id.tv_unlock);
        mIvOtherClose = findViewById(R.id.iv_other_close);

        // The title bar's right image and both VIP-layout views share onClick with the panel
        // buttons.
        setOnClickListener(dialogBookChapterLockPriceDiscount, dialogBookChapterLockAutoLay, dialogBookChapterLockWatchLay, dialogBookChapterLockClose, dialogBookChapterLockUnlock, findViewById(R.id.public_title_bar_right_img), mTvUnlock, mIvOtherClose);

        // When the key has never been saved, auto-buy counts as on.
        auto_sub = SharedUtils.getSetBoolean(activity, "AUTOBUY", true);
        dialogBookChapterLockAuto.setChecked(auto_sub);
        topChapterTitle = findViewById(R.id.read_SCRecyclerView_top_title);
        read_top_title_lay = findViewById(R.id.read_top_title_lay);
        read_top_title_line = findViewById(R.id.read_top_title_line);
        initSize();
        view.setBackgroundColor(PageLoader.mBgColor);
        ViewGroup.LayoutParams params = read_top_title_lay.getLayoutParams();
        // Title strip height is the reader's title height plus 8dp, so the chapter title lines up
        // with the reader's page.
        params.height = PageLoader.Title_height + ImageUtil.dp2px(activity, 8.0F);
        read_top_title_lay.setLayoutParams(params);

        View titleBarLayout = findViewById(R.id.public_title_bar_layout);
        // Top padding is the notch height plus 10dp, which keeps the title bar below a display
        // cutout.
        titleBarLayout.setPadding(0, Constant.GETNotchHeight(activity) + ImageUtil.dp2px(activity, 10.0F), 0, 0);
        titleBarLayout.setBackgroundColor(PageLoader.mBgColor);

        mCommonLayout = findViewById(R.id.common_layout);
        mOtherLayout = findViewById(R.id.other_layout);
        mTvSubscribeTip = findViewById(R.id.tv_subscribe_tip);

        // Runs last, after the views exist, so the deeplink report fires once the page has been
        // built.
        handleCustomData();
    }

    // 初始值
    private void initSize() {
        if (!isReadPage) {
            PageLoader.Title_height = Constant.GETNotchHeight(activity) + ImageUtil.dp2px(activity, 20.0F);
            int MarginWidth = ScreenUtils.dpToPx(15);
            PageLoader.mMarginWidth = ScreenUtils.dpToPx(15);//左右与内容的距离
            PageLoader.mMarginHeight = ScreenUtils.dpToPx(30);//上下与内容的距离
            PageLoader.mVisibleWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth() - MarginWidth * 2;//内容的宽度
            int viewSize = BWNApplication.applicationContext.getMyResources().getDimensionPixelSize(R.dimen.dp_50);
            int ScreenHeight = (ScreenSizeUtils.getInstance(activity).getScreenHeight() - viewSize);
            PageLoader.mVisibleHeight = ScreenHeight;
            PageLoader.initTextPaint(activity);
            PageLoader.initBgPSize(activity);

            final PageStyle readStyle = ReadSettingManager.getInstance().getPageStyle();
            PageLoader.mBgColor = ContextCompat.getColor(activity, readStyle.getBgColor());
            PageLoader.mTextColor = ContextCompat.getColor(activity, readStyle.getFontColor());
            PageLoader.mTitlePaint.setColor(PageLoader.mTextColor);
            PageLoader.mTextPaint.setColor(PageLoader.mTextColor);
        }
    }

    @Override
    public int initContentView() {
        fullScreen = true;
        return unlockChapter.isIs_show_discount() ? R.layout.dialog_book_chapter_lock : R.layout.dialog_book_chapter_lock_novip;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        baseAd = unlockChapter.getAdvert();
        unlockChapter();
        drawContent();
    }

    @Override
    public void initInfo(String action) {
    }

    /**
     * Copies the preview flag, title and text from the response onto the local chapter. The text
     * is written to the chapter's txt path only when no file exists there yet, so an existing file
     * is left as is. The chapter is then saved to ObjectBox with its path, which loadPageList
     * reads later. getBytes uses the platform's default charset.
     */
    private static void setLocalChapterFile(UnlockChapter unlockChapter, BookChapter localChapter) {
        localChapter.is_preview = unlockChapter.is_preview;
        localChapter.chapter_title = unlockChapter.getChapter_title();
        localChapter.chapter_text = unlockChapter.getChapter_content();
        String bookPath = FileManager.getLocalBookTxtPath(localChapter);
        if (!FileManager.isExist(bookPath))
            FileManager.createFile(bookPath, localChapter.chapter_text.getBytes());
        localChapter.chapter_path = bookPath;
        ObjectBoxUtils.addData(localChapter, BookChapter.class);
    }

    /**
     * Null-safe because it is also reached through setVIP before anything else checks
     * unlockChapter.
     */
    private boolean isReadFirst() {
        return unlockChapter != null && unlockChapter.isFirstRead();
    }

    /**
     * Fills the panel from the current unlockChapter. It runs from initData and again from refresh
     * after a new response, so it sets the ad count, texts, countdown and auto-buy state from
     * scratch each time.
     */
    private void unlockChapter() {
        if (unlockChapter.isAd_switch()) {
            adWatchCount = unlockChapter.getAd_unlock_num();
            dialogBookChapterLockWatchLay.setVisibility(View.VISIBLE);
            dialogBookChapterLockWatchDesc.setText(unlockChapter.getAd_title());
        }
        dialogBookChapterLockPriceDesc.setText(unlockChapter.getSub_title());
        dialogBookChapterLockBalance.setMyText(activity, unlockChapter.getBase_info(), 1.14f, -1, 0);
        setVIP();
        // The VIP discount link is shown underlined only when the server sends text for it;
        // otherwise it is hidden.
        if (!TextUtils.isEmpty(unlockChapter.getVip_discount()))
            UiUtils.setTextViewUnderLine(dialogBookChapterLockPriceDiscount, unlockChapter.getVip_discount());
        else dialogBookChapterLockPriceDiscount.setVisibility(View.GONE);

        // 免费解锁时间
        if (unlockChapter.isExemption_show() && unlockChapter.getExemption_time() > 0) {
            dialogBookChapterLockEndTimeLay.setVisibility(View.VISIBLE);
            //倒计时
            dialogBookChapterLockEndTime.start(activity, unlockChapter.getExemption_time(), new CountDownView.OnCountDownListener() {
                @Override
                public void onEnd() {
                    openChapter(activity, false, bookChapter, BookChapterLockActivity.this);
                    String ids = "";
                    // Display orders are sent as JSON only when there is more than one: [5, 6]
                    // becomes "[5,6]", and a single [5] leaves ids as "".
                    if (unlockChapter.exemption_display_orders != null && unlockChapter.exemption_display_orders.size() > 1) {
                        try {
                            ids = GsonUtils.Companion.getGson().toJson(unlockChapter.exemption_display_orders);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reports price 0. The unlock-type argument is 2 here, while unlock() passes 1
                    // and watchADUnLock passes 3.
                    ReportManage.Companion.getInstance().reportUnlockEvent(String.valueOf(bookChapter.book_id), String.valueOf(unlockChapter.display_order + 1), 0, isAutoUnlock(), 2, 1, ids);
                }
            });
        } else dialogBookChapterLockEndTimeLay.setVisibility(View.GONE);

        // The server's auto-buy setting wins. When it differs from the saved one, the checkbox and
        // the preference are both updated.
        if (auto_sub != unlockChapter.isAuto_sub()) {
            auto_sub = unlockChapter.isAuto_sub();
            dialogBookChapterLockAuto.setChecked(auto_sub);
            SharedUtils.putSetBoolean(activity, "AUTOBUY", auto_sub);
        }
    }

    // 设置内容
    private void setVIP() {
        if (unlockChapter.isIs_show_discount()) {
            dialogBookChapterLockPrice.setTextColor(ContextCompat.getColor(BookChapterLockActivity.this.activity, R.color.main_color));
            dialogBookChapterLockUnlock.setTextColor(ContextCompat.getColor(BookChapterLockActivity.this.activity, R.color.AE4609));
            MyShape.setMainDrawable(dialogBookChapterLockUnlock, 25, R.color.FFE892, R.color.FFC946);
            dialogBookChapterLockPriceOrigin.setVisibility(View.VISIBLE);
            // The price is shown with the localized VIP label as a prefix, for example "VIP"
            // followed by 30.
            dialogBookChapterLockPrice.setText(LanguageUtil.getString(BookChapterLockActivity.this.activity, R.string.VIP) + unlockChapter.getChapter_price());
            UiUtils.setDeleteLine(dialogBookChapterLockPriceOrigin, unlockChapter.getOriginal_price());
            if (isReadFirst()) {
                dialogBookChapterLockUnlock.setText(R.string.early_access);
            }
        } else {
            dialogBookChapterLockPrice.setText(unlockChapter.getChapter_price() + "");
            // Checks for a null book first, because book is a static field.
            if (book != null && book.isOnlyVipRead() && !UserManager.Companion.getInstance().isVip()) {
                // 完全VIP专享
                ViewGroup.LayoutParams params = dialogBookChapterLockBg.getLayoutParams();
                params.height = ScreenUtils.dpToPx(276);
                dialogBookChapterLockBg.setLayoutParams(params);
                mCommonLayout.setVisibility(View.GONE);
                mOtherLayout.setVisibility(View.VISIBLE);
                mIvOtherClose.setVisibility(View.VISIBLE);
                mTvSubscribeTip.setText(R.string.subscribe_story_tip);
                mTvUnlock.setText(R.string.BecomeVIP);
            } else {
                // 抢先读
                if (isReadFirst()) {
                    if (UserManager.Companion.getInstance().isVip()) {
                        // 是VIP
                        dialogBookChapterLockUnlock.setText(R.string.early_access);
                        dialogBookChapterLockUnlock.setBackgroundResource(R.drawable.only_vip_read_button);
                    } else {
                        // 非VIP
                        ViewGroup.LayoutParams params = dialogBookChapterLockBg.getLayoutParams();
                        params.height = ScreenUtils.dpToPx(276);
                        dialogBookChapterLockBg.setLayoutParams(params);
                        mTvSubscribeTip.setText(R.string.subscribe_early_access_tip);
                        mCommonLayout.setVisibility(View.GONE);
                        mOtherLayout.setVisibility(View.VISIBLE);
                        mIvOtherClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 普通章节
                    MyShape.setMainDrawable(dialogBookChapterLockUnlock, 25, R.color.FF788E, R.color.main_color);
                }
            }
        }
    }

    // 获取解锁信息
    private static void httpGetUnlockChapter(Activity activity, Book book, long chapter_id, GetUnlockChapter getUnlockChapter) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book.book_id);
        params.putExtraParams("chapter_id", chapter_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/chapter/buy-prefix", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                getUnlockChapter.getUnlockChapter(null);
            }

            @Override
            public void onResponse(String response) {
                UnlockChapter unlockChapter = GsonUtils.Companion.getGson().fromJson(response, UnlockChapter.class);
                getUnlockChapter.getUnlockChapter(unlockChapter);
                // When both currencies changed, the silver amount replaces the gold one: gold 10
                // and silver 5 give unlock_num 5.
                int unlock_num = 0;
                if (unlockChapter != null) {
                    AssetInfo asset = unlockChapter.asset_info;
                    if (asset != null) {
                        if (asset.getChange_gold_remain() > 0) {
                            unlock_num = asset.getChange_gold_remain();
                        }
                        if (asset.getChange_silver_remain() > 0) {
                            unlock_num = asset.getChange_silver_remain();
                        }
                    }
                }
                // Reports an unlock only when the response already marks the chapter readable
                // (is_preview 0) and unlock_type is not 2, with the auto flag fixed at 1.
                if (unlockChapter != null && unlockChapter.is_preview == 0 && unlockChapter.unlock_type != 2) {
                    ReportManage.Companion.getInstance().reportUnlockEvent(String.valueOf(book.book_id), String.valueOf(unlockChapter.display_order + 1), unlock_num, 1, 1, 1, "");
                }
                // Sends one coin-change report per currency that moved, vc_01 for gold and vc_02
                // for silver, each with the amount changed and the balance left.
                if (unlockChapter != null) {
                    AssetInfo assetInfo = unlockChapter.asset_info;
                    if (assetInfo != null) {
                        ReportManage instance = ReportManage.Companion.getInstance();
                        if (assetInfo.getChange_gold_remain() > 0) {
                            String vc_id = "vc_01";
                            instance.reportChangeCoins(instance.getSceneName(), instance.getPageName(), String.valueOf(book.book_id), String.valueOf(unlockChapter.display_order + 1), vc_id, assetInfo.getChange_gold_remain(), assetInfo.getGold_remain(), "auto_unlock_exp", "");
                        }
                        if (assetInfo.getChange_silver_remain() > 0) {
                            String vc_id = "vc_02";
                            instance.reportChangeCoins(instance.getSceneName(), instance.getPageName(), String.valueOf(book.book_id), String.valueOf(unlockChapter.display_order + 1), vc_id, assetInfo.getChange_silver_remain(), assetInfo.getSilver_remain(), "auto_unlock_exp", "");
                        }
                    }
                }

            }
        });
    }

    // 解锁
    private void unlock() {
        String unlock_pay_type = "manual_unlock_exp";
        if (auto_sub) {
            unlock_pay_type = "auto_unlock_exp";
        }
        ChapterManager.getInstance().purchaseSingleChapter(activity, book.book_id, bookChapter.chapter_id + "", 1, unlock_pay_type, String.valueOf(bookChapter.display_order + 1), new OnPurchaseListener() {
            @Override
            public void purchaseSuccess(PurchaseChapter purchaseChapter) {
                // null: the purchase failed (the server's message is shown) or login is needed.
                if (purchaseChapter == null) return;
                // The chapter opens only when the response lists unlocked chapter ids; an empty
                // list shows no toast and the page stays.
                if (purchaseChapter.chapter_ids != null && !purchaseChapter.chapter_ids.isEmpty()) {
                    MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.ReadActivity_buysuccess));
                    // 开薄
                    openChapter(activity, false, bookChapter, BookChapterLockActivity.this);
                }
                // Paid ids go into the report as JSON only when more than one chapter was paid;
                // the report carries the chapter price and the paid count.
                if (purchaseChapter.paid_chapter_ids != null) {
                    String paid_chapter_ids = "";
                    if (purchaseChapter.paid_chapter_ids.size() > 1) {
                        try {
                            paid_chapter_ids = GsonUtils.Companion.getGson().toJson(purchaseChapter.paid_chapter_ids);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ReportManage.Companion.getInstance().reportUnlockEvent(String.valueOf(bookChapter.book_id), String.valueOf(bookChapter.display_order + 1), unlockChapter.getChapter_price(), isAutoUnlock(), 1, purchaseChapter.paid_chapter_ids.size(), paid_chapter_ids);
                }
            }
        });
    }

    /**
     * Turns auto_sub into the 1/0 flag the unlock reports expect.
     */
    private int isAutoUnlock() {
        return auto_sub ? 1 : 0;
    }

    // 打开章节
    public static void openChapter(Activity activity, boolean isHttpChapter, BookChapter bookChapter, BookChapterLockActivity bookChapterLockActivity) {
        bookChapter.is_preview = 0;
        bookChapter.PagePos = 0;
        ObjectBoxUtils.addData(bookChapter, BookChapter.class);
        if (isReadPage) {
            EventBus.getDefault().post(new RefreshPageFactoryChapter(isFromCatalog, isHttpChapter, bookChapter, new GetUnlockChapter() {
                @Override
                public void getUnlockChapter(UnlockChapter unlockChapter) {
                    dismissDialog(bookChapterLockActivity);
                }
            }));
        } else {
            ChapterManager.getInstance().openCurrentChapter(activity, bookChapter, new BookChapterLockOver() {
                @Override
                public void onBookChapterLockOver() {
                    dismissDialog(bookChapterLockActivity);
                }
            });
        }
    }

    /**
     * Cancels the countdown so its onEnd cannot open the chapter again after the page closes.
     * MainActivity is started first when the app's main activity has not started, so finishing
     * does not leave the user with no screen.
     */
    private static void dismissDialog(BookChapterLockActivity bookChapterLockActivity) {
        if (bookChapterLockActivity != null) {
            if (bookChapterLockActivity.dialogBookChapterLockEndTime != null)
                bookChapterLockActivity.dialogBookChapterLockEndTime.cancel();
            if (!BWNApplication.applicationContext.isMainActivityStartUp()) {
                IntentUtils.StartActivity(bookChapterLockActivity, MainActivity.class);
            }
            bookChapterLockActivity.finish();
        }
    }

    // 关闭弹窗，剩余次数大于0时延迟后再次关闭
    private static void myDismissAllowingStateLoss(BaseDialogFragment dialog, int retryCount) {
        dialog.dismissAllowingStateLoss();
        if (retryCount > 0) {
            MyToast.setDelayedHandle(200, new MyToast.DelayedHandle() {
                @Override
                public void handle() {
                    myDismissAllowingStateLoss(dialog, retryCount - 1);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (Constant.CanOnClick()) {
            if (v.getId() == R.id.dialog_book_chapter_lock_close || v.getId() == R.id.iv_other_close) {
                dismissDialog(this);
            } else {
                if (unlockChapter != null) {
                    switch (v.getId()) {
                        case R.id.dialog_book_chapter_lock_DISCOUNT:
                            Intent intent = new Intent(activity, VipRechargeActivity.class);
                            intent.putExtra("fromLocation", "store_from_fast_pay");
                            setReportIntentParams(intent);
                            activity.startActivity(intent);
                            break;
                        case R.id.dialog_book_chapter_lock_autoLay:
                            // SettingActivity.Auto_sub reports the new setting. Turning auto-buy
                            // on also buys this chapter right away when the balance covers the
                            // price.
                            SettingActivity.Auto_sub(activity, aBoolean -> {
                                auto_sub = aBoolean;
                                dialogBookChapterLockAuto.setChecked(auto_sub);
                                if (auto_sub) {
                                    if (unlockChapter != null && unlockChapter.getRemain() >= unlockChapter.getChapter_price()) {
                                        unlock();
                                    }
                                }
                            });
                            break;
                        case R.id.dialog_book_chapter_lock_unlock:
                            // A balance equal to the price is enough: remain 30 with price 30 buys
                            // the chapter, while 29 opens the recharge page with the book's ids.
                            if (unlockChapter.getRemain() >= unlockChapter.getChapter_price()) {
                                unlock();
                            } else {
                                intent = new Intent(activity, RechargeActivity.class)
                                        .putExtra("novel_id", book.book_id)
                                        .putExtra("novel_type", 1)
                                        .putExtra("isReadPage", true)
                                        .putExtra("fromLocation", "store_from_fast_pay");
                                setReportIntentParams(intent);
                                activity.startActivity(intent);
                            }
                            break;
                        case R.id.dialog_book_chapter_lock_watchLay:
                            watchAdLockChapter();
                            break;
                        case R.id.public_title_bar_right_img:
                            intent = new Intent(activity, RechargeActivity.class);
                            intent.putExtra("fromLocation", "store_from_fast_pay");
                            setReportIntentParams(intent);
                            activity.startActivity(intent);
                            break;
                        case R.id.tv_unlock:
                            // VIP
                            intent = new Intent(activity, VipRechargeActivity.class);
                            intent.putExtra("fromLocation", "store_from_fast_pay");
                            setReportIntentParams(intent);
                            activity.startActivity(intent);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportEndRead();
            dismissDialog(BookChapterLockActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When fullScreen is set, ImmersionBar hides both system bars.
     */
    public void fullScreen() {
        if (fullScreen) {
            // 隐藏系统栏
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    }

    /**
     * Always returns at least one page: an empty TxtPage stands in when there is no local file or
     * when reading or paginating throws. Otherwise the file at chapter_path is split into pages by
     * PageLoader.
     */
    public List<TxtPage> loadPageList(BookChapter bookChapter) {
        List<TxtPage> pages = new ArrayList<>();
        try {
            if (!FileManager.isExistLocalBookTxtPath(bookChapter)) {
                pages.add(new TxtPage());
                return pages;
            }
            pages.addAll(PageLoader.lordChapterPage(PageLoader.loadPages(bookChapter, new BufferedReader(new FileReader(bookChapter.getChapter_path()))), bookChapter, true));
        } catch (Exception e) {
            pages.add(new TxtPage());
        }
        return pages;
    }

    /**
     * Uses PageLoader's current colours, so initSize or the reader must have set them. Only the
     * first page is drawn, as a preview behind the panel.
     */
    private void drawContent() {
        topChapterTitle.setTextColor(PageLoader.mTextColor);
        topChapterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(12));
        read_top_title_lay.setBackgroundColor(PageLoader.mBgColor);
        topChapterTitle.setText(bookChapter.chapter_title);
        List<TxtPage> pages = loadPageList(bookChapter);
        if (!pages.isEmpty())
            dialogBookChapterLockVerContentView.drawContent(pages.get(0), book, bookChapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReportCommonParams != null) {
            if (!isFirstReport) {
                isFirstReport = true;
                mReportCommonParams.setFree(2);
                mReportCommonParams.setChapterId(bookChapter.display_order + 1);
                mReportCommonParams.setChapterProcess("1.00%");
                ReportChapterHelper helper = new ReportChapterHelper();
                ReportManage.Companion.getInstance().reportPlay("start_read", String.valueOf(mReportCommonParams.getBookId()), String.valueOf(mReportCommonParams.getChapterId()), mReportCommonParams.getChapterProcess(), 2, mReportCommonParams.getShelfId(), mReportCommonParams.getShelfTabName(), mReportCommonParams.getBookOrder());
                ReportUtils.INSTANCE.reportBookRead(mReportCommonParams, helper);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportEndRead();
    }

    /**
     * Skipped when the page was opened from ReadActivity; otherwise sends end_read with the same
     * chapter values used by start_read.
     */
    private void reportEndRead() {
        if (!BookChapterLockActivity.isReadPage) {
            if (mReportCommonParams != null) {
                mReportCommonParams.setFree(2);
                mReportCommonParams.setChapterId(bookChapter.display_order + 1);
                mReportCommonParams.setChapterProcess("1.00%");
                ReportManage.Companion.getInstance().reportPlay("end_read", String.valueOf(mReportCommonParams.getBookId()), String.valueOf(mReportCommonParams.getChapterId()), mReportCommonParams.getChapterProcess(), mReportCommonParams.isFree(), mReportCommonParams.getShelfId(), mReportCommonParams.getShelfTabName(), mReportCommonParams.getBookOrder());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        intoPage = false;
    }

    /**
     * Entry point for a locked chapter. The isHttpLord guard and the wait dialog are cleared after
     * the callback whether or not a response arrived, so a failed request allows a retry.
     * isReadPage is set from the caller's type before either path runs.
     */
    public static void showBookChapterLockDialog(boolean isFromCatalog, Activity activity, Book book, BookChapter bookChapter, boolean isSkipBar) {
        if (!isHttpLord) {
            isHttpLord = true;
            WaitDialogUtils.showDialog(activity);
            BookChapterLockActivity.isFromCatalog = isFromCatalog;
            httpGetUnlockChapter(activity, book, bookChapter.chapter_id, new GetUnlockChapter() {
                @Override
                public void getUnlockChapter(UnlockChapter unlockChapter) {
                    if (unlockChapter != null) {
                        setLocalChapterFile(unlockChapter, bookChapter);//缓存本地
                        isReadPage = activity instanceof ReadActivity;
                        if (unlockChapter.is_preview == 0) {
                            // 开薄
                            openChapter(activity, true, bookChapter, null);
                        } else {
                            // 跳转到新加锁页面
                            intoBookChapterLockActivity(unlockChapter, activity, book, bookChapter, null);
                        }
                    }
                    isHttpLord = false;
                    WaitDialogUtils.dismissDialog();
                }
            });
        }
    }

    /**
     * Same flow as the overload above but without the isHttpLord guard. It passes mReadCustomParam
     * on to the lock page so handleCustomData can send the deeplink report.
     */
    public static void showBookChapterLockDialog(boolean isFromCatalog, Activity activity, Book book, BookChapter bookChapter, boolean isSkipBar, ReadCustomParam mReadCustomParam) {
        WaitDialogUtils.showDialog(activity);
        BookChapterLockActivity.isFromCatalog = isFromCatalog;
        httpGetUnlockChapter(activity, book, bookChapter.chapter_id, new GetUnlockChapter() {
            @Override
            public void getUnlockChapter(UnlockChapter unlockChapter) {
                if (unlockChapter != null) {
                    setLocalChapterFile(unlockChapter, bookChapter);//缓存本地
                    isReadPage = activity instanceof ReadActivity;
                    if (unlockChapter.is_preview == 0) {
                        // 开薄
                        openChapter(activity, true, bookChapter, null);
                    } else {
                        // 跳转到新加锁页面 上报需要埋点参数
                        intoBookChapterLockActivity(unlockChapter, activity, book, bookChapter, mReadCustomParam);
                    }
                }
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Loads one rewarded ad each time it is called. Every reward lowers adWatchCount, and a count
     * above zero loads the next ad by calling this method again. With ad_unlock_num 2, the first
     * reward leaves 1 and reloads, and the second leaves 0 and calls watchADUnLock. A declined
     * reward only closes the wait dialog. Without an advert, only a fail report is sent.
     */
    private void watchAdLockChapter() {
        ReportManage.Companion.getInstance().reportWatchAds("invoke", 0, 20002, getAdKey(), "", "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), "", "admob");
        if (baseAd != null) {
            WaitDialogUtils.showDialog(activity);
            BaseSdkAdUtils adUtils = new GoogleAdMobSDK(activity, baseAd.ad_android_key, baseAd.advert_id, new TTAdShow.OnRewardVerify() {
                @Override
                public void onReward(boolean rewarded, String info) {
                    if (rewarded) {
                        adWatchCount--;
                        if (adWatchCount == 0) {
                            watchADUnLock();
                        } else {
                            watchAdLockChapter();
                        }
                        ReportManage.Companion.getInstance().reportWatchAds("complete", 0, 20002, baseAd.ad_android_key, getNetworkName(), "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), "", "admob");
                    } else {
                        WaitDialogUtils.dismissDialog();
                    }
                }
            });
            adUtils.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    ReportManage.Companion.getInstance().reportWatchAds("click", 0, 20002, baseAd.ad_android_key, getNetworkName(), "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), "", "admob");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    ReportManage.Companion.getInstance().reportWatchAds("close", 0, 20002, baseAd.ad_android_key, getNetworkName(), "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), "", "admob");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                    String message = error.getMessage();
                    MyToast.ToastError(activity, TextUtils.isEmpty(message) ? "Ad show error!" : message);
                    ReportManage.Companion.getInstance().reportWatchAds("fail", 0, 20002, baseAd.ad_android_key, getNetworkName(), "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), error.getMessage(), "admob");
                }

                @Override
                public void onAdImpression(String info, int type) {
                    ReportManage.Companion.getInstance().reportWatchAds("impression", 0, 20002, baseAd.ad_android_key, getNetworkName(), info, String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), "", "admob");
                }

                @Override
                public void onAdReward() {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ReportManage.Companion.getInstance().reportWatchAds("start", 0, 20002, baseAd.ad_android_key, getNetworkName(), "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), "", "admob");
                }
            });
            adUtils.setAdLoadListener(new AdLoadListener() {
                @Override
                public void onLoadError(@NonNull com.elvivia.reader.other.bwad.AdError error) {
                    WaitDialogUtils.dismissDialog();
                    String errorMessage = error.getErrorMessage();
                    MyToast.ToastError(activity, TextUtils.isEmpty(errorMessage) ? "Ad load error!" : errorMessage);
                    ReportManage.Companion.getInstance().reportWatchAds("fail", 0, 20002, baseAd.ad_android_key, "", "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), error.getErrorMessage(), "admob");
                }

                // The wait dialog closes once the ad has loaded, and the ad is kept so later
                // reports can name its network.
                @Override
                public void onLoaded(@NonNull RewardedAd ad) {
                    WaitDialogUtils.dismissDialog();
                    currentRewardedAd = ad;
                }
            });
            adUtils.loadRewardVideoAd();
        } else {
            ReportManage.Companion.getInstance().reportWatchAds("fail", 0, 20002, getAdKey(), "", "", String.valueOf(book.book_id), String.valueOf(bookChapter.display_order + 1), "baseAd is null", "admob");
        }
    }

    private String getAdKey() {
        return baseAd != null ? baseAd.ad_android_key : "";
    }

    /**
     * Returns "" until an ad with response info has loaded.
     */
    private String getNetworkName() {
        return currentRewardedAd != null && currentRewardedAd.getResponseInfo() != null ? currentRewardedAd.getResponseInfo().getMediationAdapterClassName() : "";
    }

    // http
    private void watchADUnLock() {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book.book_id);
        params.putExtraParams("chapter_id", bookChapter.chapter_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/advert/callback", params.generateParamsJson(), new ResponseListenerSuccess() {
            @Override
            public void onResponse(String response) {
                MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.watchAd));
                openChapter(activity, false, bookChapter, BookChapterLockActivity.this);
                ReportManage.Companion.getInstance().reportUnlockEvent(String.valueOf(bookChapter.book_id), String.valueOf(bookChapter.display_order + 1), 0, isAutoUnlock(), 3, 1, "");
            }
        });
    }

    /**
     * Returns "" when no book is set, so the intent extras are never null.
     */
    public String getBookId() {
        return book != null ? String.valueOf(book.book_id) : "";
    }

    /**
     * Returns the 1-based chapter number, matching what the reports use elsewhere.
     */
    public String getChapterId() {
        return bookChapter != null ? String.valueOf(bookChapter.display_order + 1) : "";
    }

    // ---------------------- report start ----------------------------------
    private void handleCustomData() {
        if (mReadCustomParam == null) {
            return;
        }
        LogUtils.e("Deeplink", "handleCustomData ReadCustomParam=" + mReadCustomParam.isDeeplink());
        if (mReadCustomParam.isDeeplink()) {
            DeeplinkManager.Companion.getInstance().reportNormalDeepLinkEvent("complete");
        }
        mReadCustomParam = null;
    }

    /**
     * Adds the book and chapter ids as extras to the recharge and VIP intents.
     */
    private void setReportIntentParams(Intent intent) {
        intent.putExtra("bookId", getBookId());
        intent.putExtra("chapterId", getChapterId());
    }
    // ---------------------- report end ----------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine refresh) {
        if (refresh.type == 2) {
            httpGetUnlockChapter(activity, BookChapterLockActivity.book, bookChapter.chapter_id, new GetUnlockChapter() {
                @Override
                public void getUnlockChapter(UnlockChapter unlockChapter) {
                    if (unlockChapter != null) {
                        BookChapterLockActivity.unlockChapter = unlockChapter;
                        unlockChapter();
                    }
                }
            });
        }
    }
}
