/*
 * Shows recharge banner cards, each forced to a fixed width derived from the screen width. Each
 * card shows a background image and four text fields from a RechargeTopModel. A tap on a card
 * copies the adapter's current PayCustomParams into that model and then calls its intentBannerTo
 * with the host activity. setPayCustomParams should therefore run before the user can tap; until
 * it does, null is copied into the model.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.PayCustomParams;
import com.elvivia.reader.model.RechargeTopModel;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class RechargeTopAdapter extends BaseRecAdapter<RechargeTopModel, RechargeTopAdapter.ViewHolder> {

    /**
     * Held only so onClick can copy it into the tapped model. It is null until setPayCustomParams
     * is called, and a later call affects only later taps.
     */
    private PayCustomParams mPayCustomParams;

    public RechargeTopAdapter(List<RechargeTopModel> dataList, Activity activity) {
        super(dataList, activity);
        // Width is computed once, here, as the screen width minus 30 times S1. onHolder applies
        // the same value to every card.
        Width = (int) ((ScreenSizeUtils.getInstance(activity).getScreenWidth()) - 30 * S1);
    }

    private void initView() {
    }

    public void setPayCustomParams(PayCustomParams payCustomParams) {
        mPayCustomParams = payCustomParams;
    }

    @Override
    public void onClick(int position, RechargeTopModel be, ViewHolder holder, int click_id) {
        super.onClick(position, be, holder, click_id);
        // This must be assigned before intentBannerTo so that the navigation reads the params that
        // are current at tap time, not those from bind time.
        be.mPayCustomParams = mPayCustomParams;
        be.intentBannerTo(activity);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_recharge_top));
    }

    @Override
    public void onHolder(ViewHolder holder, RechargeTopModel be, final int position) {
        //宽高
        ViewGroup.LayoutParams params = holder.itemRechargeTopLayout.getLayoutParams();
        // This overrides whatever width the item layout declares. Every card gets the same width,
        // whatever its content.
        params.width = Width;
        holder.itemRechargeTopLayout.setLayoutParams(params);

        // The last argument is a default mipmap resource handed to MyGlide along with the
        // background image URL.
        MyGlide.GlideImageNoSize(activity, be.getBg_image(), holder.itemRechargeTopBgImg, R.mipmap.icon_def_ad_white_bg);
        holder.itemRechargeTopTitle.setText(be.getTitle());
        // The model fields do not map name for name. sub_title goes to the Price view, desc to
        // PriceSub, and note to the Desc view.
        holder.itemRechargeTopPrice.setText(be.getSub_title());
        holder.itemRechargeTopPriceSub.setText(be.getDesc());
        holder.itemRechargeTopDesc.setText(be.getNote());
        // Gives the desc label a rounded main-color background with radius 8, built from the two
        // main color resources.
        MyShape.setMainDrawable(holder.itemRechargeTopDesc, 8, R.color.main_color_s, R.color.main_color);
        // The whole card layout is passed as the click target, so a tap anywhere on the card goes
        // through the base class's click handling to onClick above.
        setOnClickListener(be, holder, position, holder.itemRechargeTopLayout);//点击
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {

        private RelativeLayout itemRechargeTopLayout;
        private ImageView itemRechargeTopBgImg;
        private ArtFontsTextView itemRechargeTopTitle;
        private ArtFontsTextView itemRechargeTopDesc;
        private ArtFontsTextView itemRechargeTopPrice;
        private ArtFontsTextView itemRechargeTopPriceSub;

        ViewHolder(View itemView) {
            super(itemView);
            itemRechargeTopLayout = itemView.findViewById(R.id.item_recharge_top_layout);
            itemRechargeTopBgImg = itemView.findViewById(R.id.item_recharge_top_bgImg);
            itemRechargeTopTitle = itemView.findViewById(R.id.item_recharge_top_title);
            itemRechargeTopDesc = itemView.findViewById(R.id.item_recharge_top_desc);
            itemRechargeTopPrice = itemView.findViewById(R.id.item_recharge_top_Price);
            itemRechargeTopPriceSub = itemView.findViewById(R.id.item_recharge_top_PriceSub);
        }
    }
}
