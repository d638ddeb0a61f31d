/*
 * First-launch screen that marks the first run as done and offers two ways on. The confirm button
 * requires a gender choice, saves it, calls LoginUtils.modifyNickname and then opens the login
 * screen; the skip button opens the login screen directly. Both buttons go through getEvent, and
 * startMainActivity starts LoginActivity with is_enforce_login set and finishes this screen.
 * Pressing back posts a FinaShActivity event before the default back handling runs.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.eventbus.FinaShActivity;
import com.elvivia.reader.eventbus.SplashLoginRefresh;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class FirstStartActivity extends BaseActivity {

    private View mActivityHomeViewpagerNext;
    private View mActivityFirstViewpagerOk;
    private TextView commit;
    /**
     * Guards the skip button, so repeated taps start the login screen only once.
     */
    private boolean isNext = false;
    private boolean chooseBoy = false;
    private boolean chooseGirl = false;
    private FrameLayout layout;
    /**
     * Starts true, so the setOkBg(false) call in initView sees a change and paints the disabled
     * style.
     */
    private boolean isCanCommit = true;

    @Override
    public void bindView(View rootView) {
        layout = rootView.findViewById(R.id.activity_first_start_layout);
        commit = rootView.findViewById(R.id.activity_first_viewpager_ok);
        mActivityHomeViewpagerNext = rootView.findViewById(R.id.activity_home_viewpager_next);
        commit.setOnClickListener(this::getEvent);
        mActivityHomeViewpagerNext.setOnClickListener(this::getEvent);


    }

    @Override
    public void errorInfo(String result) {
        super.errorInfo(result);
    }

    @Override
    public int initContentView() {
        fullScreen = true;
        return R.layout.activity_firststart;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {
    }

    @Override
    public void initView() {
        // The isfirst flag is cleared as soon as the screen is built, before the user picks
        // anything.
        SharedUtils.putBoolean(activity, "isfirst", false);
        setOkBg(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginRefresh(SplashLoginRefresh isJump) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted first, and the key is still passed to the base class, so back
            // keeps its default behaviour.
            EventBus.getDefault().post(new FinaShActivity());
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity));
        StatusBarUtil.setStatusWithTheme(activity);

        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        setOkBg(isCanCommit);

    }


    public void startMainActivity(final Activity homeActivity) {

        Intent intent = new Intent();
        // Opens LoginActivity with is_enforce_login set to true, whatever activity is passed in;
        // finish removes this screen from the back stack.
        intent.setClass(homeActivity, LoginActivity.class);
        intent.putExtra("is_enforce_login", true);
        startActivity(intent);
        finish();

    }

    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.activity_first_viewpager_ok:
                // A choice is required; ChooseSex is stored as 2 when chooseBoy is set and as 1
                // otherwise, so with only chooseGirl set it saves 1.
                if (chooseBoy || chooseGirl) {
                    SharedUtils.putInt(activity, "ChooseSex", chooseBoy ? 2 : 1);
                    LoginUtils loginUtils = new LoginUtils(activity);
                    loginUtils.modifyNickname();
                    startMainActivity(activity);
                } else {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.firstStartactivity_choosesex));

                }
                break;
            case R.id.activity_home_viewpager_next:
                if (!isNext) {
                    isNext = true;
                    startMainActivity(activity);
                    finish();
                }

                break;
        }
    }

    private void jumpOtherPage() {
        // Skips navigation when the activity is already finishing or destroyed, so nothing is
        // started from a closing screen.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("isDefaultOpen", true);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_alpha_open, R.anim.activity_stay);
            finish();
        }
    }

    private void setOkBg(boolean canCommit) {
        // Repaints only when the state changes: enabled uses the main color with white text, and
        // disabled uses the ComfitBg colors, both with a corner value of 35.
        if (isCanCommit != canCommit) {
            if (canCommit) {
                commit.setBackground(MyShape.setMyShape(activity, 35, ContextCompat.getColor(activity, R.color.main_color)));
                commit.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                commit.setBackground(MyShape.setMyShape(activity, 35, ColorsUtil.getComfitBgColor(activity)));
                commit.setTextColor(ColorsUtil.getComfitTextBgColor(activity));
            }
            isCanCommit = canCommit;
        }


    }
}
