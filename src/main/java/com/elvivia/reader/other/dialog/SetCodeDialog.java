/*
 * Shows a centered dialog with a title and one text field for entering a code. The caller passes
 * the title and hint to the constructor and sets an onVerificationSuccess callback. The confirm
 * button hands the raw field text to that callback and leaves the dialog open; the finish and
 * cancel views dismiss it. The soft keyboard is hidden on every dismiss.
 */
package com.elvivia.reader.other.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.ScreenSizeUtils;

/**
 * The switch in onClick uses R.id values as case labels, which this lint check flags.
 */
@SuppressLint("NonConstantResourceId")
public class SetCodeDialog extends BaseDialogFragment {
    private TextView mDialogSetTitle;
    private EditText mSetEditCode;
    private TextView mDialogSetCodeSure;
    private View mDialogSetCodeFinish;
    private View mDialogSetCodeCancle;

    private FrameLayout dialogLayout;

    private String codeName, edHintName;


    @Override
    public int initContentView() {
        return R.layout.dialog_set_code;
    }


    public interface onVerificationSuccess {
        void success(String name);
    }

    /**
     * Must be set before confirm is tapped, because onClick calls it directly.
     */
    private onVerificationSuccess onVerificationSuccess;

    public void setOnVerificationSuccess(SetCodeDialog.onVerificationSuccess onVerificationSuccess) {
        this.onVerificationSuccess = onVerificationSuccess;
    }

    /**
     * codeName becomes the title text and edHintName the field hint, both applied in initView.
     */
    public SetCodeDialog(FragmentActivity activity, String codeName, String edHintName) {
        super(Gravity.CENTER, activity);
        this.codeName = codeName;
        this.edHintName = edHintName;
    }

    public SetCodeDialog() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {

    }

    @Override
    public void bindView(View v) {
        dialogLayout = v.findViewById(R.id.dialog_set_code_layout);
        mDialogSetTitle = (TextView) v.findViewById(R.id.dialog_set_title);
        mSetEditCode = (EditText) v.findViewById(R.id.set_edit_code);
        mDialogSetCodeSure = (TextView) v.findViewById(R.id.dialog_set_code_sure);
        mDialogSetCodeFinish = v.findViewById(R.id.dialog_set_code_finish);
        mDialogSetCodeCancle = v.findViewById(R.id.dialog_set_code_cancle);

        // All three lambdas route to the private onClick(View), which tells the buttons apart by
        // view id.
        mDialogSetCodeFinish.setOnClickListener(v1 -> onClick(v1));

        mDialogSetCodeSure.setOnClickListener(v1 -> onClick(v1));

        mDialogSetCodeCancle.setOnClickListener(v1 -> onClick(v1));
    }


    @Override
    public void initView() {
        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        // Width is the screen width minus 80dp. For example, a 1080px screen at density 3 gives
        // 1080 - 240 = 840px.
        layoutParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 80);
        dialogLayout.setLayoutParams(layoutParams);

        dialogLayout.setBackground(MyShape.setMyShape(activity,10, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        // The field gets a 4dp rounded background with a 1-unit stroke in the app's line color.
        mSetEditCode.setBackground(MyShape.setMyshapeStroke(activity, 4,1, ColorsUtil.getAppLineBgColor(activity),ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        mSetEditCode.setFocusable(true);

        mDialogSetTitle.setText(codeName);
        mSetEditCode.setHint(edHintName);
    }

    private void onClick(View v1) {
        // The text is passed as typed, not trimmed, and an empty field gives "". Only the confirm
        // case uses it.
        String edInput = mSetEditCode.getText().toString();

        switch (v1.getId()) {
            case R.id.dialog_set_code_finish:
            case R.id.dialog_set_code_cancle:
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_set_code_sure:
                // The dialog stays open, so the caller decides when to dismiss it or change the
                // field through getmSetEditCode.
                onVerificationSuccess.success(edInput);
                break;
        }
    }

    /**
     * Returns the field itself, so a caller can read, clear or refocus it after a failed check.
     */
    public EditText getmSetEditCode() {
        return mSetEditCode;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard using the activity's decor view token, because the text field may
        // have left it open when the dialog window closed.
        InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
