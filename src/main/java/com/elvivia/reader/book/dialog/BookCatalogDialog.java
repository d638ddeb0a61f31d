/*
 * Bottom-sheet chapter catalog for a book, with two modes chosen by whether the host activity is a
 * ReadActivity. Opened from the reader, it shows a cover header and copies ChapterManager's
 * in-memory chapter list, with paging turned off. Opened elsewhere, it loads chapters in pages
 * through book.getBookChapterList: pull-to-refresh (roll_type 2) puts the earlier page in front,
 * and load-more (roll_type 1) adds the later page at the end. chapter_id is the anchor for each
 * request and the scroll target. bindView finds the views that initView and initData then use, and
 * bookChapterList is the one list the adapter shows, so every edit is followed by a notify.
 * Tapping a chapter saves the reading position, then either posts it to the reader or opens the
 * book through ChapterManager.
 */
package com.elvivia.reader.book.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.activity.BookChapterLockActivity;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.adapter.BookChapterAdapter;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshPageFactoryChapter;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.MySCOnItemClickListener;
import com.elvivia.reader.other.view.screcyclerview.RecycleViewMessageUtil;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SystemUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCatalogDialog extends BaseDialogFragment {

    private RelativeLayout dialogBookCatalogHeadInfo;
    private ArtFontsTextView dialogBookCatalogHeadInfoTitle;
    private ImageView dialogBookCatalogHeadInfoClose;

    private LinearLayout dialogBookCatalogHeadRead;
    private ImageView dialogBookCatalogHeadReadClose;
    private RoundImageView dialogBookCatalogHeadReadCover;
    private ArtFontsTextView dialogBookCatalogHeadReadBookName;
    private ArtFontsTextView dialogBookCatalogHeadReadBookDetail;
    private ImageView dialogBookCatalogHeadReadBookDetailR;

    private View dialogBookCatalogNewChapterLay;

    private SCRecyclerView dialogBookCatalogList;
    private AVLoadingIndicatorView dialogBookCatalogAVLoadingIndicatorView;
    private BookChapterAdapter bookChapterAdapter;

    private boolean isFromBookRead;
    private MyContentLinearLayoutManager layoutManager;
    /**
     * 1 means the next fetch adds to the end (load-more); 2 means it adds to the front (refresh).
     * The fetch callback reads it to decide which indicator to stop.
     */
    private int roll_type = 1;
    private int http_flag;
    /**
     * True when the list is shown last chapter first; it flips which neighbour link counts as
     * "before" and "after" an item.
     */
    private boolean isReverseOrder;
    /**
     * Set while the list is being refetched after an order switch, so the fetch callback calls
     * isOrderChange instead of stopping a paging indicator.
     */
    private boolean isOrderLording;
    private Book book;

    /**
     * Anchor chapter for the next fetch and the chapter that mNotifyDataSetChanged scrolls to; 0
     * together with an empty list means a fetch from the start.
     */
    private long chapter_id;
    private List<BookChapter> bookChapterList;


    /**
     * isFromBookRead decides the mode for the whole life of the dialog.
     */
    public BookCatalogDialog(Activity activity, Book book, boolean isClickLastChapter) {
        super(Gravity.BOTTOM, activity, R.style.MyDialog, true);
        this.isClickLastChapter = isClickLastChapter;
        this.book = book;
        isFromBookRead = activity instanceof ReadActivity;

    }

    public BookCatalogDialog() {
    }


    @Override
    public int initContentView() {
        needEventBus = true;
        return R.layout.dialog_book_catalog;
    }


    /**
     * True while a page request is in flight; setSequence will not start a refetch while it is
     * set.
     */
    private boolean isLordIng;
    private boolean isClickLastChapter;

    @Override
    public void bindView(View v) {
        super.bindView(v);
        dialogBookCatalogNewChapterLay = mView.findViewById(R.id.dialog_book_catalog_newChapter_lay);
        ViewGroup.LayoutParams layoutParams = dialogBookCatalogNewChapterLay.getLayoutParams();
        // The panel height is the screen height scaled by 671/791; the 791.0f forces float
        // division, e.g. 1582 px gives 1582 × 671 / 791.0 = 1342 px.
        layoutParams.height = (int) (ScreenSizeUtils.getInstance(activity).getScreenHeight() * 671 / 791.0f);
        dialogBookCatalogNewChapterLay.setLayoutParams(layoutParams);

        dialogBookCatalogHeadInfo = mView.findViewById(R.id.dialog_book_catalog_head_info);
        dialogBookCatalogHeadInfoTitle = mView.findViewById(R.id.dialog_book_catalog_head_infoTitle);
        dialogBookCatalogHeadInfoClose = mView.findViewById(R.id.dialog_book_catalog_head_info_close);

        dialogBookCatalogHeadRead = mView.findViewById(R.id.dialog_book_catalog_head_read);
        dialogBookCatalogHeadReadClose = mView.findViewById(R.id.dialog_book_catalog_head_read_close);
        dialogBookCatalogHeadReadCover = mView.findViewById(R.id.dialog_book_catalog_head_read_cover);
        dialogBookCatalogHeadReadBookName = mView.findViewById(R.id.dialog_book_catalog_head_read_bookName);
        dialogBookCatalogHeadReadBookDetail = mView.findViewById(R.id.dialog_book_catalog_head_read_BookDetail);
        dialogBookCatalogHeadReadBookDetailR = mView.findViewById(R.id.dialog_book_catalog_head_read_BookDetailR);

        dialogBookCatalogList = mView.findViewById(R.id.dialog_book_catalog_list);
        dialogBookCatalogAVLoadingIndicatorView = mView.findViewById(R.id.dialog_book_catalog_AVLoadingIndicatorView);


        dialogBookCatalogHeadReadBookName.setText(book.name);
        // Reader mode uses a fixed dark panel colour and shows the cover header; the other mode
        // follows the app theme colour and shows a title header.
        if (isFromBookRead) {
            mView.findViewById(R.id.public_list_line_id).setBackgroundColor(ContextCompat.getColor(activity, R.color.white_20));
            dialogBookCatalogHeadRead.setVisibility(View.VISIBLE);
            MyGlide.GlideImageNoSize(activity, book.cover, dialogBookCatalogHeadReadCover);
            dialogBookCatalogHeadReadBookName.setText(book.name);
            dialogBookCatalogNewChapterLay.setBackground(MyShape.setMyshape((int) (20 * S1), (int) (20 * S1)
                    , 0, 0, ContextCompat.getColor(activity, R.color.C1D1D1D)));
        } else {
            dialogBookCatalogHeadInfo.setVisibility(View.VISIBLE);
            dialogBookCatalogNewChapterLay.setBackground(MyShape.setMyshape((int) (20 * S1), (int) (20 * S1)
                    , 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
            if (SystemUtil.isAppDarkMode(activity)) {
                dialogBookCatalogHeadInfoClose.setImageResource(R.mipmap.ic_close_b);
            }
            // The title shows the total chapter count followed by the localized chapter label.
            dialogBookCatalogHeadInfoTitle.setText(book.total_chapter + "  " + LanguageUtil.getString(activity, R.string.BookInfoActivity_down_title_chapter));
        }
        setOnClickListener(dialogBookCatalogHeadInfoClose, dialogBookCatalogHeadReadClose, dialogBookCatalogHeadReadBookDetail, dialogBookCatalogHeadReadBookDetailR);


    }


    /**
     * Not used in reader mode, which gets its chapters from memory instead.
     */
    @Override
    public void initData() {
        if (!isFromBookRead) {
            // The anchor comes from the edge of the loaded list on the side being extended.
            // Refresh takes the first item's link to the item before it, which is last_chapter in
            // normal order and next_chapter when reversed. Load-more takes the last item's link to
            // the item after it. For example, in normal order with the last item's next_chapter at
            // 105, load-more fetches from 105. With an empty list, chapter_id keeps its current
            // value.
            if (!bookChapterList.isEmpty()) {
                if (roll_type == 2) {
                    if (!isReverseOrder) {
                        chapter_id = bookChapterList.get(0).getLast_chapter();
                    } else {
                        chapter_id = bookChapterList.get(0).getNext_chapter();
                    }
                } else if (roll_type == 1) {
                    if (!isReverseOrder) {
                        chapter_id = bookChapterList.get(bookChapterList.size() - 1).getNext_chapter();
                    } else {
                        chapter_id = bookChapterList.get(bookChapterList.size() - 1).getLast_chapter();
                    }
                } else {
                    // For any roll_type other than 1 or 2, both indicators are stopped, but the
                    // fetch below still runs.
                    dialogBookCatalogList.refreshComplete();
                    dialogBookCatalogList.loadMoreComplete();
                }
            }
            isLordIng = true;


            // The fourth argument asks for reversed order (2) or normal order (1) to match the
            // display.
            book.getBookChapterList(activity, chapter_id, roll_type, isReverseOrder ? 2 : 1, cl -> {
                if (!cl.isEmpty()) {
                    lordMoreHandData(cl);
                }
                if (isOrderLording) {
                    isOrderLording = false;
                    isOrderChange();
                } else if (roll_type == 2) {
                    dialogBookCatalogList.refreshComplete();
                } else if (roll_type == 1) {
                    dialogBookCatalogList.loadMoreComplete();
                }
                dialogBookCatalogAVLoadingIndicatorView.setVisibility(View.GONE);
                isLordIng = false;
            });


        }

    }


    @Override
    public void initInfo(String path) {

    }

    /**
     * The adapter holds bookChapterList itself, so later adds, clears and reverses show up after a
     * notify.
     */
    @Override
    public void initView() {
        dialogBookCatalogAVLoadingIndicatorView.setIndicatorColor(ColorsUtil.getFontWhiteOrBlackColor(activity));


        dialogBookCatalogList.setLayoutManager(layoutManager = new MyContentLinearLayoutManager(activity));
        bookChapterList = new ArrayList<>();
        bookChapterAdapter = new BookChapterAdapter(isFromBookRead, book, activity, bookChapterList, new MySCOnItemClickListener<BookChapter>() {
            @Override
            public void OnItemClickListener(int viewId, int position, BookChapter itemData) {
                openChapter(itemData);
            }
        });
        // Starts the anchor at the book's current chapter, so the first fetch and the first scroll
        // centre on it.
        chapter_id = book.current_chapter_id;
        dialogBookCatalogList.setAdapter(bookChapterAdapter);


        if (isFromBookRead) {
            dialogBookCatalogList.setPullRefreshEnabled(false);
            dialogBookCatalogList.setLoadingMoreEnabled(false);

            List<BookChapter> mChapterList = ChapterManager.getInstance().mChapterList;
            if (mChapterList != null) {
                bookChapterList.addAll(mChapterList);
                // When memory holds fewer chapters than total_chapter, the list is only shown
                // without scrolling. With the full set, it also scrolls to the current chapter.
                if (book.total_chapter > mChapterList.size()) {
                    InternetUtils.internet(activity);
                    bookChapterAdapter.notifyDataSetChanged();
                } else {
                    mNotifyDataSetChanged(true);
                }
            }
        } else {

            dialogBookCatalogAVLoadingIndicatorView.setVisibility(View.VISIBLE);
            // Paging listeners are attached only when online; offline, both pull directions stay
            // off.
            if (InternetUtils.internet(activity)) {
                initListener();
            } else {
                dialogBookCatalogList.setPullRefreshEnabled(false);
                dialogBookCatalogList.setLoadingMoreEnabled(false);
            }
        }


    }

    /**
     * With every chapter loaded, the order switch is an in-place reverse. Otherwise the list is
     * cleared and refetched in the new order from chapter_id 0 as a load-more. That refetch is
     * skipped in reader mode or while a load is running.
     */
    private void setSequence() {
        if (bookChapterList.isEmpty()) return;
        if (bookChapterList.size() == book.total_chapter) {
            Collections.reverse(bookChapterList);
            bookChapterAdapter.notifyDataSetChanged();
            isReverseOrder = !isReverseOrder;
            isOrderChange();
            bookChapterAdapter.notifyDataSetChanged();
        } else if (!isFromBookRead && !isLordIng) {
            roll_type = 1;
            isReverseOrder = !isReverseOrder;
            // initData keeps an anchor of 0 because the list is empty, so the request starts from
            // the beginning of the new order.
            chapter_id = 0;
            bookChapterList.clear();
            dialogBookCatalogAVLoadingIndicatorView.setVisibility(View.VISIBLE);
            isOrderLording = true;
            initData();
        }

    }

    @Override
    public void onClick(int viewId) {
        // The click gate applies to both the close and the book-detail actions.
        if (Constant.CanOnClick()) {
            switch (viewId) {
                case R.id.dialog_book_catalog_head_info_close:
                case R.id.dialog_book_catalog_head_read_close:
                    dismissAllowingStateLoss();
                    break;
                case R.id.dialog_book_catalog_head_read_BookDetail:
                case R.id.dialog_book_catalog_head_read_BookDetailR:
                    // Opens the book's detail page, keyed by book_id.
                    ReportCommonParams reportCommonParams = new ReportCommonParams();
                    reportCommonParams.setBookId(book.book_id);
                    BookInfoActivity.IntoBookInfoActivity(activity, reportCommonParams);
                    break;
            }
        }
    }


    /**
     * scroll_pos true moves to the entry matching a BookChapter built from chapter_id, using
     * BookChapter's equality. Nothing scrolls if the list is empty or has no match.
     */
    private void mNotifyDataSetChanged(boolean scroll_pos) {
        bookChapterAdapter.notifyDataSetChanged();

        if (!bookChapterList.isEmpty() && scroll_pos && bookChapterList.contains(new BookChapter(chapter_id))) {
            int moveLocation = bookChapterList.indexOf(new BookChapter(chapter_id));

            if (moveLocation != -1) {
                RecycleViewMessageUtil.MoveToPosition(layoutManager, dialogBookCatalogList, moveLocation);
            }
        }

    }


    private void isOrderChange() {

    }

    /**
     * Each callback sets roll_type before fetching, and the fetch callback reads it again when the
     * page arrives.
     */
    private void initListener() {
        dialogBookCatalogList.setLoadingListener(new SCRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                roll_type = 1;
                initData();
            }

            @Override
            public void onRefresh() {
                roll_type = 2;
                initData();
            }
        });
    }

    /*
     * 处理加载过来的章节数据
     *
     * @param mylist*/
    private void lordMoreHandData(List<BookChapter> mylist) {
        // An empty page changes nothing, so paging state stays as it was.
        if (mylist == null || mylist.isEmpty()) return;

        // Refresh pages go to the front and load-more pages go to the end. Only a refresh scrolls
        // (to chapter_id), so adding at the bottom does not move the view.
        if (roll_type == 2) {
            bookChapterList.addAll(0, mylist);
        } else {
            bookChapterList.addAll(mylist);
        }
        setRecyclerViewLoadType(false);
        mNotifyDataSetChanged(roll_type == 1 ? false : true);
    }

    /**
     * A neighbour id of 0 means there is nothing further in that direction. Pull-refresh is
     * enabled when the first item has a neighbour before it, and load-more when the last item has
     * one after it, with "before" and "after" swapped in reversed order. When nothing more can
     * load, NoLinePosition marks the last index (20 items gives 19); otherwise it is -1.
     */
    private void setRecyclerViewLoadType(boolean notifyAdapter) {
        if (bookChapterList.isEmpty()) return;
        boolean isLoadMore = false;
        if (isReverseOrder) {
            dialogBookCatalogList.setPullRefreshEnabled(bookChapterList.get(0).getNext_chapter() != 0);
            isLoadMore = bookChapterList.get(bookChapterList.size() - 1).getLast_chapter() != 0;
        } else {
            dialogBookCatalogList.setPullRefreshEnabled(bookChapterList.get(0).getLast_chapter() != 0);
            isLoadMore = bookChapterList.get(bookChapterList.size() - 1).getNext_chapter() != 0;
        }

        dialogBookCatalogList.setLoadingMoreEnabled(isLoadMore);
        if (!isLoadMore) {
            bookChapterAdapter.NoLinePosition = bookChapterList.size() - 1;
        } else {
            bookChapterAdapter.NoLinePosition = -1;
        }
        if (notifyAdapter) {
            mNotifyDataSetChanged(true);
        }

    }

    /**
     * off true expands a collapsed app bar to offset 0; off false collapses an expanded bar by
     * moving it up its full height. Other behaviours are left alone.
     */
    private void scrollToCoordinatorLayout(AppBarLayout kumuAppBarLayout, boolean off) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) kumuAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior abb = ((AppBarLayout.Behavior) behavior);
            if (off && abb.getTopAndBottomOffset() < 0) {
                abb.setTopAndBottomOffset(0);
            } else if (!off && abb.getTopAndBottomOffset() >= 0) {
                abb.setTopAndBottomOffset(-kumuAppBarLayout.getHeight());
            }
        }
    }


    /**
     * The chapter and its display order are saved to ObjectBox before the connection check, so
     * they persist even when the chapter can't be opened.
     */
    private void openChapter(BookChapter itemData) {
        if (Constant.CanOnClick()) {

            book.display_order = itemData.display_order + 1;
            book.setCurrent_chapter_id(itemData.getChapter_id());


            ObjectBoxUtils.addData(book, Book.class);

            // The chapter opens only if its text exists locally or the device is online; otherwise
            // a no-network toast appears and the dialog stays open.
            if (FileManager.isExistLocalBookTxtPath(itemData) || InternetUtils.internet(activity)) {
                // Puts a reversed list back into ascending order before it is handed to
                // ChapterManager.openBook; the dialog is dismissed right after.
                if (isReverseOrder) {
                    Collections.reverse(bookChapterList);
                }
                // Resets the saved page position so the chosen chapter opens at its first page.
                itemData.PagePos = 0;
                ObjectBoxUtils.addData(itemData, BookChapter.class);
                WaitDialogUtils.showDialog(activity);
                if (isFromBookRead) {
                    // In reader mode, a chapter with is_preview 0 is sent to the page factory
                    // through an event; any other value opens the chapter-lock dialog instead.
                    if (itemData.is_preview == 0) {
                        EventBus.getDefault().post(new RefreshPageFactoryChapter(itemData));
                    } else {
                        BookChapterLockActivity.showBookChapterLockDialog(true, activity, book, itemData, false);
                    }
                } else {
                    ChapterManager.getInstance().openBook(activity, book, itemData, bookChapterList);
                }
                dismissAllowingStateLoss();
            } else {
                MyToast.ToastError(activity, R.string.splashactivity_nonet);
            }


        }
    }

    /**
     * A sticky main-thread subscriber: it gets the most recent posted chapter list even if that
     * list was posted before this dialog subscribed. It replaces the current contents and scrolls
     * to chapter_id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshMine(List<BookChapter> bookChapterList) {
        this.bookChapterList.clear();
        this.bookChapterList.addAll(bookChapterList);
        mNotifyDataSetChanged(true);
        dialogBookCatalogAVLoadingIndicatorView.setVisibility(View.GONE);
    }


}
