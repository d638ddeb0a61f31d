/*
 * Runs a first-launch guide that shows recommended books in a cover flow before the main screen.
 * startFirstGuideActivity fetches the list into the static baseBookList and opens this page only
 * when the list is non-empty. initData then reorders that shared list, sets the adapter and starts
 * a three-second skip countdown on the handler. Cover binds choose the current book, and handler
 * message 1 redraws the dots, tags, name, chapter text and description. Pulling up opens the
 * chosen book, and the back key is swallowed. Skip and the KillGuidePageActivity event both end
 * the page through gotoMainActivity, which first clears pending handler messages.
 */
package com.elvivia.reader.book.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.adapter.FirstGuildBooksAdapter;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.BaseTag;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.KillGuidePageActivity;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.AutoTextView;
import com.elvivia.reader.other.view.CoverFlowView;
import com.elvivia.reader.other.view.ReadRefreshFooter;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstGuidePageActivity extends BaseActivity {
    private CoverFlowView activityFirstGuildBooks;
    private FrameLayout activityFirstGuildBookDescLay;
    private ArtFontsTextView activityFirstGuildBookMore;
    private SmartRefreshLayout activityFirstGuildSmartRefreshLayout;
    private ArtFontsTextView activityFirstGuildSkip;
    private ArtFontsTextView RecommendForYou;
    private LinearLayout activityFirstGuildInd;
    private ArtFontsTextView activityFirstGuildBookName;
    private AutoTextView activityFirstGuildBookDesc;
    private LinearLayout activityFirstGuildBookTags;
    private View activityFirstGuildContentLay;
    private ArtFontsTextView activityFirstGuildContent;
    private FirstGuildBooksAdapter firstGuildBooksAdapter;
    private BaseBook baseBook;
    /**
     * Static so the request callback in startFirstGuideActivity can hand the parsed books to the
     * new instance. initData and the adapter read it directly and assume it is non-null and
     * non-empty.
     */
    private static List<BaseBook> baseBookList;
    /**
     * Index passed from setInfo to handler message 1, which uses it to highlight the matching
     * indicator dot.
     */
    int selectedPosition;

    @Override
    public int initContentView() {
        fullScreen = true;
        return R.layout.activity_first_guild;
    }

    @Override
    public void initView() {
    }

    /**
     * Starts MainActivity only when the application reports it is not already running, which
     * avoids a second copy, then finishes this page through gotoMainActivity.
     */
    private void skipMainPage() {

        if (!BWNApplication.applicationContext.isMainActivityStartUp()) {
            IntentUtils.StartActivity(activity, MainActivity.class);
        }
        gotoMainActivity();
    }

    /**
     * Position of the shown book in the reordered list, sent one-based as the book order when a
     * book is opened. It stays -1 only until initData sets it to 0 or 1.
     */
    private int reportPosition = -1;

    /**
     * Shows the "more" label only when both flags are true. Any other combination hides it.
     */
    private final AutoTextView.SetAutoTextOver setAutoTextOver = new AutoTextView.SetAutoTextOver() {
        @Override
        public void setAutoTextOver(boolean isAutoText, boolean isSetAutoText) {
            if (isSetAutoText) {
                if (isAutoText) {
                    activityFirstGuildBookMore.setVisibility(View.VISIBLE);
                } else {
                    activityFirstGuildBookMore.setVisibility(View.GONE);
                }
            } else {
                activityFirstGuildBookMore.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Seconds left before skip is enabled. Example: the button shows Skip(3) at bind, then Skip(2)
     * and Skip(1) on the next two ticks, and plain Skip once this reaches 0.
     */
    private int endTime = 3;
    /**
     * Holds at most two positions. The third bind clears it instead of adding.
     */
    List<Integer> clickedPositions = new ArrayList<>();

    /**
     * Reads the static list live, so initData must finish reordering before this runs, as it does.
     */
    private void setAdapter() {
        activityFirstGuildBooks.setAdapter(new CoverFlowView.ICoverFlowAdapter() {

            @Override
            public int getCount() {
                return FirstGuidePageActivity.baseBookList.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public BaseBook getItem(int position) {
                return FirstGuidePageActivity.baseBookList.get(position);
            }

            @Override
            public View getView(final int position, View reuseableView, ViewGroup parent, boolean currentItem) {
                // Inflates a new item view on every call with no parent attached. The reusable
                // view argument is not used.
                View view = inflater.inflate(R.layout.item_store_first_guild, null, false);
                return view;
            }

            @Override
            public void getData(View bookView, int position) {
                if (bookView != null) {
                    ImageView coverImg = bookView.findViewById(R.id.item_book_list_cover);
                    MyGlide.GlideImageNoSize(activity, getItem(position).cover, coverImg, R.mipmap.def_cover);
                    // every third bind refreshes the displayed book info
                    if (clickedPositions.size() == 2) {
                        clickedPositions.clear();
                        // Example: binds at positions 4, 5 and 6 store 4 and 5, and then 6 becomes
                        // the shown book and the report position.
                        baseBook = baseBookList.get(position);
                        reportPosition = position;
                        setInfo(position);
                    } else {
                        clickedPositions.add(position);
                    }
                }
            }
        });
    }

    /**
     * Defers the UI refresh to the handler as message 1 instead of updating views inline inside
     * the adapter callback.
     */
    private void setInfo(int position) {
        selectedPosition = position;
        handler.sendEmptyMessage(1);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    // Each tick reposts itself until the count hits 0. onLoadMore removes the
                    // pending tick to pause it, and onResume reposts it.
                    endTime--;
                    if (endTime == 0) {
                        activityFirstGuildSkip.setText(LanguageUtil.getString(activity, R.string.Skip));
                        activityFirstGuildSkip.setClickable(true);
                    } else {
                        activityFirstGuildSkip.setText(LanguageUtil.getString(activity, R.string.Skip) + "(" + endTime + ")");
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                } catch (Exception ignored) {

                }
            } else {
                // Uses baseBook as set by the adapter or initData. Its book_tags must be non-null
                // because setBaseTag iterates it.
                addPoint(selectedPosition);
                setBaseTag(baseBook.book_tags);
                activityFirstGuildBookName.setText(baseBook.name);
                activityFirstGuildContent.setText(baseBook.chapter_content);
                activityFirstGuildBookDesc.setAutoText(baseBook.description, false, setAutoTextOver);
            }
        }
    };
    /**
     * False until the first addPoint call has built the dots, and true afterwards.
     */
    private boolean isAddPoint;
    /**
     * On the first call it creates one dot per book and stores it in mPointViews. Later calls only
     * re-tint the existing dots by index. The selected dot uses the white or black image depending
     * on dark mode, and all others use grey. Size and margin are 5 times getS1() pixels.
     */
    private void addPoint(int selectedPosition) {
        for (int i = 0; i < baseBookListSize; i++) {
            if (!isAddPoint) {
                ImageView pointView = new ImageView(activity);
                pointView.setImageResource(R.mipmap.banner_indicator_g);
                if (i == selectedPosition) {
                    pointView.setImageResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.banner_indicator_w : R.mipmap.banner_indicator_b);
                } else {
                    pointView.setImageResource(R.mipmap.banner_indicator_g);
                }
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams((int) (5 * BWNApplication.applicationContext.getS1()), (int) (5 * BWNApplication.applicationContext.getS1()));
                mLayoutParams.rightMargin = (int) (5 * BWNApplication.applicationContext.getS1());
                mPointViews.add(pointView);
                activityFirstGuildInd.addView(pointView, mLayoutParams);
            } else {
                ImageView pointView = mPointViews.get(i);
                if (i == selectedPosition) {
                    pointView.setImageResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.banner_indicator_w : R.mipmap.banner_indicator_b);
                } else {
                    pointView.setImageResource(R.mipmap.banner_indicator_g);
                }
            }
        }
        isAddPoint = true;
    }

    /**
     * Clears the old chips first so the tags of the previous book never accumulate. It then adds
     * one rounded 10dp chip per tag, spaced 20dp apart.
     */
    private void setBaseTag(List<BaseTag> list) {
        activityFirstGuildBookTags.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            BaseTag baseTag = list.get(i);
            ArtFontsTextView tagView = new ArtFontsTextView(activity);
            tagView.setIncludeFontPadding(false);
            tagView.setGravity(Gravity.CENTER_VERTICAL);
            tagView.setPadding(ImageUtil.dp2px(activity, 7f), ImageUtil.dp2px(activity, 2f), ImageUtil.dp2px(activity, 7f),
                    ImageUtil.dp2px(activity, 2f));
            tagView.setFontStyle("Sofia Pro-Medium");
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            tagView.setBackground(MyShape.setMyShape(activity, 8, ColorsUtil.getF4F5F7AColor(activity)));
            tagView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            tagView.setText(baseTag.getTab());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageUtil.dp2px(activity, 16f));
            layoutParams.rightMargin = ImageUtil.dp2px(activity, 20f);
            activityFirstGuildBookTags.addView(tagView, layoutParams);
        }
    }

    /**
     * Kept in the same order as the indicator children, so index i is the dot for book i.
     */
    private List<ImageView> mPointViews = new ArrayList<>();
    /**
     * Captured before the reorder in initData. Rotating the list does not change its size.
     */
    private int baseBookListSize;

    @Override
    public void initData() {
        // With more than one book, the last entry moves to the front and index 1 is selected,
        // which is the originally first book. Example: [A, B, C] becomes [C, A, B], and A is shown
        // at position 1. With one book, index 0 is used. An empty list would fail at get(0), but
        // startFirstGuideActivity never launches the page with one.
        baseBookListSize = baseBookList.size();
        if (baseBookListSize > 1) {
            BaseBook baseBook = baseBookList.get(baseBookListSize - 1);
            baseBookList.remove(baseBookListSize - 1);
            baseBookList.add(0, baseBook);
            this.baseBook = baseBookList.get(1);
            reportPosition = 1;
        } else {
            this.baseBook = baseBookList.get(0);
            reportPosition = 0;
        }
        setAdapter();
        // Starts the first countdown tick. bindView has already written the full count onto the
        // button.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Fetches the guide books. If the reply is null or empty it starts MainActivity, unless that
     * is already running. Otherwise it opens this page. In both cases the caller is finished. If
     * parsing throws, it is handled like an empty reply.
     */
    public static void startFirstGuideActivity(final Activity activity) {
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/book/novice-guide", new ReaderParams(activity).
                        generateParamsJson(), new ResponseListenerSuccess() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The TypeToken supplies the generic element type so Gson builds a
                            // List of BaseBook.
                            baseBookList = HttpUtils.getGson().fromJson(response, new TypeToken<List<BaseBook>>() {
                            }.getType());
                        } catch (Exception ignored) {
                            baseBookList = null;
                        }
                        if (baseBookList == null || baseBookList.isEmpty()) {
                            if (!BWNApplication.applicationContext.isMainActivityStartUp()) {
                                IntentUtils.StartActivity(activity, MainActivity.class);
                            }
                        } else {
                            IntentUtils.StartActivity(activity, FirstGuidePageActivity.class);
                        }
                        WaitDialogUtils.dismissDialog();
                        activity.finish();
                    }
                });
    }

    @Override
    public void initInfo(String info) {

    }

    /**
     * Both actions are gated by Constant.CanOnClick. The description area re-renders the text with
     * true as the second argument, while the handler passes false.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (Constant.CanOnClick()) {
            if (view.getId() == R.id.activity_first_guild_skip) {
                skipMainPage();
            } else if (view.getId() == R.id.activity_first_guild_bookDescLay) {
                activityFirstGuildBookDesc.setAutoText(baseBook.description, true, setAutoTextOver);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the guide closes only through skip, the event, or opening a book.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the skip countdown if it was paused before it finished.
        if (endTime > 0 && handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Removing both message kinds stops a late tick or info refresh from touching views of the
     * finishing activity. This method does not start MainActivity itself.
     */
    public void gotoMainActivity() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        activity.finish();
    }

    /**
     * 使用EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(KillGuidePageActivity killGuidePageActivity) {
        gotoMainActivity();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        activityFirstGuildBooks = findViewById(R.id.activity_first_guild_books);
        activityFirstGuildBookDescLay = findViewById(R.id.activity_first_guild_bookDescLay);
        activityFirstGuildBookMore = findViewById(R.id.activity_first_guild_bookMore);
        activityFirstGuildSmartRefreshLayout = findViewById(R.id.activity_first_guild_smartRefreshLayout);
        activityFirstGuildSkip = findViewById(R.id.activity_first_guild_skip);
        // Shows the starting count before the first tick, for example Skip(3).
        activityFirstGuildSkip.setText(LanguageUtil.getString(activity, R.string.Skip) + "(" + endTime + ")");
        RecommendForYou = findViewById(R.id.RecommendForYou);
        activityFirstGuildInd = findViewById(R.id.activity_first_guild_ind);
        activityFirstGuildBookName = findViewById(R.id.activity_first_guild_bookName);
        activityFirstGuildBookDesc = findViewById(R.id.activity_first_guild_bookDesc);
        activityFirstGuildBookTags = findViewById(R.id.activity_first_guild_bookTags);
        activityFirstGuildContentLay = findViewById(R.id.activity_first_guild_contentLay);
        activityFirstGuildContent = findViewById(R.id.activity_first_guild_content);
        //禁止下拉刷新
        activityFirstGuildSmartRefreshLayout.setEnableRefresh(false);
        activityFirstGuildSkip.setBackground(MyShape.setMyshapeStroke(activity, 11, 1, ContextCompat.getColor(activity, R.color.C888888),
                0));
        activityFirstGuildSmartRefreshLayout.setRefreshFooter(new ReadRefreshFooter(activity));
        // Only the load-more direction does real work, because pull-down refresh is switched off
        // above.
        activityFirstGuildSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is reset at once; the pull only triggers opening the book. The
                // countdown is paused first and resumes in onResume.
                refreshLayout.finishLoadMore();
                handler.removeMessages(0);
                // Reuses the locally stored Book when ObjectBox has one, so its saved state is
                // kept. Otherwise it creates a Book carrying only the id.
                Book book = ObjectBoxUtils.getBook(baseBook.book_id);
                if (book == null) {
                    book = new Book(baseBook.book_id);
                }
                ReportCommonParams mReportCommonParams = new ReportCommonParams();
                mReportCommonParams.setBookId(book.book_id);
                // The shelf id is a fixed value for books opened from this guide. The order is
                // one-based, so report position 1 is sent as 2.
                mReportCommonParams.setShelfId(11001);
                mReportCommonParams.setBookOrder(reportPosition + 1);
                book.mReportCommonParams = mReportCommonParams;
                ChapterManager.getInstance().openBook(activity, book);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });
    }

}
