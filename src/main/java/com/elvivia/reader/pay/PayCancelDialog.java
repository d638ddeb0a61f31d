/*
 * Shows a bottom-anchored dialog that asks why the user cancelled a payment, then reports the
 * chosen reason and closes. Its text and reason options come from a static UserCancelPayModel
 * shared by every instance, which is filled either by initUserCancelPayData's request to
 * "/pay/cancel-popup" or by the six-argument constructor. initData fills the views that bindView
 * looked up, so bindView must run first. Every click that passes the Constant.CanOnClick() gate
 * sends one report through GoPay.reportPayData and dismisses the dialog. On the reading page, the
 * submit button can also open RechargeActivity.
 */
package com.elvivia.reader.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.UserCancelPayModel;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.adapter.UserCancelPayReasonAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;

public class PayCancelDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Shared by all instances. It stays null until a fetch succeeds or the six-argument
     * constructor sets it, and initData shows no model text while it is null.
     */
    public static UserCancelPayModel userCancelPayModel;

    /**
     * Sends the request only when no model is cached, so after one successful response later calls
     * do nothing.
     */
    public static void initUserCancelPayData(FragmentActivity activity) {
        if (userCancelPayModel == null) {
            ReaderParams params = new ReaderParams(activity);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/cancel-popup", params.generateParamsJson(), new HttpUtils.ResponseListener() {

                @Override
                public void onErrorResponse(String errorCode) {

                }

                @Override
                public void onResponse(String value) {
                    // Gson parses the raw response body straight into the shared model, replacing
                    // nothing because this path only runs while it was null.
                    userCancelPayModel = HttpUtils.getGson().fromJson(value, UserCancelPayModel.class);
                }
            });
        }
    }


    private TextView dialogUserCancelPayTitle;
    private ImageView dialogUserCancelPayCancel;
    private TextView dialogUserCancelPayDes;
    private ListView dialogUserCancelPayOptions;
    private TextView dialogUserCancelPaySubmit;
    private TextView dialogUserCancelPayMore;
    /**
     * The purchase, code and currentPayItemsBean are passed unchanged to GoPay.reportPayData.
     * currentPayItemsBean must not be null, because onClick calls getGoods_id on it.
     */
    private Purchase purchase;
    private boolean isReadPage;
    private int code;
    /**
     * The currently selected reason. initData sets it to the first option and a list tap replaces
     * it; it stays null when the model or its options are missing.
     */
    private UserCancelPayModel.OptionsBean optionsBean;
    private PayModel currentPayItemsBean;

    /**
     * Leaves the shared model untouched, so it shows whatever initUserCancelPayData has cached, or
     * no model text if nothing is cached yet.
     */
    public PayCancelDialog(boolean isReadPage, int code, FragmentActivity activity, Purchase finalPurchases, PayModel currentPayItemsBean) {
        super(Gravity.BOTTOM, activity);
        this.purchase = finalPurchases;
        this.isReadPage = isReadPage;
        this.code = code;
        this.currentPayItemsBean = currentPayItemsBean;
    }

    /**
     * Overwrites the static model, which changes what every later instance shows, including ones
     * built with the five-argument constructor.
     */
    public PayCancelDialog(boolean isReadPage, int code, FragmentActivity activity, UserCancelPayModel model, Purchase finalPurchases, PayModel currentPayItemsBean) {
        super(Gravity.BOTTOM, activity);
        userCancelPayModel = model;
        this.purchase = finalPurchases;
        this.isReadPage = isReadPage;
        this.code = code;
        this.currentPayItemsBean = currentPayItemsBean;
    }

    @Override
    public void bindView(View v) {
        dialogUserCancelPayTitle = (TextView) v.findViewById(R.id.dialog_user_cancel_pay_title);
        dialogUserCancelPayCancel = (ImageView) v.findViewById(R.id.dialog_user_cancel_pay_cancel);
        dialogUserCancelPayDes = (TextView) v.findViewById(R.id.dialog_user_cancel_pay_des);
        dialogUserCancelPayOptions = (ListView) v.findViewById(R.id.dialog_user_cancel_pay_options);
        dialogUserCancelPaySubmit = (TextView) v.findViewById(R.id.dialog_user_cancel_pay_submit);
        dialogUserCancelPayMore = (TextView) v.findViewById(R.id.dialog_user_cancel_pay_more);
        // Only the close icon and the submit button get click listeners here.
        setOnClickListener(dialogUserCancelPayCancel, dialogUserCancelPaySubmit);
        mView.setBackground(MyShape.setMyshape(10, 10, 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
    }

    @Override
    public int initContentView() {
        isNotCancelable = true;
        return R.layout.dialog_user_cancel_pay;
    }

    @Override
    public void initData() {
        // With no model, the views keep their layout defaults and optionsBean stays null, so
        // submit reports an empty reason.
        if (userCancelPayModel != null) {
            dialogUserCancelPayTitle.setText(userCancelPayModel.getTitle());
            dialogUserCancelPayDes.setText(userCancelPayModel.getTip());
            dialogUserCancelPayMore.setText(userCancelPayModel.getMore());
            dialogUserCancelPaySubmit.setText(userCancelPayModel.getButton());
            // Preselecting the first option means submit reports a reason even when the user never
            // taps the list.
            if (userCancelPayModel.getOptions() != null && !userCancelPayModel.getOptions().isEmpty()) {
                optionsBean = userCancelPayModel.getOptions().get(0);
                UserCancelPayReasonAdapter userCancelPayReasonAdapter = new UserCancelPayReasonAdapter(activity, userCancelPayModel.getOptions(), new SCOnItemClickListener<UserCancelPayModel.OptionsBean>() {
                    @Override
                    public void OnItemLongClickListener(int position, int downUpMotionEvent, UserCancelPayModel.OptionsBean optionsBean) {

                    }

                    @Override
                    public void OnItemClickListener(int position, int downUpMotionEvent, UserCancelPayModel.OptionsBean optionsBean) {
                        // Needs the qualified PayCancelDialog.this because the callback parameter
                        // has the same name as the field.
                        PayCancelDialog.this.optionsBean = optionsBean;
                    }
                });
                dialogUserCancelPayOptions.setAdapter(userCancelPayReasonAdapter);
            }
        }
    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void initView() {
        MyShape.setMainDrawable(dialogUserCancelPaySubmit, 0);
    }

    @Override
    public void onClick(int resId) {
        super.onClick(resId);
        if (Constant.CanOnClick()) {
            // Any click id not matched below reports this empty reason.
            String reason = "";
            switch (resId) {
                case R.id.dialog_user_cancel_pay_cancel:
                    reason = "98";
                    break;
                case R.id.dialog_user_cancel_pay_more:
                    reason = "99";
                    break;
                case R.id.dialog_user_cancel_pay_submit:
                    if (optionsBean != null) {
                        // Appends the int reason type to the empty string; for example, a reason
                        // type of 3 gives "3".
                        reason = reason + optionsBean.getReason_type();
                    }
                    if (isReadPage) {
                        // Only reason type 1 on the reading page opens the shop recharge screen;
                        // for every other case the click only reports and dismisses.
                        if (optionsBean != null && optionsBean.getReason_type() == 1) {
                            Intent intent = new Intent(activity, RechargeActivity.class);
                            intent.putExtra("fromLocation", "main_scene_shop");
                            activity.startActivity(intent);
                        }
                    }
                    break;
            }
            // The code is sent as text, so code 7 becomes "7", next to the fixed "2" and the
            // reason built above. dismissAllowingStateLoss closes the dialog even if the activity
            // has already saved its state.
            GoPay.reportPayData(currentPayItemsBean.getGoods_id(), code + "", "2", reason, purchase);
            dismissAllowingStateLoss();
        }
    }

    // Consumes every key, back included, so keys cannot dismiss the dialog
    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public void startHttp() {

    }

    @Override
    public void onThemeChanged() {

    }
}
