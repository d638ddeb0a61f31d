/*
 * Shows gold recharge packages as fixed-width cards and opens a payment dialog for the tapped one.
 * Each bind picks one of two looks. A package with a positive limit_time gets the highlighted
 * offer style and a countdown, and when that countdown ends the package is removed from the list
 * and all cards are redrawn; other packages get the plain style. The book id, chapter id and order
 * source come through the setters and are copied into the package only when it is tapped, so they
 * may be set at any time before the tap. The isReadActivity flag given at construction decides
 * which dialog constructor is used.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.ReadActivity;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.CountDownView;
import com.elvivia.reader.pay.PayModel;
import com.elvivia.reader.pay.PayStyleDialog;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class RechargeGoldAdapter extends BaseRecAdapter<PayModel, RechargeGoldAdapter.ViewHolder> {

    /**
     * Book, chapter and order source are copied onto a package at tap time; orderSrc stays null
     * until setOrderSrc is called.
     */
    private String bookId = "";
    private String chapterId = "";
    private String orderSrc;
    /**
     * When true, the host activity must be a ReadActivity, because a tap casts it to read mBookId.
     */
    private boolean isReadActivity;

    public RechargeGoldAdapter(boolean isReadActivity, List<PayModel> picList, Activity activity) {
        super(picList, activity);
        // Card width is the screen width minus 30 times the inherited S1, cut to an int. For
        // example, a screen width of 1080 with S1 of 3 gives 1080 - 90 = 990.
        Width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() - S1 * 30);
        this.isReadActivity = isReadActivity;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setOrderSrc(String orderSrc) {
        this.orderSrc = orderSrc;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_recharge_goods));
    }

    private void initView() {
    }

    @Override
    public void onHolder(ViewHolder viewHolder, PayModel item, int position) {
        // Every card gets the width computed once in the constructor, whatever width the inflated
        // layout asked for.
        ViewGroup.LayoutParams params = viewHolder.itemRechargeGoodsLay.getLayoutParams();
        params.width = Width;
        viewHolder.itemRechargeGoodsLay.setLayoutParams(params);
        // Both branches set the offer visibility, the card and price backgrounds, and the price
        // and note colors. A holder bound earlier to the other kind of package therefore does not
        // keep its old look.
        if (item.limit_time>0) {
            viewHolder.itemRechargeGoodsLimitedOfferLay.setVisibility(View.VISIBLE);
            viewHolder.itemRechargeGoodsLimitedOfferLay.setBackground(MyShape.setMyshape((int)(10*S1),(int)(10*S1),0,0,ContextCompat.getColor(activity,R.color.main_color)));
            // The note is styled only when setTextVisibility returns true for this package's note.
            if (UiUtils.setTextVisibility(viewHolder.itemRechargeGoodsNote, item.getNote())) {
                MyShape.setMainDrawable(viewHolder.itemRechargeGoodsNote, 8, R.color.FF788E, R.color.main_color);
            }
            viewHolder.itemRechargeGoodsLay.setBackground(MyShape.setShapeStroke(0,(int)(10*S1),(int)(10*S1),(int)(10*S1),(int)(2*S1),ContextCompat.getColor(activity,R.color.main_color),Color.WHITE));
            viewHolder.itemRechargeGoodsPriceLay.setBackground(MyShape.setMyshape(0, (int)(10*S1), (int)(10*S1), 0,ContextCompat.getColor(activity,R.color.main_color_80)));
            viewHolder.itemRechargeGoodsFatPrice.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
            viewHolder.itemRechargeGoodsNote.setTextColor(ContextCompat.getColor(activity,R.color.white));

            // The countdown starts on each bind with the package's limit_time. When it ends, the
            // package is removed from the adapter list and every card is redrawn, so its card
            // disappears.
            viewHolder.itemRechargeGoodsLimitedOfferTime.start(activity, item.limit_time, new CountDownView.OnCountDownListener() {
                @Override
                public void onEnd() {
                    list.remove(item);
                    notifyDataSetChanged();
                }
            });

        }else {
            viewHolder.itemRechargeGoodsNote.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
            viewHolder.itemRechargeGoodsFatPrice.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            viewHolder.itemRechargeGoodsLimitedOfferLay.setVisibility(View.GONE);
            if (UiUtils.setTextVisibility(viewHolder.itemRechargeGoodsNote, item.getNote())) {
                viewHolder.itemRechargeGoodsNote.setBackground(MyShape.setMyShape(activity,8,ContextCompat.getColor(activity, R.color.FFE2E7)));
            }
            viewHolder.itemRechargeGoodsLay.setBackground(MyShape.setMyShapeStroke2(activity, (int)(10*S1), (int)(1*S1),ContextCompat.getColor(activity,R.color.E9EBEA)));
            viewHolder.itemRechargeGoodsPriceLay.setBackground(MyShape.setMyshape(0, (int)(10*S1), (int)(10*S1), 0,ContextCompat.getColor(activity,R.color.F5F6F8)));
        }
        // These values are set for both kinds of package; setTextVisibility shows or hides the
        // flag text based on getFlag.
        viewHolder.itemRechargeGoodsFatPrice.setText(item.showPrice(false));
        // Joining with an empty string gives setText text rather than a number.
        viewHolder.itemRechargeGoodsGoldNum.setText(item.getGold_num() + "");
        viewHolder.itemRechargeGoodsUnit.setText(item.getUnit());
        UiUtils.setTextVisibility(viewHolder.itemRechargeGoodsFlag, item.getFlag());

        viewHolder.itemRechargeGoodsLay.setOnClickListener(v -> {
            // Nothing happens when Constant.CanOnClick returns false.
            if (Constant.CanOnClick()) {
                // The setter fields are read here, at tap time, so the dialog gets the values last
                // set rather than those present at bind.
                item.orderSrc = orderSrc;
                item.chapterId = chapterId;
                item.bookId = bookId;
                // Outside the reading screen the dialog gets the package and its pal_channel;
                // inside it, the dialog also gets mBookId from the ReadActivity host.
                if (!isReadActivity){
                    new PayStyleDialog(activity, item,item.pal_channel).showAllowingStateLoss();


                }
                else
                    new PayStyleDialog(activity, item,item.pal_channel, ((ReadActivity) activity).mBookId).showAllowingStateLoss();
            }
        });
    }

    /**
     * Holds the views of one card; the view with id item_recharge_goods_noteSub is stored as the
     * flag view.
     */
    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private LinearLayout itemRechargeGoodsLimitedOfferLay;
        private ArtFontsTextView itemRechargeGoodsLimitedOfferText;
        private CountDownView itemRechargeGoodsLimitedOfferTime;
        private RelativeLayout itemRechargeGoodsLay;
        private ArtFontsTextView itemRechargeGoodsGoldNum;
        private ArtFontsTextView itemRechargeGoodsUnit;
        private ArtFontsTextView itemRechargeGoodsNote;
        private LinearLayout itemRechargeGoodsPriceLay;
        private ArtFontsTextView itemRechargeGoodsFatPrice;
        private ArtFontsTextView itemRechargeGoodsFlag;

        ViewHolder(View viewHolder) {
            super(viewHolder);
            itemRechargeGoodsLimitedOfferLay = viewHolder.findViewById(R.id.item_recharge_goods_LimitedOfferLay);
            itemRechargeGoodsLimitedOfferText = viewHolder.findViewById(R.id.item_recharge_goods_LimitedOfferText);
            itemRechargeGoodsLimitedOfferTime = viewHolder.findViewById(R.id.item_recharge_goods_LimitedOfferTime);
            itemRechargeGoodsLay = viewHolder.findViewById(R.id.item_recharge_goods_Lay);
            itemRechargeGoodsGoldNum = viewHolder.findViewById(R.id.item_recharge_goods_goldNum);
            itemRechargeGoodsUnit = viewHolder.findViewById(R.id.item_recharge_goods_unit);
            itemRechargeGoodsNote = viewHolder.findViewById(R.id.item_recharge_goods_note);
            itemRechargeGoodsPriceLay = viewHolder.findViewById(R.id.item_recharge_goods_PriceLay);
            itemRechargeGoodsFatPrice = viewHolder.findViewById(R.id.item_recharge_goods_fatPrice);
            itemRechargeGoodsFlag = viewHolder.findViewById(R.id.item_recharge_goods_noteSub);

        }
    }

}
