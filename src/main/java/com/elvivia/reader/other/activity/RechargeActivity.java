/*
 * Runs the store screen for buying coins and subscriptions. initContentView first reads the book,
 * chapter and source extras, and the getters turn missing values into defaults. initAdapter then
 * builds a subscription list on top and a coin package list below it, and both carry those same
 * three values into purchases. initData requests "/pay/store". initInfo parses the reply and
 * refreshes both lists, so it needs the adapters and the tip view that initAdapter creates.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.model.PayCustomParams;
import com.elvivia.reader.model.RechargeTopModel;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.RechargeGoldAdapter;
import com.elvivia.reader.other.adapter.RechargeTopAdapter;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.pay.GooglePayActivity;
import com.elvivia.reader.pay.PayIndex;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("NonConstantResourceId")
public class RechargeActivity extends GooglePayActivity {

    private TextView tips;
    private RecyclerView goldRecyclerView;
    private RecyclerView goldRecyclerViewTopList;
    private RechargeTopAdapter rechargeTopAdapter;
    private List<RechargeTopModel> rechargeTopModelList;
    private TextView fragmentRechargeGoldName;

    /**
     * Holds the MD5 of the last parsed reply, not the reply text. It starts as null, so the first
     * reply always differs and gets parsed.
     */
    private String response;
    private String bookId = "";
    private String chapterId = "";
    private String orderSrc = "";
    private TextView mTvSubscribeTip;

    /**
     * getStringExtra returns null for a missing key, so these fields can end up null even though
     * they start as "". The getters below turn null back into a default.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (null != intent) {
            bookId = intent.getStringExtra("bookId");
            chapterId = intent.getStringExtra("chapterId");
            orderSrc = intent.getStringExtra("fromLocation");
        }
    }

    @Override
    public void bindView(View rootView) {
        contentLayout = rootView.findViewById(R.id.activity_recharge_layout);
        goldRecyclerViewTopList = rootView.findViewById(R.id.activity_new_recharge_topList);
        goldRecyclerView = rootView.findViewById(R.id.activity_recharge_gold_recyclerView);
        tips = rootView.findViewById(R.id.activity_recharge_instructions_tips);
        fragmentRechargeGoldName = findViewById(R.id.fragment_recharge_gold_name);
        TextView Restore = findViewById(R.id.activity_recharge_Restore);
        UiUtils.setTextViewUnderLine(tips, "Q&A");
        UiUtils.setTextViewUnderLine(Restore, LanguageUtil.getString(activity, R.string.RechargeActivity_Resume_order));
    }


    @Override
    public String getBookId() {
        return bookId == null ? "" : bookId;
    }

    @Override
    public String getChapterId() {
        return chapterId == null ? "" : chapterId;
    }

    @Override
    protected String getOrderSrc() {
        // A missing "fromLocation" extra falls back to "main_scene_shop". An empty string is not
        // null, so it passes through unchanged.
        return orderSrc == null ? "main_scene_shop" : orderSrc;
    }

    public void initAdapter() {
        mTvSubscribeTip = findViewById(R.id.tv_subscribe_tip);
        goldRecyclerView.setLayoutManager(new MyContentLinearLayoutManager(activity));
        // coinsRechargeAdapter and payListBeanList are inherited. The book, chapter and source
        // values are handed over once here, when the adapter is created.
        coinsRechargeAdapter = new RechargeGoldAdapter(false, payListBeanList, activity);
        coinsRechargeAdapter.setOrderSrc(getOrderSrc());
        coinsRechargeAdapter.setBookId(getBookId());
        coinsRechargeAdapter.setChapterId(getChapterId());
        goldRecyclerView.setAdapter(coinsRechargeAdapter);

        goldRecyclerViewTopList.setLayoutManager(new MyContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false,false));
        rechargeTopModelList = new ArrayList<>();
        rechargeTopAdapter = new RechargeTopAdapter(rechargeTopModelList, activity);
        // The subscription adapter gets the same three values bundled into one PayCustomParams, so
        // both lists buy with matching context.
        PayCustomParams payCustomParams = new PayCustomParams(getBookId(), getChapterId(), getOrderSrc());
        rechargeTopAdapter.setPayCustomParams(payCustomParams);
        goldRecyclerViewTopList.setAdapter(rechargeTopAdapter);
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.BaoyueActivity_pay;
        // The extras must be read before initView runs initAdapter, because that is when the
        // getters feed the adapters.
        getIntentParams();
        return R.layout.activity_new_recharge;
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        startHttp("/pay/store");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initInfo(String json) {
        String md5 = UserUtils.MD5(json);
        // Objects.equals tolerates the null held before the first reply. An identical repeated
        // reply therefore skips parsing and every list update.
        if (!Objects.equals(md5, response)) {
            response = md5;
            rechargePayIndex = gson.fromJson(json, PayIndex.class);
            rechargeTopModelList.clear();
            // The list is cleared and refilled in place, so rechargeTopAdapter keeps the same list
            // object it was built with.
            rechargeTopModelList.addAll(rechargePayIndex.subscriptions);

            // The subscription tip is hidden when the server sends no subscriptions and shown
            // otherwise.
            if(rechargeTopModelList.isEmpty()){
                mTvSubscribeTip.setVisibility(View.GONE);
            }else{
                mTvSubscribeTip.setVisibility(View.VISIBLE);
            }
            rechargeTopAdapter.notifyDataSetChanged();
            // The coin items go to the inherited refresh together with the adapter's oldPosition
            // from before this reply.
            RefreshItemsBeanList(rechargePayIndex.items, coinsRechargeAdapter.oldPosition);
        }
    }

    @Override
    public void initView() {
        super.initView();
        initAdapter();
        initPlay();
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The restore link queries the store's purchase history.
            case R.id.activity_recharge_Restore://恢复订单
                onClickQueryPurchaseHistoryAsync();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
