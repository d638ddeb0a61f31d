/*
 * Shows a bottom sheet for sending a gift to a book. openBookReadDialog fetches the gift options
 * from /reward/gift-option and opens the dialog with the raw JSON. initData parses that JSON into
 * a RewardDateBean to fill the gift grid, the scrolling broadcast line and the balance text. The
 * send button checks login, then posts the adapter's selected gift to /reward/gift-send. On
 * success it posts BookBottomTabRefresh with the reward and ticket counts and closes. While open,
 * it listens for RefreshMine types 1 and 2 and refetches the options to redraw itself.
 */
package com.elvivia.reader.other.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.RewardDateBean;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.BookBottomTabRefresh;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.model.Announce;
import com.elvivia.reader.model.GiftListBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.adapter.DialogRewardAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.MarqueeTextView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDialog extends BaseDialogFragment {
    private GridView fragmentRewardViewpager;//礼物列表
    private MarqueeTextView fragmentRewardMqTV;//高光
    private LinearLayout fragmentRewardBottomLayout;
    private TextView dialogMonthYueMoney;//余额数值
    private TextView dialogMonthYueUnit;//余币单位
    private TextView dialogMonthTicketBtn;//打赏
    private DialogRewardAdapter dialogRewardAdapter;
    /**
     * Shared with dialogRewardAdapter by reference, so initData clears and refills this same list
     * instead of replacing it.
     */
    private List<GiftListBean> giftListBeanList;
    private String gift_id;
    /**
     * Sent as book_id by both refresh and rewardGift, so it must match the book the options were
     * fetched for.
     */
    public long book_id;

    /**
     * Only onResponse is overridden, so the wait dialog is dismissed only on success. The request
     * sends getBook_id(), and the dialog receives the book_id field.
     */
    public static void openBookReadDialog(FragmentActivity activity, Book book) {
        WaitDialogUtils.showDialog(activity);
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id", book.getBook_id());
        HttpUtils.getInstance().sendRequestRequestParams(
                activity,
                "/reward/gift-option",
                readerParams.generateParamsJson(),
                new ResponseListenerSuccess() {
                    @Override
                    public void onResponse(String response) {
                        new RewardDialog(activity, book.book_id, response).showAllowingStateLoss();
                        WaitDialogUtils.dismissDialog();
                    }
                }
        );
    }

    private String rewardDateBeanData;//礼物数据

    @Override
    public int initContentView() {
        // Turns on the EventBus flag that the @Subscribe method refresh depends on.
        needEventBus = true;
        titleRes = R.string.dialog_Reward;
        return R.layout.fragment_reward;
    }

    /**
     * Used when the fragment is recreated; book_id is then 0 and rewardDateBeanData is null.
     */
    public RewardDialog() {
    }

    public RewardDialog(FragmentActivity activity, long book_id, String rewardDateBeanData) {
        super(Gravity.BOTTOM,activity);
        this.book_id = book_id;
        this.rewardDateBeanData = rewardDateBeanData;
    }

    /**
     * Clearing first makes a refresh replace the gifts instead of appending to them. This method
     * needs the list, adapter and views from initView. The parsed user must be present for the
     * balance line.
     */
    @Override
    public void initData() {
        giftListBeanList.clear();
        RewardDateBean rewardDateBean = HttpUtils.getGson().fromJson(rewardDateBeanData, RewardDateBean.class);
        if (rewardDateBean.gift_option != null && !rewardDateBean.gift_option.isEmpty()) {
            giftListBeanList.addAll(rewardDateBean.gift_option);
            dialogRewardAdapter.notifyDataSetChanged();
        }

        if (rewardDateBean.broadcast_list == null || rewardDateBean.broadcast_list.isEmpty()) {//没高光榜
            fragmentRewardMqTV.setVisibility(View.GONE);
        } else {
            fragmentRewardMqTV.setVisibility(View.VISIBLE);
            List<Announce> announceNotices = new ArrayList<>();
            for (String data : rewardDateBean.broadcast_list) {
                announceNotices.add(new Announce(data));
            }
            // Each broadcast string is wrapped in an Announce. The list is passed with the main
            // color, 17 and a null click listener.
            fragmentRewardMqTV.setTextArraysAndClickListener(announceNotices, ContextCompat.getColor(activity, R.color.main_color)
                    , 17, null);
        }

        dialogMonthYueMoney.setText(rewardDateBean.user.getRemain());
    }

    @Override
    public void initInfo(String result) {

    }

    @Override
    public void initView() {
        // Looks up views through mView here instead of in bindView, so mView must already be
        // inflated.
        fragmentRewardViewpager = mView.findViewById(R.id.fragment_reward_viewpager);
        fragmentRewardMqTV = mView.findViewById(R.id.fragment_reward_mqTV);
        fragmentRewardBottomLayout = mView.findViewById(R.id.fragment_reward_bottom_layout);
        dialogMonthYueMoney = mView.findViewById(R.id.dialog_month_yue_money);
        dialogMonthYueUnit = mView.findViewById(R.id.dialog_month_yue_unit);
        dialogMonthTicketBtn = mView.findViewById(R.id.dialog_month_ticket_btn);

        // Rounds the whole sheet background with a 10dp radius in the app's white or black
        // background color.
        mView.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 10), ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        MyShape.setMainDrawable(dialogMonthTicketBtn, 22);
        setOnClickListener(dialogMonthTicketBtn);

        fragmentRewardMqTV.setBackground(MyShape.setMyShape(activity, 13, ContextCompat.getColor(activity, R.color.main_color_90)));

        giftListBeanList = new ArrayList<>();
        dialogRewardAdapter = new DialogRewardAdapter(activity, giftListBeanList);
        fragmentRewardViewpager.setAdapter(dialogRewardAdapter);
    }

    @Override
    public void onClick(int id) {
        if (!Constant.CanOnClick())
            return;
        // Stops when LoginUtils.goToLogin returns false.
        if (!LoginUtils.goToLogin(activity))
            return;
        // With no gifts loaded, the tap sends nothing.
        if (!giftListBeanList.isEmpty()) {
            rewardGift();
        }
    }

    /**
     * Runs on the main thread, so initData can touch views directly. Other RefreshMine types are
     * ignored. On success it stores the new JSON and reruns initData with the same book_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine refreshMine) {
        if (!(refreshMine.type == 1 || refreshMine.type == 2)) {
            return;
        }
        WaitDialogUtils.showDialog(activity);
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("book_id", book_id);
        HttpUtils.getInstance().sendRequestRequestParams(
                activity,
                "/reward/gift-option",
                readerParams.generateParamsJson(),
                new ResponseListenerSuccess() {
                    @Override
                    public void onResponse(String response) {
                        rewardDateBeanData = response;
                        initData();
                        WaitDialogUtils.dismissDialog();
                    }
                }
        );
    }

    public void rewardGift() {
        // oldPosition is the adapter's selected index. The bounds check covers -1 and stale
        // values; for example, with 5 gifts a position of 5 returns without sending.
        int givePositon = dialogRewardAdapter.oldPosition;
        if (givePositon < 0 || givePositon >= giftListBeanList.size()) {
            return;
        }
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("gift_id", giftListBeanList.get(dialogRewardAdapter.oldPosition).gift_id);
        readerParams.putExtraParams("book_id", book_id);
        HttpUtils.getInstance().sendRequestRequestParams(
                activity,
                "/reward/gift-send",
                readerParams.generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String result) {
                        // Only the error code "802" acts. It opens RechargeActivity with the gold
                        // recharge type and the extras shown, and the dialog stays open.
                        if (!TextUtils.isEmpty(result)) {
                            if (result.equals("802")) {
                                activity.startActivity(new Intent(activity, RechargeActivity.class)
                                        .putExtra("RechargeRightTitle", LanguageUtil.getString(activity, R.string.BaoyueActivity_chongzhijilu))
                                        .putExtra("RechargeType", "gold")
                                        .putExtra("fromLocation", "store_from_fast_pay"));
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.dialog_reward_success));
                        // A success toast always shows. The dialog closes only when the body is
                        // non-empty and parses as JSON. A missing reward_num or ticket_num is sent
                        // as "". A parse failure leaves the dialog open and posts no event.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String reward_num = "";
                                if (jsonObject.has("reward_num")) {
                                    reward_num = jsonObject.getString("reward_num");
                                }

                                String ticket_num = "";
                                if (jsonObject.has("ticket_num")) {
                                    ticket_num = jsonObject.getString("ticket_num");
                                }
                                EventBus.getDefault().post(new BookBottomTabRefresh(1, reward_num, ticket_num));
                                dismissAllowingStateLoss();
                            } catch (JSONException ignored) {

                            }
                        }
                    }
                });
    }
}
