/*
 * Renders the account screen: a header with avatar, name, ID, VIP marks, wallet balances and an ad
 * slot, and below it a recycler list of panel entries. initView inflates the header, binds it and
 * attaches the adapter, and initData and onVisible request "/user/index". initInfo takes the user
 * JSON, caches it in extra, and renders only while flag is set and its MD5 differs from tag. The
 * render order is login state, VIP and ad, then the list, so the header views and mineListAdapter
 * must exist before any JSON arrives. An EventBus RefreshUserInfo event resets the header when the
 * user is no longer logged in.
 */
package com.elvivia.reader.other.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseFragment;
import com.elvivia.reader.common.user.UserManager;
import com.elvivia.reader.common.utils.kotlin.extensions.ViewExtensionsKt;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshUserInfo;
import com.elvivia.reader.model.MineModel;
import com.elvivia.reader.model.UserInfoItem;
import com.elvivia.reader.net.MainHttpTask;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.LoginActivity;
import com.elvivia.reader.other.activity.MyWalletActivity;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.activity.UserInfoActivity;
import com.elvivia.reader.other.adapter.MineListAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class MineFragment extends BaseFragment {
    private View layout, headBg;
    private TextView fragmentMineHeadWalletInfoTitle, fragmentMineHeadWalletCurrencyName, fragmentMineHeadWalletCurrencyValue,
            fragmentMineHeadWalletCouponName, fragmentMineHeadWalletCouponValue, headUserName, headUserInfoId, headLoginIntoLogin;
    private ImageView headLoginIntoImg, headUserInfoVipMark, headUserInfoVipBg;
    private SCRecyclerView recyclerView;
    private RoundImageView headUserAvatar;
    private UserInfoItem userInfoItem;
    private MineListAdapter mineListAdapter;
    /**
     * Passed by reference to MineListAdapter, so setListData refills this same list in place
     * rather than replacing it.
     */
    private final List<MineModel> mineModels = new ArrayList<>();
    private FrameLayout list_ad_view_layout;
    private boolean isVisitor;
    private boolean isOnThemeChanged;
    private View headWalletLayout;


    /**
     * A visitor sees the outlined login text; any other user sees the arrow image. Exactly one of
     * the two is visible.
     */
    private void showLoginButton(boolean spotVisitor) {
        if (spotVisitor) {
            headLoginIntoImg.setVisibility(View.GONE);
            headLoginIntoLogin.setVisibility(View.VISIBLE);
        } else {
            headLoginIntoLogin.setVisibility(View.GONE);
            headLoginIntoImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread, so the view updates in setNotLogin can run directly. It acts
     * only on logout and never re-renders a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(RefreshUserInfo refreshSelf) {
        if (!UserUtils.isLogin(activity)) {
            setNotLogin();
        }
    }

    @Override
    public void bindView(View inflate) {
        // bindView serves two roots. The first call, while layout is null, binds the fragment
        // root; every later call treats its view as the header. initView's header call therefore
        // needs the root to be bound first, or the header would be taken for the root.
        if (layout == null) {
            layout = inflate.findViewById(R.id.fragment_mine_layout);
            recyclerView = inflate.findViewById(R.id.fragment_mine_recyclerView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            // Pushes the list down by the base class's topOffset.
            layoutParams.topMargin = topOffset;
            recyclerView.setLayoutParams(layoutParams);
            headBg = inflate.findViewById(R.id.fragment_mine_head_bg);
        } else {
            fragmentMineHeadWalletInfoTitle = inflate.findViewById(R.id.fragment_mine_head_wallet_info_title);
            fragmentMineHeadWalletCurrencyName = inflate.findViewById(R.id.fragment_mine_head_wallet_currency_name);
            fragmentMineHeadWalletCurrencyValue = inflate.findViewById(R.id.fragment_mine_head_wallet_currency_value);
            fragmentMineHeadWalletCouponName = inflate.findViewById(R.id.fragment_mine_head_wallet_coupon_name);
            fragmentMineHeadWalletCouponValue = inflate.findViewById(R.id.fragment_mine_head_wallet_coupon_value);
            headUserAvatar = inflate.findViewById(R.id.fragment_mine_head_user_avatar);
            headUserName = inflate.findViewById(R.id.fragment_mine_head_user_name);
            headUserInfoId = inflate.findViewById(R.id.fragment_mine_head_user_info_id);
            headUserInfoVipMark = inflate.findViewById(R.id.fragment_mine_head_user_info_vip_mark);
            headUserInfoVipBg = inflate.findViewById(R.id.item_comment_vipHead);
            headLoginIntoImg = inflate.findViewById(R.id.fragment_mine_head_login_into_img);
            headLoginIntoLogin = inflate.findViewById(R.id.fragment_mine_head_user_info_login);

            headLoginIntoLogin.setBackground(MyShape.setMyshapeStroke(activity, 15, 1, ContextCompat.getColor(activity, R.color.main_color), ContextCompat.getColor(activity, R.color.main_color_6)));
            ViewExtensionsKt.setAutoSizeTextConfiguration(headLoginIntoLogin, 10, 14, 1);

            // Uses the stored visitor flag until the server response corrects it in initInfo.
            showLoginButton(UserUtils.isVisitor(activity));

            list_ad_view_layout = inflate.findViewById(R.id.list_ad_view_layout);
            headWalletLayout = inflate.findViewById(R.id.fragment_mine_head_wallet_layout);

            MyShape.setMainDrawable(inflate.findViewById(R.id.fragment_mine_head_wallet_goto_vip_right_btn), 22, R.color.FE774A, R.color.FFA245);

            // All these ids go to onClick, which filters them through the login and data checks.
            setOnClickListener(inflate, new int[]{
                    R.id.fragment_mine_head_user_info_login,
                    R.id.fragment_mine_head_user_info_vip_copy,
                    R.id.fragment_mine_head_wallet_info_layout,
                    R.id.fragment_mine_head_wallet_goto_vip_right_btn,
                    R.id.fragment_mine_head_login_layout,
                    R.id.fragment_mine_head_wallet_currency_layout,
                    R.id.fragment_mine_head_wallet_coupon_layout,
            });
        }
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        MainHttpTask.request(activity, "/user/index", "Mine", mainHttpTask);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initInfo(String info) {
        // The raw JSON is kept even while hidden, so onVisible can replay it without a new
        // request.
        extra = info;
        if (!flag) return;
        // Skip re-rendering when the response is unchanged
        String tagR = UserUtils.MD5(info);
        if (!Objects.equals(tagR, tag)) {
            tag = tagR;
            userInfoItem = gson.fromJson(info, UserInfoItem.class);
            setLoginStatus();
            setVipStatus();
            setListData();
            // Persists the visitor flag so later sessions start with the right login button.
            SharedUtils.putBoolean(BWNApplication.applicationContext, "isVisitor", userInfoItem.is_visitor);
            showLoginButton(userInfoItem.is_visitor);

            // Shares the parsed user with UserManager after the screen is rendered.
            UserManager.Companion.getInstance().setUserInfo(userInfoItem);
        }
    }

    @Override
    public void initView() {
        setupRecyclerView(recyclerView, 1, 0);
        recyclerView.setLoadingMoreEnabled(false);
        View headView = inflater.inflate(R.layout.fragment_mine_head, null);
        bindView(headView);
        recyclerView.addHeaderView(headView);
        mineListAdapter = new MineListAdapter(activity, mineModels, false);
        recyclerView.setAdapter(mineListAdapter);
    }

    @Override
    public void onClick(int view) {
        // Clicks are ignored when throttled by Constant.CanOnClick, when goToLogin returns false,
        // or until isLordData is set.
        if (!Constant.CanOnClick() || !LoginUtils.goToLogin(activity) || !isLordData) {
            return;
        }
        Intent intent = null;
        switch (view) {
            case R.id.fragment_mine_head_user_info_vip_copy:
                ScreenSizeUtils.copy(activity, userInfoItem.getUid(), true);
                break;
            case R.id.fragment_mine_head_login_layout:
                intent = new Intent(activity, UserInfoActivity.class);
                break;
            case R.id.fragment_mine_head_user_info_login:
                intent = new Intent(activity, LoginActivity.class);
                break;
            case R.id.fragment_mine_head_wallet_goto_vip_right_btn:
                // Tags the recharge screen with the caller location "main_scene_shop".
                intent = new Intent(activity, RechargeActivity.class).putExtra("fromLocation", "main_scene_shop");
                break;
            case R.id.fragment_mine_head_wallet_info_layout:
            // The title row and both balance cells all open the same wallet screen.
            case R.id.fragment_mine_head_wallet_currency_layout:
            case R.id.fragment_mine_head_wallet_coupon_layout:
                intent = new Intent(activity, MyWalletActivity.class);
                break;

            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 更新主题色
     */
    @Override
    public void onThemeChanged() {
        // Only fixed header colours are repainted here; the rest of the screen is redrawn by the
        // refetch below.
        isOnThemeChanged = true;
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        headUserName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(headLoginIntoImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        fragmentMineHeadWalletInfoTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        fragmentMineHeadWalletCurrencyValue.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        fragmentMineHeadWalletCouponValue.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Clearing tag forces the next initInfo to re-render even if the response is unchanged.
        tag = null;
        // Rebuilds the request parameters before the refetch.
        params = new ReaderParams(activity);
        startHttp("/user/index");
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // On the first show with cached JSON, flag is set and the cached data is rendered with no
        // network call. If visible is false here, initInfo returns at its flag check.
        if (!flag) {
            if (extra != null) {
                flag = visible;
                initInfo(extra);
                return;
            }
        }
        // Otherwise every visibility change, hide as well as show, sets flag and fires a new
        // request.
        flag = visible;
        MainHttpTask.request(activity, "/user/index", "Mine", mainHttpTask);
    }

    public void setListData() {
        // Only the first two assets are shown, the first as currency and the second as coupon.
        // With one asset the coupon texts keep their previous values.
        if (!userInfoItem.asset_items.isEmpty()) {
            fragmentMineHeadWalletCurrencyName.setText(userInfoItem.asset_items.get(0).title);
            fragmentMineHeadWalletCurrencyValue.setText(userInfoItem.asset_items.get(0).value);
            if (userInfoItem.asset_items.size() > 1) {
                fragmentMineHeadWalletCouponName.setText(userInfoItem.asset_items.get(1).title);
                fragmentMineHeadWalletCouponValue.setText(userInfoItem.asset_items.get(1).value);
            }
        }
        // Clearing first means a null or empty panel_list leaves an empty list instead of stale
        // entries.
        mineModels.clear();
        if (userInfoItem.getPanel_list() != null && !userInfoItem.getPanel_list().isEmpty()) {
            mineModels.addAll(userInfoItem.getPanel_list());
        }
        // A full refresh is needed because the contents may change completely.
        mineListAdapter.notifyDataSetChanged();
    }

    public void setLoginStatus() {
        // An empty token, an empty uid or a failed local login check each count as logged out,
        // even if the server sent user data.
        if (TextUtils.isEmpty(userInfoItem.getUser_token()) || TextUtils.isEmpty(userInfoItem.getUid()) || !UserUtils.isLogin(activity)) {
            setNotLogin();
        } else {
            MyGlide.GlideImageHeadNoSize(activity, userInfoItem.getAvatar(), headUserAvatar);
            headUserName.setText(userInfoItem.getNickname());
            headUserInfoId.setText("ID: " + userInfoItem.getUid());
        }
    }

    public void setNotLogin() {
        // Wipes the stored credentials so later isLogin checks also fail.
        UserUtils.putToken(activity, "");
        UserUtils.putUID(activity, "");
        headUserAvatar.setImageResource(R.mipmap.icon_def_head);
        headUserName.setText(LanguageUtil.getString(activity, R.string.MineNewFragment_user_login));
        // Balances are reset to "0", but the VIP marks, ID text and panel list are left as they
        // were.
        fragmentMineHeadWalletCouponValue.setText("0");
        fragmentMineHeadWalletCurrencyValue.setText("0");
    }

    public void setVipStatus() {
        // Writes the process-wide Constant.USER_IS_VIP flag, so other screens read the value from
        // the latest response.
        Constant.USER_IS_VIP = userInfoItem.isIs_vip();
        headUserInfoVipMark.setVisibility(Constant.USER_IS_VIP ? View.VISIBLE : View.GONE);
        headUserInfoVipBg.setVisibility(Constant.USER_IS_VIP ? View.VISIBLE : View.GONE);
        // A missing advert, or an ad_type of zero or below, hides the ad slot; for example ad_type
        // 0 hides it.
        if (userInfoItem.getAdvert() == null || userInfoItem.getAdvert().ad_type <= 0) {
            list_ad_view_layout.setVisibility(View.GONE);
            return;
        }
        list_ad_view_layout.setVisibility(View.VISIBLE);
        // The slot is made visible before the advert fills it.
        userInfoItem.getAdvert().setAd(activity, list_ad_view_layout, 11);
    }
}
