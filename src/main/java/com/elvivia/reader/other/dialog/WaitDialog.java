/*
 * Loading indicator built on a second Dialog with NormalDialogStyle, which this object creates and
 * controls. showDialog and dismissDialog act only on that inner dialog. Once dismissDialog has
 * run, the inner reference is null and showDialog does nothing, so each instance can be shown only
 * until its first dismissal.
 */
package com.elvivia.reader.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 我的提示框
 *
 */
public class WaitDialog extends Dialog {
    /**
     * 用于显示等待加载的圈圈的Dialog
     */
    private Dialog waitDialog = null;

    /**
     * When isNotClose is true, both the back key and outside taps are blocked from cancelling the
     * inner dialog.
     */
    public WaitDialog(Context context, boolean isNotClose) {
        super(context);
        waitDialog = new Dialog(context, R.style.NormalDialogStyle);
        waitDialog.setCancelable(!isNotClose);
        waitDialog.setCanceledOnTouchOutside(!isNotClose);
        waitDialog.setContentView(R.layout.dialog_httping);
        RelativeLayout dialog_httping_layout = (RelativeLayout) waitDialog.findViewById(R.id.dialog_httping_layout);
        AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) waitDialog.findViewById(R.id.dialog_httping_AVLoadingIndicatorView);

        TextView id_tv_loadingmsg = (TextView) waitDialog.findViewById(R.id.id_tv_loadingmsg);
        RelativeLayout dialog_httping_finish = (RelativeLayout) waitDialog.findViewById(R.id.dialog_httping_finish);
        // The rounded background (radius 4) is chosen by dark mode when the dialog is built, so a
        // later theme switch does not change an open dialog.
        if(SystemUtil.isAppDarkMode(context)){
            dialog_httping_layout.setBackground(MyShape.setMyShape(context, 4, ContextCompat.getColor(context, R.color.C1F1F1F)));
        }else{
            dialog_httping_layout.setBackground(MyShape.setMyShape(context, 4, ContextCompat.getColor(context, R.color.F9F9F9)));
        }


        // The finish button starts hidden; its listener below dismisses the inner dialog and
        // ignores any error.
        dialog_httping_finish.setVisibility(View.GONE);

        indicatorView.setIndicatorColor(ContextCompat.getColor(context, R.color.main_color));


        id_tv_loadingmsg.setText(LanguageUtil.getString(context, R.string.app_waiting));
        dialog_httping_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismissDialog();
                } catch (Throwable th) {
                }
            }
        });

    }

    //隐藏等待加载的对话框
    public void dismissDialog() {
        // Errors from dismiss are swallowed, and the reference is cleared whether or not the
        // dialog was showing.
        if (waitDialog != null && waitDialog.isShowing()) {
            try {
                waitDialog.dismiss();
            } catch (Exception e) {

            }
        }
        waitDialog = null;
    }


    //显示等待加载的对话框
    public WaitDialog showDialog() {
        // Returns this so a caller can construct and show in one expression, as WaitDialogUtils
        // does.
        if (waitDialog != null) {
            try {
                waitDialog.show();
            } catch (Exception e) {

            }
        }
        return this;
    }


}
