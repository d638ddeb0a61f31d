/*
 * A centred, non-cancelable confirm dialog for backing up or syncing the bookshelf, whose texts
 * and image are chosen by type (1 for backup, anything else for sync). It holds a checkbox flag
 * that starts checked and flips on each tap of its row. Cancel reports onComfit(false, false) and
 * confirm reports onComfit(true, isCheck) to the listener, and both then close the dialog; the
 * listener is optional.
 */
package com.elvivia.reader.other.dialog;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

/**
 * 书架备份/同步弹窗
 */
@SuppressLint("NonConstantResourceId")
public class ShelfBackupDialogFragment extends BaseDialogFragment {

    private ImageView dialogShelfBackupImg, dialogShelfBackupCheckImage;
    private TextView dialogShelfBackupComfit, dialogShelfBackupTitle, dialogShelfBackupInfo, dialogShelfBackupCheckTv;
    private View mDialogShelfBackupCheckLayout, mDialogShelfBackupCancel, mDialogShelfBackupComfit;
    private LinearLayout layout;

    /**
     * Defaults to 2, the sync branch, when the no-argument constructor is used.
     */
    private int type = 2;
    private OnShelfBackupDialogListener listener = null;

    /**
     * The checkbox value passed on confirm; starts true and changes only by tapping the check row.
     */
    private boolean isCheck = true;

    /**
     * Handles the three click targets wired in bindView by view id; other ids do nothing.
     */
    private void onDialogBackupOnclick(View v) {
        switch (v.getId()) {
            case R.id.dialog_shelf_backup_cancel:
                if (listener != null) {
                    listener.onComfit(false, false);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_shelf_backup_check_layout:
                // The image is set from the old value and the flag flipped afterwards, so image
                // and flag stay in step.
                if (!isCheck) {
                    dialogShelfBackupCheckImage.setImageResource(R.mipmap.book_checked);
                } else {
                    dialogShelfBackupCheckImage.setImageResource(R.mipmap.book_unchecked);
                }
                isCheck = !isCheck;
                break;
            case R.id.dialog_shelf_backup_comfit:
                if (listener != null) {
                    listener.onComfit(true, isCheck);
                }

                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void initView() {
        // The card is 50 dp narrower than the screen, leaving 25 dp each side when centred.
        int layoutWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 50);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layout.setLayoutParams(layoutParams);
        // Rounded card with 10 dp corners and a background colour that follows the app's light or
        // dark theme.
        layout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 10), ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        // Only type 1 shows the backup texts; every other value falls to the sync texts.
        if (type == 1) {
            dialogShelfBackupTitle.setText(LanguageUtil.getString(activity, R.string.BackupActivity_backups));
            dialogShelfBackupInfo.setText(LanguageUtil.getString(activity, R.string.BackupActivity_backups_info));
            dialogShelfBackupComfit.setText(LanguageUtil.getString(activity, R.string.app_backups));
            dialogShelfBackupCheckTv.setText(LanguageUtil.getString(activity, R.string.BackupActivity_backup_save_shelf));
            dialogShelfBackupImg.setImageResource(R.mipmap.icon_shelf_synchronization);
        } else {
            dialogShelfBackupTitle.setText(LanguageUtil.getString(activity, R.string.BackupActivity_synchronization));
            dialogShelfBackupInfo.setText(LanguageUtil.getString(activity, R.string.BackupActivity_synchronization_info));
            dialogShelfBackupComfit.setText(LanguageUtil.getString(activity, R.string.app_synchronization));
            dialogShelfBackupCheckTv.setText(LanguageUtil.getString(activity, R.string.BackupActivity_synchronization_save_shelf));
            dialogShelfBackupImg.setImageResource(R.mipmap.icon_shelf_backup);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View v) {
        dialogShelfBackupImg = v.findViewById(R.id.dialog_shelf_backup_img);
        dialogShelfBackupCheckImage = v.findViewById(R.id.dialog_shelf_backup_check_image);
        dialogShelfBackupTitle = v.findViewById(R.id.dialog_shelf_backup_title);
        dialogShelfBackupInfo = v.findViewById(R.id.dialog_shelf_backup_info);
        dialogShelfBackupComfit = v.findViewById(R.id.dialog_shelf_backup_comfit);
        dialogShelfBackupCheckTv = v.findViewById(R.id.dialog_shelf_backup_check_tv);

        layout = v.findViewById(R.id.dialog_shelf_backup_layout);
        mDialogShelfBackupCheckLayout = v.findViewById(R.id.dialog_shelf_backup_check_layout);
        mDialogShelfBackupCancel = v.findViewById(R.id.dialog_shelf_backup_cancel);
        mDialogShelfBackupComfit = v.findViewById(R.id.dialog_shelf_backup_comfit);

        // All three targets share one handler, which tells them apart by id.
        mDialogShelfBackupCheckLayout.setOnClickListener(this::onDialogBackupOnclick);
        mDialogShelfBackupCancel.setOnClickListener(this::onDialogBackupOnclick);
        mDialogShelfBackupComfit.setOnClickListener(this::onDialogBackupOnclick);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_shelf_backup;
    }

    @Override
    public void initInfo(String info) {

    }

    public ShelfBackupDialogFragment() {
    }

    /**
     * The first argument is true only when confirm was pressed; the second carries the checkbox
     * state then and is false on cancel.
     */
    public interface OnShelfBackupDialogListener {
        void onComfit(boolean isShelf, boolean save);
    }

    public ShelfBackupDialogFragment(FragmentActivity activity, int type, OnShelfBackupDialogListener listener) {
        super(Gravity.CENTER, activity);
        // Not cancelable, so back and outside taps do not close it; the user leaves through cancel
        // or confirm, which report to the listener.
        setCancelable(false);
        this.type = type;
        this.listener = listener;
    }
}
