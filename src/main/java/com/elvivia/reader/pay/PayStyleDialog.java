/*
 * A bottom-anchored dialog that shows one item's price and a list of payment channels, then starts
 * a purchase through GooglePayActivity.startPay when the pay button is pressed. The constructors
 * store the item, channels and optional novel id; initView wires the views from mView and builds
 * the channel adapter; onClick takes the adapter's selected position as the channel, passes
 * everything to the host activity's billing helper and closes the dialog.
 */
package com.elvivia.reader.pay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseDialogFragment;
import com.elvivia.reader.book.activity.BaseReadActivity;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.adapter.RechargeChannelAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.utils.SharedUtils;

import java.util.List;

public class PayStyleDialog extends BaseDialogFragment {
    private PayModel itemsBean;
    public boolean is_bind;

    @Override
    public int initContentView() {
        titleRes = R.string.PayActivity_zhifutheway;
        return R.layout.dialog_list_title;
    }

    private LinearLayout dialogListTitleLay;
    private RecyclerView dialogListTitleList;

    private LinearLayout dialogListTitlePay;
    private ArtFontsTextView dialogListTitlePayPrice;
    private TextView dialogListTitlePayUnit;
    private TextView dialogListTitlePayGo;

    public PayStyleDialog(Activity activity, PayModel itemsBean, List<PayChannel> payment_channels,long novel_id) {
        super(Gravity.BOTTOM, activity);
        this.itemsBean = itemsBean;
        // Only this constructor sets novel_id; the others leave it at 0, which onClick then passes
        // to startPay.
        this.novel_id = novel_id;
        this.payment_channels = payment_channels;
    }

    public PayStyleDialog(Activity activity, PayModel itemsBean, List<PayChannel> payment_channels) {
        super(Gravity.BOTTOM, activity);
        this.itemsBean = itemsBean;
        this.payment_channels = payment_channels;
    }

    /**
     * Android recreates fragments through a public no-argument constructor; such an instance has
     * no item, so initView dismisses it at once.
     */
    public PayStyleDialog() {
    }

    private RechargeChannelAdapter rechargeChannelAdapter;
    public List<PayChannel> payment_channels;
    public long novel_id;

    @Override
    public void initView() {
        // With no item, for example after recreation through the empty constructor, the dialog
        // closes without touching any view; allowing state loss keeps the dismiss from throwing if
        // state was already saved.
        if (itemsBean == null) {
            dismissAllowingStateLoss();
            return;
        }
        is_bind = SharedUtils.getBoolean(activity, "is_bind", false);
        dialogListTitleLay = mView.findViewById(R.id.dialog_list_title_lay);
        dialogListTitleList = mView.findViewById(R.id.dialog_list_title_list);
        dialogListTitlePay = mView.findViewById(R.id.dialog_list_title_pay);
        dialogListTitlePayUnit = mView.findViewById(R.id.dialog_list_title_pay_unit);
        dialogListTitlePayGo = mView.findViewById(R.id.dialog_list_title_pay_go);
        dialogListTitlePayPrice = mView.findViewById(R.id.dialog_list_title_pay_price);
        dialogListTitlePay.setVisibility(View.VISIBLE);
        dialogListTitlePayPrice.setText(itemsBean.showPrice(true));
        dialogListTitleLay.setBackground(MyShape.setMyShapeRadiusWithBg(activity, 24, 24, 0, 0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        MyShape.setMainDrawable(dialogListTitlePayGo, 25);
        RecyclerView.LayoutManager layoutManager = new MyContentLinearLayoutManager(activity);
        dialogListTitleList.setLayoutManager(layoutManager);
        // The adapter and the pay button's listener are set up only when there are channels;
        // onClick relies on rechargeChannelAdapter existing whenever this same test passes.
        if (payment_channels != null && !payment_channels.isEmpty()) {
            rechargeChannelAdapter = new RechargeChannelAdapter(payment_channels, activity);
            dialogListTitleList.setAdapter(rechargeChannelAdapter);
            setOnClickListener(dialogListTitlePayGo);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void onClick(int index) {
        // When the gate returns false, nothing happens and the dialog stays open.
        if (Constant.CanOnClick()) {
            if (payment_channels != null && !payment_channels.isEmpty()) {
                // oldPosition indexes the same list the adapter was built from; with channels [A,
                // B] and oldPosition 1, channel B is used.
                PayChannel payChannel=payment_channels.get(rechargeChannelAdapter.oldPosition);
                if (activity instanceof GooglePayActivity) {
                    GooglePayActivity googlePayActivity = (GooglePayActivity) activity;
                    // The page's purchase listener reports on the goods and channel chosen here.
                    googlePayActivity.itemsBean = itemsBean;
                    googlePayActivity.payChannel = payChannel;
                    GooglePayActivity.startPay(googlePayActivity, itemsBean, payChannel, googlePayActivity.googleBillingUtil, false, novel_id, 0);
                }else if(activity instanceof BaseReadActivity){
                    BaseReadActivity readAct= (BaseReadActivity) activity;
                    // Unlike the branch above, nothing is stored on the host; the item and channel
                    // travel only as arguments.
                    GooglePayActivity.startPay(readAct, itemsBean,payChannel, readAct.googleBillingUtil, false, novel_id,0);
                }
            }else{
                BaseReadActivity readAct= (BaseReadActivity) activity;
                // With no channels, the purchase starts with a null channel and the host is
                // treated as a reading page.
                GooglePayActivity.startPay(readAct, itemsBean,null, readAct.googleBillingUtil, false, novel_id,0);
            }
            // Runs after every branch, including a host that is neither activity type; in that
            // case no purchase starts but the dialog still closes.
            dismissAllowingStateLoss();
        }
    }
}
