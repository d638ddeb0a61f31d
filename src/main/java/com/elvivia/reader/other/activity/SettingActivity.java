/*
 * Runs the settings screen: auto-buy, dark mode, cache clearing, logout, support, language,
 * account deletion and, in debug builds, the ad inspector. Auto_sub asks the server for the
 * auto-buy state and stores the answer under "AUTOBUY", which initView later reads back into the
 * switch. bindView collects the title, icon and divider views into lists, and onThemeChanged walks
 * those lists to recolor the screen. A RefreshUserInfo event with isRefresh false closes the
 * screen.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.activity.FirstGuidePageActivity;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshUserInfo;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.dialog.LanguageSettingDialog;
import com.elvivia.reader.other.dialog.PublicDialog;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.uiUtils.ThemeManager;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.SwitchButton;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.UserUtils;
import com.elvivia.reader.utils.cache.ClearCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class SettingActivity extends BaseActivity {
    private SwitchButton autoSwitchBtn, nightSwitchBtn;
    private ImageView backImg;
    private TextView mActivitySettingsLogout;
    /**
     * These lists are filled in bindView with eight titles, six icons and eight divider lines, and
     * recolored together in onThemeChanged.
     */
    private List<ArtFontsTextView> title = new ArrayList<>();
    private List<View> line = new ArrayList<>();
    private List<ImageView> icon = new ArrayList<>();

    /**
     * A wait dialog shows until a reply or an error arrives, and both paths dismiss it. The
     * request carries only the parameters a fresh ReaderParams generates, so the resulting state
     * comes from the reply and not from the caller.
     */
    public static void Auto_sub(Activity activity, Auto_subSuccess auto_subSuccess) {
        WaitDialogUtils.showDialog(activity);
        ReaderParams readerParams = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/auto-sub", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {

            @Override
            public void onResponse(String response) {
                WaitDialogUtils.dismissDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // getInt throws if "auto_sub" is missing or not numeric. The catch then
                    // swallows it, so the preference stays unchanged and the callback is never
                    // called. Only the value 1 counts as on: a reply of 1 stores true, while 0 or
                    // any other number stores false.
                    int auto_sub = obj.getInt("auto_sub");
                    SharedUtils.putSetBoolean(activity, "AUTOBUY", auto_sub == 1);
                    if (null != auto_subSuccess) {
                        auto_subSuccess.success(auto_sub == 1);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onErrorResponse(String error) {
                WaitDialogUtils.dismissDialog();

            }
        });
    }


    public interface Auto_subSuccess {
        void success(boolean isAuto);
    }

    /**
     * Checked maps to mode 2 and unchecked to mode 1. The mode goes into both the static
     * SystemUtil.darkMode and the "dark_mode" preference before ThemeManager applies it.
     */
    private void changeMode(boolean isCheck) {
        int mode = isCheck ? 2 : 1;
        SystemUtil.darkMode = mode;
        SharedUtils.putInt(activity, "dark_mode", mode);
        ThemeManager.setThemeMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(RefreshUserInfo bean) {
        // Only an event with isRefresh false closes the screen; isRefresh true is ignored here.
        if (!bean.isRefresh) {
            finish();
        }
    }

    @Override
    public void bindView(View rootView) {
        autoSwitchBtn = findViewById(R.id.activity_settings_auto);
        nightSwitchBtn = findViewById(R.id.activity_settings_night_mode_SwitchButton);

        title.add((ArtFontsTextView) findViewById(R.id.public_title_bar_title));
        title.add((ArtFontsTextView) findViewById(R.id.activity_settings_auto_male_title));
        title.add((ArtFontsTextView) findViewById(R.id.activity_settings_dark_mode_title));
        title.add((ArtFontsTextView) findViewById(R.id.activity_settings_switch_notify_title));
        title.add((ArtFontsTextView) findViewById(R.id.activity_settings_clear_cache_title));
        title.add((ArtFontsTextView) findViewById(R.id.activity_settings_support_title));
        title.add((ArtFontsTextView) findViewById(R.id.activity_settings_language_title));
        title.add((ArtFontsTextView) findViewById(R.id.activity_settings_logout_title));

        icon.add((ImageView) findViewById(R.id.public_title_bar_back_img));
        icon.add((ImageView) findViewById(R.id.activity_settings_switch_notify_img));
        icon.add((ImageView) findViewById(R.id.activity_settings_clear_cache_img));
        icon.add((ImageView) findViewById(R.id.activity_settings_support_img));
        icon.add((ImageView) findViewById(R.id.activity_settings_language_img));
        icon.add((ImageView) findViewById(R.id.activity_settings_logout_img));

        line.add((View) findViewById(R.id.activity_settings_line_1));
        line.add((View) findViewById(R.id.activity_settings_line_2));
        line.add((View) findViewById(R.id.activity_settings_line_3));
        line.add((View) findViewById(R.id.activity_settings_line_4));
        line.add((View) findViewById(R.id.activity_settings_line_5));
        line.add((View) findViewById(R.id.activity_settings_line_6));
        line.add((View) findViewById(R.id.activity_settings_line_7));
        line.add((View) findViewById(R.id.activity_settings_line_8));


        mActivitySettingsLogout = findViewById(R.id.activity_settings_logout);
        // The logout button is visible only for a logged-in user who is not a visitor. The same
        // test runs again after a logout succeeds.
        mActivitySettingsLogout.setVisibility(UserUtils.isLogin(this)
                && !UserUtils.isVisitor(activity) ? View.VISIBLE : View.GONE);

        MyShape.setMainDrawable(mActivitySettingsLogout, 22);
        View tvAdTest = findViewById(R.id.tv_ad_test);
        // Debug builds reveal the ad inspector entry; other builds leave it at the layout's
        // visibility.
        if (Constant.isDebug()) {
            tvAdTest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.app_set;
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String response) {

    }

    @Override
    public void initView() {
        // With nothing stored, auto-buy is shown as on by default.
        autoSwitchBtn.setChecked(SharedUtils.getSetBoolean(this, "AUTOBUY", true));
        // Every toggle triggers Auto_sub. The callback given here does nothing, so the switch
        // keeps whatever position the user chose.
        autoSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> Auto_sub(activity, (x) -> {
        }));

        // setChecked runs before the listener is attached, so showing the current mode does not
        // fire changeMode.
        nightSwitchBtn.setChecked(SystemUtil.isAppDarkMode(activity));
        nightSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                changeMode(isChecked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK for request code 1000 closes settings as well.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // When CanOnClick returns false, the click is dropped before any case runs.
        if (!Constant.CanOnClick()) return;
        switch (v.getId()) {
            case R.id.tv_ad_test:
                MobileAds.openAdInspector(this, new OnAdInspectorClosedListener() {
                    @Override
                    public void onAdInspectorClosed(@Nullable AdInspectorError adInspectorError) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adRequest.isTestDevice(SettingActivity.this);
                        // When the inspector closes with an error, its code and message are shown
                        // in a long toast, for example "3, message".
                        if (adInspectorError != null) {
                            Toast.makeText(SettingActivity.this, adInspectorError.getCode() + ", " + adInspectorError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
            //推送管理
            case R.id.activity_settings_switch_notify_layout:
                //跳转到推送管理页面
                startActivity(new Intent(this, NotifyManagerActivity.class));
                break;
            //清除缓存
            case R.id.activity_settings_clear_cache_layout:
                // The cache is cleared and success is reported only when the dialog returns true.
                PublicDialog.publicDialogVoid(activity, "", LanguageUtil.getString(activity, R.string.SettingsActivity_cleanhuancun), LanguageUtil.getString(activity, R.string.app_cancel), LanguageUtil.getString(activity, R.string.app_confirm), seccuss -> {
                    if (seccuss) {
                        ClearCacheManager.clearAllCache(activity);
                        MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.SettingsActivity_clearSeccess));
                    }
                });
                break;
            case R.id.activity_settings_logout:
                PublicDialog.publicDialogVoid(activity, "", LanguageUtil.getString(activity, R.string.loginout_sure), LanguageUtil.getString(activity, R.string.app_cancel), LanguageUtil.getString(activity, R.string.app_confirm), seccuss -> {
                    if (seccuss) {
                        // After confirmation a device login replaces the current session, and a
                        // non-null token counts as success. The wait dialog opened on success is
                        // not dismissed in this method before the guide page starts.
                        new LoginUtils(activity).deviceUserLogin(false, new LoginUtils.SignSuccess() {
                            @Override
                            public void success(String token) {
                                if (token != null) {//登陆成功
                                    MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.LogoutSuccess));
                                    WaitDialogUtils.showDialog(activity);
                                    mActivitySettingsLogout.setVisibility(UserUtils.isLogin(activity)
                                            && !UserUtils.isVisitor(activity) ? View.VISIBLE : View.GONE);
                                    FirstGuidePageActivity.startFirstGuideActivity(activity);
                                } else {
                                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.Logoutfailed));
                                }
                            }
                        });
                    }
                });
                break;
            //打开GooglePlay
            case R.id.activity_settings_support_layout:
                IntentUtils.openGooglePlay(this);
                break;
            //切换语言
            case R.id.activity_settings_language_layout:
                // showAllowingStateLoss lets the language dialog open even if the activity state
                // has already been saved.
                new LanguageSettingDialog(activity).showAllowingStateLoss();
                break;
            // This row opens the account deletion screen, unlike activity_settings_logout, which
            // signs out.
            case R.id.activity_settings_logout_layout:
                //跳转到注销账号的页面
                IntentUtils.StartActivity(activity, UserOutActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onThemeChanged() {
        // The theme, status bar and background are set first. Then every collected title, divider
        // and icon takes the color for the current mode, so a view missing from the lists keeps
        // its old color.
        this.activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        contentLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        for (TextView v : title) {
            v.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        }
        for (View v : line) {
            v.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));
        }
        for (ImageView v : icon) {
            ColorsUtil.setTintColor(v, ColorsUtil.getFontWhiteOrBlackColor(activity));
        }
    }
}
