/*
 * Shows a list of payment channels, each row with a loaded icon, a title in the theme's font
 * color, and a check image taken from the channel's own choose flag. A tap changes no flag here.
 * It passes the row position to the listener set through setOnRechargeClick and then redraws every
 * row, so the check images follow whatever flags the listener has updated. The listener must be
 * set before the first tap.
 */
package com.elvivia.reader.other.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.pay.PayChannel;
import com.elvivia.reader.utils.SystemUtil;

import java.util.List;

public class PayMentMethodAdapter extends BaseRecAdapter<PayChannel, PayMentMethodAdapter.ViewHolder> {


    /**
     * Receives row taps; its type is the listener interface nested in RechargeChannelAdapter, not
     * the one declared at the bottom of this class.
     */
    public RechargeChannelAdapter.onRechargeClick onRechargeClick;

    public void setOnRechargeClick(RechargeChannelAdapter.onRechargeClick onRechargeClick) {
        this.onRechargeClick = onRechargeClick;
    }

    public PayMentMethodAdapter(FragmentActivity activity, List<PayChannel> list) {
        super(list, activity);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_payment_method, true));
    }

    @Override
    public void onHolder(ViewHolder viewHolder, PayChannel item, int position) {
        MyGlide.GlideImageNoSize(activity, item.getIcon(), viewHolder.weixinPayIcon);
        viewHolder.weixinPaytypeTextview.setText(item.getTitle());
        viewHolder.weixinPaytypeTextview.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // The checked image is the same in both themes; only the unchecked image has a dark-mode
        // variant, picked on each bind from SystemUtil.isAppDarkMode.
        if (item.choose) {
            viewHolder.weixinPaytypeImg.setImageResource(R.mipmap.book_checked);
        } else {
            viewHolder.weixinPaytypeImg.setImageResource(SystemUtil.isAppDarkMode(activity) ? R.mipmap.pay_unselected_night : R.mipmap.pay_unselected);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing all rows after the callback lets a change to any item's choose flag
                // show, not only the tapped row's.
                onRechargeClick.onRecharge(position);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Finds the row's views once per holder, so onHolder only sets values on them.
     */
    class ViewHolder extends BaseRecViewHolder {
        private ImageView weixinPayIcon;
        private TextView weixinPaytypeTextview;
        private ImageView weixinPaytypeImg;
        private RelativeLayout weixinPayLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            weixinPayIcon = (ImageView) itemView.findViewById(R.id.weixin_pay_icon);
            weixinPaytypeTextview = (TextView) itemView.findViewById(R.id.weixin_paytype_textview);
            weixinPaytypeImg = (ImageView) itemView.findViewById(R.id.weixin_paytype_img);
            weixinPayLayout = (RelativeLayout) itemView.findViewById(R.id.weixin_pay_layout);
        }
    }

    public interface onRechargeClick {
        void onRecharge(int position);
    }
}
