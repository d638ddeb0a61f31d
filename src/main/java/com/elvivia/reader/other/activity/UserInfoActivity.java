/*
 * Shows and edits the user's profile. initData requests "/user/data", and initInfo takes the first
 * returned item as the avatar and lists the rest through UserInfoAdapter, which shares the
 * mineModels list. modifyNickname posts one field change chosen by skip type and reloads on
 * success. Avatar taps open a camera or album menu, and onActivityResult routes camera, album and
 * crop results to MyOpenCameraAlbum and all other results to the login callbacks. EventBus events
 * update the matching row, reload, or close the screen when logged out.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.eventbus.RefreshMineListItem;
import com.elvivia.reader.eventbus.RefreshUserInfo;
import com.elvivia.reader.model.MineModel;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.UserInfoAdapter;
import com.elvivia.reader.other.dialog.BottomMenuDialog;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyOpenCameraAlbum;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class UserInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView backImg;
    /**
     * Created in initView and handed to the adapter, then refilled in place by initInfo; it must
     * exist before any response or event arrives.
     */
    private List<MineModel> mineModels;
    private UserInfoAdapter userInfoAdapter;
    private View avatarLayout;
    private ImageView mUserInfoAvatar;

    /**
     * Kept so that onActivityResult can pass third-party login results to it.
     */
    public LoginUtils loginUtils;

    /**
     * Sets the description of the first row with skip_type 30 to the event's mCutUri, then
     * redraws. If no row matches, only the toast and redraw happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMineListItem(RefreshMineListItem RefreshMineListItem) {
        MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.updateSuccess));
        for (MineModel item : mineModels) {
            if (item.skip_type == 30) {
                item.setDesc(RefreshMineListItem.mCutUri);
                break;
            }
        }
        userInfoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(RefreshUserInfo refresh) {
        // Logged out closes the screen. Logged in with isRefresh shows a toast and reloads;
        // otherwise nothing happens.
        if (UserUtils.isLogin(activity)) {
            if (refresh.isRefresh) {
                MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.UserInfoActivity_bangdingyes));
                initData();
            }
        } else {
            finish();
        }
    }

    @Override
    public void bindView(View view) {
        avatarLayout = view.findViewById(R.id.user_info_avatar_container);
        mUserInfoAvatar = view.findViewById(R.id.user_info_avatar);
        backImg = view.findViewById(R.id.public_title_bar_back_img);
        recyclerView = view.findViewById(R.id.user_info_recyclerView);
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        fullScreen = true;
        titleResId = R.string.UserInfoActivity_title;
        return R.layout.activity_user_info;
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        startHttp("/user/data");
    }

    private MineModel mineModelAvatar;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initInfo(String result) {
        // Cleared first, so a null or empty response leaves the list empty while the avatar image
        // keeps its last value.
        mineModels.clear();
        List<MineModel> list = HttpUtils.getGson().fromJson(result, new TypeToken<List<MineModel>>() {
        }.getType());
        if (list != null && !list.isEmpty()) {
            // The first item is the avatar and the rest are rows. For example, 5 items give the
            // avatar plus 4 rows, and a single item gives the avatar and no rows.
            mineModels.addAll(list.subList(1, list.size()));
            mineModelAvatar = list.get(0);
            MyGlide.GlideImageHeadNoSize(activity, mineModelAvatar.getDesc(), mUserInfoAvatar);
        }
        userInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        loginUtils = new LoginUtils(activity);
        mineModels = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        userInfoAdapter = new UserInfoAdapter(activity, mineModels);
        recyclerView.setAdapter(userInfoAdapter);
    }

    /**
     * Skip type 31 sets the nickname, 51 the pen name, and any other value the gender, always
     * sending the passed string. Only a nickname change posts RefreshMine(1). On error only the
     * wait dialog is dismissed.
     */
    public void modifyNickname(int skipType, String nickname) {
        String url;
        ReaderParams readerParams = new ReaderParams(activity);
        if (skipType == 31) {
            readerParams.putExtraParams("nickname", nickname);
            url = "/user/set-nickname";
        } else if (skipType == 51) {
            readerParams.putExtraParams("penname", nickname);
            url = "/user/set-penname";
        } else {
            readerParams.putExtraParams("gender", nickname);
            url = "/user/set-gender";
        }
        WaitDialogUtils.showDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, url, readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String result) {
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.updateSuccess));
                if (skipType == 31) {
                    EventBus.getDefault().post(new RefreshMine(1));
                }
                initData();
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1077 (album) and 1078 (camera) come from the menu in onClick. A successful crop (69) is
        // passed on as 1079 with true. Every other result, including a cancelled crop, falls
        // through to the Facebook callback when that login is active, or else to the Google
        // handler for request code 1.
        if (requestCode == 1077 || requestCode == 1078) {
            MyOpenCameraAlbum.resultCamera(activity, requestCode, resultCode, data, mUserInfoAvatar, false);
        } else {
            // 69: image crop result
            if (resultCode == RESULT_OK && requestCode == 69) {
                MyOpenCameraAlbum.resultCamera(activity, 1079, resultCode, data, mUserInfoAvatar, true);
            } else
                //第三方登录回调
                if (loginUtils.isFaceBookLogin) {
                    loginUtils.faceBookSdkManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
                } else {
                    if (requestCode == 1) {
                        loginUtils.googLoginleHandle(data, aBoolean -> {
                            WaitDialogUtils.dismissDialog();
                        });
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are dropped when Constant.CanOnClick() returns false.
        if (!Constant.CanOnClick()) {
            return;
        }
        if (v.getId() == R.id.user_info_avatar || v.getId() == R.id.user_info_avatarEdit) {
            BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
            bottomMenuDialog.showBottomMenuDialog(activity, new String[]{LanguageUtil.getString(activity, R.string.MineUserInfo_PaiZhao), LanguageUtil.getString(activity, R.string.MineUserInfoXiangCe)}, new SCOnItemClickListener() {
                @Override
                public void OnItemClickListener(int section, int position, Object data) {
                    // Position 0 opens the camera and position 1 the album; their request codes
                    // must match those checked in onActivityResult.
                    if (position == 0) {
                        MyOpenCameraAlbum.openCamera(activity, 1078);
                    } else if (position == 1) {
                        MyOpenCameraAlbum.openPhotoAlbum(activity, 1077);
                    }
                }

                @Override
                public void OnItemLongClickListener(int section, int position, Object data) {

                }
            });
        }
    }

    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(this));
        // System window fitting is turned on only in light mode.
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        contentLayout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        userInfoAdapter.notifyDataSetChanged();
    }

}
