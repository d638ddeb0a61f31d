/*
 * Shows a centered confirm/cancel dialog fragment with a tips message, an optional title and an
 * optional confirm label. The three constructors differ only in which of title and Confirm they
 * set. A null value keeps the layout's default, and a missing title falls back to the inherited
 * titleRes. Both buttons share one click listener, and onClick reports to the
 * PublicConfirmListener whether confirm was the button pressed, then dismisses.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.PublicConfirmListener;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.SystemUtil;

public class PublicTipsDialog extends BaseDialogFragment {

    private View dialogPublicTipsLine1;

    private TextView dialogPublicTipsCancel;

    private View dialogPublicTipsLine2;

    private TextView dialogPublicTipsConfirm;


    private TextView dialogPublicTipsTips;

    private LinearLayout dialogPublicTipsLay;

    private String tips;

    private PublicConfirmListener publicConfirmListener;

    public String title;

    /**
     * With no title, the inherited titleRes is pointed at the generic tips string. With a title,
     * titleRes is left alone and initView writes the text into titleView instead.
     */
    @Override
    public int initContentView() {
        if (title == null) {
            titleRes = R.string.app_tips;
        }
        return R.layout.dialog_public_tips;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String id) {

    }

    public String Confirm;

    /**
     * Views are found through the inherited mView. Both buttons get the same inherited listener,
     * and the onClick(int) override tells them apart by view id.
     */
    @Override
    public void initView() {
        dialogPublicTipsLay = (LinearLayout) mView.findViewById(R.id.dialog_public_tips_lay);
        dialogPublicTipsTips = (TextView) mView.findViewById(R.id.dialog_public_tips_tips);
        dialogPublicTipsTips.setText(tips);
        dialogPublicTipsCancel = (TextView) mView.findViewById(R.id.dialog_public_tips_cancel);
        dialogPublicTipsConfirm = (TextView) mView.findViewById(R.id.dialog_public_tips_confirm);
        if (Confirm != null) {
            dialogPublicTipsConfirm.setText(Confirm);
        }
        if (title != null) {
            titleView.setText(title);
        }
        dialogPublicTipsCancel.setOnClickListener(onClickListener);
        dialogPublicTipsConfirm.setOnClickListener(onClickListener);
        dialogPublicTipsLay.setBackground(MyShape.setMyShape(activity, 16, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        dialogPublicTipsLine1 = mView.findViewById(R.id.dialog_public_tips_line1);
        dialogPublicTipsLine2 = mView.findViewById(R.id.dialog_public_tips_line2);
        // The divider lines are recolored only in dark mode; light mode keeps the layout's colors.
        if (SystemUtil.isAppDarkMode(activity)) {
            dialogPublicTipsLine2.setBackgroundColor(ContextCompat.getColor(activity, R.color.C3A3A3A));
            dialogPublicTipsLine1.setBackgroundColor(ContextCompat.getColor(activity, R.color.C3A3A3A));
        }
    }

    /**
     * When Constant.CanOnClick() returns false, the tap is dropped and the dialog stays open. Any
     * id other than the confirm button reports false. publicConfirmListener must be non-null,
     * since it is called unchecked.
     */
    @Override
    public void onClick(int clickId) {
        if (Constant.CanOnClick()) {
            publicConfirmListener.isConfirm(clickId == R.id.dialog_public_tips_confirm);
            dismissAllowingStateLoss();
        }

    }


    /**
     * title stays null here, so the generic tips title from initContentView is shown.
     */
    public PublicTipsDialog(
            Activity activity,
            String tips,
            PublicConfirmListener publicConfirmListener) {
        super(Gravity.CENTER, activity);
        this.tips = tips;
        this.publicConfirmListener = publicConfirmListener;
    }

    public PublicTipsDialog(
            Activity activity,
            String title, String tips,
            PublicConfirmListener publicConfirmListener) {
        super(Gravity.CENTER, activity);
        this.tips = tips;
        this.title = title;
        this.publicConfirmListener = publicConfirmListener;
    }

    public PublicTipsDialog(
            Activity activity,
            String title, String tips,
            String Confirm, PublicConfirmListener publicConfirmListener) {
        super(Gravity.CENTER, activity);
        this.tips = tips;
        this.title = title;
        this.Confirm = Confirm;
        this.publicConfirmListener = publicConfirmListener;
    }
}
