/*
 * Hosts one email form in two modes chosen by the isBind intent extra: binding an email to the
 * account, or logging in with email and a verification code. initContentView reads the extras and
 * picks the title, initView sets up LoginUtils, the text watchers and the focus listener, and
 * onClick passes the address and code to LoginUtils to send a code or to submit. The watchers turn
 * the submit button on and off through setBtn, based on whether the address and code fields hold
 * text. Theme changes repaint the colors, and an email LoginRefreshShelf event hands the activity
 * to MyToast.setDelayedFinash.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.eventbus.LoginRefreshShelf;
import com.elvivia.reader.model.MyTextWatcher;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.uiUtils.TimeCount;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定邮箱 / 邮箱登录
 */
@SuppressLint("NonConstantResourceId")
public class BindPhoneActivity extends BaseActivity {

    /**
     * Root container whose background is repainted in onThemeChanged.
     */
    private LinearLayout layout;

    /**
     * These three dividers get their color only in onThemeChanged, from getAppLineBgColor.
     */
    private View activityBindPhoneLine;
    private View activityBindPhoneSendMessageLine;
    private View activityBindPhoneMessageLine;


    private EditText mActivityBindPhoneText;

    private ImageView mActivityBindPhoneClear;
    private EditText mActivityBindPhoneMessage;

    /**
     * Get-code button: its text color shows whether it can be used, and it is also handed to
     * LoginUtils.setTimeCount and getMessage.
     */
    private TextView mActivityBindPhoneGetMessageBtn;
    private Button mActivityBindPhoneBtn;

    /**
     * Created in initView; the get-code and submit click branches both call it.
     */
    private LoginUtils loginUtils;

    private ImageView backImg;

    //代表是绑定邮箱，否则为邮箱登录
    private boolean isBind;

    private View mPublicSnsTopbarBack;
    /**
     * Comes from the isMainBind extra; it is copied into loginUtils and picks the page name in
     * reportStartBindReport.
     */
    private boolean isMainBind;

    @Override
    public void bindView(View root) {
        layout = root.findViewById(R.id.activity_bind_phone_layout);


        // Unlike the other views, these are looked up through the activity rather than root.
        activityBindPhoneLine = findViewById(R.id.activity_bind_phone_line);
        activityBindPhoneSendMessageLine = findViewById(R.id.activity_bind_phone_send_message_line);
        activityBindPhoneMessageLine = findViewById(R.id.activity_bind_phone_message_line);


        mActivityBindPhoneText = root.findViewById(R.id.activity_bind_phone_text);
        mActivityBindPhoneClear = root.findViewById(R.id.activity_bind_phone_clear);
        mActivityBindPhoneMessage = root.findViewById(R.id.activity_bind_phone_message);
        mActivityBindPhoneGetMessageBtn = root.findViewById(R.id.activity_bind_phone_get_message_btn);
        mActivityBindPhoneBtn = root.findViewById(R.id.activity_bind_phone_btn);
        mPublicSnsTopbarBack = root.findViewById(R.id.public_title_bar_back);
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        // Both extras default to false, so a start without extras opens email login, not binding.
        isBind = getIntent().getBooleanExtra("isBind", false);
        isMainBind = getIntent().getBooleanExtra("isMainBind", false);
        // titleResId is read again in initView to set the title text.
        titleResId = isBind ? R.string.UserInfoActivity_bind_email : R.string.LoginActivity_email;
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {

        titleTextView.setText(LanguageUtil.getString(activity, titleResId));
        // The submit label follows the same mode: the bind string when binding, the login string
        // otherwise.
        mActivityBindPhoneBtn.setText(LanguageUtil.getString(activity, isBind ? R.string.UserInfoActivity_bind : R.string.LoginActivity_denglu));

        loginUtils = new LoginUtils(activity);
        // LoginUtils gets the get-code button here, before any click can reach getMessage.
        loginUtils.setTimeCount(mActivityBindPhoneGetMessageBtn);
        loginUtils.isMainBind = isMainBind;

        mActivityBindPhoneBtn.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getLoginBgColor(activity)));

        // Start state: the code field is locked and submit is off until an address is typed.
        mActivityBindPhoneMessage.setEnabled(false);
        setBtn(false);


        mActivityBindPhoneText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // When the address is emptied, the watcher hides the clear icon, locks the code
                // field, turns submit off and greys the get-code text.
                if (s.length() == 0) {
                    mActivityBindPhoneClear.setVisibility(View.GONE);
                    mActivityBindPhoneMessage.setEnabled(false);
                    setBtn(false);
                    mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(BindPhoneActivity.this.activity, R.color.B0B0B0));
                } else {
                    mActivityBindPhoneClear.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(s.toString())) {
                        mActivityBindPhoneMessage.setEnabled(false);
                        setBtn(false);
                        if (mActivityBindPhoneGetMessageBtn.isEnabled()) {
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(BindPhoneActivity.this.activity, R.color.B0B0B0));
                        }
                    } else {
                        // A non-empty address unlocks the code field.
                        mActivityBindPhoneMessage.setEnabled(true);
                        // The get-code color is only restored while the shared TimeCount flag
                        // isEmailRunIng is false, so a running email countdown keeps its look.
                        if (!TimeCount.getInstance().isEmailRunIng) {
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(BindPhoneActivity.this.activity, R.color.main_color));
                        }
                        // Submit depends on the code field, so typing an address into an empty
                        // form keeps submit off.
                        setBtn(!TextUtils.isEmpty(mActivityBindPhoneMessage.getText().toString()));
                    }
                }
            }
        });

        mActivityBindPhoneMessage.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Only the code text is checked here; the code field can only be typed into after
                // the address watcher has unlocked it.
                setBtn(!TextUtils.isEmpty(s));
            }
        });


        mActivityBindPhoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The clear icon shows only when the address field has focus and holds text;
                // losing focus always hides it.
                if (!b) {
                    mActivityBindPhoneClear.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mActivityBindPhoneText.getText().toString())) {
                        mActivityBindPhoneClear.setVisibility(View.VISIBLE);
                    } else {
                        mActivityBindPhoneClear.setVisibility(View.GONE);
                    }
                }
            }
        });


    }


    /**
     * Enabled: main drawable with radius 20 and white text. Disabled: an ad-background shape with
     * radius 20 and A9A9A9 text.
     */
    private void setBtn(boolean hasWriter) {
        if (hasWriter) {
            mActivityBindPhoneBtn.setEnabled(true);
            MyShape.setMainDrawable(mActivityBindPhoneBtn, 20);
            mActivityBindPhoneBtn.setTextColor(ContextCompat.getColor(BindPhoneActivity.this.activity, R.color.white));
        } else {
            mActivityBindPhoneBtn.setEnabled(false);
            mActivityBindPhoneBtn.setBackground(MyShape.setMyShape(BindPhoneActivity.this.activity, 20, ColorsUtil.getAppAdBgColor(activity)));
            mActivityBindPhoneBtn.setTextColor(ContextCompat.getColor(BindPhoneActivity.this.activity, R.color.A9A9A9));
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_bind_phone_clear:
                // Setting empty text fires the address watcher, which resets the form to its empty
                // state.
                mActivityBindPhoneText.setText("");
                break;

            case R.id.activity_bind_phone_get_message_btn:
                // The callback's flag is true on failure; on success the button turns main color
                // and is relabelled with the get-code-again string.
                loginUtils.getMessage(mActivityBindPhoneText.getText().toString(), mActivityBindPhoneGetMessageBtn, fail -> {
                    if (!fail) {
                        mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                        mActivityBindPhoneGetMessageBtn.setText(LanguageUtil.getString(activity, R.string.LoginActivity_againgetcode));
                    }
                });
                break;
            case R.id.activity_bind_phone_btn:
                // The start event is reported before the request, with type "email".
                reportStartBindReport("email");
                // Submit stays off until the LoginUtils callback runs, so repeated taps cannot
                // start a second request.
                mActivityBindPhoneBtn.setEnabled(false);
                String email = mActivityBindPhoneText.getText().toString();
                String message = mActivityBindPhoneMessage.getText().toString();
                String bindEmail = email.replace(" ", "");
                String bindMessage = message.replace(" ", "");
                loginUtils.emailUserLogin(isBind, bindEmail, bindMessage, result -> {
                    mActivityBindPhoneBtn.setEnabled(true);

                    // Only bind mode closes here, and only when the result is non-null; a login
                    // success leaves the screen open.
                    if (isBind && result != null)
                        finish();
                });
                break;
        }

    }


    @Override
    public void onThemeChanged() {
        // The activity theme and status-bar fitting are reset first, and then each view is
        // recolored.
        activity.setTheme(SystemUtil.getTheme(activity));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));

        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));


        if (backImg != null) {
            ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        }
        titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));

        mActivityBindPhoneText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        mActivityBindPhoneMessage.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));


        activityBindPhoneLine.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));

        activityBindPhoneSendMessageLine.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));
        activityBindPhoneMessageLine.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));

        // Only a disabled submit button is repainted here; an enabled one keeps the drawable set
        // by setBtn.
        if (!mActivityBindPhoneBtn.isEnabled()) {
            mActivityBindPhoneBtn.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getLoginBgColor(activity)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelf(LoginRefreshShelf event) {
        // Only email events close this screen; other LoginRefreshShelf events are ignored.
        if (event.isEmail) {
            MyToast.setDelayedFinash(activity);
        }
    }

    private void reportStartBindReport(String type) {
        // isMainBind true gives "home_login_banner", false gives "profile"; the scene and page
        // come from the ReportManage singleton.
        String pageName = isMainBind ? "home_login_banner" : "profile";
        ReportManage report = ReportManage.Companion.getInstance();
        report.bindAccountEventReport("start", type,
                report.getSceneName(),
                report.getPageName(), pageName);
    }
}
