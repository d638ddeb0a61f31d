/*
 * Lists VIP rewards, each with an icon, a title, an optional description and an optional claim
 * button. A status of 1 marks a reward as claimable: its button gets the main drawable and reacts
 * to taps, while any other status gets a grey button that does nothing. Claiming shows a wait
 * dialog and posts the reward's award id to /task/receive-reward. On the response it shows the
 * returned tips as a toast, asks a BaseActivity host to reload through initData, and reports the
 * coin change from asset_info. The host refresh is how the list shows the new status; this adapter
 * does not change any model itself.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.RechargeVipReward;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.activity.TaskCenterActivity;
import com.elvivia.reader.other.activity.VipRechargeActivity;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

import org.json.JSONObject;

public class RechargeVipRewardAdapter extends BaseRecAdapter<RechargeVipReward, RechargeVipRewardAdapter.ViewHolder> {

    public RechargeVipRewardAdapter(List<RechargeVipReward> dataList, Activity activity) {
        super(dataList, activity);
        Width = (int) ((ScreenSizeUtils.getInstance(activity).getScreenWidth()) - 30 * S1);
    }

    private void initView() {
    }

    /**
     * Only status 1 counts as claimable. Any other value, including 0 or an unknown code, gets a
     * grey CCCCCC background with radius 22.
     */
    private void setStatus(ViewHolder holder, RechargeVipReward be, int position) {
        if (be.getStatus() == 1) {//领取
            MyShape.setMainDrawable(holder.itemRechargeVipRewardClaim, 0);
        } else {
            holder.itemRechargeVipRewardClaim.setBackground(MyShape.setMyShape(activity, 22, ContextCompat.getColor(activity, R.color.CCCCCC)));
        }
    }

    @Override
    public void onClick(int position, RechargeVipReward be, ViewHolder holder, int click_id) {
        super.onClick(position, be, holder, click_id);
        // A tap is ignored unless Constant.CanOnClick() returns true and the reward's status is
        // exactly 1.
        if (Constant.CanOnClick()) {
            if (be.getStatus() == 1) {
                // The wait dialog opens before the request is sent. On success this callback only
                // dismisses it for hosts other than TaskCenterActivity and VipRechargeActivity.
                WaitDialogUtils.showDialog(activity);
                ReaderParams readerParams = new ReaderParams(activity);
                // The reward's award id is sent as receive_id, the only extra parameter on top of
                // what ReaderParams builds.
                readerParams.putExtraParams("receive_id", be.getAward_id());
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/task/receive-reward", readerParams.generateParamsJson(), new ResponseListenerSuccess() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // If the response does not parse or has no "tips" key, control jumps
                            // to the outer catch. That path always dismisses the wait dialog and
                            // still refreshes a BaseActivity host.
                            JSONObject object = new JSONObject(response);
                            MyToast.ToastSuccess(activity, object.getString("tips"));
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).initData();
                            }
                            if (!(activity instanceof TaskCenterActivity) && !(activity instanceof VipRechargeActivity)) {
                                WaitDialogUtils.dismissDialog();
                            }

                            // This nested try keeps a missing or bad asset_info from undoing the
                            // toast and refresh that already ran. The error is only printed.
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    String asset_info = object.getString("asset_info");
                                    // The coin change is reported under the "coinspackage_get"
                                    // key, with the raw asset_info string and three empty extras.
                                    ReportUtils.INSTANCE.reportCurrencyChangeCoins("coinspackage_get", asset_info, "", "", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            WaitDialogUtils.dismissDialog();
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).initData();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_recharge_vip_reward));
    }

    @Override
    public void onHolder(ViewHolder holder, RechargeVipReward be, final int position) {
        MyGlide.GlideImageNoSize(activity, be.getIcon(), holder.itemRechargeVipRewardIcon);
        holder.itemRechargeVipRewardTitle.setText(be.getTitle());

        // The description's return value is ignored; only its visibility is set from the text.
        UiUtils.setTextVisibility(holder.itemRechargeVipRewardDesc, be.getDesc());
        // setStatus runs only when the button text made the button visible, so a hidden button is
        // never restyled.
        if (UiUtils.setTextVisibility(holder.itemRechargeVipRewardClaim, be.getButton())) {
            setStatus(holder, be, position);
        }
        // Only the claim button is the click target; a tap elsewhere on the row does nothing.
        setOnClickListener(be, holder, position, holder.itemRechargeVipRewardClaim);//点击

    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {

        private RelativeLayout itemRechargeVipRewardLay;
        private ImageView itemRechargeVipRewardIcon;
        private ArtFontsTextView itemRechargeVipRewardTitle;
        private ArtFontsTextView itemRechargeVipRewardDesc;
        private ArtFontsTextView itemRechargeVipRewardClaim;

        ViewHolder(View itemView) {
            super(itemView);
            itemRechargeVipRewardLay = itemView.findViewById(R.id.item_recharge_vip_rewardLay);
            itemRechargeVipRewardIcon = itemView.findViewById(R.id.item_recharge_vip_rewardIcon);
            itemRechargeVipRewardTitle = itemView.findViewById(R.id.item_recharge_vip_rewardTitle);
            itemRechargeVipRewardDesc = itemView.findViewById(R.id.item_recharge_vip_rewardDesc);
            itemRechargeVipRewardClaim = itemView.findViewById(R.id.item_recharge_vip_rewardClaim);
        }
    }
}
