/*
 * Shows the user's coin and bonus balances above a paged coin record list loaded from
 * "/pay/gold-detail", 20 records per page. initView creates the shared list and adapter, initData
 * asks for the current pageIndex, and initInfo merges the page, marks the last row for the adapter
 * and then fills the header through bindCoins. A RefreshMine event restarts from page 1, and any
 * click handled by onClick opens the recharge screen.
 */
package com.elvivia.reader.other.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.model.CoinsRecord;
import com.elvivia.reader.model.CoinsRecordIndex;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.GoldRecordAdapter;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.DrawableTextView;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends BaseActivity {

    private ArtFontsTextView activityMyWalletCoinsValue;
    private ArtFontsTextView activityMyWalletCoinsTitle;
    private ArtFontsTextView activityMyWalletBonusValue;
    private ArtFontsTextView activityMyWalletBonusTitle;
    private List<CoinsRecord> coinsRecordList;
    private GoldRecordAdapter goldRecordAdapter;
    private View noDataUi;
    private ArtFontsTextView activityMyWalletDetails;
    private ArtFontsTextView activityMyWalletTOPUP;
    private SCRecyclerView publicRecyclerview;
    private DrawableTextView activityMyWalletTitle;

    /**
     * The header is only filled from the first page's response; later pages just add records.
     * gold_detail entry 0 fills the coins row and entry 1, if present, fills the bonus row.
     */
    private void bindCoins(CoinsRecordIndex bean) {
        if (pageIndex == 1) {
            if (!TextUtils.isEmpty(bean.label)) {
                activityMyWalletTitle.setVisibility(View.VISIBLE);
                activityMyWalletTitle.setMyText(activity, bean.label, 1.3f, 0, 0);
            } else {
                activityMyWalletTitle.setVisibility(View.GONE);
            }
            // Runs after initInfo has merged the page, so the empty view reflects the refreshed
            // list.
            noResultView.setVisibility(coinsRecordList.isEmpty() ? View.VISIBLE : View.GONE);
            if (!bean.gold_detail.isEmpty()) {
                activityMyWalletCoinsTitle.setText(bean.gold_detail.get(0).title);
                activityMyWalletCoinsValue.setText(bean.gold_detail.get(0).value);
                if (bean.gold_detail.size() > 1) {
                    activityMyWalletBonusTitle.setText(bean.gold_detail.get(1).title);
                    activityMyWalletBonusValue.setText(bean.gold_detail.get(1).value);
                }
            }
        }
    }

    /**
     * Delivered on the main thread; setting pageIndex to 1 makes initInfo clear the list before
     * the reload lands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshPay(RefreshMine refreshPay) {
        pageIndex = 1;
        initData();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        activityMyWalletTitle = findViewById(R.id.activity_my_wallet_title);
        activityMyWalletCoinsValue = findViewById(R.id.activity_my_wallet_CoinsValue);
        activityMyWalletCoinsTitle = findViewById(R.id.activity_my_wallet_CoinsTitle);
        activityMyWalletBonusValue = findViewById(R.id.activity_my_wallet_BonusValue);
        activityMyWalletBonusTitle = findViewById(R.id.activity_my_wallet_BonusTitle);
        activityMyWalletTOPUP = findViewById(R.id.activity_my_wallet_TOPUP);
        activityMyWalletDetails = findViewById(R.id.activity_my_wallet_Details);
        noDataUi = findViewById(R.id.fragment_option_noresult);
        publicRecyclerview = findViewById(R.id.public_recyclerview);
        MyShape.setMainDrawable(activityMyWalletTOPUP, 22, R.color.FFA245, R.color.FE774A);
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.MineNewFragment_my_purse;
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        // Both values go as numbers here, unlike the string values other screens send.
        readerParams.putExtraParams("page_size", 20);
        readerParams.putExtraParams("page_num", pageIndex);
        startHttp("/pay/gold-detail");
    }

    @Override
    public void initInfo(String result) {
        CoinsRecordIndex bean = gson.fromJson(result, CoinsRecordIndex.class);
        if (pageIndex == 1) {
            coinsRecordList.clear();
            // -1 clears the last-row mark until the final page is known again.
            goldRecordAdapter.NoLinePosition = -1;
            publicRecyclerview.setLoadingMoreEnabled(true);
        }
        if (bean.current_page <= bean.total_page && !bean.list.isEmpty()) {
            coinsRecordList.addAll(bean.list);
        }

        if (bean.current_page >= bean.total_page) {
            // On the final page the last loaded index is marked, e.g. 45 records gives 44; an
            // empty list gives -1.
            goldRecordAdapter.NoLinePosition = coinsRecordList.size() - 1;
            publicRecyclerview.setLoadingMoreEnabled(false);
        }

        goldRecordAdapter.notifyDataSetChanged();
        bindCoins(bean);
        // With no records the footer is removed, leaving only the empty view.
        if (coinsRecordList.isEmpty()) {
            publicRecyclerview.removeFootView();
        }
    }

    @Override
    public void initView() {
        setupRecyclerView(publicRecyclerview, 1, 0);
        coinsRecordList = new ArrayList<>();
        goldRecordAdapter = new GoldRecordAdapter(coinsRecordList, activity);
        publicRecyclerview.setAdapter(goldRecordAdapter, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No view id is checked, so every click that reaches this method opens RechargeActivity
        // with fromLocation "main_scene_shop", but only when Constant.CanOnClick() returns true.
        if (Constant.CanOnClick()) {
            Intent intent = new Intent(activity, RechargeActivity.class);
            intent.putExtra("fromLocation", "main_scene_shop");
            startActivity(intent);
        }
    }
}
