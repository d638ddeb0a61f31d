/*
 * Static helpers that build confirmation dialogs and report the result through two callback
 * interfaces. IsOperation uses a platform AlertDialog. permissionDialog and publicDialogVoid
 * inflate a shared choose layout into a plain Dialog. That Dialog is 80% of the screen width,
 * centered, and closes on an outside touch. isHasPermission returns true for any input. The
 * permission dialog's confirm path either opens the app's permission settings or requests the
 * storage group, depending on whether a listener was given.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class PublicDialog {
    /**
     * A null activity shows nothing. listener must be non-null, because the confirm button calls
     * it unchecked with true. The cancel button only closes the dialog, with no callback.
     */
    public static void IsOperation(
            Activity activity,
            String text,
            String tip,
            OnPublicListener listener
    ) {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(text).setMessage(tip)
                .setPositiveButton(LanguageUtil.getString(activity, R.string.app_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onClickConfirm(true);
                    }

                }).setNegativeButton(LanguageUtil.getString(activity,R.string.app_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
    }


    /**
     * Ignores both arguments and always reports true.
     */
    public static boolean isHasPermission(Activity activity, boolean isShowTips) {
        return true;
    }


    /**
     * Texts are fixed resources. Cancel and the finish view both report 0 to a non-null listener.
     * Confirm reports 1025 after opening the permission settings page. Without a listener, confirm
     * requests the storage permission group instead, and no callback is made.
     */
    public static void permissionDialog(
            Activity activity, PermissionListener listener
    ) {

        final Dialog delDialog = new Dialog(activity, R.style.NormalDialogStyle);
        View delView;
        delView = View.inflate(activity, R.layout.dialog_publicchoose, null);
        delView.setBackground(MyShape.setMyShape(activity, 5, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        delDialog.setContentView(delView);
        Window delWindow = delDialog.getWindow();
        WindowManager.LayoutParams params = delWindow.getAttributes();
        // The window is 80% of the screen width, e.g. 1080 px gives 864 px; the height wraps the
        // content.
        params.width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        delWindow.setAttributes(params);
        // An outside touch closes the dialog without calling the listener, so the caller gets
        // neither 0 nor 1025.
        delDialog.setCanceledOnTouchOutside(true);
        TextView tips, cancel, confirm, title;
        View finishView;
        tips = delView.findViewById(R.id.public_dialog_tips);
        cancel = delView.findViewById(R.id.cancel);
        confirm = delView.findViewById(R.id.confirm);
        title = delView.findViewById(R.id.title);
        finishView = delView.findViewById(R.id.dialog_add_shelf_finish);
        tips.setText(LanguageUtil.getString(activity, R.string.app_opnen_permission));
        title.setText(LanguageUtil.getString(activity, R.string.app_opnen_permission_need));
        confirm.setText(LanguageUtil.getString(activity, R.string.app_set));
        cancel.setText(LanguageUtil.getString(activity, R.string.app_cancel));
        cancel.setOnClickListener(view -> {
            delDialog.dismiss();
            if (listener != null) {
                listener.callBack(0);
            }
        });
        confirm.setOnClickListener(view -> {
            delDialog.dismiss();
            if (listener != null) {
                XXPermissions.startPermissionActivity(activity);
                listener.callBack(1025);
            } else {
                // Without a listener: if granted, nothing else happens; if denied, the settings
                // page is opened.
                XXPermissions.with(activity)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(
                                    List<String> permissions,
                                    boolean allGranted
                            ) {

                            }

                            @Override
                            public void onDenied(
                                    List<String> permissions,
                                    boolean doNotAskAgain
                            ) {
                                XXPermissions.startPermissionActivity(activity);
                            }
                        });
            }
        });
        finishView.setOnClickListener(view -> {
            delDialog.dismiss();
            if (listener != null) {
                listener.callBack(0);
            }
        });
        delDialog.show();
    }


    /**
     * Returns the shown dialog so the caller can dismiss it later. Cancel reports false, confirm
     * reports true, and the finish view and outside touches report nothing. A null listener is
     * tolerated.
     */
    public static Dialog publicDialogVoid(
            Activity activity,
            String _tips,
            String _title,
            String _cancel,
            String _confirm,
            OnPublicListener listener
    ) {

        final Dialog dialog = new Dialog(activity, R.style.NormalDialogStyle);
        View view;
        // A non-null _cancel selects the two-button layout; null selects the second layout, and no
        // cancel button is wired.
        view = View.inflate(activity, _cancel != null ? R.layout.dialog_publicchoose : R.layout.dialog_publicchoose2, null);
        dialog.setContentView(view);
        Window delWindow = dialog.getWindow();
        WindowManager.LayoutParams params = delWindow.getAttributes();
        params.width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        delWindow.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        view.setBackground(MyShape.setMyShape(activity, 5, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        TextView tips, cancel, confirm, title;
        View finishView;
        confirm = view.findViewById(R.id.confirm);
        title = view.findViewById(R.id.title);
        tips = view.findViewById(R.id.public_dialog_tips);
        finishView = view.findViewById(R.id.dialog_add_shelf_finish);
        // Null or empty tips leave the layout's own text in place. Title and confirm text are set
        // even when null.
        if (!TextUtils.isEmpty(_tips)) {
            tips.setText(_tips);
        }
        title.setText(_title);
        confirm.setText(_confirm);
        // The cancel view is looked up only in the branch that inflated the two-button layout.
        if (_cancel != null) {
            cancel = view.findViewById(R.id.cancel);
            cancel.setText(_cancel);
            cancel.setOnClickListener(view1 -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickConfirm(false);
                }
            });
        }
        confirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClickConfirm(true);
            }
        });
        // Closes without a callback, the same as an outside touch.
        finishView.setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * The argument is 0 for cancel or close and 1025 after opening settings, as set by
     * permissionDialog.
     */
    public interface PermissionListener {
        public void callBack(int type);
    }

    /**
     * true means the confirm button was pressed; false means cancel.
     */
    public interface OnPublicListener {
        void onClickConfirm(boolean isConfirm);
    }
}
