/*
 * Shows the detail page for one book and keeps it in step with the rest of the app. The book id
 * and report parameters come from the launch intent. The stored Book is loaded, or a new one is
 * created, and handed to an embedded BookInfoFragment. The page sends "/book/info" and fills the
 * header, fragment and read button from the parsed BookInfoIndex. A scroll listener fades in the
 * title bar. Click handlers cover share, back, add to shelf, read and report. EventBus subscribers
 * copy shelf and reading-progress changes made on other pages into the shared book field.
 */
package com.elvivia.reader.book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.lihang.ShadowLayout;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.book.fragment.BookInfoFragment;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookInfoIndex;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.BookAgeLimitManager;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.common.dialog.CommonTipDialog;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.common.user.UserManager;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshBookShelf;
import com.elvivia.reader.model.RefreshBook;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ShareDialogUtils;
import com.elvivia.reader.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍基本介绍
 */
public class BookInfoActivity extends BaseActivity {
    public BookInfoFragment bookInfoFragment;

    private ImageView infoTitleBack, bookInfoAddShelfIcon, infoTitleReport, infoTitleShare, infoHeadVip, infoTitleCover;
    private View infoHeadBarBg, infoHeadBg, bookInfoBuLay;
    private TextView infoTitleName, bookInfoReadBookText, infoHeadAuthor, activityBookInfoContentName;
    private ArtFontsTextView infoHeadLanguageEnglish;
    private LinearLayout infoHeadAddNumLay;
    private ArtFontsTextView infoHeadAddNum, infoHeadWords;
    private RoundImageView infoHeadCover;
    private RelativeLayout infoTitleLay;
    private NestedScrollView activityInfoAppBarLayout;
    private ViewGroup activityInfoLayout;
    private ShadowLayout infoHeadLay;

    /**
     * Starts as the ObjectBox copy or a new Book(book_id) from initView, and can later be replaced
     * by the object carried in a RefreshBookShelf event.
     */
    public Book book;
    public BookInfoIndex bookInfoIndex;
    /**
     * Title-bar opacity from 0 to 1, written by the scroll listener and read again by
     * onThemeChanged so that a theme switch keeps the current corner radius.
     */
    private float ratio;
    private boolean isFirstReport;
    private ReportCommonParams mReportCommonParams;

    private CommonTipDialog mAgeLimitDialog;
    private FrameLayout itemBookInfoContent;

    /**
     * Sixteen header tints, picked at random by index in initInfo.
     */
    private String[] bgColor = new String[]{"#596F7D", "#4D6845", "#806665", "#756E44", "#857777", "#311500", "#6F686F", "#906E6D",
            "#76535A", "#4C617C", "#608190", "#7C9192", "#6E2222", "#5F6065", "#926262", "#4D7076"};
    /**
     * Set only by handleDeepLinkReport; stays 0 if the intent carries neither extra.
     */
    public long book_id;

    /**
     * Track which icon set the title bar shows, so the light/dark swap in the scroll listener runs
     * once per crossing of the 0.8 threshold and not on every scroll event.
     */
    private boolean isWhite = true, isBlack;
    private int onScrolled_y = 0;

    @Override
    public void bindView(View view) {
        // Must run first: it reads book_id from the "reportParams" extra (or "book_id"), and the
        // "/stat/book-info" request below sends that id.
        handleDeepLinkReport();
        bookInfoBuLay = findViewById(R.id.book_info_bu_lay);
        bookInfoAddShelfIcon = findViewById(R.id.book_info_addShelf_icon);
        // 继续阅读
        bookInfoReadBookText = findViewById(R.id.book_info_readBook_text);

        activityInfoLayout = findViewById(R.id.activity_info_layout);
        activityInfoAppBarLayout = findViewById(R.id.activity_info__AppBarLayout);
        itemBookInfoContent = findViewById(R.id.item_book_info_content);
        // Same shape the scroll listener builds when ratio is 0, so the content panel starts with
        // its full 22 dp corners.
        itemBookInfoContent.setBackground(MyShape.setMyshape((int) (22 * density), (int) (22 * density),
                0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        //头部透明背景
        infoHeadBg = findViewById(R.id.info_head_bg);
        infoHeadVip = findViewById(R.id.info_head_vip);
        infoHeadLay = findViewById(R.id.info_head_lay);
        infoHeadCover = findViewById(R.id.info_head_cover);
        activityBookInfoContentName = findViewById(R.id.activity_book_info_content_name);
        infoHeadAuthor = findViewById(R.id.info_head_author);

        //继续阅读样式
        MyShape.setMainDrawable(bookInfoReadBookText, 25);

        // tab标题滚动栏
        infoHeadBarBg = findViewById(R.id.info_head_bar_bg);
        infoTitleLay = findViewById(R.id.info_title_lay);
        // 返回
        infoTitleBack = findViewById(R.id.info_title_back);
        // 举报
        infoTitleReport = findViewById(R.id.info_title_downReport);
        // 分享
        infoTitleShare = findViewById(R.id.info_title_share);

        infoTitleCover = findViewById(R.id.info_title_cover);
        infoTitleName = findViewById(R.id.info_title_name);

        //书籍信息
        infoHeadLanguageEnglish = findViewById(R.id.info_head_LanguageEnglish);
        infoHeadAddNumLay = findViewById(R.id.info_head_add_numLay);
        infoHeadAddNum = findViewById(R.id.info_head_add_num);
        infoHeadWords = findViewById(R.id.info_head_words);
        infoHeadAddNumLay.setBackground(MyShape.setMyShape(activity, 6, ContextCompat.getColor(activity, R.color.white_alpha_10)));

        // Only dark mode is overridden here; light mode keeps the layout's own backgrounds until
        // onThemeChanged sets them.
        if (SystemUtil.isAppDarkMode(activity)) {
            bookInfoBuLay.setBackgroundResource(R.mipmap.info_bottom_b);
            infoHeadLay.setLayoutBackground(ColorsUtil.getWhite1BColor(activity));
        }

        startSkeletonView(1000, 4, 0, activityInfoLayout, bookInfoBuLay, activityInfoAppBarLayout);

        // Statistics hit that passes no callback, so nothing on this page depends on its result.
        httpUtils.sendRequestRequestParams(activity, "/stat/book-info", new ReaderParams(activity).
                putExtraParams("book_id", book_id).generateParamsJson(), null);
    }

    @Override
    public void errorInfo(String errorInfo) {
        super.errorInfo(errorInfo);
    }

    @Override
    public int initContentView() {
        // Flags read by the base class when it sets up the window: content drawn behind the status
        // bar, which starts with light icons to match the white title icons.
        fullScreen = true;
        whiteStatusBar = true;
        // 加载布局设置
        return R.layout.activity_binfo;

    }

    @Override
    public void initData() {
        // A new ReaderParams is built so the request carries only book_id, taken from the intent
        // by handleDeepLinkReport.
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id", book_id);
        startHttp("/book/info");
    }

    @Override
    public void initInfo(String info) {
        // Everything below reads bookInfoIndex.getBook(), so a response without a book object
        // would fail here rather than show a partial page.
        bookInfoIndex = gson.fromJson(info, BookInfoIndex.class);
        //如果为包月书籍，显示VIP
        infoHeadVip.setVisibility(bookInfoIndex.getBook().is_baoyue == 1 ? View.VISIBLE : View.GONE);
        // is_read is copied before Book.updateData so the button text reflects the server's value.
        // refreshReadButtonStyle at the end may still replace that text for VIP-only books.
        book.is_read = bookInfoIndex.getBook().is_read;
        //底部按钮文本根据是否阅读过改变
        bookInfoReadBookText.setText(LanguageUtil.getString(activity, book.is_read ? R.string.ReadHistoryFragment_goon_read : R.string.BookInfoActivity_startyuedu));
        Book.updateData(book, bookInfoIndex.getBook());
        setShelfStatus();

        //书籍封面设置
        MyGlide.GlideImageNoSize(activity,book.cover,infoHeadCover);
        MyGlide.GlideImageNoSize(activity,book.cover,infoTitleCover);

        //随机设置封面背景色
        infoHeadBg.setBackgroundColor(Color.parseColor(bgColor[(int) (Math.random() * 16)]));
        infoHeadBg.setAlpha(0.75f);
        //书籍名称
        infoTitleName.setText(book.name);
        infoHeadWords.setText(String.format(LanguageUtil.getString(activity, R.string.WordsInfo), bookInfoIndex.getBook().total_words,
                bookInfoIndex.getBook().finished));
        activityBookInfoContentName.setText(book.name);
        infoHeadAuthor.setText(book.author);
        infoHeadLanguageEnglish.setText(LanguageUtil.getString(activity, R.string.SettingsActivity_language) + " " + bookInfoIndex.getBook().language);
        infoHeadAddNum.setText(bookInfoIndex.getBook().age_limit);
        bookInfoFragment.setData(bookInfoIndex);

        refreshReadButtonStyle();
    }

    @Override
    public void initView() {
        book = ObjectBoxUtils.getBook(book_id);
        if (book == null) {
            book = new Book(book_id);
        }

        bookInfoFragment = new BookInfoFragment(book);
        BaseFragment.addFragmentToFrameLayout(activity, R.id.item_book_info_content, bookInfoFragment, "bookInfoFragment");

        setBgAlpha();
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever Constant.CanOnClick() is false, dropping the click before any
        // action runs.
        if (!Constant.CanOnClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.info_title_share: //分享
                ShareDialogUtils.chapterShare(activity, book.getBook_id(), 0L, 1);
                break;

            case R.id.info_title_back://返回
                skipMainPage();
                break;
            case R.id.info_title_down://下载书籍
                startActivity(new Intent(activity, BookDownActivity.class)
                        .putExtra("book_id", book_id));
                break;
            case R.id.book_info_addShelf_icon:
                // Adding is one-way: an already collected book gets no new event, but the success
                // toast is still shown.
                if (!book.is_collect) {
                    book.is_collect = true;
                    setShelfStatus();
                    EventBus.getDefault().post(new RefreshBookShelf(book, true, 1));
                }
                MyToast.ToastSuccess(activity, LanguageUtil.getString(this, R.string.BookInfoActivity_jiarushujias));
                break;

            case R.id.book_info_readBook_text:
                startRead();
                break;

            case R.id.info_title_downReport: //举报
                startActivity(new Intent(activity, ReportBookActivity.class)
                        .putExtra("book_id", book_id)
                        .putExtra("book_name", book.name));
                break;

            default:
                break;
        }
    }

    /**
     * 刷新阅读按钮的文本和样式
     */
    private void refreshReadButtonStyle() {
        // Runs before the book info has loaded, so the default label and main-colored style are
        // used.
        if (bookInfoIndex == null) {
            bookInfoReadBookText.setText(LanguageUtil.getString(activity, book.is_read ? R.string.ReadHistoryFragment_goon_read : R.string.BookInfoActivity_startyuedu));
            MyShape.setMainDrawable(bookInfoReadBookText, 25);
            bookInfoReadBookText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            // VIP-only books get the VIP background and text color. Non-VIP users who have not
            // read the book see a free-trial label instead of the start-reading text.
            if (bookInfoIndex.getBook().isOnlyVipRead()) {
                if (isVip()) {
                    bookInfoReadBookText.setText(LanguageUtil.getString(activity, book.is_read ? R.string.ReadHistoryFragment_goon_read : R.string.BookInfoActivity_startyuedu));
                } else {
                    bookInfoReadBookText.setText(LanguageUtil.getString(activity, !book.is_read ? R.string.free_trial : R.string.ReadHistoryFragment_goon_read));
                }
                bookInfoReadBookText.setBackgroundResource(R.drawable.only_vip_read_button);
                bookInfoReadBookText.setTextColor(ContextCompat.getColor(this, R.color.AE4609));
            } else {
                bookInfoReadBookText.setText(LanguageUtil.getString(activity, book.is_read ? R.string.ReadHistoryFragment_goon_read : R.string.BookInfoActivity_startyuedu));
                MyShape.setMainDrawable(bookInfoReadBookText, 25);
                bookInfoReadBookText.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    /**
     * 是否是VIP
     */
    private boolean isVip() {
        return UserManager.Companion.getInstance().isVip();
    }


    /**
     * 设置透明背景
     */
    private void setBgAlpha() {
        // The views are looked up in bindView; if they are not there yet, the page closes instead
        // of attaching a listener to null views.
        if (infoTitleCover == null) {
            finish();
            return;
        }
        //标题栏完全不透明时的滚动距离
        float scrollRange = 100 * density;
        //0f透明 1完全不透明
        infoTitleCover.setAlpha(0f);
        // ratio is still its default 0 here, so the title text starts hidden along with the cover.
        infoTitleName.setAlpha(ratio);
        activityInfoAppBarLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //当滚动距离达到scrollRange时，透明度为1
                ratio = scrollY / scrollRange;
                ratio = Math.min(ratio, 1);


                infoHeadBarBg.setAlpha(ratio);
                infoTitleName.setAlpha(ratio);
                infoTitleCover.setAlpha(ratio);

                // Corners shrink as the bar fades in: at ratio 0.5 and density 3 the radius is
                // (int)(22*3*0.5) = 33 px, and at ratio 1 it is 0, so the panel meets the opaque
                // bar with square corners.
                itemBookInfoContent.setBackground(MyShape.setMyshape((int) (22 * density * (1 - ratio)),
                        (int) (22 * density * (1 - ratio)), 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

                // In dark mode the icons and status bar never switch; only light mode flips to
                // dark icons once the bar is mostly opaque.
                if (!SystemUtil.isAppDarkMode(activity)) {
                    if (ratio >= 0.8f) {
                        if (isWhite) {
                            isWhite = false;
                            isBlack = true;
                            StatusBarUtil.setBlackStatus(activity);
                            infoTitleName.setTextColor(Color.BLACK);
                            infoTitleBack.setImageResource(R.mipmap.info_back_b);
                            infoTitleReport.setImageResource(R.mipmap.icon_report_b);
                            infoTitleShare.setImageResource(R.mipmap.info_share_b);
                        }
                    } else {
                        if (isBlack) {
                            isWhite = true;
                            isBlack = false;
                            StatusBarUtil.setWhiteStatus(activity);
                            infoTitleName.setTextColor(Color.WHITE);
                            infoTitleBack.setImageResource(R.mipmap.info_back);
                            infoTitleReport.setImageResource(R.mipmap.icon_report_w);
                            infoTitleShare.setImageResource(R.mipmap.info_share);
                        }
                    }
                }
            }
        });
    }

    /**
     * 返回主页
     */
    private void skipMainPage() {
        // Back leads to MainActivity if it has not been started, for example when this page was
        // the entry point; then this page closes.
        if (!BWNApplication.applicationContext.isMainActivityStartUp()) {
            IntentUtils.StartActivity(activity, MainActivity.class);
        }
        finish();
    }

    /**
     * 开始阅读逻辑操作
     */
    private void startRead() {
        // Reading is blocked until /book/info has answered, because the age limit comes from that
        // response.
        if (bookInfoIndex == null) {
            return;
        }
        BaseBook baseBook = bookInfoIndex.getBook();

        String ageType = "";
        // A null or empty age limit is passed as "".
        if (!TextUtils.isEmpty(baseBook.getAge_limit())) {
            ageType = baseBook.getAge_limit();
        }
        // The lambda runs only when BookAgeLimitManager calls it; returning null gives the Kotlin
        // function type its Unit result.
        BookAgeLimitManager.Companion.getInstance().showAgeLimitDialog(this, ageType, String.valueOf(baseBook.book_id), () -> {
            // The report parameters are marked as coming from this page and attached to the book,
            // so the reader receives them through openBook.
            mReportCommonParams.setChapterId(book.display_order);
            mReportCommonParams.setFromBookInfo(true);
            book.mReportCommonParams = mReportCommonParams;
            ChapterManager.getInstance().openBook(activity, book, true);
            return null;
        });
    }

    /**
     * 设置书架状态
     */
    private void setShelfStatus() {
        if (!book.is_collect) {
            bookInfoAddShelfIcon.setImageResource(R.mipmap.icon_book_info_add);
        } else {
            bookInfoAddShelfIcon.setImageResource(R.mipmap.icon_book_info_added);
        }
    }

    /**
     * 数据更新
     */
    public static void updateData(Book book, BaseBook baseBook) {
        book.name = baseBook.name;
        book.author = baseBook.author;
        book.cover = baseBook.cover;
        book.total_views = baseBook.hot_num;
        book.total_chapter = baseBook.getTotal_chapter();
        book.description = baseBook.getDescription();
        book.user_rate = baseBook.user_rate;
        book.book_rate = baseBook.book_rate;
        book.is_baoyue = baseBook.is_baoyue;
        book.is_baoyue_only = baseBook.is_baoyue_only;
        ObjectBoxUtils.addData(book, Book.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(RefreshBookShelf book) {
        // Events flagged isInfoPage, and events for other books, are ignored. A matching event
        // replaces the whole book object, so later clicks work on the sender's copy.
        if (book.book != null && !book.isInfoPage && book.book.book_id == this.book.book_id) {
            //EventBus用于阅读页面
            this.book = book.book;
            setShelfStatus();

            // Always shows the continue label, since these events come from the reading pages.
            bookInfoReadBookText.setText(LanguageUtil.getString(activity, R.string.ReadHistoryFragment_goon_read));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookSelf(RefreshBook book) {
        // Events this kind of page marked BOOK_INFO are skipped; for other pages, only the reading
        // position is merged into the existing book.
        if (book.pageFlag == RefreshBook.BOOK_INFO) {
            return;
        }
        if (book.book.book_id == book_id) {
            //EventBus用于阅读页面 阅读进度发生了改变
            this.book.current_chapter_id = book.book.current_chapter_id;
            this.book.current_chapter_displayOrder = book.book.current_chapter_displayOrder;
            // Called after both progress fields are updated, so ChapterManager sees the new
            // position.
            ChapterManager.checkLocalBook(this.book);
        }
    }

    //夜间模式开关触发
    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity));
        // Uses the current ratio so a scrolled page keeps its flattened corners after the theme
        // changes.
        itemBookInfoContent.setBackground(MyShape.setMyshape((int) (22 * density * (1 - ratio)),
                (int) (22 * density * (1 - ratio)), 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        if (SystemUtil.isAppDarkMode(activity)) {
            bookInfoBuLay.setBackgroundResource(R.mipmap.info_bottom_b);
        } else {
            bookInfoBuLay.setBackgroundResource(R.mipmap.info_bottom_w);
        }
        infoHeadLay.setLayoutBackground(ColorsUtil.getWhite1BColor(activity));

    }

    /**
     * 打开书籍信息页
     */
    public static void IntoBookInfoActivity(Context context, ReportCommonParams params) {
        Intent intent = new Intent(context, BookInfoActivity.class);
        intent.putExtra("reportParams", params);
        context.startActivity(intent);
        ReportUtils.INSTANCE.reportPlay("cover_click", params);
    }

    /**
     * Reads the launch intent into mReportCommonParams and book_id. A null intent leaves both
     * unset, with book_id 0.
     */
    private void handleDeepLinkReport() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isDeeplink = intent.getBooleanExtra("isDeeplink", false);
            if (isDeeplink) {
                DeeplinkManager.Companion.getInstance().reportNormalDeepLinkEvent("complete");
            }
            mReportCommonParams = (ReportCommonParams) intent.getSerializableExtra("reportParams");
            // Builds report params around the "book_id" extra, defaulting to 0, so book_id comes
            // from one place in both launch paths.
            if (mReportCommonParams == null) { // opened with a plain "book_id" extra (reader's head menu)
                mReportCommonParams = new ReportCommonParams();
                mReportCommonParams.setBookId(intent.getLongExtra("book_id", 0));
            }
            book_id = mReportCommonParams.getBookId();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application-wide flag is set here and cleared in onDestroy, so it is true only while
        // a BookInfoActivity exists.
        BWNApplication.applicationContext.isBookInfoActivityStartUp = true;
        // Runs after super.onCreate; it needs book_id and the title-bar views already in place,
        // and setBgAlpha closes the page if those views are missing.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BWNApplication.applicationContext.isBookInfoActivityStartUp = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key takes the same path as the title-bar back button, and the
            // event is consumed.
            skipMainPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReportCommonParams != null) {
            // isFirstReport limits "enter_detail" to the first resume of this instance, so
            // returning from the reader or another page does not report it again.
            if (!isFirstReport) {
                isFirstReport = true;
                ReportUtils.INSTANCE.reportPlay("enter_detail", mReportCommonParams);
            }
        }
    }


}
