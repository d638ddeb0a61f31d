/*
 * Feeds a RecyclerView of TxtPage items for continuous vertical reading, where each chapter fills
 * a run of consecutive pages in the adapter's list. The getLoadDown, getLoadUp, updateLatsChapter
 * and updateNextChapter methods grow that list one neighbouring chapter at a time. Each one
 * fetches text with ChapterManager.notfindChapter, paginates it with loadPageList, then moves the
 * layout manager so the reader lands where intended. The isLoadMore and isRefresh flags on the
 * shared ScrollUtils act as locks: each early return and each download callback clears them.
 * Binding a page makes its chapter current, records read history and drives ReadActivity's top
 * title bar.
 */
package com.elvivia.reader.book.read.page;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.BookChapterLockActivity;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.ReadHistory;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.util.ScreenUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class ReadBookVerAdapter extends BaseRecAdapter<TxtPage, ReadBookVerAdapter.ViewHolder> {
    /**
     * Page treated as current after a chapter switch; updateChapter sets it to the first or last
     * page of the chapter just reached.
     */
    public TxtPage currentTxtPage;
    /**
     * Chapter the reader is taken to be in; onHolder overwrites it on every bind, and the load
     * methods follow its next_chapter and last_chapter links.
     */
    public  BookChapter currentBookChapter;
    private final Book book;
    private final ReadActivity mContext;

    /**
     * Height in pixels of one screen page; it sizes placeholder and preview pages and sets the
     * distance of full-page scrolls.
     */
    public int mPageHeight;

    public ReadBookVerAdapter(ScrollUtils scrollUtils, Book book, ReadActivity mContext, int mPageHeight, List<TxtPage> list) {
        super(list, mContext);
        this.scrollUtils = scrollUtils;
        this.mContext = mContext;
        this.book = book;
        // Fills an empty language on the passed Book from the app's current language, so this
        // mutates the caller's object.
        book.language = TextUtils.isEmpty(book.language) ? LanguageUtil.getLANGUAGE(mContext) : book.language;
        // May be null, in which case every load method returns early until a page is bound.
        this.currentBookChapter = ChapterManager.getInstance().mCurrentChapter;
        this.mPageHeight = mPageHeight;
        mContext.topChapterTitle.setTextColor(PageLoader.mTextColor);
        mContext.topChapterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(12));
    }

    /**
     * Last chapter object whose read state was saved; it keeps repeated binds of the same
     * chapter's pages from writing history again.
     */
    private BookChapter bookChapterYetHttp;

    private void addReadHistory() {
        // The comparison is by reference, so a different BookChapter instance with the same
        // chapter_id is recorded again.
        if (currentBookChapter != null && currentBookChapter != bookChapterYetHttp) {
            currentBookChapter.is_read = 1;
            ObjectBoxUtils.addData(currentBookChapter, BookChapter.class);
            bookChapterYetHttp = currentBookChapter;
            ReadHistory.addReadHistory(mContext, 1, book.book_id, bookChapterYetHttp.chapter_id, getChapterDisplayOrder());
        }
    }

    private int getChapterDisplayOrder() {
        if (currentBookChapter == null) return 0;
        else return currentBookChapter.display_order;
    }


    @SuppressLint("SetTextI18n")
    private void initContent(ViewHolder viewHolder, TxtPage txtPage, int position) {
        viewHolder.itemReadbookVerContentLayoutContent.drawContent(txtPage, book, currentBookChapter);
    }

    /**
     * Syncs the current chapter and page after a neighbour chapter is reached, stops the matching
     * refresh or load-more indicator, and repaints the title bar. Pages are found by TxtPage
     * equality against a probe built from chapterId. Nothing but the indicator and title changes
     * when lastBookChapter has the current chapter_id.
     */
    private void updateChapter(boolean isPrev, boolean jumpToChapter, BookChapter lastBookChapter, long chapterId) {
        int offsetPosition;
        if (isPrev) {
            offsetPosition = list.indexOf(new TxtPage(chapterId));
            scrollUtils.refreshLayout.finishRefresh();
            if (currentBookChapter.chapter_id != lastBookChapter.chapter_id) {
                currentBookChapter = lastBookChapter;
                if (!jumpToChapter) {
                    // Scrolling up without a jump arrives at the end of the previous chapter, so
                    // its last matching page is chosen; a jump arrives at its first page.
                    int lastPosition = list.lastIndexOf(new TxtPage(chapterId));
                    if (lastPosition != -1) currentTxtPage = list.get(lastPosition);
                } else {
                    if (offsetPosition != -1) currentTxtPage = list.get(offsetPosition);
                }
            }
        } else {
            offsetPosition = list.indexOf(new TxtPage(chapterId));
            scrollUtils.refreshLayout.finishLoadMore();
            if (currentBookChapter.chapter_id != lastBookChapter.chapter_id) {
                currentBookChapter = lastBookChapter;
                if (offsetPosition != -1) currentTxtPage = list.get(offsetPosition);
            }
        }
        initTopLayout();
    }

    /**
     * isRefresh is false here, so only the background colour and the title bar are applied;
     * nothing is rebound or re-paginated.
     */
    public void firstSet(ReadSettingManager readSettingManager) {
        if (mContext.isNight) {
            setSize(false, PageStyle.NIGHT.getBgColor(), PageStyle.NIGHT.getFontColor(), readSettingManager.getTextSize(), readSettingManager.getLineSpacingMode());
        } else {
            setSize(false, readSettingManager.getPageStyle().getBgColor(), readSettingManager.getPageStyle().getFontColor(), readSettingManager.getTextSize(), readSettingManager.getLineSpacingMode());
        }
    }

    /**
     * Moves to the following chapter, exiting in this order: a load is already running; there is
     * no chapter or the list is empty; next_chapter is 0 (opens the end screen unless jumping);
     * the chapter is unknown (toast chosen by connectivity); it is a preview (lock dialog); its
     * pages are already present (reposition only). Otherwise the chapter is downloaded and
     * appended.
     */
    public void getLoadDown(boolean jumpToChapter, boolean fullPageScroll, boolean commit) {
        // Any return below that left isLoadMore set would block all later downward loads.
        if (scrollUtils.isLoadMore) return;
        scrollUtils.isLoadMore = true;
        if (currentBookChapter == null || list.isEmpty()) {
            scrollUtils.isLoadMore = false;
            return;
        }
        long nextChapterId = currentBookChapter.next_chapter;
        if (nextChapterId == 0) {
            scrollUtils.isLoadMore = false;
            if (!jumpToChapter) {
                mContext.openEndActivity(false);
            }
            return;
        }
        BookChapter bookChapter = ChapterManager.getInstance().getChapter(nextChapterId);
        if (bookChapter == null) {
            scrollUtils.isLoadMore = false;
            MyToast.ToastError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }
        if (bookChapter.is_preview == 1) {
            scrollUtils.isLoadMore = false;
            if (book != null && book.mReportCommonParams != null) book.mReportCommonParams.setFromBookInfo(false);
            BookChapterLockActivity.showBookChapterLockDialog(false, activity, book, bookChapter, false);
            return;
        }
        // Already loaded: no download, but chapter state is still synced, and with jumpToChapter
        // the layout snaps to that chapter's first page.
        if (list.contains(new TxtPage(nextChapterId))) {
            scrollUtils.isLoadMore = false;
            notifyDataSetChanged();
            if (jumpToChapter) {
                int offsetPosition = list.indexOf(new TxtPage(nextChapterId));
                scrollUtils.readLayoutManager.scrollToPositionWithOffset(offsetPosition, 0);
            }
            updateChapter(false, jumpToChapter, bookChapter, nextChapterId);
            return;
        }
        // Set before each download in the getLoad methods; the update preload methods set it false
        // instead.
        Constant.LordNext = true;
        ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isSuccess) {
                if (isSuccess) {
                    List<TxtPage> list = loadPageList(bookChapter, commit);
                    list.size();
                    ReadBookVerAdapter.this.list.addAll(list);
                } else {
                    // A failed download still appends one placeholder page so the chapter occupies
                    // a slot in the list.
                    ReadBookVerAdapter.this.list.add(PageLoader.getNewEmptyPage(bookChapter, 0, 4));
                }
                notifyDataSetChanged();
                if (!jumpToChapter) {
                    if (fullPageScroll) {
                        // Scrolls one page minus 30dp; e.g. mPageHeight 1800 px with 30dp = 90 px
                        // at density 3 gives a 1710 px scroll.
                        scrollUtils.recyclerView.smoothScrollBy(0, mPageHeight - ImageUtil.dp2px(mContext, 30.0F));
                    } else {
                        scrollUtils.recyclerView.smoothScrollBy(0, 5);
                    }
                } else {
                    // Here list is the adapter field again, because the local list exists only
                    // inside the success branch; the new chapter's first page is sought.
                    int offsetPosition = list.indexOf(new TxtPage(nextChapterId));
                    scrollUtils.readLayoutManager.scrollToPositionWithOffset(offsetPosition, 0);
                }
                updateChapter(false, jumpToChapter, bookChapter, nextChapterId);
                // Released only after positioning and the chapter sync, so a second load cannot
                // start in between.
                scrollUtils.isLoadMore = false;
            }
        });
    }

    /**
     * Counterpart of getLoadDown for the preceding chapter, guarded by isRefresh. At the first
     * chapter it stops the pull indicator and, unless jumping, shows a start-of-book toast.
     */
    public void getLoadUp(boolean jumpToChapter, boolean fullPageScroll, boolean commit) {
        if (scrollUtils.isRefresh) return;
        scrollUtils.isRefresh = true;

        if (currentBookChapter == null || list.isEmpty()) {
            scrollUtils.isRefresh = false;
            return;
        }
        long preChapterId = currentBookChapter.last_chapter;
        if (preChapterId == 0) {
            scrollUtils.refreshLayout.finishRefresh();
            scrollUtils.isRefresh = false;
            if (!jumpToChapter) {
                MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.ReadActivity_startpage));
            }
            return;
        }
        BookChapter preChapter = ChapterManager.getInstance().getChapter(preChapterId);
        if (preChapter == null) {
            scrollUtils.isRefresh = false;
            MyToast.ToastError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }
        if (preChapter.is_preview == 1) {
            scrollUtils.isRefresh = false;
            BookChapterLockActivity.showBookChapterLockDialog(false, activity, book, preChapter, false);
            return;
        }
        if (list.contains(new TxtPage(preChapterId))) {
            scrollUtils.isRefresh = false;
            notifyDataSetChanged();
            if (jumpToChapter) {
                int offsetPosition = list.indexOf(new TxtPage(preChapterId));
                scrollUtils.readLayoutManager.scrollToPositionWithOffset(offsetPosition, 0);
            }
            updateChapter(true, jumpToChapter, preChapter, preChapterId);
            return;
        }
        Constant.LordNext = true;
        ChapterManager.notfindChapter(preChapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isSuccess) {
                // Number of pages inserted at the front; every old index shifts up by this amount.
                int addPosition;
                if (isSuccess) {
                    List<TxtPage> list = loadPageList(preChapter, commit);
                    addPosition = list.size();
                    ReadBookVerAdapter.this.list.addAll(0, list);
                } else {
                    addPosition = 1;
                    ReadBookVerAdapter.this.list.add(0, PageLoader.getNewEmptyPage(preChapter, 0, 4));
                }
                notifyDataSetChanged();
                if (!jumpToChapter) {
                    // E.g. if the previous chapter yields 12 pages, the page formerly at index 0
                    // is now at 12; scrolling there with offset 0 keeps it in place before the
                    // upward scroll.
                    scrollUtils.readLayoutManager.scrollToPositionWithOffset(addPosition, 0);
                    if (fullPageScroll) {
                        // A negative distance scrolls upward by the same page-minus-30dp amount
                        // that getLoadDown uses downward.
                        scrollUtils.recyclerView.smoothScrollBy(0, -(mPageHeight - ImageUtil.dp2px(mContext, 30.0F)));
                    } else {
                        scrollUtils.recyclerView.smoothScrollBy(0, -5);
                    }
                } else {
                    // A jump shows the inserted chapter from its first page, which now sits at
                    // index 0.
                    scrollUtils.readLayoutManager.scrollToPositionWithOffset(0, 0);
                }
                updateChapter(true, jumpToChapter, preChapter, preChapterId);
                scrollUtils.isRefresh = false;
            }
        });
    }

    /**
     * Spans the first to the last element equal to mCurPage and returns a view backed by the
     * adapter list, not a copy. E.g. matches at 5 and 9 give subList(5, 10). Returns null when
     * nothing matches.
     */
    public List<TxtPage> getTxtPages(TxtPage mCurPage) {
        int startPosition = list.indexOf(mCurPage);
        int endPosition = list.lastIndexOf(mCurPage);
        if (startPosition != -1 && endPosition != -1) {
            return list.subList(startPosition, endPosition + 1);
        } else {
            return null;
        }
    }

    /**
     * Repaints the title bar from PageLoader's current colours; the divider line uses the text
     * colour with alpha 30.
     */
    public void initTopLayout() {
        mContext.read_top_title_lay.setBackgroundColor(PageLoader.mBgColor);
        mContext.read_top_title_line.setBackgroundColor(UiUtils.setAlphaComponent(PageLoader.mTextColor, 30));
        mContext.topChapterTitle.setTextColor(PageLoader.mTextColor);
        mContext.topChapterTitle.setBackgroundColor(PageLoader.mBgColor);
        if (currentBookChapter != null) {
            mContext.topChapterTitle.setText(currentBookChapter.chapter_title);
        }
    }

    /**
     * Title-only update for callers that need no recolouring.
     */
    public void initTopLayoutTitle() {
        if (currentBookChapter != null) {
            mContext.topChapterTitle.setText(currentBookChapter.chapter_title);
        }
    }

    /**
     * Paginates a chapter from its local text file. A missing file or any exception during reading
     * or pagination yields a single blank TxtPage instead of the chapter's pages.
     */
    public List<TxtPage> loadPageList(BookChapter bookChapter, boolean commit) {
        List<TxtPage> list = new ArrayList<>();
        try {
            if (!FileManager.isExistLocalBookTxtPath(bookChapter)) {
                list.add(new TxtPage());
                return list;
            }
            list.addAll(PageLoader.lordChapterPage(PageLoader.loadPages(bookChapter, new BufferedReader(new FileReader(bookChapter.getChapter_path()))), bookChapter, true));
        } catch (Exception e) {
            list.add(new TxtPage());
        }
        return list;
    }

    /**
     * Both the saved position and the stored chapter use currentBookChapter, which reflects the
     * most recently bound page.
     */
    public void saveBook() {
        NetPageLoader.saveCurrentBook(book, currentBookChapter);
        ObjectBoxUtils.addData(currentBookChapter, BookChapter.class);
    }

    /**
     * Text size and spacing are passed as 0, which setSize treats as unchanged, so only colours
     * switch and nothing is re-paginated.
     */
    public void setNightMode(boolean isRefresh, boolean isNight) {
        if (isNight) {
            setSize(isRefresh, PageStyle.NIGHT.getBgColor(), PageStyle.NIGHT.getFontColor(), 0, 0);
        } else {
            setSize(isRefresh, ReadSettingManager.getInstance().getLastLightPageStyle().getBgColor(), ReadSettingManager.getInstance().getLastLightPageStyle().getFontColor(), 0, 0);
        }

        initTopLayout();
    }

    /**
     * Zero means unchanged for every argument. Colours are resource ids resolved through
     * ContextCompat, and only the background is set here; fontRes just counts toward the change
     * check. With isRefresh, a colour change rebinds all items, and a size or spacing change
     * rebuilds pages through startScrollPageMode, twice if both change.
     */
    public void setSize(boolean isRefresh, int bgRes, int fontRes, int textSize, float lineSpace) {
        if (bgRes != 0 || fontRes != 0) {
            if (bgRes != 0) scrollUtils.refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, bgRes));
            if (isRefresh) {
                notifyDataSetChanged();
            }
        }
        if (textSize != 0) {
            if (isRefresh) scrollUtils.startScrollPageMode(currentBookChapter, false, true, false);
        }
        if (lineSpace != 0) {
            if (isRefresh) scrollUtils.startScrollPageMode(currentBookChapter, false, true, false);
        }
        initTopLayout();
    }


    /**
     * Quietly preloads the previous chapter while keeping the visible page fixed. Unlike getLoadUp
     * it never changes the current chapter or opens dialogs; only an unknown chapter gives a
     * toast.
     */
    public void updateLatsChapter(boolean jumpToChapter, int preChapterSize, boolean commit) {
        if (scrollUtils.isRefresh) return;
        scrollUtils.isRefresh = true;
        BookChapter preChapter = currentBookChapter;

        if (preChapter == null || preChapter.last_chapter == 0 || list.isEmpty()) {
            scrollUtils.isRefresh = false;
            return;
        }
        long preChapterId = currentBookChapter.last_chapter;
        if (list.contains(new TxtPage(preChapterId))) {
            scrollUtils.isRefresh = false;
            return;
        }
        Constant.LordNext = false;
        BookChapter bookChapter = ChapterManager.getInstance().getChapter(preChapterId);
        if (bookChapter == null) {
            scrollUtils.isRefresh = false;
            MyToast.ToastError(activity, LanguageUtil.getString(activity, InternetUtils.internet(activity) ? R.string.chapterupdateing : R.string.splashactivity_nonet));
            return;
        }
        if (bookChapter.is_preview == 1 && SharedUtils.getSetBoolean(BWNApplication.applicationContext, "AUTOBUY", false)) {   //自动解锁开启，章节未解锁不到预加载
            scrollUtils.isRefresh = false;
            return;
        }
        ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isSuccess) {
                int addPosition;
                if (isSuccess) {
                    List<TxtPage> list = loadPageList(bookChapter, commit);
                    addPosition = list.size();
                    ReadBookVerAdapter.this.list.addAll(0, list);
                } else {
                    addPosition = 1;
                    ReadBookVerAdapter.this.list.add(0, PageLoader.getNewEmptyPage(bookChapter, 0, 4));
                }
                notifyDataSetChanged();
                int firstVisibleItemPosition = scrollUtils.readLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = scrollUtils.readLayoutManager.getChildAt(0);
                if (jumpToChapter) {
                    // E.g. preChapterSize 4 and 10 inserted pages scroll to index 14.
                    scrollUtils.readLayoutManager.scrollToPositionWithOffset(preChapterSize + addPosition, 0);
                } else {
                    int offset = firstVisibleChildView != null ? firstVisibleChildView.getTop() : 0;
                    // E.g. first visible item 3 with its top at -200 px and 10 inserted pages
                    // scrolls to 13 with offset -200, so the same page stays at the same spot.
                    scrollUtils.readLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition + addPosition, offset);
                }
                scrollUtils.isRefresh = false;
                scrollUtils.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Quietly preloads the next chapter onto the end. Unknown and preview chapters are skipped
     * without any message, and currentBookChapter is left unchanged.
     */
    public void updateNextChapter(boolean jumpToChapter, boolean commit) {
        if (scrollUtils.isLoadMore) return;
        scrollUtils.isLoadMore = true;
        BookChapter preChapter = currentBookChapter;
        if (preChapter == null || preChapter.next_chapter == 0 || list.isEmpty()) {
            scrollUtils.isLoadMore = false;
            return;
        }
        long preChapterId = preChapter.next_chapter;
        if (list.contains(new TxtPage(preChapterId))) {
            scrollUtils.isLoadMore = false;
            return;
        }
        Constant.LordNext = false;
        BookChapter bookChapter = ChapterManager.getInstance().getChapter(preChapterId);
        if (bookChapter == null) {
            scrollUtils.isLoadMore = false;
            return;
        }
        if (bookChapter.is_preview == 1) {
            scrollUtils.isLoadMore = false;
            return;
        }
        ChapterManager.notfindChapter(bookChapter, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isSuccess) {
                // Read before appending; appending leaves indexes unchanged, so the same position
                // and offset are reapplied without adding a shift.
                int firstVisibleItemPosition = scrollUtils.readLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = scrollUtils.readLayoutManager.getChildAt(0);
                if (isSuccess) {
                    List<TxtPage> list = loadPageList(bookChapter, commit);
                    list.size();
                    ReadBookVerAdapter.this.list.addAll(list);
                } else {
                    ReadBookVerAdapter.this.list.add(PageLoader.getNewEmptyPage(bookChapter, 0, 4));
                }
                notifyDataSetChanged();
                if (!jumpToChapter) {
                    int offset = firstVisibleChildView != null ? firstVisibleChildView.getTop() : 0;
                    scrollUtils.readLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, offset);
                }
                scrollUtils.isLoadMore = false;
                scrollUtils.refreshLayout.finishLoadMore();
            }
        });
    }


    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_readbook_ver));
    }


    /**
     * Binding has side effects: it makes the bound page's chapter current and may record history.
     * Rebinding or prefetching a neighbouring item therefore also switches currentBookChapter.
     */
    @Override
    public void onHolder(ReadBookVerAdapter.ViewHolder holder, TxtPage textPage, int position) {
        this.currentBookChapter = textPage.bookChapter;
        addReadHistory();
        // pageStyle 0 shows text content and 4 shows a one-page placeholder; other values leave
        // visibility as the recycled holder last had it.
        if (textPage.pageStyle == 0) {
            holder.itemReadbookVerTryLayout.setVisibility(View.GONE);
            holder.itemReadbookVerContentLayout.setVisibility(View.VISIBLE);
            initContent(holder, textPage, position);
            holder.setPar(currentBookChapter, position);
        } else if (textPage.pageStyle == 4) {
            holder.itemReadbookVerContentLayout.setVisibility(View.GONE);
            holder.itemReadbookVerTryLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.itemReadbookVerTryLayout.getLayoutParams();
            layoutParams.height = mPageHeight;
            holder.itemReadbookVerTryLayout.setLayoutParams(layoutParams);
            holder.itemReadbookVerTryTips.setTextColor(PageLoader.mTextColor);
            holder.itemReadbookVerTryText.setTextColor(PageLoader.mTextColor);
            // Outline and text follow PageLoader.mTextColor so the placeholder matches the active
            // theme.
            holder.itemReadbookVerTryText.setBackground(MyShape.setMyshapeStroke(mContext, 40, 1, PageLoader.mTextColor, 0));
        }
    }


    /**
     * Holder for one page item: a content view, and a placeholder layout shown in its place.
     */
    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        public BookChapter bookChapter;

        private View activity_read_purchase;
        private FrameLayout itemReadbookVerLayout;
        private RelativeLayout itemReadbookVerContentLayout;
        private VerContentView itemReadbookVerContentLayoutContent;
        private RelativeLayout itemReadbookVerTryLayout;
        private TextView itemReadbookVerTryTips;
        private TextView itemReadbookVerTryText;

        public ViewHolder(View view) {
            super(view);
            activity_read_purchase = view.findViewById(R.id.activity_read_purchase);
            itemReadbookVerLayout = (FrameLayout) view.findViewById(R.id.item_readbook_ver_layout);
            itemReadbookVerContentLayout = (RelativeLayout) view.findViewById(R.id.item_readbook_ver_content_layout);
            itemReadbookVerContentLayoutContent = (VerContentView) view.findViewById(R.id.item_readbook_ver_content_layout_content);
            itemReadbookVerTryLayout = (RelativeLayout) view.findViewById(R.id.item_readbook_ver_try_layout);
            itemReadbookVerTryTips = (TextView) view.findViewById(R.id.item_readbook_ver_try_tips);
            itemReadbookVerTryText = (TextView) view.findViewById(R.id.item_readbook_ver_try_text);


            // Passes the adapter's current chapter, which belongs to the last bound page and not
            // necessarily to this item.
            itemReadbookVerTryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollUtils.startScrollPageMode(currentBookChapter, false, false, true);
                }
            });
        }

        /**
         * Preview chapters get a fixed page height, with the purchase view's bottom margin set to
         * PageLoader.mTitlePara. Other chapters wrap their content, and the purchase view keeps
         * whatever margin it already had.
         */
        public void setPar(BookChapter bookChapter, int position) {
            this.bookChapter = bookChapter;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemReadbookVerContentLayout.getLayoutParams();
            RelativeLayout.LayoutParams lockLayoutParams = (RelativeLayout.LayoutParams) activity_read_purchase.getLayoutParams();
            if (bookChapter != null && bookChapter.is_preview == 1) {
                layoutParams.height = mPageHeight;
                lockLayoutParams.bottomMargin = PageLoader.mTitlePara;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            activity_read_purchase.setLayoutParams(lockLayoutParams);
            itemReadbookVerContentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shared scroll controller; its flags serialize the downward and upward loads, and its layout
     * manager and refresh layout are driven from here.
     */
    private final ScrollUtils scrollUtils;
}
