/*
 * Bottom-anchored dialog that asks whether to add the open book to the shelf before the reader
 * closes. initView finds and styles the views and registers the three buttons for clicks. onClick
 * then acts on the choice: the confirm button marks the book collected and posts a
 * RefreshBookShelf event. Both confirm and cancel then finish the hosting ReadActivity. Any click
 * that passes the click gate dismisses the dialog, so the close button only dismisses it.
 */
package com.elvivia.reader.book.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshBookShelf;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

public class AddShelBookTipsDialog extends BaseDialogFragment {
    private LinearLayout dialogAddShelfBookTips;
    private ImageView dialogAddShelfBookTipsClose;
    private ArtFontsTextView dialogAddShelfBookTipsCancel;
    private ArtFontsTextView dialogAddShelfBookTipsOk;

    /**
     * The Book passed to the constructor; its is_collect flag is set in place, so the caller's
     * object sees the change.
     */
    private Book baseBook;

    /**
     * Passes Gravity.BOTTOM so the dialog sits at the bottom of the screen.
     */
    public AddShelBookTipsDialog(Activity mContext, Book baseBook) {
        super(Gravity.BOTTOM, mContext);
        this.baseBook = baseBook;
    }


    @Override
    public int initContentView() {
        return R.layout.dialog_add_shelf_book_tips;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String path) {

    }


    @Override
    public void initView() {
        dialogAddShelfBookTips = mView.findViewById(R.id.dialog_add_shelf_book_tips);
        dialogAddShelfBookTipsClose = mView.findViewById(R.id.dialog_add_shelf_book_tips_close);
        dialogAddShelfBookTipsCancel = mView.findViewById(R.id.dialog_add_shelf_book_tips_cancel);
        dialogAddShelfBookTipsOk = mView.findViewById(R.id.dialog_add_shelf_book_tips_ok);
        dialogAddShelfBookTips.setBackground(MyShape.setMyShape(activity, 18, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        dialogAddShelfBookTipsCancel.setBackground(MyShape.setMyshapeStroke(activity, 22, 1, ContextCompat.getColor(activity, R.color.CCCCCC)
                , ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        dialogAddShelfBookTipsOk.setBackground(MyShape.setMyShape(activity, 22, ContextCompat.getColor(activity, R.color.main_color)));
        // Dark mode picks the alternate close icon so it stays visible on the dark background.
        dialogAddShelfBookTipsClose.setImageResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.ic_close_b : R.mipmap.ic_close);
        setOnClickListener(dialogAddShelfBookTipsClose, dialogAddShelfBookTipsCancel, dialogAddShelfBookTipsOk);
    }


    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);
        // When Constant.CanOnClick() refuses the click, nothing happens, not even a dismiss.
        if (Constant.CanOnClick()) {
            switch (viewId) {
                case R.id.dialog_add_shelf_book_tips_ok:
                    // The event is posted only on the first change from not collected to
                    // collected, so a book already on the shelf triggers no shelf refresh.
                    if (!baseBook.is_collect) {
                        baseBook.is_collect = true;
                        EventBus.getDefault().post(new RefreshBookShelf(baseBook, 1));
                    }
                    // falls through: both buttons close the reader
                case R.id.dialog_add_shelf_book_tips_cancel:
                    ((ReadActivity) activity).finish();
                    break;
            }
            // Runs for every view that passed the gate, including the close button, which has no
            // case above.
            dismissAllowingStateLoss();
        }
    }

    /**
     * No-argument constructor for fragment re-creation; baseBook is not set here.
     */
    public AddShelBookTipsDialog() {
    }
}
