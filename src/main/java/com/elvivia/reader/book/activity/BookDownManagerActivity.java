/*
 * Lists books that have downloaded chapters and lets the user delete those downloads in bulk.
 * initView loads the downloaded books from ObjectBox, counts each book's downloaded chapters and
 * hands the list to BookDownManagerAdapter. The other methods share two pieces of state:
 * downBookList and the adapter's checkedList. The title-bar edit icon switches into delete mode,
 * where a bottom bar offers close, select-all and delete. deleteBookShelf clears the data on a
 * worker thread and then updates the list on the UI thread, and setIsEmpty re-evaluates the empty
 * view after each change.
 */
package com.elvivia.reader.book.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.adapter.BookDownManagerAdapter;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：  //下载管理
 */
public class BookDownManagerActivity extends BaseActivity {
    /**
     * Shown instead of the list, with the edit icon hidden, whenever downBookList is empty.
     */
    private View noResultView;
    private SCRecyclerView publicRecyclerview;
    /**
     * The same list the adapter displays, so removals made here appear after notifyDataSetChanged.
     */
    private List<Book> downBookList;
    private BookDownManagerAdapter bookDownManagerAdapter;

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.BookInfoActivity_down_manger;
        return R.layout.activity_book_down_manager;
    }


    public ImageView shelfBookDeleteClose, shelfBookDeleteAllSelect, shelfBookDeleteDelete;
    public ArtFontsTextView shelfBookDeleteDel;
    public LinearLayout shelfBookDeleteBtn;
    private View publicTitleBarRightIcon;

    @Override
    public void bindView(View view) {
        super.bindView(view);
        publicTitleBarRightIcon = findViewById(R.id.public_title_bar_right_other);
        ImageView iv = findViewById(R.id.public_title_bar_right_img);
        iv.setImageResource(R.mipmap.icon_edit);

        publicRecyclerview = findViewById(R.id.public_recyclerview);
        // Paging and pull-to-refresh are off; the list is only filled by initView and changed by
        // onRefreshMine and deleteBookShelf.
        publicRecyclerview.setLoadingMoreEnabled(false);
        publicRecyclerview.setPullRefreshEnabled(false);
        noResultView = (View) findViewById(R.id.fragment_option_noresult);
        //删除布局
        shelfBookDeleteDel = findViewById(R.id.shelf_Book_delete_del);
        shelfBookDeleteBtn = findViewById(R.id.shelf_Book_delete_btn);
        shelfBookDeleteClose = findViewById(R.id.shelf_Book_delete_close);
        shelfBookDeleteAllSelect = findViewById(R.id.shelf_Book_delete_allSelect);
        shelfBookDeleteDelete = findViewById(R.id.shelf_Book_delete_delete);
    }

    @Override
    public void initView() {
        publicRecyclerview.setLayoutManager(new MyContentLinearLayoutManager(activity));
        downBookList = ObjectBoxUtils.getDownBooks();
        if (!downBookList.isEmpty()) {
            for (Book book : downBookList) {
                List<BookChapter> bookChapters = ObjectBoxUtils.getBookChapterData(book.book_id);
                // The count is rebuilt from the chapter flags: a book with 10 chapters, 4 of them
                // with isDownContent set, ends with downChapterNum 4.
                book.downChapterNum = 0;
                for (BookChapter bookChapter : bookChapters) {
                    if (bookChapter.isDownContent) {
                        book.downChapterNum++;
                    }
                }
            }
        }
        // Counts are filled in before the adapter is built, so the first bind already shows them.
        bookDownManagerAdapter = new BookDownManagerAdapter(downBookList, activity);
        publicRecyclerview.setAdapter(bookDownManagerAdapter);
        setIsEmpty();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_bar_right_other:
                setEditStatus(true);
                break;
            case R.id.shelf_Book_delete_close:
                setEditStatus(false);
                break;
            case R.id.shelf_Book_delete_allSelect:
                // Select-all toggles. With 5 books and 5 checked, isAll is true and the selection
                // is only cleared. With 2 of 5 checked, it is cleared and then refilled with all
                // 5.
                boolean isAll = bookDownManagerAdapter.checkedList.size() == downBookList.size();
                bookDownManagerAdapter.checkedList.clear();
                if (!isAll) {
                    bookDownManagerAdapter.checkedList.addAll(downBookList);
                }
                bookDownManagerAdapter.notifyDataSetChanged();
                refreshBtn();
                break;
            case R.id.shelf_Book_delete_delete:
                deleteBookShelf();
                break;
        }
    }

    /**
     * Delete mode hides the title bar and shows the bottom delete bar, and leaving it does the
     * reverse. Every row is rebound because the adapter's isDelete flag changes how rows draw. The
     * checked selection is not touched here.
     */
    private void setEditStatus(boolean isDelete) {
        if (isDelete) {
            titleBarView.setVisibility(View.GONE);
            shelfBookDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            titleBarView.setVisibility(View.VISIBLE);
            shelfBookDeleteBtn.setVisibility(View.GONE);
        }
        bookDownManagerAdapter.isDelete = isDelete;
        bookDownManagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onThemeChanged() {
        bookDownManagerAdapter.notifyDataSetChanged();
        contentLayout.setBackgroundColor(ColorsUtil.getAppBgF61B(activity));
    }

    public void deleteBookShelf() {
        // With nothing checked it returns before the wait dialog appears, so no thread is started.
        if (bookDownManagerAdapter.checkedList.isEmpty()) return;
        WaitDialogUtils.showDialog(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker iterates the adapter's checkedList directly; that list is only
                // cleared later, in the UI callback.
                for (Book book : bookDownManagerAdapter.checkedList) {
                    // For each book the download count and time are zeroed and saved, and every
                    // chapter's isDownContent flag is cleared and saved. Then the book's local
                    // text folder and its download record are removed.
                    book.downChapterNum = 0;
                    book.downTime = 0L;
                    ObjectBoxUtils.addData(book, Book.class);
                    List<BookChapter> chapters = ObjectBoxUtils.getBookChapterData(book.book_id);
                    for (BookChapter chapter : chapters) {
                        chapter.isDownContent = false;
                        ObjectBoxUtils.addData(chapter, BookChapter.class);
                    }
                    String folder = FileManager.getLocalBookTxtPath(book.book_id);
                    FileManager.deleteFile(folder);
                    ObjectBoxUtils.removeBookDownModel(book.book_id);
                }
                // View and list changes are posted back to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.ToastSuccess(activity, R.string.local_delete_Success);
                        WaitDialogUtils.dismissDialog();
                        // removeAll must run before checkedList.clear(), because it uses that list
                        // to decide which books to drop. Matching goes through Book.equals.
                        downBookList.removeAll(bookDownManagerAdapter.checkedList);
                        bookDownManagerAdapter.checkedList.clear();
                        // refreshBtn now sees 0 checked, so the delete button turns gray and
                        // unclickable.
                        refreshBtn();
                        setEditStatus(false);
                        setIsEmpty();
                    }
                });

            }
        }).start();

    }

    /**
     * The full-selection case is checked first. With 3 books, 3 checked gives icon_all, 0 gives
     * icon_all_half, and 1 or 2 give icon_all_no. An empty list with nothing checked also matches
     * the first case.
     */
    public void refreshBtn() {
        int num = bookDownManagerAdapter.checkedList.size();
        if (num == downBookList.size()) {
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all);
        } else if (num == 0) {
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all_half);
        } else {
            shelfBookDeleteAllSelect.setImageResource(R.mipmap.icon_all_no);
        }
        if (num == 0) {
            shelfBookDeleteDelete.setImageResource(R.mipmap.icon_delete_gray);
            shelfBookDeleteDelete.setClickable(false);
            // With no selection, the count placeholder in SelectItems gets an empty string instead
            // of 0.
            shelfBookDeleteDel.setText(String.format(LanguageUtil.getString(activity, R.string.SelectItems), ""));
        } else {
            shelfBookDeleteDelete.setImageResource(R.mipmap.icon_delete);
            shelfBookDeleteDelete.setClickable(true);
            shelfBookDeleteDel.setText(String.format(LanguageUtil.getString(activity, R.string.SelectItems), num));
        }
    }

    /**
     * Runs on the main thread for each posted Book. A book already listed (by equals) moves to the
     * front, and any other book is inserted there; with [A, B, C] and B posted, the list becomes
     * [B, A, C]. Its downChapterNum is used as received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMine(Book book) {
        int index = downBookList.indexOf(book);
        if (index == -1) {
            downBookList.add(0, book);
        } else {
            downBookList.remove(index);
            downBookList.add(0, book);
        }
        bookDownManagerAdapter.notifyDataSetChanged();
        setIsEmpty();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String smg) {

    }

    /**
     * All three views follow the same emptiness test, so the edit icon is hidden when there is
     * nothing to delete.
     */
    private void setIsEmpty() {
        publicRecyclerview.setVisibility(downBookList.isEmpty() ? View.GONE : View.VISIBLE);
        noResultView.setVisibility(downBookList.isEmpty() ? View.VISIBLE : View.GONE);
        publicTitleBarRightIcon.setVisibility(downBookList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
