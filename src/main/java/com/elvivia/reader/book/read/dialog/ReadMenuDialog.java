/*
 * Shows a bottom action sheet for the book being read, whose rows start the download screen, open
 * the comment dialog for the current chapter, share the current chapter and open the report
 * screen. The views are looked up from mView in initView and registered with the base class, whose
 * click handling passes the clicked view id to onClick(int). Each tap that passes
 * Constant.CanOnClick closes the sheet, including cancel, which matches no case.
 */
package com.elvivia.reader.book.read.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.activity.BookDownActivity;
import com.elvivia.reader.book.activity.ReportBookActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.utils.ShareDialogUtils;

public class ReadMenuDialog extends BaseDialogFragment {
    private Book baseBook;
    private BookChapter bookChapter;
    private boolean isViewed;
    private LinearLayout dialogShelfMenuLay, dialogShelfEditBooksLay,
            dialogShelfListModeLay, dialogShelfLanguageLay, dialogShelfMenuWaitLay;
    private ImageView dialogShelfListModeLayIcon;
    private ArtFontsTextView dialogShelfCancel;


    public ReadMenuDialog(Activity activity, Book activityBook,BookChapter bookChapter) {
        super(Gravity.BOTTOM, activity);
        this.baseBook = activityBook;
        this.bookChapter=bookChapter;
    }

    public ReadMenuDialog() {
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_read_menu;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initInfo(String from) {
    }

    @Override
    public void initView() {
        // Every action needs baseBook, so without a book the sheet closes at once and no views are
        // wired.
        if (baseBook == null) {
            dismissAllowingStateLoss();
            return;
        }
        dialogShelfMenuLay = mView.findViewById(R.id.dialog_read_menu_lay);
        dialogShelfLanguageLay = mView.findViewById(R.id.dialog_read_menu_language_lay);
        dialogShelfEditBooksLay = mView.findViewById(R.id.dialog_read_menu_EditBooks_lay);
        dialogShelfListModeLay = mView.findViewById(R.id.dialog_read_menu_ListMode_lay);
        dialogShelfListModeLayIcon = mView.findViewById(R.id.dialog_read_menu_ListMode_layIcon);
        dialogShelfCancel = mView.findViewById(R.id.dialog_read_menu_cancel);
        dialogShelfMenuWaitLay = mView.findViewById(R.id.dialog_read_menu_menu_waitLay);
        // Rounded by 10 and filled with a fixed dark colour that does not change between day and
        // night.
        dialogShelfMenuLay.setBackground(MyShape.setMyShape(activity, 10, ContextCompat.getColor(activity, R.color.C1D1D1D)));
        // Registers the five rows with the base class so that their taps arrive as ids in onClick.
        setOnClickListener(new View[]{dialogShelfMenuWaitLay, dialogShelfLanguageLay, dialogShelfEditBooksLay, dialogShelfListModeLay, dialogShelfCancel});
    }


    @Override
    public void onClick(int v) {
        // The base handler runs first; the actions below then run only when Constant.CanOnClick
        // allows the tap, and otherwise the sheet stays open.
        super.onClick(v);
        if (Constant.CanOnClick()) {
            switch (v) {
                case R.id.dialog_read_menu_menu_waitLay:
                    startActivity(new Intent(activity, BookDownActivity.class).putExtra("book_id", baseBook.book_id));
                    break;
                case R.id.dialog_read_menu_EditBooks_lay:
                    // The comment dialog gets the same book and chapter this sheet was built with.
                    new ReadCommentDialog(activity,baseBook,bookChapter).showAllowingStateLoss();
                    break;
                case R.id.dialog_read_menu_ListMode_lay:
                    ShareDialogUtils.chapterShare(activity, baseBook.book_id, baseBook.current_chapter_id, 1);
                    break;
                case R.id.dialog_read_menu_language_lay:
                    startActivity(new Intent(activity, ReportBookActivity.class).putExtra("book_id", baseBook.book_id).putExtra("book_name", baseBook.name));
                    break;
                default:
                    break;
            }
            // Reached for every id, so the cancel row, which falls to default, simply closes the
            // sheet.
            dismissAllowingStateLoss();
        }
    }

}
