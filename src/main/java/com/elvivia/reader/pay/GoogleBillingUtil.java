/*
 * Wraps the Play Billing client in a process-wide singleton that starts purchases, finishes them
 * by consuming or acknowledging, looks up prices and past purchases, and reports each payment
 * stage. One static BillingClient, built once by build() and shared by every call, must already be
 * connected before a request proceeds; startConnection() only reports readiness and otherwise
 * begins an asynchronous connect, so the first request on an unconnected client is refused. A
 * purchase runs purchaseInApp, then purchase, which queries product details and launches the
 * billing flow. The result arrives in MyPurchasesUpdatedListener, which hands the purchase to the
 * registered listener or uploads it, then consumes or acknowledges it. Instance fields such as
 * itemsBean, bookId and chapterId carry the report context across these asynchronous steps, and
 * every getInstance() call clears the registered purchase listener.
 */
package com.elvivia.reader.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.common.PayReportHelper;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.utils.LogUtils;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.utils.ObjectBoxUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoogleBillingUtil {
    public static long GooglePayStartTime = 0;
    /**
     * Set to true just before launchBillingFlow hands control to the billing sheet, and reset to
     * false when that launch returns a non-OK result.
     */
    public static boolean REFRESH_PURCHASE = false;
    public static boolean REFRESH_PURCHASE_VIP = false;
    /**
     * These two strings are passed straight to the billing library as product types, so they must
     * keep matching its in-app and subscription type values.
     */
    public static final String BILLING_TYPE_INAPP = "inapp";//一次性消耗品
    public static final String BILLING_TYPE_SUBS = "subs";//自动续费
    private static final String TAG = GoogleBillingUtil.class.getSimpleName();
    /**
     * Eagerly created single instance; the private constructor means every caller shares it,
     * together with the static client and listener below.
     */
    private final static GoogleBillingUtil mGoogleBillingUtil = new GoogleBillingUtil();
    /**
     * Static and shared by all callers; build() creates it once, and endConnection() sets it back
     * to null only after closing a ready connection, which lets the next build() create a fresh
     * client.
     */
    private static BillingClient mBillingClient;
    /**
     * Kept after the client is built so later build() calls can swap the purchase-update listener
     * instead of building a second client.
     */
    private static BillingClient.Builder builder;

    /**
     * Static, so one registration is shared by the whole app; getInstance() and cleanListener()
     * set it back to null.
     */
    private static OnPurchaseFinishedListener mOnPurchaseFinishedListener;

    /**
     * Static flag read by the consume and acknowledge callbacks to decide whether to send a
     * restore report; each of those callbacks resets it to false, so one set produces at most one
     * restore report.
     */
    public static boolean isManualRestore = false;

    /**
     * Polls the foreground activity: when it is a GooglePayActivity or ReadActivity and has window
     * focus, it posts AutoQueryPurchaseHistory once; otherwise it checks again after 3000 ms. For
     * example, if the billing sheet still covers the screen when the first check runs 10 s after
     * launch, it keeps re-checking every 3 s until the user is back.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Window focus is required so the event is posted only after the billing UI has closed
            // and the user is back in the page.
            if ((BWNApplication.applicationContext.getActivity() instanceof GooglePayActivity || BWNApplication.applicationContext.getActivity() instanceof ReadActivity) &&
                    BWNApplication.applicationContext.getActivity().hasWindowFocus()) {
                EventBus.getDefault().post(new AutoQueryPurchaseHistory());
            } else {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }

        }
    };
    /**
     * Latest purchase delivered by the update listener; purchase() clears it before each new flow,
     * so failures reported before the flow starts carry a null purchase.
     */
    private Purchase CurrentPurchase = null;
    /**
     * Flag with a getter and setter; it is not read elsewhere in the purchase path shown here.
     */
    private boolean isAutoConsumeAsync = true;
    /**
     * Item currently being bought, set by purchaseInApp; it is the payload of every pay report and
     * the update listener returns early while it is null.
     */
    public PayModel itemsBean;
    private String goood_id;
    public String bookId = "";
    public String chapterId = "";
    /**
     * Report source sent with each pay event; callers overwrite it, together with bookId and
     * chapterId, before starting a purchase from another screen.
     */
    public String orderSrc = "main_scene_shop";

    private GoogleBillingUtil() {

    }

    /**
     * Returns true for any context without a check.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        return true;
    }

    /**
     * Acknowledges a subscription token. isRepeat allows one retry: a first non-OK result other
     * than ITEM_NOT_OWNED calls this again with false, and a second failure saves the token with
     * the acknowledge flag true in the ObjectBox store unless it is already there. Example: ERROR
     * then ERROR leads to one retry and one stored record, with the 3008 report sent on each
     * attempt; ITEM_NOT_OWNED is neither retried nor stored but is still reported. Relies on
     * mBillingClient being non-null.
     */
    public static void acknowledgePurchase(final String mPurchaseToken, boolean isRepeat, final String profileId) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(mPurchaseToken).build();
        mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult p0) {
                if (p0.getResponseCode() != BillingClient.BillingResponseCode.OK && p0.getResponseCode() != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    if (isRepeat) {
                        acknowledgePurchase(mPurchaseToken, false, profileId);
                    } else {
                        // The lookup keeps a token from being stored twice when several failed
                        // attempts for the same purchase reach this point.
                        if (ObjectBoxUtils.getPayPurchaseToken(mPurchaseToken) == null) {
                            ObjectBoxUtils.addData(new PayPurchaseToken(mPurchaseToken, true), PayPurchaseToken.class);
                        }
                    }
                }
                // Any non-OK code, ITEM_NOT_OWNED included, is logged as error 3008 and, during a
                // manual restore, as a failed restore.
                if (p0.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ReportManage.Companion.getInstance().payErrorLogEventReport("3008", p0.getDebugMessage());
                    if (isManualRestore) {
                        // getInstance() here also clears the registered purchase listener as a
                        // side effect.
                        PayReportHelper.INSTANCE.payRestoreEvent("pay_failed", profileId, getInstance().bookId, getInstance().chapterId, 1001);
                    }
                } else {
                    if (isManualRestore) {
                        PayReportHelper.INSTANCE.payRestoreEvent("pay_complete", profileId, getInstance().bookId, getInstance().chapterId, 1001);
                    }
                }
                isManualRestore = false;
            }
        });
    }

    /**
     * Drops the shared purchase listener and the builder's update listener; build() installs a new
     * update listener again.
     */
    public static void cleanListener() {
        mOnPurchaseFinishedListener = null;
        if (builder != null) {
            builder.setListener(null);
        }
    }

    /**
     * Consumes a one-time purchase token with the same retry rule as acknowledgePurchase: one
     * retry when isRepeat is true, then the token is stored with the acknowledge flag false so
     * stored records can be told apart from acknowledge failures. Non-OK results are logged as
     * error 3002.
     */
    public static void consumeAsync(final String mPurchaseToken, boolean isRepeat, final String profileId) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(mPurchaseToken)
                        .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult p0, @NonNull String p1) {
                if (p0.getResponseCode() != BillingClient.BillingResponseCode.OK && p0.getResponseCode() != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    if (isRepeat) {
                        consumeAsync(mPurchaseToken, false, profileId);
                    } else {
                        if (ObjectBoxUtils.getPayPurchaseToken(mPurchaseToken) == null) {
                            ObjectBoxUtils.addData(new PayPurchaseToken(mPurchaseToken, false), PayPurchaseToken.class);
                        }
                    }
                }
                if (p0.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ReportManage.Companion.getInstance().payErrorLogEventReport("3002", p0.getDebugMessage());
                    if (isManualRestore) {
                        PayReportHelper.INSTANCE.payRestoreEvent("pay_failed", profileId, getInstance().bookId, getInstance().chapterId, 1001);
                    }
                } else {
                    if (isManualRestore) {
                        PayReportHelper.INSTANCE.payRestoreEvent("pay_complete", profileId, getInstance().bookId, getInstance().chapterId, 1001);
                    }
                }
                isManualRestore = false;
            }
        });
    }

    /**
     * Closes the client only when it reports ready; a client that is still connecting or
     * disconnected is left in place and not cleared.
     */
    public static void endConnection() {
        if (mBillingClient != null) {
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        }
    }

    private static void log(String s) {

    }

    /**
     * Clears the purchase listener on every call, so setOnPurchaseFinishedListener must be chained
     * after getInstance(), and any later getInstance() call, including those inside billing
     * callbacks, removes it again.
     */
    public static GoogleBillingUtil getInstance() {
        cleanListener();
        return mGoogleBillingUtil;
    }

    /**
     * 请使用build配置参数。
     *
     * @param skus
     * @param skuTypes
     */
    public static void setSkus(@Nullable String[] skus, @Nullable String[] skuTypes) {

    }

    public static BillingClient getmBillingClient() {
        return mBillingClient;
    }

    /**
     * Runs the request synchronously only when the client is already connected; otherwise the
     * runnable is dropped and startConnection() begins connecting.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (startConnection()) {
            runnable.run();
        }
    }

    /**
     * Starts a purchase for one product id and type. It fails fast with onPurchaseError plus a
     * failed pay report and error 3001 when the client is null or not yet connected. Otherwise it
     * queries that one product and launches the billing flow for the matching details; the outcome
     * of the flow arrives later in MyPurchasesUpdatedListener, not here.
     */
    private void purchase(final Activity activity, final String id, final String type) {
        if (mBillingClient == null) {
            if (mOnPurchaseFinishedListener != null) {
                mOnPurchaseFinishedListener.onPurchaseError();
            }
            PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_failed", orderSrc, bookId, chapterId, 1001);
            ReportManage.Companion.getInstance().payErrorLogEventReport("3001", "mBillingClient null");
            return;
        }
        // On a not-ready client this both returns false and begins an asynchronous connect, so the
        // purchase is refused now and can succeed on a later attempt once setup finishes.
        if (!startConnection()) {
            if (mOnPurchaseFinishedListener != null) {
                mOnPurchaseFinishedListener.onPurchaseError();
            }
            PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_failed", orderSrc, bookId, chapterId, 1001);
            ReportManage.Companion.getInstance().payErrorLogEventReport("3001", "purchase not startConnection");
            return;
        }
        // Cleared so a purchase left from an earlier flow is not mixed into this one.
        CurrentPurchase = null;
        //query
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(type)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<ProductDetails> productDetailsList) {
                        LogUtils.e("PayLog", "resCode=" + billingResult.getResponseCode() + ", message=" + billingResult.getDebugMessage() + ", list" + productDetailsList);
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult.getResponseCode() == 0 && productDetailsList != null && !productDetailsList.isEmpty()) {
                            BillingFlowParams billingFlowParams = null;
                            for (ProductDetails details : productDetailsList) {
                                String pid = details.getProductId();
                                // Only details whose id equals the requested one are used; if none
                                // match, the loop ends without launching a flow or calling any
                                // listener.
                                if (id.equals(pid)) {
                                    ImmutableList productDetailsParamsList;
                                    if (type.equals(BILLING_TYPE_SUBS)) {
                                        // Subscriptions need an offer token, and the first offer
                                        // in the list is the one purchased, so a product with
                                        // several base plans or offers always uses index 0.
                                        String offerToken = details.getSubscriptionOfferDetails()
                                                .get(0).getOfferToken();
                                        productDetailsParamsList =
                                                ImmutableList.of(
                                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                .setProductDetails(details)
                                                                // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                                                // for a list of offers that are available to the user
                                                                .setOfferToken(offerToken)
                                                                .build()
                                                );
                                    } else {
                                        productDetailsParamsList =
                                                ImmutableList.of(
                                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                .setProductDetails(details)
                                                                .build()
                                                );
                                    }
                                    // Set the parameters for the offer that the user can purchase
                                    billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(
                                                    productDetailsParamsList
                                            )
                                            .build();
                                    // Calls the client directly, so the dialog dismissal,
                                    // REFRESH_PURCHASE flag, launch-result check and handler
                                    // polling in the private launchBillingFlow method are not part
                                    // of this path.
                                    mBillingClient.launchBillingFlow(activity, billingFlowParams);

                                    // Stops after the first match so one query never opens two
                                    // billing sheets.
                                    break;
                                }
                            }
                        } else {
                            if (mOnPurchaseFinishedListener != null) {
                                mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), CurrentPurchase);
                            }
                            PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_failed", orderSrc, bookId, chapterId, 1001);
                            ReportManage.Companion.getInstance().payErrorLogEventReport("3001", billingResult.getDebugMessage());
                        }

                    }
                });

    }

    /**
     * Launches the billing sheet after closing the wait dialog and sending a launch report, then
     * schedules the focus polling that posts AutoQueryPurchaseHistory when the user returns. A
     * non-OK launch result goes to onPurchaseFail with CurrentPurchase and resets
     * REFRESH_PURCHASE. Any Throwable, including a null client, is swallowed, so the handler is
     * not started in that case.
     */
    private void launchBillingFlow(String skuType, BillingFlowParams billingFlowParams, Activity activity) {
        WaitDialogUtils.dismissDialog();
        GooglePayActivity.PayReport(activity, "launchBillingFlow", skuType);
        try {
            REFRESH_PURCHASE = true;
            BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            if (billingResult != null && billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (mOnPurchaseFinishedListener != null) {
                    mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), CurrentPurchase);
                }
                REFRESH_PURCHASE = false;
            }
            startHandler();
        } catch (Throwable ignored) {

        }
    }

    private List<Purchase> queryPurchases(String type) {
        List<Purchase> purchasesList = null;
        return purchasesList;
    }

    private int getPositionBySku(String productId, String skuType) {
        int position = -1;
        return position;
    }

    /**
     * First check runs 10000 ms after launch; later checks follow the 3000 ms interval in handler.
     */
    private void startHandler() {
        handler.sendEmptyMessageDelayed(0, 10000);
    }

    /**
     * Finishes a delivered purchase: a one-time item is consumed so it can be bought again, and a
     * subscription is only acknowledged. Both paths start with isRepeat true, which allows one
     * retry. The profile id from the purchase's account identifiers travels along for the restore
     * reports and stays empty when the purchase has none. A null purchase ends a manual restore
     * and reports it as failed.
     */
    public void ConsumeAsyncAcknowledgePurchase(Purchase purchase, boolean isSubs) {
        if (purchase != null) {

            String profileId = "";
            if (purchase.getAccountIdentifiers() != null) {
                profileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            }
            if (!isSubs) {
                consumeAsync(purchase.getPurchaseToken(), true, profileId);
            } else {
                acknowledgePurchase(purchase.getPurchaseToken(), true, profileId);
            }
        } else {
            isManualRestore = false;
            PayReportHelper.INSTANCE.payRestoreEvent("pay_failed", "", getInstance().bookId, getInstance().chapterId, 1001);
        }

    }

    public String getSkuType(String productId) {
        String skuType = null;
        return skuType;
    }

    public String getInAppSkuByPosition(int position) {
        String inAppSku = null;
        return inAppSku;
    }

    public int getInAppPositionBySku(String productId) {
        int inappPosition = getPositionBySku(productId, BILLING_TYPE_INAPP);
        return inappPosition;
    }

    public void queryInventoryInApp() {

    }

    /**
     * Stores the item and report context, sends pay_start, then starts the flow as a subscription
     * when is_sub is 1 and as a one-time product for any other value.
     */
    public void purchaseInApp(Activity activity, PayModel itemsBean) {
        goood_id = goood_id;
        this.itemsBean = itemsBean;
        PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_start", orderSrc, bookId, chapterId, 1001);
        // Example: is_sub 1 selects the subs type and the purchase is later acknowledged; is_sub 0
        // selects inapp and it is consumed.
        purchase(activity, itemsBean.google_id, itemsBean.is_sub == 1 ? BILLING_TYPE_SUBS : BILLING_TYPE_INAPP);
    }

    public String getSubsSkuByPosition(int position) {
        String subsSku = null;
        return subsSku;
    }

    public int getSubsPositionBySku(String productId) {
        int subsPosition = getPositionBySku(productId, BILLING_TYPE_SUBS);
        return subsPosition;
    }

    public void queryInventorySubs() {

    }

    /**
     * Subscription purchase by product id only; itemsBean is not updated here, so the reports and
     * update handling use whatever item was set before.
     */
    public void purchaseSubs(Activity activity, String productId) {
        purchase(activity, productId, BILLING_TYPE_SUBS);
    }

    /**
     * Issues two independent queries, purchase history and currently owned purchases, so the
     * listener can be called twice: onSuccess with history records and a null purchase list, and
     * onSuccess with a null history list and owned purchases. Each query that returns nothing
     * calls onFire on its own, so onFire can also arrive twice. When the client is not connected,
     * onFire is called once, the wait dialog is closed, and a connect is started.
     */
    public void queryPurchaseHistoryAsync(boolean subscription, final MyPurchaseHistoryResponseListener listener) {
        if (startConnection()) {
            mBillingClient.queryPurchaseHistoryAsync(subscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult p0, List<PurchaseHistoryRecord> p1) {
                    if (p1 != null && !p1.isEmpty() && listener != null) {
                        listener.onSuccess(p1, null);
                    } else if (listener != null) {
                        listener.onFire();
                    }
                }
            });

            mBillingClient.queryPurchasesAsync(!subscription ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS,
                    new PurchasesResponseListener() {

                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            if (list != null && !list.isEmpty() && listener != null) {
                                listener.onSuccess(null, list);
                            } else if (listener != null) {
                                listener.onFire();
                            }

                        }
                    });
        } else {
            if (listener != null) {
                listener.onFire();
            }
            WaitDialogUtils.dismissDialog();
        }

    }

    /**
     * Returns the subscription purchase count, or -1 when no list is returned, so -1 can be told
     * apart from an empty list, which gives 0.
     */
    public int getPurchasesSizeSubs() {
        List<Purchase> purchases = queryPurchasesSubs();
        if (purchases != null) {
            return purchases.size();
        } else {
            return -1;
        }
    }

    public boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    public List<Purchase> queryPurchasesSubs() {
        return queryPurchases(BILLING_TYPE_SUBS);
    }

    public List<Purchase> queryPurchasesInApp() {
        return queryPurchases(BILLING_TYPE_INAPP);
    }

    /**
     * Creates the shared client the first time, with pending purchases enabled and an update
     * listener bound to this instance. The second null check inside the lock keeps two threads
     * from both building a client; later calls only set a new update listener on the stored
     * builder. Returns the singleton for chaining.
     */
    public GoogleBillingUtil build(Context context) {
        if (mBillingClient == null) {
            synchronized (mGoogleBillingUtil) {
                if (mBillingClient == null) {
                    builder = BillingClient.newBuilder(context);
                    mBillingClient = builder.enablePendingPurchases().setListener(new MyPurchasesUpdatedListener()).build();
                } else {
                    builder.setListener(new MyPurchasesUpdatedListener());
                }
            }
        } else {
            builder.setListener(new MyPurchasesUpdatedListener());
        }
        return mGoogleBillingUtil;
    }

    /**
     * Looks up store prices for the given models and writes each formatted price into the model
     * with the same google_id. onInquireSuccess is called whatever happens, even on an error
     * response or a client that is not connected, with the models left unchanged in those cases.
     */
    public void querySkuDetailsAsync(final List<PayModel> payModels, String skuType, final OnInquireGoodsPrice onInquireGoodsPrice) {
        List<String> skuList = new ArrayList<>();
        for (PayModel item : payModels) {
            skuList.add(item.google_id);
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build();
        if (startConnection()) {

            mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult p0, List<SkuDetails> p1) {
                    if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK && p1 != null && !p1.isEmpty()) {
                        for (SkuDetails details : p1) {
                            for (PayModel item : payModels) {
                                // The break gives each returned price to only the first model with
                                // that id; for example, two models both with one id get the price
                                // on the first model only.
                                if (item.google_id.equals(details.getSku())) {
                                    item.setLocal_price(details.getPrice());
                                    break;
                                }
                            }
                        }
                    }
                    if (onInquireGoodsPrice != null) {
                        onInquireGoodsPrice.onInquireSuccess(payModels);
                    }
                }
            });

        } else if (onInquireGoodsPrice != null) {
            onInquireGoodsPrice.onInquireSuccess(payModels);
        }

    }

    /**
     * Queries subscription offers for one fixed product id with the given type and only logs each
     * product id, offer id and pricing phase (billing period, formatted price, micros); nothing is
     * returned or stored.
     */
    public void queryProductDetailsAsync(List<String> skuIds, String productType) {

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        MyToast.Log("productDetailsBean-1", "-------");
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductType(productType)
                .setProductId("com.rsnovel.and.vipmonth.999")
                .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == 0 &&
                                productDetailsList != null && !productDetailsList.isEmpty()) {
                            for (ProductDetails details : productDetailsList) {
                                MyToast.Log("productDetailsBean-1", details.getProductId());
                                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = details.getSubscriptionOfferDetails();
                                if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
                                    for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                                        MyToast.Log("productDetailsBean-2", subscriptionOfferDetails.getOfferId());
                                        // Each offer can have several pricing phases, such as an
                                        // introductory phase followed by a regular price, and each
                                        // phase is logged on its own.
                                        for (ProductDetails.PricingPhase pricingPhase : subscriptionOfferDetails.getPricingPhases().getPricingPhaseList()) {
                                            MyToast.Log("ProductDetails--3", pricingPhase.getBillingPeriod() + "----" + pricingPhase.getFormattedPrice() + "  " + pricingPhase.getPriceAmountMicros());

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    public void setIsAutoConsumeAsync(boolean isAutoConsumeAsync) {
        this.isAutoConsumeAsync = isAutoConsumeAsync;
    }

    public boolean isAutoConsumeAsync() {
        return isAutoConsumeAsync;
    }

    /**
     * Registers the shared listener and returns the singleton; because getInstance() clears it,
     * call this after getInstance() in the same chain.
     */
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener onPurchaseFinishedListener) {
        mOnPurchaseFinishedListener = onPurchaseFinishedListener;
        return mGoogleBillingUtil;
    }

    /**
     * Returns true only when the client is already connected. Otherwise it begins an asynchronous
     * connect and returns false at once, so callers treat the request as refused instead of
     * waiting. A successful setup posts AutoQueryPurchaseHistory so subscribers can retry; failure
     * or disconnection only closes the wait dialog. A null client returns false without
     * connecting.
     */
    public boolean startConnection() {
        if (mBillingClient == null) {
            return false;
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    WaitDialogUtils.dismissDialog();
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        EventBus.getDefault().post(new AutoQueryPurchaseHistory());
                    } else {
                        WaitDialogUtils.dismissDialog();
                    }
                }
            });
            return false;
        } else {

            return true;
        }
    }

    /**
     * Consumes with caller-built params and reports the outcome to the registered listener:
     * onPurchaseSuccess with the given purchase on code 0, otherwise onPurchaseFail with the code.
     * A null client returns without any callback.
     */
    public void consumeAsync(ConsumeParams consumeParams, final Purchase purchase) {
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == 0) {
                    if (mOnPurchaseFinishedListener != null) {
                        mOnPurchaseFinishedListener.onPurchaseSuccess(purchase);
                    }
                } else {
                    if (mOnPurchaseFinishedListener != null) {
                        mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode(), purchase);
                    }
                }
            }
        });
    }

    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode);
    }

    public interface OnInquireGoodsPrice {

        void onInquireSuccess(List<PayModel> payModels);
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    /**
     * onPurchaseError means the request never reached the billing service; onPurchaseFail carries
     * a response code and a purchase that may be null; onPurchaseSuccess carries the purchase from
     * the update listener or from consumeAsync.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseFail(int responseCode, Purchase purchase);

        void onPurchaseError();
    }

    /**
     * At most one list is non-null in each onSuccess call, depending on which query answered;
     * onFire marks an empty, null or refused result.
     */
    public interface MyPurchaseHistoryResponseListener {
        void onSuccess(List<PurchaseHistoryRecord> listPurchase, List<Purchase> purchases);

        void onFire();
    }

    private class MySkuDetailsResponseListener implements SkuDetailsResponseListener {

        private String skuType;

        public MySkuDetailsResponseListener(String skuType) {
            this.skuType = skuType;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        }
    }

    /**
     * Receives the result of every billing flow started through the shared client. Code 0 with
     * purchases means bought, code 1 is the library's user-cancel code, and every other code
     * counts as a failure.
     */
    private class MyPurchasesUpdatedListener implements PurchasesUpdatedListener {
        @Override
        public void onPurchasesUpdated(BillingResult p0, @Nullable List<Purchase> p1) {
            if (p0.getResponseCode() == 0 &&
                    p1 != null && !p1.isEmpty()) {
                // Only the first purchase in the list is handled; the flow buys a single product,
                // so one purchase is expected.
                CurrentPurchase = p1.get(0);
                // Without an item there is no report context, so the purchase is left without
                // being consumed or acknowledged here.
                if (itemsBean == null) {
                    return;
                }
                // A registered listener takes over the server upload; otherwise this class uploads
                // the purchase itself and reports pay_complete or pay_failed from the upload
                // result.
                if (mOnPurchaseFinishedListener != null) {
                    mOnPurchaseFinishedListener.onPurchaseSuccess(CurrentPurchase);
                } else {
                    GoPay.saveAndUploadPurchase(BWNApplication.applicationContext.getActivity(), CurrentPurchase, itemsBean, new GoPay.UpPay() {
                        @Override
                        public void payResult(PayResponse payResponse) {
                            if (payResponse.getSuccess()) {
                                // The profile id from the purchase's account identifiers becomes
                                // the platform order id on the item so the report can be matched
                                // to the store purchase.
                                if (CurrentPurchase != null && CurrentPurchase.getAccountIdentifiers() != null) {
                                    String obfuscatedProfileId = CurrentPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                                    itemsBean.platformOrderId = obfuscatedProfileId;
                                }
                                if (!TextUtils.isEmpty(payResponse.getOrderId())) {
                                    itemsBean.orderId = payResponse.getOrderId();
                                }
                                PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_complete", orderSrc, bookId, chapterId, 1001);
                            } else {
                                if (CurrentPurchase != null && CurrentPurchase.getAccountIdentifiers() != null) {
                                    String obfuscatedProfileId = CurrentPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                                    itemsBean.platformOrderId = obfuscatedProfileId;
                                }
                                PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_failed", orderSrc, bookId, chapterId, 1001);
                            }
                        }
                    });
                }

                // Runs right after the upload or listener call starts, without waiting for
                // payResult, and uses the stored item's is_sub to pick consume or acknowledge.
                ConsumeAsyncAcknowledgePurchase(CurrentPurchase, itemsBean.is_sub == 1);
                if (CurrentPurchase != null && CurrentPurchase.getAccountIdentifiers() != null) {
                    String obfuscatedProfileId = CurrentPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                    itemsBean.platformOrderId = obfuscatedProfileId;
                }
                // pay_end is reported at this point, so it can reach the report before the
                // pay_complete or pay_failed event sent from the upload callback.
                PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_end", orderSrc, bookId, chapterId, 1001);

            } else if (p0.getResponseCode() == 1) {
                WaitDialogUtils.dismissDialog();
                PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_cancel", orderSrc, bookId, chapterId, 1001);
            } else {
                // A failure in the registered listener is swallowed so the failure reports below
                // still go out.
                try {
                    if (mOnPurchaseFinishedListener != null) {
                        mOnPurchaseFinishedListener.onPurchaseFail(p0.getResponseCode(), null);
                    }
                } catch (Exception ignored) {

                }
                PayReportHelper.INSTANCE.payEvent(itemsBean, "pay_failed", orderSrc, bookId, chapterId, 1001);
                // Flow failures other than cancel are logged as error 3003 with the library's
                // debug message.
                ReportManage.Companion.getInstance().payErrorLogEventReport("3003", p0.getDebugMessage());


            }

        }


    }

}
