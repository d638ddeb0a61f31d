/*
 * Shows the app's name and build version at once, then fills the row list and the company line
 * from the server's about answer. bindView must run before initView, which needs the views.
 * initView must run before initInfo, because initInfo refills the list the adapter was built on
 * and notifies that adapter. initData only prepares readerParams and starts the request with
 * startHttp.
 */
package com.elvivia.reader.other.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.BuildConfig;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.constant.Api;
import com.elvivia.reader.model.AboutBean;
import com.elvivia.reader.model.MineModel;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.MineListAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * About us: the app's name and version, the rows the server sends (/service/about: contact email,
 * phone, support, protocol pages, ...; a tap follows the row's skip_type, e.g. copy the email or
 * open a page) and the company line at the bottom.
 */
public class AboutUsActivity extends BaseActivity {

    private TextView versionText;
    private RecyclerView recyclerView;
    private TextView companyText;
    /**
     * Final and handed to the adapter itself, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<MineModel> list = new ArrayList<>();
    private MineListAdapter mineListAdapter;

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.AboutUsActivity_title;
        return R.layout.activity_about_us;
    }

    @Override
    public void bindView(View view) {
        versionText = view.findViewById(R.id.activity_about_us_version);
        recyclerView = view.findViewById(R.id.activity_about_us_list);
        companyText = view.findViewById(R.id.activity_about_us_company);
    }

    @Override
    public void initView() {
        // The version comes from the build, not the server, so it shows even when the request
        // fails.
        versionText.setText(LanguageUtil.getString(activity, R.string.appName) + " v" + BuildConfig.VERSION_NAME);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mineListAdapter = new MineListAdapter(activity, list, true);
        recyclerView.setAdapter(mineListAdapter);
    }

    @Override
    public void initData() {
        // Only the common parameters are sent; no extras are added for this call.
        readerParams = new ReaderParams(activity);
        startHttp(Api.aBoutUs);
    }

    @Override
    public void initInfo(String result) {
        // An empty answer leaves whatever the list already shows.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        AboutBean aboutBean = gson.fromJson(result, AboutBean.class);
        if (aboutBean == null) {
            return;
        }
        list.clear();
        // With no rows in the answer the list ends up empty, because clear already ran.
        if (aboutBean.getAbout() != null) {
            list.addAll(aboutBean.getAbout());
        }
        mineListAdapter.notifyDataSetChanged();
        companyText.setText(aboutBean.getCompany());
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Only the two text views are recoloured here; the adapter is notified so the rows are
        // bound again under the new theme.
        versionText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        companyText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        mineListAdapter.notifyDataSetChanged();
    }
}
