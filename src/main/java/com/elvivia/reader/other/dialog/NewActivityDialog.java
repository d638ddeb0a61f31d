/*
 * Shows a promotional image dialog for one PublicIntent item. The dialog's position comes from the
 * item's type. When shown, it records the item's id together with the current user id in the
 * encrypted local database on a background thread. It then sizes the image from the screen width
 * and loads it. Tapping the image navigates through the item; tapping the close icon only
 * dismisses. Both handlers then notify an optional OnDismissListener. An instance built with the
 * no-argument constructor has no item, so initView stops right after making the dialog
 * non-cancelable.
 */
package com.elvivia.reader.other.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.common.LocalSaveData;
import com.elvivia.reader.common.database.DatabaseHelper;
import com.elvivia.reader.model.PublicIntent;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.UserUtils;

import org.greenrobot.greendao.AbstractDao;

public class NewActivityDialog extends BaseDialogFragment {
    private RoundImageView dialogIvBackgroundNewActivity;
    private ConstraintLayout dialogConstraintBackgroundNewActivity;
    private ImageView dialogIvCloseNewActivity;
    private OnDismissListener mOnDismissListener;
    /**
     * Set only by the two-argument constructor; it stays null after the no-argument one.
     */
    private PublicIntent popListBean;

    public NewActivityDialog() {
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_new_activity;
    }

    @Override
    public void bindView(View mView) {
        dialogIvBackgroundNewActivity = (RoundImageView) mView.findViewById(R.id.dialog_iv_background_new_activity);
        dialogIvCloseNewActivity = (ImageView) mView.findViewById(R.id.dialog_iv_close_new_activity);
        dialogConstraintBackgroundNewActivity = (ConstraintLayout) mView.findViewById(R.id.dialog_constraint_background_new_activity);
    }

    @Override
    public void initView() {
        // Runs before the early return, so the dialog is non-cancelable in every case and the two
        // click handlers below are the only places here that dismiss it.
        setCancelable(false);
        // A null item or an empty image URL ends setup here: nothing is saved, sized or given a
        // click handler.
        if (popListBean == null||TextUtils.isEmpty(popListBean.getImage())){
            return;
        }
        // The database write runs on a plain thread so layout work below does not wait for it; any
        // exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AbstractDao localSaveDataDao = DatabaseHelper.getInstance().getEncryptDaoSession().getLocalSaveDataDao();
                    LocalSaveData localSaveData = new LocalSaveData();
                    localSaveData.saveId = popListBean.id;
                    localSaveData.userId = UserUtils.getUID(activity);
                    localSaveDataDao.save(localSaveData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        int screenWidthPoint = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        ConstraintLayout.LayoutParams dialogIvBackgroundNewActivityLayoutParams = (ConstraintLayout.LayoutParams) dialogIvBackgroundNewActivity.getLayoutParams();
        // Width is two-thirds of the screen (integer division) and height is width times 7/6; a
        // 1080 px screen gives 1080 - 360 = 720 wide and 840 high.
        int imgWidth = screenWidthPoint - screenWidthPoint / 3;
        int imgHeight = (int) (imgWidth * 1.1666666666666667);
        dialogIvBackgroundNewActivityLayoutParams.bottomMargin = ImageUtil.dp2px(activity, 10);
        dialogIvBackgroundNewActivityLayoutParams.width = imgWidth;
        dialogIvBackgroundNewActivityLayoutParams.height = imgHeight;
        dialogIvBackgroundNewActivity.setLayoutParams(dialogIvBackgroundNewActivityLayoutParams);
        // The same computed size is passed to the loader so the decoded image matches the view's
        // layout size.
        MyGlide.GlideImage(activity, this.popListBean.getImage(), dialogIvBackgroundNewActivity, imgWidth, imgHeight);
        dialogIvBackgroundNewActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens before dismissal; dismissAllowingStateLoss avoids an
                // exception if the activity state was already saved.
                popListBean.intentBannerTo(activity);
                dismissAllowingStateLoss();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        dialogIvCloseNewActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String id) {

    }

    /**
     * Invoked from both click handlers right after the dialog is dismissed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }


    /**
     * popListBean must be non-null, since getType is called on it in the super call. Type 1
     * centers the dialog; any other type pins it to the bottom-right.
     */
    public NewActivityDialog(FragmentActivity activity, PublicIntent popListBean) {
        super(popListBean.getType() == 1 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.RIGHT, activity);
        this.popListBean = popListBean;
    }
}
