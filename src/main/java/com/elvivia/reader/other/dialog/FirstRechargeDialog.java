/*
 * Runs a time-limited first-recharge offer on MainActivity in two forms: a large full-width dialog
 * and a small banner in MainActivity's own layout. Both count down from the same PayModel cached
 * on the application object. showRechargeDialog either reuses the cached model or fetches
 * "/preferential/popup". It caches a valid model and downloads its images before showing the
 * dialog and/or the banner. rechargeSuccess tears both down when a purchase matches the cached
 * offer. The cache is cleared when the banner countdown ends, when the response is invalid and on
 * a matching purchase, so later calls fetch again.
 */
package com.elvivia.reader.other.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.net.DownLoadUtils.AppDownloadService;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.view.CountDownView;
import com.elvivia.reader.pay.GoogleBillingUtil;
import com.elvivia.reader.pay.GooglePayActivity;
import com.elvivia.reader.pay.PayModel;
import com.elvivia.reader.pay.PayStyleDialog;
import com.elvivia.reader.utils.FileManager;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstRechargeDialog extends BaseDialogFragment {

    /**
     * Set by the constructor, or recovered from getActivity() in initView when the no-arg
     * constructor was used.
     */
    private MainActivity mainActivity;

    public FirstRechargeDialog(MainActivity activity) {
        super(Gravity.CENTER, activity);
        mainActivity = activity;
    }

    public FirstRechargeDialog() {

    }

    private View dialogFirstRechargePay;
    private ImageView dialogFirstRechargeClose;
    /**
     * Public so the static rechargeSuccess can cancel this dialog's countdown.
     */
    public CountDownView dialogFirstRechargeTime;
    private View dialogFirstRechargeBg;

    private PayModel payModel;
    private ImageView dialogFirstRechargeBgImg;

    /**
     * Compares the purchased id with the cached offer's google_id. A null google_id throws a
     * NullPointerException on equals.
     */
    public static void rechargeSuccess(Activity activity, String google_id) {
        if (BWNApplication.applicationContext.getFirstRechargePayModel() != null
                && google_id.equals(BWNApplication.applicationContext.getFirstRechargePayModel().google_id)) {
            // The cast requires the passed activity to be a MainActivity.
            MainActivity mainActivity = (MainActivity) activity;
            FirstRechargeDialog firstRechargeDialog = mainActivity.firstRechargeDialog;
            // Teardown happens only when the activity holds a dialog reference. Otherwise the
            // banner and the cached model are left as they are.
            if (firstRechargeDialog != null) {
                firstRechargeDialog.dialogFirstRechargeTime.cancel();
                firstRechargeDialog.dismissAllowingStateLoss();
                // Stops and hides the banner too, then clears the cache so no further countdown
                // callbacks write to a model that is no longer cached.
                mainActivity.activityMainRechargeTime.cancel();
                mainActivity.activityMainRechargeLay.setVisibility(View.GONE);
                BWNApplication.applicationContext.setFirstRechargePayModel(null);
            }
        }
    }

    public static void showRechargeDialog(MainActivity mainActivity) {
        // A cached model means an offer is live, so the large dialog is shown at once without a
        // request, and the banner is not touched.
        if (BWNApplication.applicationContext.getFirstRechargePayModel() != null) {
            // The reference is stored on the activity so rechargeSuccess and later code can reach
            // this instance.
            mainActivity.firstRechargeDialog = (FirstRechargeDialog) new FirstRechargeDialog(mainActivity)
                    .showAllowingStateLoss();
        } else {
            HttpUtils.getInstance().sendRequestRequestParams(mainActivity, "/preferential/popup",
                    new ReaderParams(mainActivity).generateParamsJson(), new ResponseListenerSuccess() {
                @Override
                public void onResponse(String response) {
                    PayModel model = HttpUtils.getGson().fromJson(response, PayModel.class);
                    // A valid offer needs a parsed model, a non-null goods_id and a positive
                    // limit_time. A limit_time of 0 hides the banner and clears the cache instead.
                    if (model != null && model.goods_id != null && model.limit_time > 0) {
                        BWNApplication.applicationContext.setFirstRechargePayModel(model);
                        // The large image is downloaded first because initView loads it from the
                        // local file path, not from the network.
                        AppDownloadService.downLordSplashImage(model.getPackage_img(), mainActivity, new ResponseListenerSuccess() {
                            @Override
                            public void onResponse(String response) {
                                // With large_popup, the dialog is shown and the banner is prepared
                                // with show=false, so the banner only appears once the dialog's
                                // close button reveals it. Otherwise the banner is shown directly.
                                if (model.large_popup) {
                                    mainActivity.firstRechargeDialog = (FirstRechargeDialog) new FirstRechargeDialog(mainActivity)
                                            .showAllowingStateLoss();
                                    showSmallDialog(mainActivity, model, false);
                                } else {
                                    showSmallDialog(mainActivity, model, true);
                                }
                            }
                        });

                    } else {
                        mainActivity.activityMainRechargeLay.setVisibility(View.GONE);
                        BWNApplication.applicationContext.setFirstRechargePayModel(null);
                    }
                }
            });
        }
    }

    public static void showSmallDialog(MainActivity mainActivity, PayModel payModel, boolean show) {
        // A null or expired model does nothing, so no banner and no countdown.
        if (payModel == null || payModel.limit_time <= 0) {
            return;
        }
        // The mini image must be on disk before the banner loads it from its local path.
        AppDownloadService.downLordSplashImage(payModel.getMini_package_img(), mainActivity, new ResponseListenerSuccess() {
            @Override
            public void onResponse(String response) {
                if (show) {
                    mainActivity.activityMainRechargeLay.setVisibility(View.VISIBLE);
                }
                mainActivity.activityMainRechargeTitle.setFontStyle("Sofia Pro-Bold", true);
                mainActivity.activityMainRechargeTitle.setText(payModel.getPopup_title());
                MyGlide.GlideImageNoSize(mainActivity, FileManager.getLocalPathFile(payModel.getMini_package_img()).getAbsolutePath(),
                        mainActivity.activityMainRechargeIcon, 0);
                // Each tick writes the remaining value back into the cached model's limit_time. A
                // large dialog opened later therefore resumes from where the banner is rather than
                // from the original value.
                mainActivity.activityMainRechargeTime.start(mainActivity, payModel.limit_time,
                        new CountDownView.OnCountDownListener() {
                            @Override
                            public void onCurrent(int limitTime) {
                                super.onCurrent(limitTime);
                                payModel.limit_time = limitTime;
                            }

                            @Override
                            public void onEnd() {
                                mainActivity.activityMainRechargeLay.setVisibility(View.GONE);
                                BWNApplication.applicationContext.setFirstRechargePayModel(null);
                            }
                        });
            }
        });
    }


    @Override
    public int initContentView() {
        return R.layout.dialog_first_recharge;
    }

    @Override
    public void onClick(int id) {
        // The base handler runs first. This class's own actions are then subject to the CanOnClick
        // gate.
        super.onClick(id);
        if (Constant.CanOnClick()) {
            if (id == R.id.dialog_first_rechargePay) {
                // Pay only acts when a model is loaded. It sets the order source, clears the book
                // and chapter ids, opens the payment chooser and returns so the close branch is
                // skipped.
                if (payModel != null) {
                    payModel.orderSrc = "exclusive_gift_popup_pay";
                    payModel.bookId = "";
                    payModel.chapterId = "";
                    new PayStyleDialog(activity, payModel, payModel.pal_channel).showAllowingStateLoss();
                    return;
                }
            }
            // Closing stops only this dialog's countdown and reveals the banner, whose countdown
            // keeps running.
            if (id == R.id.dialog_first_rechargeClose) {
                dialogFirstRechargeTime.cancel();
                dismissAllowingStateLoss();
                mainActivity.activityMainRechargeLay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String infoString) {

    }

    @Override
    public void initView() {
        // Back presses and outside touches cannot close the dialog. Only the close button, a
        // countdown end or rechargeSuccess dismiss it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        dialogFirstRechargePay = mView.findViewById(R.id.dialog_first_rechargePay);
        dialogFirstRechargeClose = (ImageView) mView.findViewById(R.id.dialog_first_rechargeClose);
        dialogFirstRechargeTime = (CountDownView) mView.findViewById(R.id.dialog_first_rechargeTime);
        dialogFirstRechargeBg = (View) mView.findViewById(R.id.dialog_first_rechargeBg);
        dialogFirstRechargeBgImg = (ImageView) mView.findViewById(R.id.dialog_first_rechargeBgImg);
        ViewGroup.LayoutParams layoutParams = dialogFirstRechargeBg.getLayoutParams();
        layoutParams.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        // Keeps a 375:416 aspect ratio. For example, a 1080px width gives 1080*416/375 = 1198px
        // after integer division.
        layoutParams.height = layoutParams.width * 416 / 375;
        dialogFirstRechargeBg.setLayoutParams(layoutParams);
        // Reads the shared cached model. If it is null, the next line throws on limit_time.
        payModel = BWNApplication.applicationContext.getFirstRechargePayModel();
        // The countdown starts from the model's current limit_time, which may already have been
        // reduced by banner ticks. On end it only dismisses, because the banner's own onEnd clears
        // the cache.
        dialogFirstRechargeTime.start(activity, payModel.limit_time, new CountDownView.OnCountDownListener() {
            @Override
            public void onEnd() {
                dismissAllowingStateLoss();
            }
        });
        List<PayModel> payModels = new ArrayList<>();
        payModels.add(payModel);
        // Only when no localized price is known yet, this single item's product details are
        // queried as "inapp". A non-empty result replaces both this dialog's model and the cached
        // one.
        if (payModel.local_price == null)
            GooglePayActivity.querySkuDetailsAsync(mainActivity.googleBillingUtil, payModels, "inapp",
                    new GoogleBillingUtil.OnInquireGoodsPrice() {
                        @Override
                        public void onInquireSuccess(List<PayModel> datas) {
                            if (!datas.isEmpty()) {
                                payModel = datas.get(0);
                                BWNApplication.applicationContext.setFirstRechargePayModel(payModel);
                            }
                        }
                    });
        // Loads the package image from the local file downloaded in showRechargeDialog.
        MyGlide.GlideImageNoSize(activity, FileManager.getLocalPathFile(payModel.getPackage_img()).getAbsolutePath(),
                dialogFirstRechargeBgImg, 0);
        setOnClickListener(dialogFirstRechargePay, dialogFirstRechargeClose);
    }
}
