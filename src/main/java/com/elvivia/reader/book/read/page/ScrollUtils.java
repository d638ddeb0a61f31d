/*
 * Drives the continuous vertical-scroll reading mode. A RecyclerView of TxtPage items sits inside
 * a SmartRefreshLayout, where pulling down loads the previous chapter and pulling up loads the
 * next. startScrollPageMode fetches a chapter through ChapterManager and then calls startRead. On
 * a first load startRead replaces bookTxtPageList and skipPage jumps to a page; otherwise it
 * appends to the list. Scroll callbacks keep CurrentPotion and the adapter's currentTxtPage in
 * step with the visible page, report chapter begin and end when that page belongs to another
 * chapter, and let updateCurrentChapter switch the current chapter. A tap that stays within touch
 * slop toggles the reading settings, and autoHandler auto-scrolls by re-posting its own message.
 */
package com.elvivia.reader.book.read.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.read.dialog.AutoProgress;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportChapterHelper;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ReadRefreshFooter;
import com.elvivia.reader.other.view.ReadRefreshHeader;
import com.elvivia.reader.other.view.screcyclerview.SCContentLinearLayoutManager;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ScrollUtils {

    public ReadBookVerAdapter readBookVerAdapter;
    public Book baseBook;

    public RecyclerView recyclerView;
    private final ReadActivity activity;
    public SmartRefreshLayout refreshLayout;
    public SCContentLinearLayoutManager readLayoutManager;

    public boolean isShowBookEnd = false;

    public int recyclerViewHeight;

    public List<TxtPage> bookTxtPageList; //当前显示的章节。
    public boolean isRefresh = false;
    public boolean isLoadMore = false;

    /**
     * Finger position at ACTION_DOWN, compared against the touch slop on each ACTION_MOVE.
     */
    private int mStartX, mStartY;
    /**
     * Becomes true once the finger moves past the touch slop on either axis, and is reset only on
     * the next ACTION_DOWN.
     */
    private boolean isClickMove = false;

    /**
     * Chapter progress keeps two decimals, e.g. 1/3 * 100 is formatted as "33.33".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private int onProgressChanged;   //滑动改变进度
    public ReportCommonParams mReportCommonParams;
    public ReportChapterHelper mReportChapterHelper;

    /**
     * While true, onScrolled skips chapter reporting and chapter updates; it is cleared at the end
     * of the first onScrolled call, which can come from the initial layout rather than from the
     * user.
     */
    private boolean isFirstInto=true;//是否是第一次进入


    @SuppressLint("ClickableViewAccessibility")
    public ScrollUtils(ReadActivity activity, Book baseBook) {
        this.activity = activity;
        this.baseBook = baseBook;
        refreshLayout = ((SmartRefreshLayout) activity.findViewById(R.id.read_smartRefreshLayout));
        recyclerView = ((RecyclerView) activity.findViewById(R.id.read_recyclerView));
        // Runs before the listeners are attached, so the adapter and layout manager already exist
        // when the first touch or scroll callback fires.
        initScrollLayout();
        initRecyclerView();
        initOnListener(activity);


    }


    @SuppressLint("ClickableViewAccessibility")
    private void initOnListener(ReadActivity activity) {

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any touch also notifies the reward progress layout, if one exists.
                        if (activity.rewardProgressLayout != null) {
                            activity.rewardProgressLayout.onClick();
                        }

                        mStartX = (int) event.getX();
                        mStartY = (int) event.getY();
                        isClickMove = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // An up with no movement past the slop counts as a tap and toggles the
                        // settings panel; returning true consumes the event.
                        if (!isClickMove) {
                            if (activity.isShow) {
                                activity.hideReadSetting();
                            } else {
                                readBookVerAdapter.initTopLayoutTitle();
                                activity.showReadSetting();
                            }
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int scaledTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                        if (!isClickMove) {
                            // Once the slop is exceeded, the move stays a drag for the rest of the
                            // gesture, even if the finger comes back.
                            isClickMove =
                                    Math.abs(mStartX - event.getX()) > scaledTouchSlop || Math.abs(mStartY - event.getY()) > scaledTouchSlop;
                        }
                        // The settings panel is hidden as soon as a drag starts, not when the
                        // finger lifts.
                        if (isClickMove && activity.isShow) {
                            activity.hideReadSetting();
                        }
                        break;

                }
                // Returning false leaves normal RecyclerView scrolling and flinging in place.
                return false;

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (readBookVerAdapter == null) {
                    return;
                }
                TxtPage txtPage = readBookVerAdapter.currentTxtPage;
                // Runs only when the visible page's chapter differs from the adapter's current
                // chapter, i.e. the reader has crossed into another chapter.
                if (readBookVerAdapter.currentBookChapter != null && txtPage.bookChapter != null && !readBookVerAdapter.currentBookChapter.equals(txtPage.bookChapter)) {
                    // Progress is (position + 1) / totalPage, e.g. position 4 of 10 gives
                    // "50.00%", and the last page (position 9) gives 1.0 and exactly "100%".
                    float totalChapterPercent = (float) (txtPage.position + 1) / txtPage.totalPage;
                    String chapterProcess;
                    if (totalChapterPercent >= 1) {
                        chapterProcess = "100%";
                    } else {
                        chapterProcess = decimalFormat.format(totalChapterPercent * 100) + "%";
                    }
                    //上报埋点
                    if (mReportCommonParams != null) {
                        mReportCommonParams.setChapterProcess(chapterProcess);
                        // The chapter id sent is display_order + 1, so display_order 4 is reported
                        // as chapter 5.
                        mReportCommonParams.setChapterId((int) (txtPage.bookChapter.display_order + 1));
                        mReportChapterHelper.reportBeginChapter(mReportCommonParams);


                    }

                    long nextPos = txtPage.bookChapter.display_order;
                    long curPos = readBookVerAdapter.currentBookChapter.display_order;
                    // The end report uses the smaller of the two display orders plus one. Moving
                    // from order 3 to 4 reports 4, and moving back from 4 to 3 also reports 4.
                    long diff = curPos < nextPos ? curPos : nextPos;

                    mReportChapterHelper.reportEndChapter(mReportCommonParams, diff + 1);
                }
                // State 0 is RecyclerView's idle state: when scrolling settles, the current
                // chapter is committed and the top title is refreshed.
                if (newState == 0) {
                    updateCurrentChapter();
                    readBookVerAdapter.initTopLayoutTitle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The current page is the last one when the list's final item is visible,
                    // otherwise the first visible one. With 10 pages, visible 8–9 gives 9 and
                    // visible 3–4 gives 3. Math.max turns the -1 returned when nothing is visible
                    // into 0.
                    int lastItem = readLayoutManager.findLastVisibleItemPosition();
                    int firstItem = readLayoutManager.findFirstVisibleItemPosition();
                    int adapterCount = bookTxtPageList.size();
                    if (lastItem == (adapterCount - 1)) {
                        CurrentPotion = Math.max(0, lastItem);
                    } else {
                        CurrentPotion = Math.max(0, firstItem);
                    }
                    // The bounds check keeps currentTxtPage unchanged when the list is empty.
                    if (CurrentPotion < adapterCount) {
                        readBookVerAdapter.currentTxtPage = bookTxtPageList.get(CurrentPotion);
                    }
                    TxtPage txtPage = readBookVerAdapter.currentTxtPage;
                    if (!isFirstInto) {
                        try {
                        // Repeats the chapter-change reporting done in onScrollStateChanged, but
                        // here it runs on every scroll step while the chapters differ.
                        if (!readBookVerAdapter.currentBookChapter.equals(txtPage.bookChapter)) {
                            float totalChapterPercent = (float) (txtPage.position + 1) / txtPage.totalPage;
                            String chapterProcess;
                            if (totalChapterPercent >= 1) {
                                chapterProcess = "100%";
                            } else {
                                chapterProcess = decimalFormat.format(totalChapterPercent * 100) + "%";
                            }
                            //上报埋点
                            if (mReportCommonParams != null) {
                                mReportCommonParams.setChapterId((int) (txtPage.bookChapter.display_order + 1));
                                mReportCommonParams.setChapterProcess(chapterProcess);
                            }
                            mReportChapterHelper.reportBeginChapter(mReportCommonParams);


                            long nextPos = txtPage.bookChapter.display_order;
                            long curPos = readBookVerAdapter.currentBookChapter.display_order;
                            long diff = curPos < nextPos ? curPos : nextPos;
                            mReportChapterHelper.reportEndChapter(mReportCommonParams, diff + 1);
                        }
                        } catch (Exception e) {
                            Log.e("ScrollUtils", "chapter report failed", e);
                        }
                        // Updating on each scroll step makes the current chapter switch during a
                        // drag, not only when scrolling stops.
                        updateCurrentChapter();
                        lordNextChapter(adapterCount);

                        // True only when the last page is fully visible and the current chapter
                        // has next_chapter 0; autoHandler stops auto-reading on it.
                        isScrollBottom = readLayoutManager.findLastCompletelyVisibleItemPosition() == adapterCount - 1 && readBookVerAdapter.currentBookChapter.next_chapter == 0;
                    }
                } catch (Exception e) {
                    Log.e("ScrollUtils", "onScrolled failed", e);
                }
                // Sits outside the try, so the first call clears the flag even if it throws.
                isFirstInto=false;
            }
        });

        refreshLayout.setRefreshHeader(new ReadRefreshHeader(activity));
        refreshLayout.setRefreshFooter(new ReadRefreshFooter(activity));
        // Both handlers finish the refresh right after asking the adapter to load, so the header
        // and footer close at once instead of waiting for the content.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //刷新是刷上一章节
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                readBookVerAdapter.getLoadUp(false, false, false);
                refreshlayout.finishRefresh();
            }

            //加载下一章节
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isLoadNext = true;
                readBookVerAdapter.getLoadDown(false, false, false);
                refreshlayout.finishLoadMore();
            }
        });

    }

    /**
     * Adapter index of the page treated as current; set in onScrolled and advanced by
     * scrollToNext.
     */
    public int   CurrentPotion;
    public boolean isScrollBottom;
    public boolean isLoadNext;

    private void lordNextChapter(int dataCount) {
    }

    private void initRecyclerView() {
    }


    /**
     * bookTxtPageList is passed to the adapter; startRead later changes this list and then calls
     * notifyDataSetChanged.
     */
    private void initScrollLayout() {
        this.bookTxtPageList = new ArrayList<>();
        this.readLayoutManager = new SCContentLinearLayoutManager(activity);
        // Each page gets the activity height minus the title height.
        this.readBookVerAdapter = new ReadBookVerAdapter(this, baseBook, activity, activity.mHeight - PageLoader.Title_height, bookTxtPageList);
        this.readBookVerAdapter.firstSet(activity.config);
        recyclerView.setLayoutManager(readLayoutManager);
        recyclerView.setAdapter(readBookVerAdapter);
        recyclerView.setHasFixedSize(true);
        // All item animation durations are zero, so appended or rebound pages show at once instead
        // of fading or sliding.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
        }
    }

    /**
     * Delay in milliseconds between two auto-scroll steps.
     */
    public static int AutoReadTime=10;
    @SuppressLint("HandlerLeak")
    public Handler autoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (ReadSettingManager.getInstance().getAutoSpeed() != 0 && !AutoProgress.getInstance().isStop() && !AutoProgress.getInstance().isPause()) {
                    //到底部了 自动停下
                    if (!isScrollBottom) {
                        recyclerView.scrollBy(0, ReadSettingManager.getInstance().getAutoSpeed());
                        autoHandler.sendEmptyMessageDelayed(0, AutoReadTime);
                    }else {
                        AutoProgress.getInstance().stop();
                    }

                }
            }
        }
    };


    /**
     * 选择章节跳转
     *
     * @param success
     * @param bookChapter
     */
    public void skipPage(boolean success, BookChapter bookChapter, boolean chapterNotEnough, boolean firstChapter) {
        // Picks page 0 unless success and either flag is set, in which case it uses the chapter's
        // saved page. An index past the end is clamped, e.g. a saved page 7 with 5 pages gives 4.
        List<TxtPage> txtPages = bookTxtPageList;

        int page = 0;
        if (success && (chapterNotEnough || firstChapter)) {
            page = bookChapter.getPagePos();
        }

        if (page >= txtPages.size()) {
            page = txtPages.size() - 1;
        }

        TxtPage firstPageTemp = txtPages.get(page);
        readBookVerAdapter.currentTxtPage = firstPageTemp;
        // The chosen page is tied to the chapter passed in before the layout manager scrolls to
        // it.
        readBookVerAdapter.currentTxtPage.bookChapter = bookChapter;
        readLayoutManager.scrollToPositionWithOffset(page, 0);
        readBookVerAdapter.notifyDataSetChanged();

    }


    //章节正文内容,   是否有正文   把内容放在一个视图
    public void startRead(boolean isFirst, boolean chapterNotEnough, BookChapter bookChapter, boolean showToast, boolean LastChapter, boolean firstChapter) {

        // Only the scroll page mode fills this list.
        if (activity.initPageMode != PageMode.SCROLL) return;

        // A first load replaces every page (a chapter jump); any other call appends pages for a
        // neighbouring chapter.
        if (isFirst) {
            bookTxtPageList.clear();
        }
        // When chapterNotEnough is false, the chapter is represented by a single empty page
        // instead of paginated text.
        if (chapterNotEnough) {
            bookTxtPageList.addAll(readBookVerAdapter.loadPageList(bookChapter, showToast));
        } else {
            bookTxtPageList.add(PageLoader.getNewEmptyPage(bookChapter, 0, 4));
        }

        if (isFirst) {
            skipPage(chapterNotEnough, bookChapter, LastChapter, firstChapter);
            readBookVerAdapter.currentBookChapter = bookChapter;
            readBookVerAdapter.initTopLayout();


            // Clears the loading flags that startScrollPageMode set before the fetch.
            isLoadMore = false;
            isRefresh = false;
            if (LastChapter) {
                activity.getBookCompleteChapter();
            }
            activity.stopBookReadLoad();
            WaitDialogUtils.dismissDialog();
        } else {
            readBookVerAdapter.notifyDataSetChanged();
        }
        if (activity.getUnlockChapter != null) {
            activity.getUnlockChapter.getUnlockChapter(null);
        }
        readBookVerAdapter.updateNextChapter(true, false);

    }


    //     章节跳转
    public void startScrollPageMode(BookChapter firstChapterTemp, boolean LastChapter, boolean firstChapter, boolean firstChapterIn) {
        try {
            if (activity.initPageMode != PageMode.SCROLL) return;
            if (firstChapterTemp == null) {
                // The toast reports either that the chapter is updating or that there is no
                // network, depending on the current connection.
                MyToast.ToastError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
                return;
            }
            baseBook.setShowReadBanner(firstChapterTemp);
            // Both flags stay true until startRead handles the first load.
            isLoadMore = true;
            isRefresh = true;
            activity.startBookReadLoad();
            Constant.LordNext=false;
            ChapterManager.notfindChapter(firstChapterTemp, new ChapterManager.ChapterDownload() {
                @Override
                public void finish(boolean chapterNotEnough) {

                    // The fetch result is forwarded as chapterNotEnough, and firstChapterIn
                    // becomes startRead's showToast.
                    startRead(true, chapterNotEnough, firstChapterTemp, firstChapterIn, LastChapter, firstChapter);
                }
            });
        }catch (Exception e){

        }
    }


    /**
     * Saves the current page index on its chapter. When that chapter differs from the adapter's,
     * it becomes current in the adapter, the ChapterManager singleton and the activity's page
     * loader, and the header and banner are refreshed. A page without a chapter is ignored.
     */
    public void updateCurrentChapter() {

        TxtPage currentTxtPage = readBookVerAdapter.currentTxtPage;
        BookChapter pageBookChapter = currentTxtPage.bookChapter;
        if (pageBookChapter == null) {
            return;
        }
        pageBookChapter.PagePos = currentTxtPage.position;

        if (!pageBookChapter.equals(readBookVerAdapter.currentBookChapter)) {
            readBookVerAdapter.currentBookChapter = currentTxtPage.bookChapter;
            BookChapter chapter = ChapterManager.getInstance().mCurrentChapter = currentTxtPage.bookChapter;
            if (activity != null && activity.mPageLoader != null) {
                activity.mPageLoader.bookChapter = chapter;
            }
            readBookVerAdapter.initTopLayout();
            baseBook.setShowReadBanner(this.readBookVerAdapter.currentBookChapter);
        }
    }


    /**
     * Moves one page forward; at the last page, or with an empty list, nothing happens.
     */
    public void scrollToNext() {
        if (CurrentPotion < bookTxtPageList.size() - 1) {
            CurrentPotion++;
            recyclerView.scrollToPosition(CurrentPotion);
        }
    }
}
