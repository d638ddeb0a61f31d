/*
 * Shows payment channels as a single-choice list and keeps the selection as a row position in the
 * inherited oldPosition, not in the PayChannel items. Binding gives the selected image to the row
 * whose position equals oldPosition and the unselected image to every other row. A tap on another
 * row moves oldPosition there and redraws the whole list; a tap on the row already selected does
 * nothing.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.pay.PayChannel;

import java.util.List;

public class RechargeChannelAdapter extends BaseRecAdapter<PayChannel, RechargeChannelAdapter.ViewHolder> {

    /**
     * Holds the same list reference that was passed to the base adapter.
     */
    public List<PayChannel> list;

    public RechargeChannelAdapter(List<PayChannel> list, Activity activity) {
        super(list, activity);
        this.list = list;
    }
    /**
     * Looks up the icon, title and selection image of one row when the holder is built.
     */
    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder extends BaseRecViewHolder {
        private ImageView weixinPayIcon;
        private TextView weixinPaytypeTextview;
        private ImageView weixinPaytypeImg;
        private RelativeLayout weixinPayLayout;

        ViewHolder(View itemView) {
            super(itemView);
            weixinPayIcon = itemView.findViewById(R.id.weixin_pay_icon);
            weixinPaytypeTextview = itemView.findViewById(R.id.weixin_paytype_textview);
            weixinPaytypeImg = itemView.findViewById(R.id.weixin_paytype_img);
            weixinPayLayout = itemView.findViewById(R.id.weixin_pay_layout);
        }
    }


    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_alipay_pay));
    }

    @Override
    public void onHolder(ViewHolder viewHolder, PayChannel item, int position) {
        MyGlide.GlideImageNoSize(activity, item.getIcon(), viewHolder.weixinPayIcon);

        viewHolder.weixinPaytypeTextview.setText(item.getTitle());
        viewHolder.weixinPaytypeTextview.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        // Example: with oldPosition 0, tapping row 2 sets it to 2, and the redraw moves the
        // selected image from row 0 to row 2.
        if (position == oldPosition) {
            viewHolder.weixinPaytypeImg.setImageResource(R.mipmap.pay_selected);
        } else {
            viewHolder.weixinPaytypeImg.setImageResource(R.mipmap.pay_unselected);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, a repeated tap on the selected row would redraw every row
                // with nothing changed.
                if (oldPosition != position) {
                    oldPosition = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    public interface onRechargeClick {
        void onRecharge(int position);
    }
}
