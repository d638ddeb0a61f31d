/*
 * A bottom-anchored dialog that lists share options in a horizontal RecyclerView and, when the
 * facebook option is tapped, shares the ShareBean through ShareSDK's Facebook platform. The
 * constructor stores the activity, share data, novel id, type and screen width; bindView finds the
 * views that initView and initData then style, fill and size. A tap shows a wait dialog, starts
 * the share only if the Facebook app is installed, reports an analytics event and closes the
 * dialog. The share result comes back through callback, which closes the wait dialog and, when
 * Constant.USE_PAY is set, asks the server for a share reward.
 */
package com.elvivia.reader.other.dialog;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.model.BannerBottomItem;
import com.elvivia.reader.model.ShareBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.ShareOptionAdapter;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 分享
 */
@SuppressLint("NonConstantResourceId")
public class ShareDialogFragment extends BaseDialogFragment {

    private View mDialogShareClose;
    LinearLayout shareLayout;
    RecyclerView shareOptionRecyclerView;
    private ShareOptionAdapter shareOptionAdapter;
    /**
     * Backing list shared with shareOptionAdapter, so it is refilled in place rather than
     * replaced.
     */
    private List<BannerBottomItem> bannerBottomItems;
    private ShareBean shareBean;
    private int mWidth;

    /**
     * Set on each option tap before the share starts, so callback can close it when the result
     * arrives.
     */
    private WaitDialog waitDialog;

    /**
     * Zero means the app itself is shared; any other value marks a novel share and adds novel
     * fields to the event.
     */
    private long novel_id;
    private long type;
    /**
     * Each outcome closes the wait dialog and this fragment; dismissAllowingStateLoss is used
     * because the result can arrive after the fragment's state is saved.
     */
    public PlatformActionListener callback = new PlatformActionListener() {
        @Override
        public void onCancel(Platform arg0, int arg1) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_cancel));
            waitDialog.dismissDialog();
            dismissAllowingStateLoss();
        }

        @Override
        public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
            // With USE_PAY no local success toast is shown; the confirmation is the "tip" text
            // returned by the reward request.
            if (Constant.USE_PAY) {
                dismissAllowingStateLoss();
                ShareCompleteToSendHttp();
            } else {
                MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.share_success));
            }
            waitDialog.dismissDialog();
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_fail));
            waitDialog.dismissDialog();
            dismissAllowingStateLoss();
        }
    };

    public ShareDialogFragment() {
    }

    /***
     * 分享后调取后台接口返回金币
     */
    public static void ShareCompleteToSendHttp() {
        // Static, so it reaches the current activity through the application object instead of
        // this fragment, which has already been dismissed by the time it runs.
        ReaderParams params = new ReaderParams(BWNApplication.applicationContext.getActivity());
        HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/user/share-reward", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "tip" is absent; the catch below then swallows it, so
                    // neither the RefreshMine event nor the toast happens.
                    String tip = jsonObject.getString("tip");
                    // RefreshMine(3) tells EventBus subscribers to refresh after the reward is
                    // granted.
                    EventBus.getDefault().post(new RefreshMine(3));
                    MyToast.ToastSuccess(BWNApplication.applicationContext.getActivity(), tip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored: no toast and no refresh event.
            @Override
            public void onErrorResponse(String message) {

            }
        });
    }

    @Override
    public void initView() {
        // Created here because initData clears and fills this same list and the adapter keeps a
        // reference to it.
        bannerBottomItems = new ArrayList<>();
        shareLayout.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 8, 8, 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        shareOptionRecyclerView.setLayoutManager(linearLayoutManager);
        shareOptionAdapter = new ShareOptionAdapter(bannerBottomItems, activity);
        shareOptionRecyclerView.setAdapter(shareOptionAdapter);
        shareOptionAdapter.setOnShareOptionListener(new ShareOptionAdapter.OnShareOptionListener() {
            @Override
            public void onClick(String name) {
                // With no share data nothing is shared or reported, but the dialog is still
                // dismissed below.
                if (shareBean != null) {
                    waitDialog = WaitDialogUtils.showDialog(activity);
                    if (name.equals("facebook")) {
                        // Checks that the Facebook app package is installed; if not, an error
                        // toast is shown and the wait dialog is closed at once, since no callback
                        // will come.
                        if (SystemUtil.checkAppInstalled(activity, "com.facebook.katana")) {
                            getMobShare(shareBean);
                        } else {
                            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.share_fail_no_app));
                            WaitDialogUtils.dismissDialog();
                        }
                    }
                    Map<String, Object> map = new HashMap<>();
                    // Novel fields are sent only for a novel share, and the event name switches
                    // between "share_app" and "share_novel" on the same test.
                    if (novel_id != 0) {
                        map.put("novel_id", novel_id);
                        map.put("novel_type", type);
                    }
                    map.put("plateform", name);
                    EventReportUtils.EventReport(activity, novel_id == 0 ? "share_app" : "share_novel", map);
                }
                // Dismisses right after starting the share; the outcome is still handled because
                // callback is held by the Facebook platform object.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void initData() {
        // Clearing first keeps repeated initData calls from adding the facebook item twice.
        if (!bannerBottomItems.isEmpty()) {
            bannerBottomItems.clear();
        }
        addFaceBook();
        if (!bannerBottomItems.isEmpty()) {
            int itemWidth;
            // Over four items, each takes 10/47 of the screen width so about 4.7 show and the row
            // scrolls; e.g. 1080 px gives 10800 / 47 = 229 px.
            if (bannerBottomItems.size() > 4) {
                shareOptionRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
                itemWidth = mWidth * 10 / 47;
            } else {
                shareOptionRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                // The cast assumes the RecyclerView's parent is a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shareOptionRecyclerView.getLayoutParams();
                lp.leftMargin = lp.rightMargin = ImageUtil.dp2px(activity, 10);
                shareOptionRecyclerView.setLayoutParams(lp);
                // With few items the row fits with no scrolling: 10 dp margins each side, and the
                // rest is shared evenly; e.g. 1080 px wide with 20 dp = 60 px and one item gives
                // 1020 px.
                itemWidth = (mWidth - ImageUtil.dp2px(activity, 20)) / bannerBottomItems.size();
            }
            shareOptionAdapter.setWidth(itemWidth);
        }
        // Called even when the list is empty so the adapter always matches the list.
        shareOptionAdapter.notifyDataSetChanged();
    }

    private void addFaceBook() {
        bannerBottomItems.add(new BannerBottomItem(LanguageUtil.getString(activity, R.string.share_facebook), R.mipmap.share_facebook, "facebook"));
    }

    @Override
    public void bindView(View v) {
        mDialogShareClose = v.findViewById(R.id.dialog_share_close);
        shareLayout = v.findViewById(R.id.dialog_share_layout);
        shareOptionRecyclerView = v.findViewById(R.id.dialog_share_recyclerView);
        mDialogShareClose.setOnClickListener(this::onClickOption);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_share;
    }

    /***
     * 分享
     * @param shareBean
     */
    private void getMobShare(ShareBean shareBean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareBean.title);
        sp.setTitleUrl(shareBean.link); // 标题的超链接
        sp.setText(shareBean.desc);
        sp.setImageUrl(shareBean.imgUrl);
        sp.setHashtag(shareBean.title);
        sp.setQuote(shareBean.desc);
        sp.setShareType(25);
        sp.setUrl(shareBean.link);
        // The listener is attached before share so the result is delivered to callback.
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        facebook.setPlatformActionListener(callback);
        facebook.share(sp);
    }

    @Override
    public void initInfo(String favContent) {

    }

    private void onClickOption(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * The screen width is read once here, so initData sizes items from the width at construction.
     */
    public ShareDialogFragment(FragmentActivity activity, ShareBean shareBean, long novel_id, int type) {
        super(Gravity.BOTTOM, activity);
        this.activity = activity;
        this.shareBean = shareBean;
        this.novel_id = novel_id;
        this.type = type;
        mWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
    }

}
