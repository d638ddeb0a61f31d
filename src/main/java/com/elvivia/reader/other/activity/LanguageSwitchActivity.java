/*
 * Language settings screen with a title bar and a recycler view that has both pull-to-refresh and
 * load-more switched off. initView takes the list from getPayGoldDetails and passes it through
 * setDefault and initAdapter, and the only work they do is turning off paging. onThemeChanged
 * recolors the content area, title, back icon and list to match the current theme.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.model.CoinsRecord;
import com.elvivia.reader.other.adapter.GoldRecordAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.SystemUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class LanguageSwitchActivity extends BaseActivity {

    private ImageView backImg;
    private SCRecyclerView publicRecycleview;
    private GoldRecordAdapter optionAdapter;
    private Locale LocaleDefault;


    private void initAdapter(final List<CoinsRecord> coinsRecordList) {


        // With both paging gestures off, the list never asks for more data and cannot be pulled to
        // refresh.
        publicRecycleview.setLoadingMoreEnabled(false);
        publicRecycleview.setPullRefreshEnabled(false);


    }

    private void setDefault(List<CoinsRecord> coinsRecordList) {
    }

    @NonNull
    private List<CoinsRecord> getPayGoldDetails() {
        List<CoinsRecord> coinsRecordList = null;
        return coinsRecordList;
    }

    @Override
    public void bindView(View rootView) {

        backImg = rootView.findViewById(R.id.public_title_bar_back_img);
        publicRecycleview = rootView.findViewById(R.id.activity_language_switch_recyclerview);


    }

    @Override
    public int initContentView() {
        fullScreen = true;
        hasTitleBar = true;
        titleResId = R.string.SettingsActivity_language;
        return R.layout.activity_languageswitch;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {
    }

    @Override
    public void initView() {
        // The list is passed to setDefault first and then to initAdapter, which in turn ignores it
        // and only configures paging.
        List<CoinsRecord> coinsRecordList = getPayGoldDetails();
        setDefault(coinsRecordList);
        initAdapter(coinsRecordList);


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {

    }

    @Override
    public void onThemeChanged() {

        activity.setTheme(SystemUtil.getTheme(activity));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));

        // The content area uses the app background while the list uses the white-or-black
        // background, so the two can differ in a given theme.
        contentLayout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        publicRecycleview.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        // The adapter is never created in this screen
        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }

    }


}
