/*
 * A bottom-anchored, full-width dialog lets the reader change the auto-read speed one step at a
 * time, between 10 and 15. Each step is saved to ReadSettingManager at once, and the number and
 * the two buttons are refreshed to match. Each show() reloads the saved speed and keeps a copy in
 * defaultSpeed. The dismiss listener compares that copy with the final speed to decide how
 * AutoProgress resumes, unless auto-reading was stopped. The exit button stops AutoProgress and
 * also closes a linked SettingDialog.
 */
package com.elvivia.reader.book.read.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.book.read.manager.ReadSettingManager;
import com.elvivia.reader.book.read.page.PageMode;
import com.elvivia.reader.book.read.page.ScrollUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class AutoSettingDialog extends Dialog {

    private FrameLayout autoSettingSubtract;
    private FrameLayout autoSettingAdd;
    private TextView autoSettingTitle;
    private TextView autoSettingExit;
    private TextView autoSettingSpeedText;
    private TextView autoSettingAddText;
    List<ArtFontsTextView> artFontTextViews;
    private LinearLayout autoSettingLayout;
    private TextView autoSettingSpeed;
    /**
     * The constructor casts the context, so the dialog must be created with a ReadActivity; any
     * other context fails with ClassCastException.
     */
    private final ReadActivity mContext;
    private ReadSettingManager mConfig;
    private View mAutoSettingAdd,mAutoSettingSubtract,mAutoSettingExit;
    /**
     * The current speed, kept within 10..15 by onClick. The dismiss listener passes it to
     * AutoProgress.setTime.
     */
    public int mAutoSpeed;
    private SettingDialog mSettingDialog;
    /**
     * The speed as it was when the dialog was last shown. On dismiss, paged modes restart only if
     * mAutoSpeed differs from this value.
     */
    public int defaultSpeed;


    public AutoSettingDialog(Context context) {
        super(context, R.style.setting_dialog);
        mContext = (ReadActivity) context;
    }

    private void bindView(View view){
        this.autoSettingSubtract = view.findViewById(R.id.auto_setting_subtract);
        this.autoSettingAdd = view.findViewById(R.id.auto_setting_add);
        this.autoSettingTitle = view.findViewById(R.id.auto_setting_title);
        this.autoSettingExit = view.findViewById(R.id.auto_setting_exit);
        this.autoSettingSpeedText = view.findViewById(R.id.auto_setting_speed_text);
        this.autoSettingAddText = view.findViewById(R.id.auto_setting_add_text);
        this.autoSettingLayout = view.findViewById(R.id.auto_setting_layout);
        // This uses the same id as autoSettingSpeedText, so both fields refer to one view.
        this.autoSettingSpeed = view.findViewById(R.id.auto_setting_speed_text);
        mAutoSettingAdd = view.findViewById(R.id.auto_setting_add);
        mAutoSettingSubtract = view.findViewById(R.id.auto_setting_subtract);
        mAutoSettingExit = view.findViewById(R.id.auto_setting_exit);
        // All three buttons go through one onClick, which switches on the view id.
        mAutoSettingAdd.setOnClickListener(v->onClick(v));
        mAutoSettingSubtract.setOnClickListener(v->onClick(v));
        mAutoSettingExit.setOnClickListener(v->onClick(v));

    }
    private void initListener() {

        // Android delivers this listener through the dialog's handler after dismiss() returns. On
        // exit, the AutoProgress.stop() call that follows dismiss() has therefore already run, and
        // the early return below applies.
        setOnDismissListener(dialog -> {
            StatusBarUtil.setFullScreen(mContext,1);

            if (AutoProgress.getInstance().isStop()){
                return;
            }

            // The chosen speed is applied before any resume, so restart, goStill or the scroll
            // handler all run at the new pace.
            AutoProgress.getInstance().setTime(mAutoSpeed);
            // Paged modes resume through AutoProgress: restart if the speed changed, goStill if it
            // did not. Scroll mode instead unpauses and posts message 0 to the activity's scroll
            // handler after ScrollUtils.AutoReadTime.
            if (mContext.initPageMode != PageMode.SCROLL){
                if (defaultSpeed != mAutoSpeed){
                    AutoProgress.getInstance().restart();
                }else {
                    AutoProgress.getInstance().goStill();
                }
            }else {
                AutoProgress.getInstance().setPause(false);
                mContext.scrollUtils.autoHandler.sendEmptyMessageDelayed(0, ScrollUtils.AutoReadTime);
            }
        });

    }

    private void initView(){
        // Colour resources are chosen by the activity's night flag each time the dialog is shown.
        int shapeFFF = mContext.isNight? R.color.C1C1C1C:R.color.FAFAFA;
        int shape212121 = mContext.isNight? R.color.C7F7E7E:R.color.C39383C;
        autoSettingLayout.setBackground(MyShape.setMyShapeRadiusWithBg(mContext,8,8,0,0,ContextCompat.getColor(mContext,shapeFFF)));
        autoSettingTitle.setTextColor(ContextCompat.getColor(mContext,shape212121));
        autoSettingExit.setTextColor(ContextCompat.getColor(mContext,shape212121));
        autoSettingSpeed.setTextColor(ContextCompat.getColor(mContext,shape212121));

    }

    @SuppressLint("SetTextI18n")
    private void judgmentSpeed(){
        autoSettingSpeed.setText(""+mAutoSpeed);

       int colorId = !mContext.isNight? R.color.C464545:R.color.white;
        autoSettingSpeedText.setTextColor(ContextCompat.getColor(mContext,colorId));
        if (mAutoSpeed <= 10){
            autoSettingSubtract.setAlpha(0.5f);
        }else {
            autoSettingSubtract.setAlpha(1.0f);
        }

        if (mAutoSpeed >= 15){
            autoSettingAdd.setAlpha(0.5f);
        }else {
            autoSettingAdd.setAlpha(1.0f);
        }
    }

    @SuppressLint("SetTextI18n")
    private void onClick(View v) {
        // A step is ignored at its bound. From 14, add gives 15, saves it and dims plus; the next
        // add returns before changing anything.
        switch (v.getId()){
            case R.id.auto_setting_add:
                if (mAutoSpeed>=15){
                    return;
                }
                mAutoSpeed = mAutoSpeed + 1;
                mConfig.setAutoSpeed(mAutoSpeed);
                judgmentSpeed();
                break;
            case R.id.auto_setting_subtract:
                if (mAutoSpeed<=10){
                    return;
                }
                mAutoSpeed = mAutoSpeed - 1;
                mConfig.setAutoSpeed(mAutoSpeed);
                judgmentSpeed();

                break;
            case R.id.auto_setting_exit:

                MyToast.ToastSuccess(mContext,LanguageUtil.getString(mContext,R.string.ReadActivity_auto_read_close));
                dismiss();
                AutoProgress.getInstance().stop();
                // The settings dialog is closed too, only if one was linked through
                // setSettingDialog and it is visible.
                if (mSettingDialog != null && mSettingDialog.isVisible()) {
                    mSettingDialog.dismiss();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog sits at the bottom, and its width is set to the display width.
        getWindow().setGravity(Gravity.BOTTOM);

        setContentView(R.layout.dialog_auto_setting);

        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
        // Views are found from the window's root, so setContentView must run first.
        bindView(getWindow().getDecorView().getRootView());
        this.mConfig = ReadSettingManager.getInstance();
        mAutoSpeed = mConfig.getAutoSpeed();
        defaultSpeed = mAutoSpeed;
        judgmentSpeed();

        this.initListener();

    }
    public void setSettingDialog(SettingDialog settingDialog) {
        this.mSettingDialog = settingDialog;
    }

    @Override
    public void show() {
        // super.show() comes first because the first show triggers onCreate, which sets mConfig
        // and binds the views used below.
        super.show();
        // The speed is read again on every show, so defaultSpeed matches the stored value at the
        // moment the dialog opens.
        mAutoSpeed = mConfig.getAutoSpeed();
        defaultSpeed = mAutoSpeed;
        judgmentSpeed();
        initView();
    }


}
