/*
 * Shows a bottom sheet over the reader for the book on screen, with cover, title and author, a
 * bookmark toggle for the current page, the book's stored bookmarks, share, book info, close and
 * an auto-purchase switch. The constructor captures the current page and chapter from either the
 * scroll adapter or the page loader, and picks day or night colour resources. bindView collects
 * the views and click handlers, initView builds the bookmark adapter and applies tints, and
 * initData fills in the content and works out whether the current page is already marked.
 * localBookMarkBeans and yetAddBookMarkBean hold that page's mark state, which the toggle, the
 * adapter callback and removeMarks all share, and dismissal is reported to an optional listener.
 */
package com.elvivia.reader.book.read.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.adapter.BookMarkAdapter;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.BookMarkBean;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.book.read.page.PageLoader;
import com.elvivia.reader.book.read.page.TxtPage;
import com.elvivia.reader.other.activity.SettingActivity;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.SwitchButton;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.MySCOnItemClickListener;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ShareDialogUtils;
import com.elvivia.reader.utils.SharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom-anchored sheet opened from the reading screen. It offers book info, share, a bookmark for
 * the current page, the book's bookmarks, close and an auto-purchase switch. Its day or night
 * colours are fixed when it is constructed.
 */
@SuppressLint("NonConstantResourceId")
public class ReadHeadMoreDialog extends BaseDialogFragment {
    private AppCompatImageView dialogReadHeadInto;
    private AppCompatImageView dialogReadHeadBookImg;
    private AppCompatImageView dialogReadHeadBookShareTvInto;
    private AppCompatImageView dialogReadHeadBookmarkImg;
    private ArtFontsTextView dialogReadHeadBookShareTv;
    private ArtFontsTextView dialogReadHeadBookmarkTitle;
    private ArtFontsTextView dialogReadHeadCloseTv;
    private ArtFontsTextView dialogReadHeadName;
    private LinearLayout dialogReadHeadMoreLayout;
    private ImageView dialogReadHeadMoreCover;
    private TextView dialogReadHeadStatus;
    private SwitchButton dialogReadHeadSwitchButton;
    private RecyclerView dialogReadHeadBookmarkList;
    private BookMarkAdapter bookMarkAdapter;
    /**
     * Backing list handed to bookMarkAdapter; showMarks refills it in place, so it must stay the
     * same instance the adapter was given.
     */
    private List<BookMarkBean> bookMarkBeans;
    /**
     * Icons to tint; bindView fills them in a fixed order, so index 3 is the bookmark icon that
     * setMarkUi swaps.
     */
    List<ImageView> iconViews;
    /**
     * Labels in bindView's order: index 0 is the book name set in initData, and index 2 is the
     * bookmark title that setMarkUi rewrites.
     */
    List<ArtFontsTextView> labelViews;

    private Book baseBook;
    private TxtPage currentTxtPage;
    private List<TxtPage> currentTxtPageList;
    private BookChapter bookChapter;
    private boolean isScroll;
    /**
     * Colour resource ids, not resolved colours; ContextCompat.getColor turns them into values in
     * initView.
     */
    private int dialogColor;
    private int fontColor;
    private PageLoader pageLoader;

    private View mDialogReadHeadCoverLayout, mDialogReadHeadBookmark,
            mDialogReadHeadBookShare, mDialogReadHeadClose;
    /**
     * True when the current page has a mark; onClick reads it to choose between deleting and
     * adding.
     */
    private boolean yetAddBookMarkBean;
    private BookMarkBean isAddBookMarkBean;
    /**
     * Marks stored for the current page, meaning the same chapter id and the same page position;
     * removeMarks deletes exactly these.
     */
    private List<BookMarkBean> localBookMarkBeans;
    private OnDialogDismissListener dialogDismissListener;

    /**
     * Leaves every field unset, so initData skips the book section and onDismiss skips the
     * listener.
     */
    public ReadHeadMoreDialog() {
    }

    public ReadHeadMoreDialog(ReadActivity activity, Book book, boolean isScroll, PageLoader pageLoader, OnDialogDismissListener dialogDismissListener) {
        super(Gravity.BOTTOM, activity, R.style.setting_dialog);
        this.baseBook = book;
        this.isScroll = isScroll;
        this.pageLoader = pageLoader;
        this.dialogDismissListener = dialogDismissListener;
        // Scrolling mode reads the page and chapter from the vertical adapter, and paged mode
        // reads them from the loader; initData and onClick check both for null before using them.
        if (isScroll) {
            currentTxtPage = activity.scrollUtils.readBookVerAdapter.currentTxtPage;
            bookChapter = activity.scrollUtils.readBookVerAdapter.currentBookChapter;
        } else {
            currentTxtPage = pageLoader.mCurPage;
            bookChapter = pageLoader.bookChapter;
        }
        if (activity.isNight) {
            dialogColor = R.color.C1C1C1C;
            fontColor = R.color.C7F7E7E;
        } else {
            dialogColor = R.color.FAFAFA;
            fontColor = R.color.C39383C;
        }
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_read_head_move;
    }

    @Override
    public void initInfo(String from) {
    }

    @Override
    public void initView() {
        // Needs bindView to have run first, because the list view and the iconViews and labelViews
        // lists used below are set there.
        localBookMarkBeans = new ArrayList<>();
        bookMarkBeans = new ArrayList<>();
        dialogReadHeadBookmarkList.setLayoutManager(new MyContentLinearLayoutManager(activity));
        bookMarkAdapter = new BookMarkAdapter(bookMarkBeans, activity, new MySCOnItemClickListener<BookMarkBean>() {
            @Override
            public void OnItemClickListener(int flag, int position, BookMarkBean markBean) {
                // 0 opens the tapped mark; -1 comes after the last mark was deleted, this page's too.
                if (flag == 0) {
                    openMark(markBean);
                } else {
                    localBookMarkBeans.clear();
                    setMarkUi(false, null);
                    dialogReadHeadBookmarkList.setVisibility(View.GONE);
                }
            }
        });
        dialogReadHeadBookmarkList.setAdapter(bookMarkAdapter);
        // Top corners rounded by 8, bottom corners square, filled with the day or night dialog
        // colour.
        dialogReadHeadMoreLayout.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 8, 8, 0, 0, ContextCompat.getColor(activity, dialogColor)));
        for (ImageView view : iconViews) {
            ColorsUtil.setTintColor(view, ContextCompat.getColor(activity, fontColor));
        }
        for (TextView view : labelViews) {
            view.setTextColor(ContextCompat.getColor(activity, fontColor));
        }
    }

    @Override
    public void initData() {
        if (baseBook != null) {
            MyGlide.GlideImageNoSize(activity, baseBook.cover, dialogReadHeadMoreCover);
            labelViews.get(0).setText(baseBook.name);
            dialogReadHeadStatus.setText(baseBook.author);
            showMarks();
        }
        // A mark belongs to this page when its stored position equals the page's position within
        // the same chapter; with marks at positions 2 and 5 and the page at 5, only the second is
        // collected.
        if (bookChapter != null && currentTxtPage != null) {
            for (BookMarkBean markBean : ObjectBoxUtils.getChapterBookMarkBeanList(bookChapter.chapter_id)) {
                if (markBean.getPosition() == currentTxtPage.position) localBookMarkBeans.add(markBean);
            }
        }
        // The first matching mark, if any, becomes the one recorded by setMarkUi; with no chapter
        // or page known, the toggle shows the add state.
        setMarkUi(!localBookMarkBeans.isEmpty(), localBookMarkBeans.isEmpty() ? null : localBookMarkBeans.get(0));
        // The switch starts from the stored AUTOBUY flag and defaults to on when it is unset; each
        // later toggle calls SettingActivity.Auto_sub with an empty callback.
        dialogReadHeadSwitchButton.setChecked(SharedUtils.getSetBoolean(activity, "AUTOBUY", true));
        dialogReadHeadSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingActivity.Auto_sub(activity, result -> {
            });
        });
    }

    @Override
    public void bindView(View view) {
        dialogReadHeadName = view.findViewById(R.id.dialog_read_head_name);
        dialogReadHeadBookShareTv = view.findViewById(R.id.dialog_read_head_book_share_tv);
        dialogReadHeadBookmarkTitle = view.findViewById(R.id.dialog_read_head_bookmark_title);
        dialogReadHeadCloseTv = view.findViewById(R.id.dialog_read_head_close_tv);
        dialogReadHeadInto = view.findViewById(R.id.dialog_read_head_into);
        dialogReadHeadBookImg = view.findViewById(R.id.dialog_read_head_book_img);
        dialogReadHeadBookShareTvInto = view.findViewById(R.id.dialog_read_head_book_share_tv_into);
        dialogReadHeadBookmarkImg= view.findViewById(R.id.dialog_read_head_bookmark_img);
        dialogReadHeadMoreLayout = view.findViewById(R.id.dialog_read_head_layout);
        dialogReadHeadMoreCover = view.findViewById(R.id.dialog_read_head_cover);
        dialogReadHeadStatus = view.findViewById(R.id.dialog_read_head_status);
        dialogReadHeadSwitchButton = view.findViewById(R.id.dialog_read_head_auto_purchase_switchButton);
        dialogReadHeadBookmarkList = view.findViewById(R.id.dialog_read_head_bookmark_list);
        mDialogReadHeadCoverLayout = view.findViewById(R.id.dialog_read_head_cover_layout);
        mDialogReadHeadBookmark = view.findViewById(R.id.dialog_read_head_bookmark);
        mDialogReadHeadBookShare = view.findViewById(R.id.dialog_read_head_book_share);
        mDialogReadHeadClose = view.findViewById(R.id.dialog_read_head_close);
        iconViews = new ArrayList<>();
        iconViews.add(dialogReadHeadInto);
        iconViews.add(dialogReadHeadBookImg);
        iconViews.add(dialogReadHeadBookShareTvInto);
        iconViews.add(dialogReadHeadBookmarkImg);
        labelViews = new ArrayList<>();
        labelViews.add(dialogReadHeadName);
        labelViews.add(dialogReadHeadBookShareTv);
        labelViews.add(dialogReadHeadBookmarkTitle);
        labelViews.add(dialogReadHeadCloseTv);
        // All four rows share onClick, which branches on the view id.
        mDialogReadHeadCoverLayout.setOnClickListener(this::onClick);
        mDialogReadHeadBookmark.setOnClickListener(this::onClick);
        mDialogReadHeadBookShare.setOnClickListener(this::onClick);
        mDialogReadHeadClose.setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_read_head_cover_layout) {
            // Opens book info for this book, tagged as coming from ReadActivity, then closes the
            // sheet.
            Intent book = new Intent(activity, BookInfoActivity.class).putExtra("book_id", baseBook.book_id).putExtra("From", "ReadActivity");
            activity.startActivity(book);
            dismissAllowingStateLoss();
        } else if (id == R.id.dialog_read_head_book_share) {
            // The sheet is dismissed before the share flow starts for the book's current chapter.
            dismissAllowingStateLoss();
            ShareDialogUtils.chapterShare(activity, baseBook.book_id, baseBook.current_chapter_id, 1);
        } else if (id == R.id.dialog_read_head_bookmark) {
            // One mark per page: a marked page loses its marks, an unmarked one gets a mark.
            if (yetAddBookMarkBean) {
                removeMarks();
                setMarkUi(false, null);
            } else if (bookChapter != null && currentTxtPage != null) {
                // The new mark records the book, the chapter id and title, the page's line text,
                // its position in the chapter and the time. It is stored and also kept in
                // localBookMarkBeans, so a second tap can delete it.
                BookMarkBean markBean = new BookMarkBean();
                markBean.setBook_id(baseBook.book_id);
                markBean.setChapter_id(bookChapter.chapter_id);
                markBean.setTitle(bookChapter.chapter_title);
                markBean.setContent(currentTxtPage.getLineTexts());
                markBean.setPosition(currentTxtPage.position);
                markBean.setAddTime(System.currentTimeMillis());
                ObjectBoxUtils.addBookMarkBean(markBean);
                localBookMarkBeans.add(markBean);
                setMarkUi(true, markBean);
            }
            // Reloads the list from the store after either branch; when neither branch ran because
            // no page is known, this reload is all that happens.
            showMarks();
        } else if (id == R.id.dialog_read_head_close) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Lists the book's stored marks in BookMarkBean's order (chapter, then newest first). With
     * none the list is hidden.
     */
    private void showMarks() {
        bookMarkBeans.clear();
        bookMarkBeans.addAll(ObjectBoxUtils.getBookMarkBeanList(baseBook.book_id));
        Collections.sort(bookMarkBeans);
        bookMarkAdapter.notifyDataSetChanged();
        dialogReadHeadBookmarkList.setVisibility(bookMarkBeans.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Closes the sheet and opens the mark's chapter at its page: paged, as the catalog's event
     * does (the loader restores PagePos, since saveRecord ran when the sheet opened); scrolling,
     * as the setting dialog does.
     */
    private void openMark(BookMarkBean markBean) {
        // The chapter is looked up through ChapterManager by the mark's chapter id.
        BookChapter chapter = ChapterManager.getInstance().getChapter(markBean.getChapter_id());
        dismissAllowingStateLoss();
        // PagePos is set before either open call so that the open lands on the marked page rather
        // than at the chapter start.
        chapter.PagePos = markBean.getPosition();
        if (isScroll) {
            ((ReadActivity) activity).scrollUtils.startScrollPageMode(chapter, false, true, true);
        } else {
            ChapterManager.getInstance().openCurrentChapter((ReadActivity) activity, chapter, pageLoader);
        }
    }

    private void removeMarks() {
        // Does nothing on a null or empty list; otherwise it deletes each mark by id and empties
        // the list, and the caller resets the toggle.
        if (localBookMarkBeans != null && !localBookMarkBeans.isEmpty()) {
            for (BookMarkBean markBean : localBookMarkBeans) {
                ObjectBoxUtils.removeMarkBean(markBean.getMark_id());
            }
            localBookMarkBeans.clear();
        }
    }

    /**
     * Stores the marked state for onClick and swaps the bookmark icon and label; a null mark
     * leaves the last recorded isAddBookMarkBean in place.
     */
    private void setMarkUi(boolean yetAddBookMarkBean, BookMarkBean bookMarkBean) {
        this.yetAddBookMarkBean = yetAddBookMarkBean;
        if (yetAddBookMarkBean) {
            if (bookMarkBean != null)
                isAddBookMarkBean = bookMarkBean;
            iconViews.get(3).setImageResource(R.mipmap.icon_read_more_book_mark_del);
            labelViews.get(2).setText(LanguageUtil.getString(activity, R.string.ReadActivity_delBookMark));
        } else {
            iconViews.get(3).setImageResource(R.mipmap.icon_read_more_book_mark_add);
            labelViews.get(2).setText(LanguageUtil.getString(activity, R.string.ReadActivity_addBookMark));
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal; the listener is optional and is skipped when null, as it
        // is with the no-arg constructor.
        if (dialogDismissListener != null)
            dialogDismissListener.onDismiss();
    }

    /**
     * Callback fired once the sheet has been dismissed, whatever closed it.
     */
    public interface OnDialogDismissListener {
        void onDismiss();
    }

}
