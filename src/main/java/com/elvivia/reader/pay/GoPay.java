/*
 * Reconciles Google Play purchases with the app server. Each purchase is saved in ObjectBox as a
 * GoogleOrder, uploaded to /pay/google-pay, and removed from storage once the upload succeeds.
 * syncPendingOrders retries stored orders for the logged-in user. It also releases the per-user
 * goods limits kept in the "is_limit" preference, a string of "@uid#goodsId" entries. Upload
 * replies pass through onPaySuccess, which posts RefreshMine and refreshes diamond and VIP state
 * before answering through UpPay. Implementors supply only startPay and handleOrderInfo.
 */
package com.elvivia.reader.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.model.AssetInfo;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.uiUtils.MainFragmentTabUtils;
import com.elvivia.reader.utils.InternetUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public interface GoPay {

    interface UpPay {
        /**
         * Receives a PayResponse built from a success flag, a message and the server order id,
         * which may be null.
         */
        void payResult(PayResponse payResponse);
    }

    /**
     * 同步充值权限
     *
     * @param context 上下文
     */

    static void syncPendingOrders(final Activity context, String bookId, String chapterId) {
        String uid = UserUtils.getUID(context);
        // Offline, or with no user id, nothing is sent and every stored order stays for a later
        // call.
        if (!InternetUtils.internet(context) || TextUtils.isEmpty(uid)) {
            return;
        }

        // 处理缓存的待上传订单
        List<GoogleOrder> googleOrders = ObjectBoxUtils.getGoogleOrderList();
        if (!googleOrders.isEmpty()) {
            for (final GoogleOrder googleOrder : googleOrders) {
                // Orders saved under another user stay stored until that user syncs.
                if (!uid.equals(googleOrder.uid)) {
                    continue;
                }
                if (TextUtils.isEmpty(googleOrder.getProductToken())) {
                    // 丢弃无效缓存订单
                    ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                    continue;
                }
                // Marks the order as a retry, so uploadGoogleOrder adds autocommit=1.
                googleOrder.httpHisOrder = true;
                // Each upload starts without waiting for the previous one, and each callback
                // removes only its own order by order_id.
                uploadGoogleOrder(context, googleOrder, new GoPay.UpPay() {
                    @Override
                    public void payResult(PayResponse payResponse) {
                        // Only success or the message "811" deletes the stored order. Any other
                        // failure keeps it for the next sync.
                        if (payResponse.getSuccess()) {
                            // 清除缓存订单
                            ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                        } else if ("811".equals(payResponse.getMessage())) {
                            // 清除缓存订单
                            ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                        }
                    }
                }, bookId, chapterId);
            }
        }

        // 清理书籍阅权限
        String params = SharedUtils.getString(context, "is_limit", "");
        // Example with uid u1 and params "@u1#g1@u2#g2@u1#g3": the split gives "", "u1#g1",
        // "u2#g2", "u1#g3". That builds ",g1,g3" and leaves params as "@u2#g2", and ids becomes
        // "g1,g3".
        if (!TextUtils.isEmpty(params)) {
            String[] users = params.split("@");
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < users.length; i++) {
                String user = users[i];
                if (user.contains("#")) {
                    String[] user_book = user.split("#");
                    // An entry is used only with exactly one "#" and a matching uid.
                    if (user_book.length == 2 && user_book[0].equals(uid)) {
                        stringBuilder.append(",");
                        stringBuilder.append(user_book[1]);
                        params = params.replace("@" + user, "");

                    }
                }
            }
            if (stringBuilder.length() > 0) {
                // Copied into an effectively final variable so the listener can use it.
                String finalParams = params;
                String ids = stringBuilder.substring(1);
                ReaderParams mApiParams = new ReaderParams(context);
                mApiParams.putExtraParams("goods_id", ids);
                HttpUtils.getInstance().sendRequestRequestParams(context, "/pay/destroy-limit",
                        mApiParams.generateParamsJson(), new HttpUtils.ResponseListener() {
                            @Override
                            public void onErrorResponse(String error) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The trimmed string is written only after a server reply. After
                                // an error, the entries stay and are sent again on the next sync.
                                SharedUtils.putString(context, "is_limit", finalParams);
                            }
                        });
            }
        }
    }

    static void removeUserLimit(final Activity activity, String goodsId) {
            String params = SharedUtils.getString(activity, "is_limit", "");
            // Drops this user's entry for goodsId; if there is no such entry, the stored string is
            // written back unchanged.
            String replaceValue = params.replace("@" + UserUtils.getUID(activity) + "#" + goodsId, "");
            SharedUtils.putString(activity, "is_limit", replaceValue);
    }

    static void reportPayData(String goodsId, String payCode, String payStatus, String reasonType,
                              Purchase purchase) {
        // The report is dropped silently when no one is logged in or the device is offline.
        if (!UserUtils.isLogin(BWNApplication.applicationContext.getActivity())) return;
        if (!InternetUtils.internet(BWNApplication.applicationContext.getActivity())) return;
        ReaderParams apiParams = new ReaderParams(BWNApplication.applicationContext.getActivity());
        // Each field is sent only when it is non-empty, so the server sees just the values that
        // were given.
        if (!TextUtils.isEmpty(goodsId)) {
            apiParams.putExtraParams("goods_id", goodsId);
        }
        if (!TextUtils.isEmpty(reasonType)) {
            apiParams.putExtraParams("reason_type", reasonType);
        }
        if (!TextUtils.isEmpty(payCode)) {
            apiParams.putExtraParams("pay_code", payCode);
        }
        if (!TextUtils.isEmpty(payStatus)) {
            apiParams.putExtraParams("pay_status", payStatus);
        }

        if (purchase != null) {
            if (!TextUtils.isEmpty(purchase.getOrderId())) {
                apiParams.putExtraParams("pay_order_id", purchase.getOrderId());
            }
            if (!TextUtils.isEmpty(purchase.getPurchaseToken())) {
                apiParams.putExtraParams("productToken", purchase.getPurchaseToken());
            }
        }

        HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/pay/pay-data-return", apiParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                // Any reply, whatever its content, releases this user's limit on the goods.
                removeUserLimit(BWNApplication.applicationContext.getActivity(), goodsId);
            }
        });
    }

    static void uploadGoogleOrder(final Activity activity, final GoogleOrder order, final UpPay mUpPay, String bookId, String chapterId) {
        ReaderParams apiParams = new ReaderParams(activity);
        apiParams.putExtraParams("productId", order.productId);
        apiParams.putExtraParams("productToken", order.productToken);
        apiParams.putExtraParams("pay_json", order.getOriginalJson());
        apiParams.putExtraParams("pay_time", order.getPay_time());
        // Book id and content type go with the goods id and are sent only when goods_id is set.
        if (order.goods_id != null) {
            apiParams.putExtraParams("goods_id", order.goods_id);
            apiParams.putExtraParams("book_id", order.novel_id);
            apiParams.putExtraParams("content_type", order.novel_type);
        }
        // Set only on retries from syncPendingOrders.
        if (order.httpHisOrder) {
            apiParams.putExtraParams("autocommit", "1");
        }
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/google-pay", apiParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String str) {
                try {
                    LogUtils.e("PayLog", "google-pay：" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    // A reply with google_id passes that id and the server order_id on. A reply
                    // without it still counts as success, with both as null. A reply that fails to
                    // parse reaches neither branch, so mUpPay gets no result.
                    if (jsonObject.has("google_id")) {
                        String googleId = jsonObject.getString("google_id");
                        final String order_id = jsonObject.getString("order_id");
                        onPaySuccess(googleId, activity, order, mUpPay, order_id);
                        // 如果购买代币上报埋点
                        String jsonStr = jsonObject.optString("asset_info");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            AssetInfo assetInfo = GsonUtils.Companion.getGson().fromJson(jsonStr, AssetInfo.class);
                            if (assetInfo != null) {
                                ReportManage reportManager = ReportManage.Companion.getInstance();
                                // Only positive changes are reported: gold as vc_01 with
                                // "pay_get", silver as vc_02 with "recharge_gift_get", each with
                                // the new balance.
                                if (assetInfo.getChange_gold_remain() > 0) {
                                    reportManager.reportChangeCoins(reportManager.getSceneName(), reportManager.getPageName(), bookId, chapterId, "vc_01", assetInfo.getChange_gold_remain(), assetInfo.getGold_remain(), "pay_get", "");
                                }
                                if (assetInfo.getChange_silver_remain() > 0) {
                                    reportManager.reportChangeCoins(reportManager.getSceneName(), reportManager.getPageName(), bookId, chapterId, "vc_02", assetInfo.getChange_silver_remain(), assetInfo.getSilver_remain(), "recharge_gift_get", "");
                                }
                            }
                        }
                    } else {
                        onPaySuccess(null, activity, order, mUpPay, null);
                    }
                } catch (JSONException e) {
                }

                // Runs after every reply, whether it parsed or not.
                removeUserLimit(BWNApplication.applicationContext.getActivity(), order.goods_id);

            }

            @Override
            public void onErrorResponse(String error) {
                // The network error text becomes the failure message, and the stored order is left
                // for syncPendingOrders.
                if (mUpPay != null) {
                    PayResponse payResponse = new PayResponse(false, error, null);
                    mUpPay.payResult(payResponse);
                }
            }
        });
    }

    /**
     * Stores the purchase before uploading, so an upload that fails can still be retried later by
     * syncPendingOrders.
     */
    static void saveAndUploadPurchase(final Activity activity, Purchase purchase, PayModel payModel, final UpPay mUpPay) {
        try {
            String dateStr = "";
            double price = 0;
            // The purchase time in milliseconds is formatted in the device's default time zone,
            // and a price string such as "4.99" parses to 4.99. If either step throws, the values
            // set above are kept and the order is still saved.
            try {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date();
                curDate.setTime(purchase.getPurchaseTime());
                dateStr = formatter.format(curDate);
                if (payModel != null)
                    price = Double.parseDouble(payModel.getPrice());

            } catch (Exception e) {
            }
            final GoogleOrder googleOrder;
            if (payModel != null) {
                // Only the purchase's first product id is recorded. Without a payModel, the goods
                // id is "--" and no book fields are set.
                googleOrder = new GoogleOrder(UserUtils.getUID(activity), System.currentTimeMillis(), purchase.getProducts().get(0), purchase.getPurchaseToken(), payModel.goods_id, purchase.getOriginalJson(), price, dateStr);
                // 项控制字段
                googleOrder.novel_id = payModel.novel_id;
                googleOrder.novel_type = payModel.novel_type;
            } else {
                googleOrder = new GoogleOrder(UserUtils.getUID(activity), System.currentTimeMillis(), purchase.getProducts().get(0), purchase.getPurchaseToken(), "--", purchase.getOriginalJson(), price, dateStr);
            }
            // Saved before the upload starts, so a crash or a failed upload still leaves a record
            // for syncPendingOrders.
            ObjectBoxUtils.addData(googleOrder, GoogleOrder.class);
            uploadGoogleOrder(activity, googleOrder, new GoPay.UpPay() {
                @Override
                public void payResult(PayResponse payResponse) {
                    // Only success deletes the record here. The "811" rule applies only in
                    // syncPendingOrders.
                    if(payResponse.getSuccess()) {
                        ObjectBoxUtils.removeGoogleOrder(googleOrder.order_id);
                    }
                    mUpPay.payResult(payResponse);
                }
            }, payModel.bookId, payModel.chapterId);

        } catch (Exception e) {
            // Any exception in building, saving or starting the upload gives mUpPay a failure with
            // the payment-error string. A record that was already saved stays stored.
            if (mUpPay != null) {
                PayResponse payResponse = new PayResponse(false, LanguageUtil.getString(activity, R.string.PayActivity_zhifucuowu), null);
                mUpPay.payResult(payResponse);
            }
        }

    }

    static void onPaySuccess(String googleId, Activity activity, GoogleOrder order, UpPay mUpPay, String orderId) {
        // RefreshMine carries the code 2 and the google id, which is null when the server reply
        // had no google_id.
        EventBus.getDefault().post(new RefreshMine(2, googleId));
        MainFragmentTabUtils.refreshDiamond();
        MainFragmentTabUtils.refreshVIP();
        if (mUpPay != null) {
            // The message is the localized payment-success string, and orderId is the server's
            // order id or null.
            PayResponse payResponse = new PayResponse(true, LanguageUtil.getString(activity, R.string.PayActivity_zhifuok), orderId);
            mUpPay.payResult(payResponse);
        }
    }

    /**
     * Instance methods left to implementors; none of the static helpers above call them.
     */
    void startPay(String goodsId);

    void handleOrderInfo(String orderInfo);
}
