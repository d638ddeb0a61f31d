/*
 * Abstract base for recharge screens that sells products through Google Play Billing or a web
 * payment gateway, restores earlier purchases and reports each payment step to the server and to
 * event analytics. A purchase runs from startPay, which picks the channel, through payGood and
 * PayGood to GoogleBillingUtil.purchaseInApp; the result returns in MyOnPurchaseFinishedListener,
 * which uploads it via GoPay and then consumes or acknowledges it. Restoration runs from initPlay
 * through autoQueryPurchaseHistoryAsync and queryPurchaseHistory to purchaseHistoryRecordAll,
 * whose server reply sets the static GoogleBillingUtil.REFRESH_PURCHASE flag and posts EventBus
 * refreshes. googleBillingUtil stays null until a subclass calls initPlay, so startPay does
 * nothing before that. itemsBean must name the chosen product before a Play purchase finishes,
 * because the listener attributes every result to it.
 */
package com.elvivia.reader.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.adapter.StringRecyclerViewAdapter;
import com.elvivia.reader.common.PayReportHelper;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.eventbus.RefreshMineCoins;
import com.elvivia.reader.model.MonthCardBean;
import com.elvivia.reader.model.VipPayBeen;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.activity.RechargeActivity;
import com.elvivia.reader.other.activity.VipRechargeActivity;
import com.elvivia.reader.other.activity.WebViewActivity;
import com.elvivia.reader.other.adapter.MonthCardAdapter;
import com.elvivia.reader.other.adapter.RechargeGoldAdapter;
import com.elvivia.reader.other.adapter.RechargeVipAdapter;
import com.elvivia.reader.other.dialog.FirstRechargeDialog;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.link.FbUtils;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GooglePayActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Read by payEvent when building analytics maps; while it is null, events report pay_gateway
     * 1.
     */
    PayChannel payChannel;
    /**
     * Holds a PayIndex for subclasses; no shown code in this class reads it.
     */
    public PayIndex rechargePayIndex;

    /**
     * Product list shared with the adapters; RefreshItemsBeanList clears and refills it in place,
     * so adapters holding this same list see the new items.
     */
    public List<PayModel> payListBeanList;
    public RechargeVipAdapter vipRechargeAdapter;
    public RechargeGoldAdapter coinsRechargeAdapter;
    public MonthCardAdapter monthCardAdapter;
    public boolean isdown;
    public boolean isMain;
    public long novel_id;

    public int novel_type;
    public boolean isSubscription;
    public boolean isVipPage;
    /**
     * Holds a VIP page model for subclasses.
     */
    protected VipPayBeen vipPayBean;
    protected MonthCardBean monthCardBean;

    public String dataResultString;
    /**
     * Product whose Play purchase is in flight; the purchase listener, userCancelPay and the pay
     * reports all read it, so it must be set before purchaseInApp returns a result.
     */
    public PayModel itemsBean;
    /**
     * Built by initPlay; stays null until then, and the static helpers that take it return early
     * on null.
     */
    public GoogleBillingUtil googleBillingUtil = null;

    public View toolbarLayout;
    public ImageView backImg;
    public TextView activityRechargeRightText;
    public View activityRechargeRightLayout;

    /**
     * Sends one pay-funnel step to /report/pay with the time it fired and the time of the last
     * "clickGoods" step. A "clickGoods" call first resets the static start time, so later steps of
     * the same attempt carry a start_time that marks when the attempt began. The request is sent
     * with no response listener.
     */
    public static void PayReport(Activity activity, String action, String content) {
        ReaderParams params = new ReaderParams(activity);
        long tiggertime = System.currentTimeMillis();
        if (action.equals("clickGoods")) {
            GoogleBillingUtil.GooglePayStartTime = tiggertime;
        }
        params.putExtraParams("action", action);
        params.putExtraParams("trigger_time", tiggertime);
        params.putExtraParams("start_time", GoogleBillingUtil.GooglePayStartTime);
        params.putExtraParams("content", content);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/report/pay", params.generateParamsJson(), null);
    }

    public static void PayGood(GoogleBillingUtil googleBillingUtil, Activity activity, PayModel item) {
        WaitDialogUtils.showDialog(activity, 1);
        PayReport(activity, "clickGoods", item.goods_id);
        if (!item.is_limit) {
            googleBillingUtil.purchaseInApp(activity, item);
        } else {
            ReaderParams params = new ReaderParams(activity);
            params.putExtraParams("goods_id", item.goods_id);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/limit-check", params.generateParamsJson(), new HttpUtils.ResponseListener() {
                @Override
                public void onErrorResponse(String err) {
                    WaitDialogUtils.dismissDialog();
                }

                @Override
                public void onResponse(String json) {
                    String isLimit = SharedUtils.getString(activity, "is_limit", "");
                    String is_limit = UserUtils.getUID(activity) + "#" + item.goods_id;
                    isLimit = isLimit + "@" + is_limit;
                    SharedUtils.putString(activity, "is_limit", isLimit);
                    googleBillingUtil.purchaseInApp(activity, item);
                }
            });

        }
    }

    /**
     * Builds the shared analytics map for a pay event. source is 3 for a download, 2 when a novel
     * id is set and 1 otherwise. product_type is 1 on RechargeActivity, 2 on VipRechargeActivity
     * and 3 elsewhere. pay_gateway is 1 with no channel, 2 for pay_type 1, and otherwise the
     * pay_type itself, so pay_type 4 gives 4. The order id and raw JSON are added only when a
     * purchase is given.
     */
    public static void payEvent(String eventName, Purchase purchase, Activity activity, PayModel item, PayChannel payChannel, boolean isdown, int novel_type, long novel_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("novel_type", novel_type);
        map.put("novel_id", novel_id);
        map.put("source", isdown ? 3 : (novel_id != 0 ? 2 : 1));
        if (activity instanceof RechargeActivity) {
            map.put("product_type", 1);
        } else if (activity instanceof VipRechargeActivity) {
            map.put("product_type", 2);
        } else {
            map.put("product_type", 3);
        }
        map.put("goodId", item.goods_id);
        map.put("product_id", item.google_id);
        map.put("pay_gateway", payChannel == null ? 1 : (payChannel.getPay_type() != 1 ? payChannel.getPay_type() : 2));
        if (purchase != null) {
            map.put("CONTENT_ID", purchase.getOrderId());
            map.put("CONTENT", purchase.getOriginalJson());
        }

        // A "recharge_succeeded" event is dropped when there is no purchase or the price is empty
        // or "0". Otherwise the price has to be a plain decimal string, such as "1.99", for
        // Double.parseDouble to read it.
        if (eventName.equals("recharge_succeeded")) {
            if (purchase == null || TextUtils.isEmpty(item.getPrice()) || item.getPrice().equals("0")) {
                return;
            }
            map.put("price", Double.parseDouble(item.getPrice()));
        }
        EventReportUtils.EventReport(activity, eventName, map);
    }


    /**
     * Logs a product click to /pay/click; startPay passes the Google product id here as goods_id.
     */
    public static void PayClick(Activity activity, String id) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/click", params.generateParamsJson(), null);
    }

    /**
     * Pulls server-side web orders from /pay/report-order and fires "recharge_succeeded" once per
     * order. Each order id is first looked up in the ObjectBox store and saved there when new, so
     * an order already stored is never reported again on later calls. The map's product_id carries
     * the order id. Errors are ignored.
     */
    public static void WebOrderReport(Activity activity) {
        ReaderParams params = new ReaderParams(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/report-order", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String err) {
            }

            @Override
            public void onResponse(String json) {
                WebOrderReportIndex index = HttpUtils.getGson().fromJson(json, WebOrderReportIndex.class);
                if (index != null && index.list != null && !index.list.isEmpty()) {
                    for (WebOrderReport report : index.list) {
                        WebOrderReport webOrderReport = ObjectBoxUtils.getWebOrderReport(report.getOrderId());
                        if (webOrderReport == null) {
                            ObjectBoxUtils.addData(report, WebOrderReport.class);
                            Map<String, Object> map = new HashMap<>();
                            map.put("price", report.getPrice());
                            map.put("product_id", report.getOrderId());
                            EventReportUtils.EventReport(activity, "recharge_succeeded", map);
                        }
                    }
                }


            }
        });
    }

    /**
     * Must run before RefreshItemsBeanList, which clears and refills this list.
     */
    public void initListAdapter() {
        payListBeanList = new ArrayList<>();
        initTitleLayout();
    }

    private void initTitleLayout() {
        toolbarLayout = findViewById(R.id.public_title_bar_layout);
        backImg = findViewById(R.id.public_title_bar_back_img);
        // While a restore is pending, as set by the server's need_retry reply, the title-bar back
        // button shows CheckPayStateDialog instead of closing the screen.
        findViewById(R.id.public_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoogleBillingUtil.REFRESH_PURCHASE) {
                    new CheckPayStateDialog(activity).showAllowingStateLoss();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public void initInfo(String json) {
    }

    /**
     * Reads the entry extras into the fields that later payEvent calls reuse and logs
     * "open_recharge". source follows the same 3/2/1 rule as payEvent, but product_type here is
     * only 1 for RechargeActivity and 2 for every other screen.
     */
    public void initParams() {
        novel_type = intent.getIntExtra("novel_type", 0);
        novel_id = intent.getLongExtra("novel_id", 0);
        isdown = intent.getBooleanExtra("isdown", false);

        Map<String, Object> map = new HashMap<>();
        map.put("novel_type", novel_type);
        map.put("novel_id", novel_id);
        map.put("source", isdown ? 3 : (novel_id != 0 ? 2 : 1));
        map.put("product_type", 2);
        if (activity instanceof RechargeActivity) {
            map.put("product_type", 1);
        }

        EventReportUtils.EventReport(activity, "open_recharge", map);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Notifies only the first adapter that exists, in the order VIP, coins, month card, so a
     * screen is expected to create just one of them.
     */
    public void RefreshItemBeen(int position, boolean ischild) {
        if (vipRechargeAdapter != null) {
            vipRechargeAdapter.notifyDataSetChanged();
        } else if (coinsRechargeAdapter != null) {
            coinsRechargeAdapter.notifyDataSetChanged();
        } else if (monthCardAdapter != null) {
            monthCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On a VIP page whose selection is still at index 0, the selection moves to the first item
     * that can_activated; for flags [false, true, true] oldPosition becomes 1. The list is then
     * replaced and shown at once with the server prices. Play prices are queried as "subs" on a
     * VIP page and "inapp" otherwise, and the list is redrawn on the UI thread once they arrive,
     * but only if the screen is still alive.
     */
    public void RefreshItemsBeanList(List<PayModel> list, int position) {
        if (vipRechargeAdapter != null && vipRechargeAdapter.oldPosition == 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).can_activated) {
                    vipRechargeAdapter.oldPosition = i;
                    break;
                }
            }
        }
        payListBeanList.clear();
        payListBeanList.addAll(list);
        RefreshItemBeen(position, false);
        querySkuDetailsAsync(list, isVipPage ? "subs" : "inapp", new GoogleBillingUtil.OnInquireGoodsPrice() {
            @Override
            public void onInquireSuccess(List<PayModel> goodsList) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RefreshItemBeen(position, false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a restore is pending on a non-main screen, the back key opens CheckPayStateDialog
        // and skips the default handling by not calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isMain && GoogleBillingUtil.REFRESH_PURCHASE) {
            new CheckPayStateDialog(activity).showAllowingStateLoss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Clears the static billing listener first, so a late result does not call back into this
        // closing screen.
        GoogleBillingUtil.cleanListener();
        super.onBackPressed();
    }

    /**
     * Entry point for buying one product. The book, chapter and order-source tags are copied onto
     * the shared billing helper first, so the upload and reports of this purchase are attributed
     * to them; orderSrc changes only when the model has a non-empty one. Nothing is bought when
     * LoginUtils.goToLogin returns false. With no channel, a Play channel (pay_type 1) with an
     * empty title is assumed.
     */
    public static void startPay(FragmentActivity activity, PayModel payModel, PayChannel payChannel, GoogleBillingUtil googleBillingUtil, boolean isdown, long novel_id, int novel_type) {
        if (googleBillingUtil == null) {
            return;
        }
        if (!TextUtils.isEmpty(payModel.orderSrc) && !payModel.orderSrc.equals(googleBillingUtil.orderSrc)) {
            googleBillingUtil.orderSrc = payModel.orderSrc;
        }
        googleBillingUtil.bookId = payModel.bookId;
        googleBillingUtil.chapterId = payModel.chapterId;
        if (!LoginUtils.goToLogin(activity))
            return;
        if (payChannel == null) {
            payChannel = new PayChannel();
            payChannel.setPay_type(1);
            payChannel.setTitle("");
        }
        String goods_id = payModel.getGoods_id();
        int pay_type = payChannel.getPay_type();
        // pay_type 1 buys through Play; 2 and 4 open the web gateway; any other value starts no
        // payment, yet the "action_recharge" event and the click report below are still sent.
        switch (pay_type) {
            case 1:
                payGood(googleBillingUtil, activity, payModel);
                break;
            case 2:
            case 4:
                webPay(activity, goods_id, payChannel, isdown, novel_id, novel_type, payModel);
                break;
        }
        payEvent("action_recharge", null, activity, payModel, payChannel, isdown, novel_type, novel_id);
        PayClick(activity, payModel.getGoogle_id());
    }

    /**
     * Builds the gateway URL and opens it; a channel with no gateway does nothing. goods_id is
     * joined with "?" when the gateway has no query yet and with "&" when it does, and each common
     * request parameter follows as "&key=value".
     */
    public static void webPay(FragmentActivity activity, String goods_id, PayChannel payChannel, boolean isdown, long novel_id, int novel_type, PayModel payModel) {
        if (payChannel.getGateway() == null || TextUtils.isEmpty(payChannel.getGateway())) {
            return;
        }
        StringBuilder url = new StringBuilder(payChannel.getGateway());
        if (payChannel.getGateway().contains("?")) {
            url.append("&goods_id=").append(goods_id);
        } else {
            url.append("?goods_id=").append(goods_id);
        }

        //添加公共参数
        ReaderParams params = new ReaderParams(activity);
        Map<String, String> extraParams = params.generateParamsJson2();
        if (extraParams != null && !extraParams.isEmpty()) {
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                url.append("&").append(key).append("=").append(value);
            }
        }
        // pay_type 2 logs "pay_start" with code 1002 and hands the URL to an outside browser
        // through FbUtils.openOutWeb. Any other type, which from startPay is 4, opens the in-app
        // WebViewActivity and passes the channel type and novel context along with the URL.
        if (payChannel.getPay_type() == 2) {
            String outWebPayUrl = url.toString();
            if (!TextUtils.isEmpty(outWebPayUrl)) {
                PayReportHelper.INSTANCE.payEvent(payModel, "pay_start", payModel.orderSrc, payModel.bookId, payModel.chapterId, 1002);
                FbUtils.openOutWeb(activity, outWebPayUrl);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);
            intent.putExtra("title", payChannel.getTitle());
            intent.putExtra("url", url.toString());
            intent.putExtra("pay_gateway", payChannel.getPay_type()).putExtra("isdown", isdown).putExtra("novel_id", novel_id).putExtra("novel_type", novel_type);
            activity.startActivity(intent);
        }
    }

    /**
     * Checks Play services and the product ids before buying. Both failures show the same error
     * toast and log error "3001". A product needs a non-empty goods_id and google_id.
     */
    public static void payGood(GoogleBillingUtil googleBillingUtil, Activity activity, PayModel item) {
        if (!GoogleBillingUtil.isGooglePlayServicesAvailable(activity)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.app_google_login_error));
            ReportManage.Companion.getInstance().payErrorLogEventReport("3001", LanguageUtil.getString(activity, R.string.app_google_login_error));
            return;
        }
        if (item != null && !TextUtils.isEmpty(item.goods_id) && !TextUtils.isEmpty(item.google_id)) {
            PayGood(googleBillingUtil, activity, item);
        } else {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.app_google_login_error));
            ReportManage.Companion.getInstance().payErrorLogEventReport("3001", LanguageUtil.getString(activity, R.string.app_google_login_error));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isMain) {
            initData();
        }
    }

    /**
     * Handles RefreshMine posts on the main thread, such as the one purchaseHistoryRecordAll sends
     * after a restore. Recharge screens reload their data, while the main screen only shows the
     * first-recharge success dialog when the post names a product.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshPay(RefreshMine message) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!isMain) {
            initData();
        } else {
            String google_id = message.google_id;
            if (google_id != null) {
                FirstRechargeDialog.rechargeSuccess(activity, google_id);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isMain) {
            WebOrderReport(activity);
        }
    }

    @Override
    public int initContentView() {
        return 0;
    }

    /**
     * Order matters: the list and title bar come first, then the cancel-pay data that
     * userCancelPay later checks, then the intent fields and the "open_recharge" event.
     */
    @Override
    public void initView() {
        initListAdapter();
        PayCancelDialog.initUserCancelPayData(this);
        initParams();
        FbUtils.initOneLine(activity);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaitDialogUtils.dismissDialog();
    }

    /**
     * Builds the billing helper with this screen's purchase listener and scene tags. If Play is
     * reachable, a silent restore starts right away. REFRESH_PURCHASE is reset afterwards, but the
     * restore replies later and its need_retry answer may set the flag again.
     */
    public void initPlay() {
        isMain = (activity instanceof MainActivity);
        googleBillingUtil = GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(mOnPurchaseFinishedListener).build(activity);
        googleBillingUtil.bookId = getBookId();
        googleBillingUtil.chapterId = getChapterId();
        googleBillingUtil.orderSrc = getOrderSrc();
        boolean available = googleBillingUtil.startConnection();
        if (available) {
            autoQueryPurchaseHistoryAsync(false);
        }
        GoogleBillingUtil.REFRESH_PURCHASE = false;
    }

    /**
     * Each locally saved token is consumed when it is an in-app purchase and acknowledged when it
     * is a subscription. Failures are swallowed so the history restore and the pending-order sync
     * still run. The history query here always covers in-app purchases only.
     */
    public void autoQueryPurchaseHistoryAsync(boolean showResult) {
        // 先处理本地保存的未消耗/未确认的购买
        try {
            List<PayPurchaseToken> payPurchaseTokenList = ObjectBoxUtils.getPayPurchaseTokenList();
            if (!payPurchaseTokenList.isEmpty()) {
                for (PayPurchaseToken token : payPurchaseTokenList) {
                    if (!token.isSubscription) {
                        GoogleBillingUtil.consumeAsync(token.purchaseToken, true, "");
                    } else {
                        GoogleBillingUtil.acknowledgePurchase(token.purchaseToken, true, "");
                    }
                }
            }
        } catch (Throwable e) {
        }
        queryPurchaseHistoryAsync(false, showResult);
        try {
            GoPay.syncPendingOrders(activity, getBookId(), getChapterId());
        } catch (Throwable e) {
        }
    }

    /**
     * Gate for every restore. Each early return clears isManualRestore, so a manual request that
     * never ran cannot mark a later automatic one as manual. isRestore blocks a second query while
     * one is in flight; it is set before the asynchronous call and cleared in onSuccess.
     */
    public void queryPurchaseHistoryAsync(boolean isSubscription, boolean showResult) {
        //没网直接返回
        if (!InternetUtils.internett(activity)) {
            isManualRestore = false;
            return;
        }
        if (!UserUtils.isLogin(activity)) {
            isManualRestore = false;
            return;
        }

        if (isRestore) {
            isManualRestore = false;
            return;
        }

        isRestore = true;

        queryPurchaseHistory(isSubscription, showResult);

    }

    private void queryPurchaseHistory(boolean isSubscription, boolean showResult) {
        // Play returns either history records or current purchases. Each becomes a JSON receipt
        // with the purchase time as "yyyy-MM-dd HH:mm:ss" in the device time zone, the raw JSON,
        // the token and the first product id, and is then consumed or acknowledged. The batch goes
        // to purchaseHistoryRecordAll with isHistory true for records and false for purchases.
        googleBillingUtil.queryPurchaseHistoryAsync(isSubscription, new GoogleBillingUtil.MyPurchaseHistoryResponseListener() {

            @Override
            public void onSuccess(List<PurchaseHistoryRecord> records, List<Purchase> purchaseList) {
                JSONArray jsonArray = new JSONArray();
                if (records != null) {
                    for (PurchaseHistoryRecord record : records) {
                        try {
                            // Rebuilds a full Purchase from the record's JSON and signature, so it
                            // can go through the same consume and acknowledge call as a live
                            // purchase.
                            Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                            String order = "";
                            try {
                                DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date2 = new Date();
                                date2.setTime(purchase.getPurchaseTime());
                                order = format2.format(date2);
                            } catch (Exception e) {
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("pay_time", order);
                            jsonObject.put("pay_json", purchase.getOriginalJson());
                            jsonObject.put("productToken", purchase.getPurchaseToken());
                            jsonObject.put("productId", record.getProducts().get(0));
                            jsonArray.put(jsonObject);
                            // Copies this screen's manual flag to the static helper before each
                            // consume, so the helper can tell a user-started restore from an
                            // automatic one.
                            GoogleBillingUtil.isManualRestore = isManualRestore;
                            googleBillingUtil.ConsumeAsyncAcknowledgePurchase(purchase, isSubscription);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    purchaseHistoryRecordAll(records.size(), true, showResult, jsonArray.toString());
                } else if (purchaseList != null) {
                    for (Purchase purchase : purchaseList) {
                        String order = "";
                        try {
                            DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date2 = new Date();
                            date2.setTime(purchase.getPurchaseTime());
                            order = format2.format(date2);
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("pay_time", order);
                            jsonObject.put("pay_json", purchase.getOriginalJson());
                            jsonObject.put("productToken", purchase.getPurchaseToken());
                            jsonObject.put("productId", purchase.getProducts().get(0));
                            jsonArray.put(jsonObject);
                            googleBillingUtil.ConsumeAsyncAcknowledgePurchase(purchase, isSubscription);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    purchaseHistoryRecordAll(purchaseList.size(), false, showResult, jsonArray.toString());
                } else {
                    // With neither list returned, the restore ends here and the manual flag is
                    // cleared.
                    isManualRestore = false;
                }
                isRestore = false;
            }

            @Override
            public void onFire() {
                // A failed query only dismisses the wait dialog through setTips.
                setTips(false, showResult);
            }
        });
    }

    /**
     * True while a restore was started by the user through onClickQueryPurchaseHistoryAsync.
     */
    private boolean isManualRestore = false;
    /**
     * Set while a history query is in flight, so that overlapping restores are skipped.
     */
    private boolean isRestore = false;


    /**
     * User-started restore. The wait dialog is closed after 5000 ms at the latest, even when no
     * reply has arrived, provided the screen is still alive. The result toast is enabled, and the
     * query type follows isSubscription.
     */
    public void onClickQueryPurchaseHistoryAsync() {
        WaitDialogUtils.showDialog(activity);
        MyToast.setDelayedHandle(1000 * 5, new MyToast.DelayedHandle() {
            @Override
            public void handle() {
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                WaitDialogUtils.dismissDialog();
            }
        });
        isManualRestore = true;
        queryPurchaseHistoryAsync(isSubscription, true);

    }


    /**
     * Only dismisses the wait dialog here; subclasses can override it to show restore results.
     */
    public void setTips(boolean is_consume, boolean showResult) {
        WaitDialogUtils.dismissDialog();
    }

    public GooglePayActivity.MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new GooglePayActivity.MyOnPurchaseFinishedListener();

    /**
     * Receives Play purchase results for itemsBean, which is passed to the helper in initPlay.
     */
    public class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {

        @Override
        public void onPurchaseSuccess(final Purchase paidPurchase) {
            // Without a purchase or a selected product nothing can be uploaded, so the failure is
            // logged with goods id "000" when no product is set, and the cancel flow runs with
            // code -10.
            if (paidPurchase == null || itemsBean == null) {
                PayReport(activity, "onPurchaseSuccessFail", itemsBean != null ? itemsBean.goods_id : "000");
                userCancelPay(-10, paidPurchase);
                WaitDialogUtils.dismissDialog();
                return;
            }
            // The server verifies the purchase asynchronously. On success the order ids are stored
            // on itemsBean before "pay_complete" (code 1001), and a screen opened from the reader
            // closes while others show a toast. On failure the cancel flow runs with code 500. In
            // both cases the purchase is consumed, or acknowledged when is_sub is 1, only after
            // the server has replied.
            GoPay.saveAndUploadPurchase(activity, paidPurchase, itemsBean, new GoPay.UpPay() {
                @Override
                public void payResult(PayResponse payResponse) {
                    WaitDialogUtils.dismissDialog();
                    if (payResponse.getSuccess()) {
                        PayReport(activity, "writeoff_successed", itemsBean.goods_id);
                        payEvent("writeoff_successed", paidPurchase, activity, itemsBean, payChannel, isdown, novel_type, novel_id);
                        if (paidPurchase != null && paidPurchase.getAccountIdentifiers() != null) {
                            String obfuscatedProfileId = paidPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                            itemsBean.platformOrderId = obfuscatedProfileId;
                        }
                        if (!TextUtils.isEmpty(payResponse.getOrderId())) {
                            String orderId = payResponse.getOrderId();
                            itemsBean.orderId = orderId;
                        }
                        PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_complete", getOrderSrc(), getBookId(), getChapterId(), 1001);
                        if (intent.getBooleanExtra("isReadPage", false)) {
                            finish();
                        } else {
                            MyToast.ToastSuccess(activity, payResponse.getMessage());
                        }
                    } else {
                        PayReport(activity, "recharge_failed", itemsBean.goods_id + "  " + payResponse.getMessage());
                        PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_failed", getOrderSrc(), getBookId(), getChapterId(), 1001);
                        userCancelPay(500, paidPurchase);
                        payEvent("recharge_failed", paidPurchase, activity, itemsBean, payChannel, isdown, novel_type, novel_id);
                        MyToast.ToastError(activity, payResponse.getMessage());
                    }
                    googleBillingUtil.ConsumeAsyncAcknowledgePurchase(paidPurchase, itemsBean.is_sub == 1);
                }
            });
            // Runs right after the upload starts, without waiting for its result, so
            // "recharge_succeeded" is reported for every purchase Play confirms, whatever the
            // server later answers.
            PayReport(activity, "recharge_succeeded", itemsBean.goods_id);
            payEvent("recharge_succeeded", paidPurchase, activity, itemsBean, payChannel, isdown, novel_type, novel_id);
        }

        @Override
        public void onPurchaseFail(final int errorcode, Purchase paidPurchase) {
            PayReport(activity, "onPurchaseFail", itemsBean.goods_id + "  " + errorcode);
            userCancelPay(errorcode, paidPurchase);
            payEvent("recharge_failed", paidPurchase, activity, itemsBean, payChannel, isdown, novel_type, novel_id);
            WaitDialogUtils.dismissDialog();
        }

        @Override
        public void onPurchaseError() {
            PayReport(activity, "onPurchaseFail", itemsBean.goods_id + "  " + null);
            userCancelPay(-11, null);
            WaitDialogUtils.dismissDialog();
        }
    }

    /**
     * Implements the query callbacks with empty bodies, so query results arriving here are
     * dropped.
     */
    private class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

        @Override
        public void onQuerySuccess(String type, List<SkuDetails> list) {
        }

        @Override
        public void onQueryFail(int errorCode) {
        }

        @Override
        public void onQueryError() {
        }
    }

    /**
     * Runs on the UI thread, and only while the screen is alive. The cancel dialog appears only
     * when cancel data was loaded and a product is selected. Code 7 never opens it: with cancel
     * data loaded the method returns at once, otherwise it dismisses the wait dialog and starts a
     * silent restore of the product type in isSubscription.
     */
    protected void userCancelPay(final int errorcode, final Purchase cancelPurchase) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PayCancelDialog.userCancelPayModel != null && itemsBean != null) {
                        if (errorcode == 7) {
                            return;
                        }
                        PayCancelDialog dialog = new PayCancelDialog(false, errorcode, activity, cancelPurchase, itemsBean);
                        dialog.showAllowingStateLoss();
                    }
                    WaitDialogUtils.dismissDialog();
                    if (errorcode == 7 && itemsBean != null) {
                        queryPurchaseHistoryAsync(isSubscription, false);
                    }
                }
            });
        }
    }

    /**
     * Defaults to no book; screens opened from a book override it so that purchases and reports
     * carry its id.
     */
    protected String getBookId() {
        return "";
    }

    protected String getChapterId() {
        return "";
    }

    /**
     * Order source used for scene tagging when a subclass does not override it.
     */
    protected String getOrderSrc() {
        return "main_scene_shop";
    }

    public void querySkuDetailsAsync(List<PayModel> skuList, String itemType, GoogleBillingUtil.OnInquireGoodsPrice onFinishedListener) {
        querySkuDetailsAsync(googleBillingUtil, skuList, itemType, onFinishedListener);
    }

    /**
     * With no billing helper this returns without calling the listener, so callers get no price
     * update.
     */
    public static void querySkuDetailsAsync(GoogleBillingUtil googleBillingUtil, List<PayModel> skuList, String itemType, GoogleBillingUtil.OnInquireGoodsPrice onFinishedListener) {
        if (googleBillingUtil != null) {
            googleBillingUtil.querySkuDetailsAsync(skuList, itemType, onFinishedListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Non-main screens clear pending messages with what 0 from the shared billing handler on
        // close, so a queued step does not fire after the screen is gone.
        super.finish();
        if (!isMain) {
            if (GoogleBillingUtil.getInstance().handler != null) {
                GoogleBillingUtil.getInstance().handler.removeMessages(0);
            }
        }
    }

    /**
     * Tip list below the products, created once by initTips.
     */
    private RecyclerView activity_recharge_instructions;
    private List<String> stringTipList;
    private StringRecyclerViewAdapter stringRecyclerViewAdapter;

    /**
     * The first call only creates the list and binds the RecyclerView, so it starts empty. Later
     * calls replace the tips with a non-empty list, while a null or empty list keeps the current
     * tips.
     */
    public void initTips(List<String> list) {
        if (stringTipList == null) {
            stringTipList = new ArrayList<>();
            stringRecyclerViewAdapter = new StringRecyclerViewAdapter(activity, stringTipList);
            activity_recharge_instructions = findViewById(R.id.activity_recharge_instructions);
            activity_recharge_instructions.setLayoutManager(new MyContentLinearLayoutManager(activity));
            activity_recharge_instructions.setAdapter(stringRecyclerViewAdapter);
        } else if (list != null && !list.isEmpty()) {
            stringTipList.clear();
            stringTipList.addAll(list);
            stringRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 自动恢复
     */
    private void purchaseHistoryRecordAll(int size, boolean isInApp, boolean showResult, String pay_json) {
        // An empty batch still serialises to "[]" and is sent with size 0; only an empty string
        // stops here.
        if (TextUtils.isEmpty(pay_json)) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("receipts", pay_json);
        params.putExtraParams("size", size);
        params.putExtraParams("isHistory", isInApp + "");
        // Receipts go to /pay/google-pay-renew. A need_retry of 1 sets REFRESH_PURCHASE, which
        // makes back navigation show CheckPayStateDialog; any other value clears it. A
        // need_refresh of 1 posts RefreshMine(2) and RefreshMineCoins so balances reload, with a
        // toast only on a manual restore. A reply missing either key throws a JSONException that
        // the catch swallows, so the wait dialog stays open.
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/google-pay-renew", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String err) {
                setTips(false, showResult);
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    int need_refresh = object.getInt("need_refresh");
                    int need_retry = object.getInt("need_retry");
                    if (need_retry == 1) {
                        GoogleBillingUtil.REFRESH_PURCHASE = true;
                    } else {
                        GoogleBillingUtil.REFRESH_PURCHASE = false;
                    }
                    if (need_refresh == 1) {
                        EventBus.getDefault().post(new RefreshMine(2));
                        EventBus.getDefault().post(new RefreshMineCoins());
                        if (showResult) {
                            MyToast.ToastSuccess(activity, R.string.PayActivity_zhifuok);
                        }
                    }
                    setTips(false, false);
                } catch (Exception e) {

                }
            }
        });
    }
}
