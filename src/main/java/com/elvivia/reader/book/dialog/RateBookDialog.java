/*
 * Shows a bottom sheet where the user picks a star score for a book and writes a review, then
 * posts both through SendCommentSuccess.sendComment. initView wires the rating bar and the text
 * box into the starNum and commentText fields, and onClick reads those fields when the post button
 * is tapped. The Book object is shared with the caller: a rate of zero is replaced by 10 here, and
 * a successful post writes the server's rate back onto it.
 */
package com.elvivia.reader.book.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.common.user.UserManager;
import com.elvivia.reader.common.utils.kotlin.extensions.ViewExtensionsKt;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.Comment;
import com.elvivia.reader.model.MyTextWatcher;
import com.elvivia.reader.model.SendCommentSuccess;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.ArtFontsEditText;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.Input;
import com.elvivia.reader.other.view.MyRatingBar;
import com.elvivia.reader.utils.LanguageUtil;

public class RateBookDialog extends BaseDialogFragment {

    /**
     * Copied from the book in the constructor and sent as the book id with the comment.
     */
    private long book_id;
    private LinearLayout dialog_rate_book_post;
    private MyRatingBar dialog_rate_book_rate;
    private ArtFontsTextView dialog_rate_book_num;
    private ArtFontsEditText dialog_rate_book_edit;
    /**
     * Score out of 10 that is sent with the comment; the rating bar reports stars, so three stars
     * become 6.
     */
    private int starNum;
    /**
     * Latest text of the review box, kept up to date by the text watcher; it starts empty, so
     * tapping post before typing fails the length check.
     */
    String commentText = "";
    private Book book;
    /**
     * Passed unchanged to sendComment.
     */
    public int pageFlag;

    public RateBookDialog() {
    }

    public RateBookDialog(Activity activity, int pageFlag, Book book) {
        super(Gravity.BOTTOM, activity);
        this.book = book;
        this.pageFlag = pageFlag;
        book_id = book.book_id;
    }

    @Override
    public int initContentView() {
        titleRes = R.string.Ratethisbook;
        return R.layout.dialog_rate_book;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {

    }


    @Override
    public void initView() {
        dialog_rate_book_rate = mView.findViewById(R.id.dialog_rate_book_rate);
        dialog_rate_book_edit = mView.findViewById(R.id.dialog_rate_book_edit);
        dialog_rate_book_num = mView.findViewById(R.id.dialog_rate_book_num);
        dialog_rate_book_post = mView.findViewById(R.id.dialog_rate_book_post);
        mView.setBackground(MyShape.setMyshape((int) (20 * S1), (int) (20 * S1), 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        MyShape.setMainDrawable(dialog_rate_book_post, 22);
        setOnClickListener(new View[]{dialog_rate_book_post});
        dialog_rate_book_rate.setBookScore(new MyRatingBar.BookScore() {
            @Override
            public void bookScore(int score) {
                // The bar reports an int star count, and doubling puts it on the same 0–10 scale
                // as user_rate, so 4 stars send 8.
                starNum = score * 2;
            }
        });
        // The default of 10 applies only when the book has no rate yet. starNum starts from the
        // book's rate until the bar reports a score.
        if (book.user_rate == 0) {
            book.user_rate = 10;
        }
        starNum = (int) book.user_rate;
        // The bar takes the stored rate out of 10, as starNum is, so the default 10 shows five stars.
        dialog_rate_book_rate.setRating(book.user_rate);
        // Non-VIP users see this hint on a VIP-only book, and onClick blocks their post with the
        // same message.
        if (book.isOnlyVipRead() && !UserManager.Companion.getInstance().isVip()) dialog_rate_book_edit.setHint(R.string.only_vip_comment_tip);

        dialog_rate_book_edit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commentText = s.toString();
                // The counter shows the typed length against 500, so 12 typed characters read
                // 12/500.
                dialog_rate_book_num.setText(s.length() + "/500");
            }
        });
        ViewExtensionsKt.setAutoSizeTextConfiguration((TextView) mView.findViewById(R.id.tv_comment_post), 12, 18, 1);
    }

    @Override
    public void onClick(int v) {
        super.onClick(v);
        // Constant.CanOnClick gates the whole handler, so a tap it rejects does nothing at all.
        if (Constant.CanOnClick()) {
            if (book.isOnlyVipRead() && !UserManager.Companion.getInstance().isVip()) {
                MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.only_vip_comment_tip));
                return;
            }
            // At least 10 characters are required; a review of 9 characters shows the
            // Reviewshould10 error and sends nothing.
            if (commentText.length() >= 10) {
                // Sends the star score, the book id, zeros for the two remaining id and number
                // arguments, and the review text; the callback runs only on success.
                SendCommentSuccess.sendComment(activity, pageFlag, starNum, book_id, 0L, 0, commentText, new SendCommentSuccess() {
                    @Override
                    public void Success(Comment comment) {
                        Input.getInstance().hindInput(dialog_rate_book_edit, activity);
                        dismissAllowingStateLoss();
                        // Keeps the shared book in step with the rate the server returned, so
                        // reopening the dialog starts the bar from that rate.
                        if (comment != null) book.user_rate = comment.user_rate;
                    }
                });

            } else {
                MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.Reviewshould10));
            }
        }
    }
}
