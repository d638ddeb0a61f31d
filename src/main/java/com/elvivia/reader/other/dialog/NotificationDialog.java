/*
 * Shows a centered dialog asking the user to allow notifications. initView sizes a top banner
 * image from the screen width at a fixed 1164:468 ratio. It gives the content box the same width
 * and positions the close icon using the banner height. It then applies the rounded backgrounds
 * and wires the two buttons. The OK button opens the notification permission settings page through
 * XXPermissions before dismissing; close only dismisses. onThemeChanged re-applies the title color
 * and swaps the banner image for dark or light mode.
 */
package com.elvivia.reader.other.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.DrawableTextView;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SystemUtil;

public class NotificationDialog extends BaseDialogFragment {

    private DrawableTextView dialogTvTitleNotication;
    private DrawableTextView dialogTvContentNotication;
    private TextView dialogTvOkNotication;
    private ImageView dialogIvTopNotication;
    private LinearLayout dialogLayoutNotication;
    private ImageView dialogIvCloseNotication;

    @Override
    public int initContentView() {
        return R.layout.dialog_notication;
    }


    @Override
    public void bindView(View mView) {
        dialogTvTitleNotication = (DrawableTextView) mView.findViewById(R.id.dialog_tv_title_notication);
        dialogTvContentNotication = (DrawableTextView) mView.findViewById(R.id.dialog_tv_content_notication);
        dialogTvOkNotication = (TextView) mView.findViewById(R.id.dialog_tv_ok_notication);
        dialogIvTopNotication = (ImageView) mView.findViewById(R.id.dialog_iv_top_notication);
        dialogLayoutNotication = (LinearLayout) mView.findViewById(R.id.dialog_layout_notication);
        dialogIvCloseNotication = (ImageView) mView.findViewById(R.id.dialog_iv_close_notication);

    }

    @Override
    public void initView() {
        dialogTvTitleNotication.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Width is the screen width minus 40 dp; height keeps the 1164:468 ratio. Multiplying
        // before dividing matters, because 468 / 1164 alone is 0 in integer math. A 1080 px screen
        // at density 3 gives 960 wide and 468 * 960 / 1164 = 385 high.
        int width = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 40);
        int height = 468 * width / 1164;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogIvTopNotication.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        dialogIvTopNotication.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) dialogIvCloseNotication.getLayoutParams();
        // The close icon hangs 1.5 banner heights plus 4 dp below the banner's top, aligned to the
        // content box's right edge. With height 385 at density 3, that is 577 + 12 = 589 px.
        layoutParams1.topMargin = (int) (height * 1.5) + ImageUtil.dp2px(activity, 4);
        layoutParams1.topToTop = R.id.dialog_iv_top_notication;
        layoutParams1.rightToRight = R.id.dialog_layout_notication;
        dialogIvCloseNotication.setLayoutParams(layoutParams1);

        // Uses the same width as the banner so the banner and the content box line up.
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) dialogLayoutNotication.getLayoutParams();
        layoutParams2.width = width;
        dialogLayoutNotication.setLayoutParams(layoutParams2);

        // The content box gets a white background with corner radii 0, 0, 8, 8; the OK button gets
        // a red background with radius 8.
        dialogLayoutNotication.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 0, 0, 8, 8, ContextCompat.getColor(activity, R.color.white)));
        dialogTvOkNotication.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.RED_F34B36)));
        dialogIvCloseNotication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        dialogTvOkNotication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the settings page first, then dismisses with state loss allowed.
                XXPermissions.startPermissionActivity(activity, "android.permission.NOTIFICATION_SERVICE");
                dismissAllowingStateLoss();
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
     * Dark mode is read fresh on each call, so both the title color and the banner image follow
     * the current app theme.
     */
    @Override
    public void onThemeChanged() {
        boolean nightModel = SystemUtil.isAppDarkMode(activity);
        dialogTvTitleNotication.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        if (nightModel) {
            dialogIvTopNotication.setImageResource(R.mipmap.icon_notication_dark);
        } else {
            dialogIvTopNotication.setImageResource(R.mipmap.icon_notication);
        }
    }


    /**
     * Always centered, unlike dialogs whose gravity depends on their data.
     */
    public NotificationDialog(FragmentActivity activity) {
        super(Gravity.CENTER, activity);
    }
}
