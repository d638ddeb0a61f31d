/*
 * Shows the month-card purchase page: a banner carousel of card options with a peek effect, plus a
 * panel with the user's avatar, nickname and reward total. initView sets screenWidth, creates the
 * adapter over the inherited payListBeanList and attaches it to the banner with edge padding.
 * initData requests "/pay/card-center", and initInfo parses the MonthCardBean, passes its items to
 * the inherited RefreshItemsBeanList, hands payListBeanList to the banner and fills the user panel
 * and tips. A page listener changes the pager's padding so the first and last cards sit against
 * the screen edge and middle cards are centred.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvivia.reader.R;
import com.elvivia.reader.model.MonthCardBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.MonthCardAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.DrawableTextView;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.pay.GooglePayActivity;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

public class MonthCardInfoActivity extends GooglePayActivity {

    private Banner activityMonthcardBanner;
    private int screenWidth;

    private ImageView activityMonthcardIvIcon;
    private TextView activityMonthcardTvName;
    private TextView activityMonthcardTvTitle2;
    private DrawableTextView activityMonthcardTvTotal;
    private RoundImageView activityMonthcardIvHead;
    private TextView activityMonthcardTvTotalTitle;
    private ConstraintLayout activityMonthcardConstraintMonthcardUserinfo;

    /**
     * The ViewPager2's child at index 0 is cast to its inner RecyclerView; with clipToPadding off,
     * the right padding leaves room for the next card to show. With screenWidth 1080 the padding
     * is 15dp on the left and round(1080 * 0.268) = 289px on the right. screenWidth must already
     * be set.
     */
    private void setGalleryEffect(Banner banner) {
        ViewPager2 viewPager2 = banner.getViewPager2();
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(ImageUtil.dp2px(activity, 15), banner.getPaddingTop(),
                    (int) Math.round(screenWidth * 0.268), banner.getPaddingBottom());
        }
    }

    @Override
    public void bindView(View view) {
        activityMonthcardIvHead = view.findViewById(R.id.activity_monthcard_iv_head);
        activityMonthcardTvName = view.findViewById(R.id.activity_monthcard_tv_name);
        activityMonthcardTvTotal = view.findViewById(R.id.activity_monthcard_tv_total);
        activityMonthcardTvTotalTitle = view.findViewById(R.id.activity_monthcard_tv_total_title);
        activityMonthcardConstraintMonthcardUserinfo = view.findViewById(R.id.activity_monthcard_constraint_monthcard_userinfo);
        activityMonthcardBanner = view.findViewById(R.id.activity_monthcard_banner);
        activityMonthcardTvTitle2 = view.findViewById(R.id.activity_monthcard_tv_title2);
        activityMonthcardIvIcon = view.findViewById(R.id.activity_monthcard_iv_icon);
        //骨架
        startSkeletonView(300, 6, 0, (ViewGroup) findViewById(R.id.rootLayout), findViewById(R.id.nestedScrollView2));
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        fullScreen = true;
        return R.layout.activity_monthcard_info;
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/card-center", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initInfo(String result) {
        // An empty result leaves the page as initView built it, with the default tips.
        if (!TextUtils.isEmpty(result)) {
            monthCardBean = HttpUtils.getGson().fromJson(result, MonthCardBean.class);
            // The adapter gets the detail before the item list is refreshed.
            monthCardAdapter.detail = monthCardBean.getDetail();
            // The adapter's oldPosition goes along with the new items; the banner then reads the
            // inherited payListBeanList.
            RefreshItemsBeanList(monthCardBean.getItems(), monthCardAdapter.oldPosition);
            // The banner takes new pages through setDatas, which also moves it to its first page.
            activityMonthcardBanner.setDatas(payListBeanList);

            MonthCardBean.UserBean user = monthCardBean.getUser();
            activityMonthcardTvTotalTitle.setText(user.getReceive().getDesc());
            MyGlide.GlideImageNoSize(activity, user.getAvatar(), activityMonthcardIvHead, R.mipmap.icon_def_head);
            MyGlide.GlideImageNoSize(activity, user.getReceive().getIcon(), activityMonthcardIvIcon, R.mipmap.icon_currency);

            // An empty nickname keeps whatever text the layout already shows.
            if (!user.getNickname().isEmpty()) {
                activityMonthcardTvName.setText(user.getNickname());
            }
            // The number is turned into a string so setText does not treat it as a resource id.
            activityMonthcardTvTotal.setText(user.getReceive().getNum() + "");

            // The tips are filled from the response here, after initView showed them with null.
            initTips(monthCardBean.getAbout());
        }
    }

    @Override
    public void initView() {
        super.initView();
        initPlay();
        initTips(null);
        activityMonthcardTvTotalTitle.getPaint().setFakeBoldText(true);
        // Set before setGalleryEffect and the page listener, both of which compute padding from
        // it.
        screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        activityMonthcardConstraintMonthcardUserinfo.setBackground(MyShape.setMyShape(activity, 8, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        // The adapter is built over the same payListBeanList that initInfo later refreshes and
        // hands to the banner.
        monthCardAdapter = new MonthCardAdapter(false, this, payListBeanList);
        setGalleryEffect(activityMonthcardBanner);
        activityMonthcardBanner.setAdapter(monthCardAdapter);
        activityMonthcardBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ViewPager2 viewPager2 = activityMonthcardBanner.getViewPager2();
                RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);

                // This branch is checked first, so with a single card (size 1, position 0) the
                // last-page padding is used. The last card gets round(1080 * 0.27) = 292px on the
                // left and 15dp on the right, putting it against the right edge.
                if (position == payListBeanList.size() - 1) {
                    if (recyclerView != null) {
                        recyclerView.setPadding((int) Math.round(screenWidth * 0.27),
                                activityMonthcardBanner.getPaddingTop(), ImageUtil.dp2px(activity, 15),
                                activityMonthcardBanner.getPaddingBottom());
                    }
                } else if (position == 0) {
                    // Same padding as setGalleryEffect, so returning to the first card restores
                    // the starting layout.
                    if (recyclerView != null) {
                        recyclerView.setPadding(ImageUtil.dp2px(activity, 15), activityMonthcardBanner.getPaddingTop(),
                                (int) Math.round(screenWidth * 0.268), activityMonthcardBanner.getPaddingBottom());
                    }
                } else {
                    if (recyclerView != null) {
                        // Middle cards get round(1080 * 0.135) = 146px on each side, plus 15dp
                        // more on the left, so neighbours peek on both sides.
                        recyclerView.setPadding((int) Math.round(screenWidth * 0.135) + ImageUtil.dp2px(activity, 15),
                                activityMonthcardBanner.getPaddingTop(), (int) Math.round(screenWidth * 0.135),
                                activityMonthcardBanner.getPaddingBottom());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onThemeChanged() {
        activityMonthcardConstraintMonthcardUserinfo.setBackground(MyShape.setMyShape(activity, 8, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        monthCardAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping the avatar or the nickname sends the user to login through LoginUtils.
     */
    public void onclick(View v) {
        int id = v.getId();
        if (id == R.id.activity_monthcard_iv_head || id == R.id.activity_monthcard_tv_name) {
            LoginUtils.goToLogin(activity);
        }
    }
}
