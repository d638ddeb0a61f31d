/*
 * Runs the VIP membership purchase screen, or a single package detail screen when a goods_id extra
 * is present, on top of the GooglePayActivity purchase flow. initContentView reads the extras and
 * picks the title. initView creates the adapters. initData requests one of two endpoints, chosen
 * by goods_id. initInfo parses the reply into the inherited vipPayBean, refreshes the plan and
 * privilege lists, fills the header texts and image, and then sizes the content card. The three
 * getters override parent hooks and substitute defaults for missing extras.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.elvivia.reader.R;
import com.elvivia.reader.model.RechargeVipReward;
import com.elvivia.reader.model.VipPayBeen;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.RechargeVipAdapter;
import com.elvivia.reader.other.adapter.RechargeVipRewardAdapter;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.PublicCallBackSpan;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.pay.GooglePayActivity;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class VipRechargeActivity extends GooglePayActivity {
    private FrameLayout activityVipRechargeLayout;
    private View activityRechargeView;
    private NestedScrollView activityVipRechargeScrollview;
    private ImageView activityVipRechargeTopBg;
    private ArtFontsTextView activityVipRechargeTopGoldNum;
    private ArtFontsTextView activityVipRechargeTopUnit;
    private ArtFontsTextView activityVipRechargeTopNote;
    public ArtFontsTextView activityVipRechargeTimeEnd;
    public ArtFontsTextView activityVipRechargeTopPrice;
    private RecyclerView activityVipRechargeTopList,activityRechargeInstructions;
    private ArtFontsTextView activityRechargeTermsOfService,activityRechargePrivacyPolicy,activityRechargeRestorePurchase;
    private ShadowLayout activityFirstGuildContentLay;
    private RecyclerView activityVipRechargeRecyclerView;
    /**
     * A null goods_id means the VIP page. A non-null value selects the package page, its endpoint,
     * its title and its page name.
     */
    private String bookId, chapterId, orderSrc, goods_id;
    private boolean isBounds;
    /**
     * Privilege rows shown in the top list. initAdapter hands this same list object to
     * rechargeTopAdapter, and initInfo refills it in place.
     */
    private List<RechargeVipReward> rechargeTopModelList;
    private RechargeVipRewardAdapter rechargeTopAdapter;

    /**
     * Called from initContentView. If there is no intent, all three fields stay null, and the
     * getters turn them into defaults.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            bookId = intent.getStringExtra("bookId");
            chapterId = intent.getStringExtra("chapterId");
            orderSrc= intent.getStringExtra("fromLocation");
        }
    }

    /**
     * Sizes the content card from the plan count: 60dp per plan row plus 36dp, plus another 60dp
     * when setTimeEnd is true or 20dp otherwise, all multiplied by density. Example: 3 plans with
     * setTimeEnd give 180+60+36 = 276dp, which is 828px at density 3; without it the card is
     * 236dp.
     */
    private void setHeight(boolean setTimeEnd){
        ViewGroup.LayoutParams layoutParams = activityFirstGuildContentLay.getLayoutParams();
        if (setTimeEnd){
            layoutParams.height = (int) ((vipPayBean.getList().size()*60+60+36)*density);
        }else {
            layoutParams.height = (int) ((vipPayBean.getList().size()*60+20+36)*density);
        }
        activityFirstGuildContentLay.setLayoutParams(layoutParams);
        // The background view is 60dp taller than the content card
        ViewGroup.LayoutParams viewLayoutParams = activityRechargeView.getLayoutParams();
        viewLayoutParams.height = (int) (layoutParams.height+60*density);
        activityRechargeView.setLayoutParams(viewLayoutParams);
    }

    @Override
    public void bindView(View convertView) {
        activityRechargeView = findViewById(R.id.activity_recharge_view);
        activityVipRechargeTimeEnd = (ArtFontsTextView) findViewById(R.id.activity_vip_recharge_timeEnd);
        activityVipRechargeLayout = (FrameLayout) findViewById(R.id.activity_vip_recharge_layout);
        activityVipRechargeScrollview = (NestedScrollView) findViewById(R.id.activity_vip_recharge_scrollview);
        activityVipRechargeTopBg = (ImageView) findViewById(R.id.activity_vip_recharge_topBg);
        activityVipRechargeTopGoldNum = (ArtFontsTextView) findViewById(R.id.activity_vip_recharge_top_goldNum);
        activityVipRechargeTopUnit = (ArtFontsTextView) findViewById(R.id.activity_vip_recharge_top_unit);
        activityVipRechargeTopNote = (ArtFontsTextView) findViewById(R.id.activity_vip_recharge_top_note);
        activityVipRechargeTopPrice = (ArtFontsTextView) findViewById(R.id.activity_vip_recharge_top_price);
        activityVipRechargeTopList = (RecyclerView) findViewById(R.id.activity_vip_recharge_topList);
        // The top list gets a 10dp rounded background in the page colour.
        activityVipRechargeTopList.setBackground(MyShape.setMyShape(activity,10,ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        activityRechargeInstructions = (RecyclerView) findViewById(R.id.activity_recharge_instructions);
        activityRechargeTermsOfService = (ArtFontsTextView) findViewById(R.id.activity_recharge_TermsOfService);
        activityRechargePrivacyPolicy = (ArtFontsTextView) findViewById(R.id.activity_recharge_PrivacyPolicy);
        activityRechargeRestorePurchase = (ArtFontsTextView) findViewById(R.id.activity_recharge_RestorePurchase);
        activityFirstGuildContentLay = (ShadowLayout) findViewById(R.id.activity_first_guild_contentLay);
        activityVipRechargeRecyclerView = (RecyclerView) findViewById(R.id.activity_vip_recharge_recyclerView);

        UiUtils.setTextViewUnderLine(activityRechargeTermsOfService,LanguageUtil.getString(activity,R.string.TermsOfService));
        UiUtils.setTextViewUnderLine(activityRechargePrivacyPolicy,LanguageUtil.getString(activity,R.string.PrivacyPolicy));
        UiUtils.setTextViewUnderLine(activityRechargeRestorePurchase,LanguageUtil.getString(activity,R.string.RestorePurchase));
        MyShape.setMainDrawable(activityVipRechargeTopNote,8,R.color.FF788E,R.color.main_color);
    }

    @Override
    public String getBookId() {
        // A null extra becomes an empty string, so callers of these getters always get a non-null
        // value.
        return null == bookId ? "" : bookId;
    }

    @Override
    public String getChapterId() {
        return null == chapterId ? "" : chapterId;
    }

    @Override
    public String getOrderSrc() {
        // Falls back to main_scene_shop when no fromLocation extra was passed.
        return null == orderSrc ? "main_scene_shop" : orderSrc;
    }


    @Override
    protected String getDefaultPageName() {
        // The page name follows the same goods_id switch as the endpoint and the title.
        return goods_id == null ? "vip_detail" : "coinspackage_detail";
    }

    /**
     * Must run before initInfo, because it creates rechargeTopModelList and vipRechargeAdapter,
     * and initInfo uses both. The plan adapter wraps the inherited payListBeanList and receives
     * the same book, chapter and source values that the getters return.
     */
    public void initAdapter() {
        activityVipRechargeRecyclerView.setLayoutManager(new MyContentLinearLayoutManager(activity));
        vipRechargeAdapter = new RechargeVipAdapter(payListBeanList, activity);
        vipRechargeAdapter.setOrderSrc(getOrderSrc());
        vipRechargeAdapter.setBookId(getBookId());
        vipRechargeAdapter.setChapterId(getChapterId());
        activityVipRechargeRecyclerView.setAdapter(vipRechargeAdapter);
        activityVipRechargeTopList.setLayoutManager(new MyContentLinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false,false));
        rechargeTopModelList = new ArrayList<>();
        rechargeTopAdapter = new RechargeVipRewardAdapter(rechargeTopModelList, activity);
        activityVipRechargeTopList.setAdapter(rechargeTopAdapter);
    }


    @Override
    public int initContentView() {
        fullScreen = true;
        hasTitleBar = true;
        isVipPage = true;
        // goods_id is read here so that the title on the next line can be chosen from it; initData
        // and getDefaultPageName read the same field.
        goods_id = intent.getStringExtra("goods_id");
        titleResId = goods_id == null ? R.string.BecomeVIP : R.string.SuperValue;
        getIntentParams();
        return R.layout.activity_vip_recharge;
    }

    @Override
    public void initData() {
        // Builds a fresh ReaderParams; only the package page adds goods_id to it.
        readerParams = new ReaderParams(activity);
        if (goods_id != null){
            readerParams.putExtraParams("goods_id",goods_id);
        }
        startHttp(goods_id == null ? "/pay/baoyue-center" : "/pay/card-detail");
    }

    @Override
    public void initInfo(String response) {
        // The parent handles the reply first, and then the same JSON is parsed here as VipPayBeen.
        super.initInfo(response);
        vipPayBean = gson.fromJson(response, VipPayBeen.class);
        // Refreshes the plan list, passing the adapter's oldPosition along with the new items.
        RefreshItemsBeanList(vipPayBean.getList(),vipRechargeAdapter.oldPosition);
        initTips(vipPayBean.getAbout());
        // The list is refilled in place, so rechargeTopAdapter, which was built on this object,
        // shows the new rows after notifyDataSetChanged.
        rechargeTopModelList.clear();
        rechargeTopModelList.addAll(vipPayBean.getPrivilege());
        rechargeTopAdapter.notifyDataSetChanged();
        MyGlide.GlideImageNoSize(activity, vipPayBean.getBg_image(), activityVipRechargeTopBg);
        activityVipRechargeTopNote.setText(vipPayBean.getNote());
        activityVipRechargeTopGoldNum.setText(vipPayBean.getTitle());
        activityVipRechargeTopPrice.setText(vipPayBean.getGoods_title());
        // Only the VIP page takes its title bar text from the reply; the package page keeps the
        // SuperValue title set in initContentView.
        if (goods_id == null){
            titleTextView.setText(vipPayBean.getTitle());
        }
        // The boolean that UiUtils.setTextVisibility returns for active_status chooses between the
        // taller and the shorter card height.
        setHeight(UiUtils.setTextVisibility(activityVipRechargeTimeEnd,vipPayBean.getActive_status()));
        WaitDialogUtils.dismissDialog();
    }

    @Override
    public void initView() {
        super.initView();
        initAdapter();
        initPlay();
        // Runs initTips with null before any reply arrives; initInfo calls it again with the
        // server's about data.
        initTips(null);
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onClick(View v) {
        // Restore purchase calls the parent's purchase-history query. The two policy links open
        // WebViewActivity with a url extra, which that activity loads.
        switch (v.getId()){
            case R.id.activity_recharge_PrivacyPolicy:
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", PublicCallBackSpan.PRIVACY)
                        .putExtra("title", LanguageUtil.getString(activity, R.string.PrivacyPolicy)));
                break;
            case R.id.activity_recharge_RestorePurchase:
                onClickQueryPurchaseHistoryAsync();
                break;
            case R.id.activity_recharge_TermsOfService:
                startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", PublicCallBackSpan.USER)
                        .putExtra("title", LanguageUtil.getString(activity, R.string.TermsOfService)));
                break;
        }
    }
}
