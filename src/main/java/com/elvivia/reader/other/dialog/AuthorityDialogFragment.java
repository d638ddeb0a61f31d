/*
 * Shows a centered privacy prompt whose title is the app name and whose body is a formatted string
 * that uses that name twice. bindView finds the views and styles them, initContentView supplies
 * the layout and marks the dialog as not cancelable, and initData fills the text into the views
 * found in bindView. Cancel finishes the whole host activity. OK writes the "isShowPrivacyDialog"
 * preference as false, reports true to the listener and dismisses.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.PublicConfirmListener;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.SizeColorClickTextview;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;

public class AuthorityDialogFragment extends BaseDialogFragment {
    PublicConfirmListener confirmListener;
    private LinearLayout dialogAuthorityLayout;
    private TextView dialogAuthorityCancel;
    private SizeColorClickTextview dialogAuthorityContent;
    private TextView dialogAuthorityOk;
    private TextView dialogAuthorityTitle;
    /**
     * With this constructor confirmListener stays null, which onClick tolerates by skipping the
     * callback.
     */
    public AuthorityDialogFragment(){
    }
    public AuthorityDialogFragment(Activity activity, PublicConfirmListener listener) {
        super(Gravity.CENTER, activity);
        confirmListener=listener;
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        dialogAuthorityLayout=(LinearLayout) v.findViewById(R.id.dialog_authority_layout);
        dialogAuthorityTitle = (TextView) v.findViewById(R.id.dialog_authority_title);
        dialogAuthorityContent = (SizeColorClickTextview) v.findViewById(R.id.dialog_authority_content);
        dialogAuthorityCancel = (TextView) v.findViewById(R.id.dialog_authority_cancel);
        dialogAuthorityOk = (TextView) v.findViewById(R.id.dialog_authority_ok);

        // Rounded background with a 10 radius, in the app's light or dark background colour.
        dialogAuthorityLayout.setBackground(MyShape.setMyShape(activity,10,
                ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        setOnClickListener(dialogAuthorityCancel, dialogAuthorityOk);
        MyShape.setMainDrawable(dialogAuthorityOk,20);
    }

    @Override
    public int initContentView() {
        // The flag is set here, before the layout id is handed back, so only the two buttons close
        // the dialog.
        isNotCancelable = true;
        return R.layout.diaolog_privte;
    }

    @Override
    public void initData() {
        String appName = LanguageUtil.getString(activity,R.string.appName);
        dialogAuthorityTitle.setText(appName);
        // The format string receives appName for both of its placeholders.
        String format_ = String.format(LanguageUtil.getString(activity,R.string.AboutActivity_user_private_content),appName,appName);
        dialogAuthorityContent.setMyText(activity, format_, 0.0F, -1, 2);
    }

    @Override
    public void initInfo(String infoString) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(int id) {
        // Taps that fail the CanOnClick gate are ignored, so neither button acts.
        if (Constant.CanOnClick()) {
            if (id == R.id.dialog_authority_cancel) {
                // Cancel closes the host activity itself, not just the dialog.
                activity.finish();
            } else {
                // The preference is written before the listener check, so it is saved even when no
                // listener was given.
                SharedUtils.putBoolean(activity,"isShowPrivacyDialog",false);
                if (confirmListener != null) {
                    confirmListener.isConfirm(true);
                }
                dismissAllowingStateLoss();
            }
        }
    }


}
