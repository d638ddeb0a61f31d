/*
 * Shows a bottom sheet with a text box for writing a book comment, and opens the keyboard once the
 * box is laid out. The click handler reacts to two ids. The close id hides the keyboard and
 * dismisses. The send id checks that the text is not blank, then hides the keyboard, clears the
 * box and dismisses, or else shows an error toast.
 */
package com.elvivia.reader.book.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.SoftInputUtil;
import com.elvivia.reader.other.view.Input;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.regex.Pattern;

public class WriteCommentDialog extends BaseDialogFragment {

    private EditText dialog_write_comment_edit;
    private ImageView dialog_write_comment_send;
    private LinearLayout dialog_write_comment_lay;
    private FrameLayout dialog_write_comment_layout;
    private long book_id;

    public WriteCommentDialog() {
    }

    public WriteCommentDialog(long book_id, FragmentActivity activity) {
        super(Gravity.BOTTOM, activity);
        this.book_id = book_id;
    }

    @Override
    public int initContentView() {
        titleRes = R.string.CommentListActivity_xieshuping;
        return R.layout.dialog_write_comment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {

    }

    @Override
    public void initView() {
        dialog_write_comment_lay = mView.findViewById(R.id.dialog_write_comment_lay);
        dialog_write_comment_layout = mView.findViewById(R.id.dialog_write_comment_layout);
        dialog_write_comment_edit = mView.findViewById(R.id.dialog_write_comment_edit);
        dialog_write_comment_send = mView.findViewById(R.id.dialog_write_comment_send);
        // Both backgrounds take their colours from ColorsUtil, so they follow the light or dark
        // theme.
        dialog_write_comment_layout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 24), ImageUtil.dp2px(activity, 24), 0, 0, ColorsUtil.getBlackWhiteColor(activity, R.color.C3A3A3A, R.color.F6F6F6)));
        dialog_write_comment_lay.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 24), ImageUtil.dp2px(activity, 24), 0, 0, ColorsUtil.getWhite2AColor(activity)));
        // Send taps go to the onClickListener inherited from the base class.
        dialog_write_comment_send.setOnClickListener(onClickListener);
        // Posting defers the keyboard request until the edit box is attached and laid out; a
        // request made before that point can be ignored by the input method.
        dialog_write_comment_edit.post(new Runnable() {
            @Override
            public void run() {
                Input.showInputMethodDialog(dialog_write_comment_edit, WriteCommentDialog.this);
            }
        });
    }

    @Override
    public void onClick(int v) {
        // Taps rejected by Constant.CanOnClick are dropped, so nothing is validated or closed.
        if (Constant.CanOnClick()) {
            switch (v) {
                case R.id.public_dialog_close:
                    // The keyboard is hidden before dismissing, while the edit box is still
                    // attached.
                    SoftInputUtil.hideSoftInput(activity, dialog_write_comment_edit);
                    dismissAllowingStateLoss();
                    break;
                case R.id.dialog_write_comment_send:
                    String comentEdit = dialog_write_comment_edit.getText().toString();
                    // Pattern.matches must match the whole string, so "\s*" rejects text made only
                    // of spaces, tabs or newlines, while " a " passes.
                    if (!TextUtils.isEmpty(comentEdit) && !Pattern.matches("\\s*", comentEdit)) {
                        SoftInputUtil.hideSoftInput(activity, dialog_write_comment_edit);
                        dialog_write_comment_edit.setText("");
                        dismissAllowingStateLoss();
                    } else {
                        MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.CommentListActivity_some));
                    }
                    break;
            }
        }
    }
}
