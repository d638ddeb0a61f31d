/*
 * Keeps at most one WaitDialog in a static field. Every public show path first dismisses and
 * clears the current one, then builds a new dialog for the given activity. In showDialog(Activity,
 * int), a nonzero isNotClose produces a dialog that cannot be cancelled.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;

public class WaitDialogUtils {
    public static WaitDialog waitDialog;

    //隐藏等待加载的对话框
    public static void dismissDialog() {
        try {
            // The field is cleared after dismissal so that the next show call builds a fresh
            // dialog.
            if (waitDialog != null) {
                waitDialog.dismissDialog();
                waitDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //显示等待加载的对话框
    public static void showDialog(Activity mActivity, int isNotClose) {
        dismissDialog();
        if (isNotClose != 0) {
            showDialogIngNo(mActivity);
        } else {
            showDialogIng(mActivity);
        }
    }


    /**
     * 显示等待加载的对话框
     */
    public static void showDialogIng(Activity mActivity) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(mActivity, false).showDialog();
        } else {
            // isShowing reads the outer WaitDialog's own state, not the inner dialog that
            // showDialog displays.
            if (!waitDialog.isShowing()) {
                waitDialog.dismissDialog();
                waitDialog = new WaitDialog(mActivity, false).showDialog();
            }
        }
    }

    /**
     * 显示等待加载的对话框
     */
    public static void showDialogIngNo(Activity mActivity) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(mActivity, true).showDialog();
        } else {
            if (!waitDialog.isShowing()) {
                waitDialog.dismissDialog();
                waitDialog = new WaitDialog(mActivity, true).showDialog();
            }
        }
    }

    //等待加载的提示框
    public static WaitDialog showNewDialog(Activity mActivity) {
        // Behaves exactly like showDialog(Activity): it shows a cancelable dialog and returns it
        // so the caller can dismiss it directly.
        dismissDialog();
        showDialogIng(mActivity);
        return waitDialog;
    }


    //等待加载的提示框
    public static WaitDialog showDialog(Activity mActivity) {
        dismissDialog();
        showDialogIng(mActivity);
        return waitDialog;
    }


}
