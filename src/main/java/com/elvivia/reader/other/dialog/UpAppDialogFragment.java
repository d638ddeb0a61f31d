/*
 * Shows an app-update prompt sized from the screen: width is the screen width minus 80dp, and
 * height is capped at half the screen height. initView sizes a banner image to a fixed aspect
 * ratio, fills in the update message, estimates the text height from its line count, and clamps
 * the dialog height. The status decides whether the prompt can be closed. With status 1 the close
 * button dismisses the dialog. Otherwise that button is hidden and the update button opens Google
 * Play while the dialog stays up.
 */
package com.elvivia.reader.other.dialog;

import android.annotation.SuppressLint;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.model.AppUpdate;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.TextStyleUtils;
import com.elvivia.reader.other.view.ProgressBarView;
import com.elvivia.reader.utils.ScreenSizeUtils;

@SuppressLint("NonConstantResourceId")
public class UpAppDialogFragment extends BaseDialogFragment {

    /**
     * Set only by the two-argument constructor; with the no-argument constructor it stays null and
     * initView dismisses the dialog at once.
     */
    private AppUpdate.VersionUpdateBean updateBean;

    private TextView upAppDesc;

    private LinearLayout dialogLayout;
    private LinearLayout descLayout;
    private View imageView;
    private TextView dialog_updateapp_no;
    private TextView dialog_updateapp_yes;

    private View dialog_updateapp_layout;
    private View dialog_updateapp_view ;

    private int mWidth;
    private int mHeight;

    private ProgressBarView materialSeekBar;

    public UpAppDialogFragment() {
    }

    public UpAppDialogFragment(FragmentActivity activity, AppUpdate.VersionUpdateBean updateBean) {
        super(Gravity.CENTER, activity);
        // Back presses and outside taps never close it, so only the listeners set up in initView
        // can dismiss it.
        setCancelable(false);
        this.updateBean = updateBean;
        // For example, a 1080px-wide screen at density 3 gives 1080 - 240 = 840px.
        this.mWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 80);
        this.mHeight = ScreenSizeUtils.getScreenHeight(activity) / 2;
    }

    @Override
    public void bindView(View v) {
        dialogLayout = v.findViewById(R.id.dialog_upApp_layout);
        descLayout = v.findViewById(R.id.dialog_update_desc_layout);
        upAppDesc = v.findViewById(R.id.dialog_updateapp_sec);
        imageView = v.findViewById(R.id.imageView);
        dialog_updateapp_no = v.findViewById(R.id.dialog_updateapp_no);
        dialog_updateapp_yes = v.findViewById(R.id.dialog_updateapp_yes);
        dialog_updateapp_layout = v.findViewById(R.id.dialog_updateapp_layout);
        dialog_updateapp_view = v.findViewById(R.id.dialog_updateapp_view);
        materialSeekBar = v.findViewById(R.id.materialSeekBar);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_update_app;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {

    }

    @Override
    public void initView() {
        // Without update data there is nothing to show, so the dialog closes before any view is
        // touched.
        if (updateBean == null) {
            dismissAllowingStateLoss();
            return;
        }
        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        layoutParams.width = mWidth;
        //渲染UI
        descLayout.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 0,0,8,8, ContextCompat.getColor(activity, R.color.white)));
        dialog_updateapp_yes.setBackground(MyShape.setMyShape(activity,25, ContextCompat.getColor(activity,R.color.C376EE5)));

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = mWidth;
        // Keeps the banner at a 520:249 ratio; with mWidth 840 the height is 840 * 249 / 520 = 402
        // after integer division.
        int bLg = 249;
        int aLg = 520;
        lp.height = mWidth * bLg / aLg;
        imageView.setLayoutParams(lp);

        upAppDesc.setText((updateBean.getMsg()));

        // The text height is estimated as the line count at the dialog width times 19dp per line,
        // not measured.
        int textLines = TextStyleUtils.getTextViewLines(upAppDesc,mWidth);
        int lyH = ImageUtil.dp2px(activity, 19 );
        int height = textLines * lyH;

        // 55dp of fixed space is added below the banner height before the text height.
        int origin_height = lp.height + ImageUtil.dp2px(activity,55);
        int tempHeight = origin_height + height;
        MyToast.Log("tempHeight", tempHeight + "  " + mHeight + "  " + mWidth);
        // Example at density 3 with mHeight 1000 and mWidth 840: 402 + 165 + 10 lines * 57 = 1137
        // is capped to 1000 and the text becomes scrollable; 402 + 165 + 57 = 624 is raised to
        // 840.
        if ((tempHeight>=mHeight) ){
            tempHeight = mHeight;
            upAppDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        }else {
            if (tempHeight<=mWidth){
                tempHeight = mWidth;
            }
        }
        layoutParams.height = tempHeight;
        dialogLayout.setLayoutParams(layoutParams);
        //关闭
        if (updateBean.getStatus() == 1) {
            dialog_updateapp_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        } else {
            dialog_updateapp_view.setVisibility(View.GONE);
            dialog_updateapp_no.setVisibility(View.GONE);
        }
        initListener();
    }

    private void initListener() {
        dialog_updateapp_yes.setOnClickListener(view -> {
            //更新
            if (updateBean.getStatus() == 1) {

                dismissAllowingStateLoss();
                IntentUtils.openGooglePlay(activity);

            } else {
                IntentUtils.openGooglePlay(activity);
            }

        });
    }

}
