/*
 * Shows the rows of the user profile screen, each with a title, a value and an arrow that appears
 * only for rows whose is_click is 1. Tapping such a row installs a handler in
 * IntentClickSkipUtils.userInfoSkipInterface and then calls the row's intentBannerTo. The handler
 * routes results back to the owning UserInfoActivity, either to edit profile fields or to start a
 * Google or Facebook sign-in through its loginUtils. The adapter must be built with a
 * UserInfoActivity, since the constructor casts the activity to that type.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.MineModel;
import com.elvivia.reader.model.UserInfoSkipInterface;
import com.elvivia.reader.other.activity.UserInfoActivity;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.IntentClickSkipUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.util.List;

public class UserInfoAdapter extends BaseRecAdapter<MineModel,UserInfoAdapter.ViewHolder> {
    /**
     * The same activity as the base field, cast once so the handler can reach modifyNickname and
     * loginUtils.
     */
    private UserInfoActivity userInfoActivity;

    public UserInfoAdapter(Activity activity, List<MineModel> list) {
        super(list, activity);
        userInfoActivity = (UserInfoActivity) activity;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_mine_user_info));
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {

        private RelativeLayout otherLayout;
        private View linearLayout;
        private TextView mUserInfoDisplay;
        private TextView user_info_title;
        private ImageView jiaobiao;

        public ViewHolder(View view) {
            super(view);
            otherLayout = view.findViewById(R.id.user_info_other_container);
            linearLayout = view.findViewById(R.id.item_mine_user_info_layout);
            mUserInfoDisplay = view.findViewById(R.id.user_info_display);
            user_info_title =  view.findViewById(R.id.user_info_title);
            jiaobiao= view.findViewById(R.id.user_info_into_image);
        }
    }

    @Override
    public void onHolder(ViewHolder holder, MineModel my, int position) {
        holder.user_info_title.setText(my.getTitle());
        holder.mUserInfoDisplay.setText(my.getDesc());
        // Rows with an is_click other than 1 show no arrow, and their taps do nothing.
        holder.jiaobiao.setVisibility(my.getIs_click() == 1 ? View.VISIBLE : View.GONE);
        holder.linearLayout.setOnClickListener(view -> {
            //可点击的条目
            if (my.getIs_click() == 1) {
                // The handler is stored in a static field before intentBannerTo runs, replacing
                // the handler from any earlier tap.
                IntentClickSkipUtils.userInfoSkipInterface=new UserInfoSkipInterface() {
                    @Override
                    public void handleOver(int type, String data1) {
                        switch (type) {
                            // Types 31, 32 and 51 all go to modifyNickname, which receives the
                            // type so it can tell them apart.
                            case 31 -> userInfoActivity.modifyNickname(type,data1);
                            case 32 -> userInfoActivity.modifyNickname(type,data1);
                            case 51 -> userInfoActivity.modifyNickname(type,data1);
                            case 34 -> {
                                //谷歌登录
                                WaitDialogUtils.showDialog(activity, 1);
                                // The Facebook and Twitter flags are cleared before a Google
                                // attempt. Case 35 sets the Facebook flag instead.
                                userInfoActivity.loginUtils.isFaceBookLogin = false;
                                userInfoActivity.loginUtils.isTwitterLogin = false;
                                // The sign-in intent is taken before signOut. The sign-in screen
                                // starts with request code 1 only after sign-out completes.
                                Intent signInIntent = userInfoActivity.loginUtils.mGoogleSignInClient.getSignInIntent();
                                // GoogleIsLogin is stored as false before the new attempt begins.
                                SharedUtils.putBoolean(activity, "GoogleIsLogin", false);
                                userInfoActivity.loginUtils.mGoogleSignInClient.signOut()
                                        .addOnCompleteListener(activity, task1 -> activity.startActivityForResult(signInIntent, 1));
                            }
                            case 35 -> {
                                //Facebook登录
                                boolean isAppInstall = SystemUtil.checkAppInstalled(activity, "com.facebook.katana");
                                // Without the Facebook app installed, a long toast names the
                                // missing app and the handler returns before any login flag
                                // changes.
                                if(!isAppInstall){
                                    Toast.makeText(activity, LanguageUtil.getString(activity, R.string.LoginActivity_no_app)+"[Facebook]", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                userInfoActivity.loginUtils.isFaceBookLogin = true;
                                userInfoActivity.loginUtils.isTwitterLogin = false;
                                // isFaceBookLogin is set to true before faceBookSdkManager.login
                                // starts.
                                userInfoActivity.loginUtils.faceBookSdkManager.login(activity, false);
                            }
                        }
                    }
                };
                my.intentBannerTo(activity);
            }
        });
    }
}
