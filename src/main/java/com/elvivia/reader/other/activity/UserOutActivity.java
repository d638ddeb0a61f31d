/*
 * Shows the account-deletion screen and sends either the deletion request or the withdrawal
 * request. initData asks the server for the page state, and initInfo reads the inherited
 * pendingFlags to tell that first reply (case 0) from the reply to a later action, which
 * onViewClicked marks by setting pendingFlags to 1. A status of 0 builds the deletion form, with
 * its reason list and agreement checkbox. Any other status turns the same layout into a
 * pending-deletion view with a withdraw button. AGREE gates the deletion request, and
 * outLoginIndex, kept from the first reply, decides which message follows a completed action.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.model.OutLoginIndex;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.LogoutAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class UserOutActivity extends BaseActivity {
    private LinearLayout activityUseroutLayout;
    /**
     * Whether the user has ticked the agreement. It starts false, flips on each tap of the
     * checkbox image or its text, and must be true before the deletion request is sent.
     */
    private boolean AGREE;
    private TextView activity_userout_text,activityUseroutApply,activity_userout_apply_out,activity_userout_notice,title;
    private ImageView backImg, activityUseroutImg,activity_userout_icon;
    private FrameLayout layout;
    private View activity_userout_lay,activity_userout_img_layout;
    private ListView item_list_taskcenter_out_list;
    /**
     * Page state parsed from the first server reply. It is null until that reply arrives, and
     * while it is null both action buttons do nothing.
     */
    private OutLoginIndex outLoginIndex;
    /**
     * Hold the same views as the like-named underscore fields; these references are used only to
     * attach the click listeners in bindView.
     */
    private View  mActivityUseroutImgLayout, mActivityUseroutText, mActivityUseroutApply, mActivityUseroutApplyOut;

    /**
     * Single click handler for the four views wired in bindView, dispatching on the view id.
     */
    @SuppressLint("NonConstantResourceId")
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_userout_img_layout:
            case R.id.activity_userout_text:
                // Tapping the image or the text toggles agreement. When ticked, the apply button
                // is fully opaque and clickable. When unticked, it is dimmed to 0.6 and disabled,
                // matching the starting state set in initView.
                AGREE = !AGREE;
                if (AGREE){
                    activityUseroutImg.setImageResource(R.mipmap.book_checked);
                    activityUseroutApply.setAlpha(1);
                    activityUseroutApply.setClickable(true);
                }else {
                    activityUseroutImg.setImageResource(R.mipmap.cancel_unselected);
                    activityUseroutApply.setAlpha((float) 0.6);
                    activityUseroutApply.setClickable(false);
                }
                break;
            case R.id.activity_userout_apply:
                // AGREE is checked again here, so the deletion request is never sent without
                // agreement, whatever the button's clickable state.
                if (outLoginIndex != null && AGREE){
                    // A flag of 1 routes the coming reply into the default branch of initInfo, so
                    // it is not parsed as page state.
                    pendingFlags = 1;
                    readerParams = new ReaderParams(activity);
                    HttpUtils.getInstance().sendRequestRequestParams(activity, "/cancel/cancel-account", readerParams.generateParamsJson(), responseListener);
                }
                break;
            case R.id.activity_userout_apply_out:
                if (outLoginIndex != null){
                    pendingFlags = 1;
                    readerParams = new ReaderParams(activity);
                    // Withdraws a pending deletion; initInfo makes this button visible in its
                    // non-zero status branch.
                    HttpUtils.getInstance().sendRequestRequestParams(activity, "/cancel/recall-cancel", readerParams.generateParamsJson(), responseListener);
                }
                break;
        }
    }

    @Override
    public void bindView(View convertView) {
        layout = (FrameLayout) convertView.findViewById(R.id.activity_user_out_layout);
        backImg = (ImageView) convertView.findViewById(R.id.public_title_bar_back_img);
        activityUseroutLayout = (LinearLayout) convertView.findViewById(R.id.activity_userout_layout);
        title = (TextView) convertView.findViewById(R.id.activity_user_out_title);
        activity_userout_notice = (TextView) convertView.findViewById(R.id.activity_userout_notice);
        item_list_taskcenter_out_list = (ListView) convertView.findViewById(R.id.item_list_taskcenter_out_list);
        activityUseroutImg = (ImageView) convertView.findViewById(R.id.activity_userout_img);
        activity_userout_icon = (ImageView) convertView.findViewById(R.id.activity_userout_icon);
        activity_userout_text = (TextView) convertView.findViewById(R.id.activity_userout_text);
        activityUseroutApply = (TextView) convertView.findViewById(R.id.activity_userout_apply);
        activity_userout_apply_out = (TextView) convertView.findViewById(R.id.activity_userout_apply_out);
        activity_userout_lay =  convertView.findViewById(R.id.activity_userout_lay);
        activity_userout_img_layout =  convertView.findViewById(R.id.activity_userout_img_layout);
        mActivityUseroutImgLayout =convertView.findViewById(R.id.activity_userout_img_layout);
        mActivityUseroutText =convertView.findViewById(R.id.activity_userout_text);
        mActivityUseroutApply =convertView.findViewById(R.id.activity_userout_apply);
        mActivityUseroutApplyOut =convertView.findViewById(R.id.activity_userout_apply_out);

        mActivityUseroutImgLayout.setOnClickListener(view -> UserOutActivity.this.onViewClicked(view));
        mActivityUseroutText.setOnClickListener(view -> UserOutActivity.this.onViewClicked(view));
        mActivityUseroutApply.setOnClickListener(view -> UserOutActivity.this.onViewClicked(view));
        mActivityUseroutApplyOut.setOnClickListener(view -> UserOutActivity.this.onViewClicked(view));
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.DeleteAccount;
        return R.layout.activity_userout;
    }

    @Override
    public void initData() {
        // Sends the page-state request with the inherited readerParams. In this class only the
        // action buttons set pendingFlags to 1, so this reply is meant for case 0 of initInfo.
        httpUtils.sendRequestRequestParams(activity, "/cancel/index", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String response) {
        // Any exception, such as malformed JSON or a null field, is swallowed, and the screen
        // stays as it was.
        try {
            switch (pendingFlags){
                case 0:
                    outLoginIndex =gson.fromJson(response, OutLoginIndex.class);
                    // Status 0 means no deletion is pending, so the form is filled with the title,
                    // notice, reason list and protocol text.
                    if (outLoginIndex.getStatus()==0){
                        // A missing reason list is replaced with an empty one, so LogoutAdapter
                        // always receives a non-null list.
                        if (outLoginIndex.getList() == null){
                            outLoginIndex.setList(new ArrayList<>());
                        }
                        activityUseroutLayout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity,10), ColorsUtil.getAppBackGroundColor(activity)));
                        title.setText(outLoginIndex.getTitle());
                        activityUseroutApply.setBackgroundColor(ContextCompat.getColor(activity,R.color.RED_E7554F));
                        activity_userout_notice.setText(outLoginIndex.getNotice());
                        LogoutAdapter reasonAdapter = new LogoutAdapter(activity, outLoginIndex.getList());
                        item_list_taskcenter_out_list.setAdapter(reasonAdapter);
                        activity_userout_text.setText(outLoginIndex.getAccept_protocol());
                        activityUseroutApply.setText(LanguageUtil.getString(activity,R.string.UserInfoActivity_outuser_apply));
                    }else {
                        activity_userout_apply_out.setVisibility(View.VISIBLE);
                        activity_userout_apply_out.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity,50), ContextCompat.getColor(activity,R.color.RED_E7554F)));
                        activity_userout_img_layout.setVisibility(View.GONE);
                        activity_userout_icon.setImageResource(R.mipmap.outlogin);
                        titleTextView.setText(LanguageUtil.getString(activity,R.string.UserInfoActivity_outuser_giveup));
                        title.setText(outLoginIndex.getGive_up_desc());
                        activity_userout_notice.setText(outLoginIndex.getGive_up_title());
                        activity_userout_notice.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                        // The layout params are changed in place: the title is centred with 15dp
                        // side margins, and the card's outer margins are set to zero.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        layoutParams.rightMargin = layoutParams.leftMargin = ImageUtil.dp2px(activity,15);
                        LinearLayout.LayoutParams layoutParamsParent = (LinearLayout.LayoutParams) activityUseroutLayout.getLayoutParams();
                        layoutParamsParent.setMargins(0,0,0,0);
                    }
                    break;
                // This branch handles the reply to a cancel or recall request, and the response
                // body is not read. The stored status decided which button was on screen, and here
                // it picks the message passed to MyToast.setDelayedFinash.
                default:
                    if (outLoginIndex.getStatus()==0){
                        MyToast.setDelayedFinash(activity,R.string.UserInfoActivity_outuser_applyyet);
                    }else {
                        MyToast.setDelayedFinash(activity,R.string.UserInfoActivity_outuser_applyno);
                    }
                    break;
            }
        }catch (Exception ignored){}

    }

    @Override
    public void initView() {
        // Starts in the same unticked state that the else branch of onViewClicked sets: dimmed to
        // 0.6 and not clickable.
        activityUseroutApply.setClickable(false);
        activityUseroutApply.setAlpha((float) 0.6);
    }

    @Override
    public void onThemeChanged() {
        // Reapplies the theme-dependent colours. The card gets the same 10dp rounded background as
        // in initInfo, so a theme switch keeps its shape.
        activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));//标题字体
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        activityUseroutLayout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity,10), ColorsUtil.getAppBackGroundColor(activity)));
        title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {

    }
}
