/*
 * Lists VIP payment options as fixed-width pills and tracks one selected row in oldPosition, which
 * starts at 0. Options whose can_activated is false are drawn grey and ignore taps. A tap on an
 * activatable option moves the selection and rebinds every row. It then stamps the current
 * orderSrc, bookId and chapterId onto that PayModel and opens a PayStyleDialog for it. When the
 * selected row is bound and is activatable, its price is also written into the host's top price
 * text, so the host must be a VipRechargeActivity. bookId and chapterId default to empty strings
 * and orderSrc to null until their setters run.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.activity.VipRechargeActivity;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.pay.PayModel;
import com.elvivia.reader.pay.PayStyleDialog;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class RechargeVipAdapter extends BaseRecAdapter<PayModel, RechargeVipAdapter.ViewHolder> {

    private String bookId;
    private String chapterId;
    private String orderSrc;

    public RechargeVipAdapter(List<PayModel> dataList, Activity activity) {
        super(dataList, activity);

        bookId = "";
        chapterId = "";

        // Selecting index 0 means the first option is highlighted before any tap. If that option
        // is not activatable, no row is highlighted and the host's price text is left unset.
        oldPosition = 0;

        // The horizontal inset here is 44 times S1, wider than the 30 times S1 used by the other
        // recharge adapters.
        Width = (int) ((ScreenSizeUtils.getInstance(activity).getScreenWidth()) - 44 * S1);
    }

    private void initView() {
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
        return new ViewHolder(getViewByRes(R.layout.item_recharge_vip));
    }

    @Override
    public void onHolder(final ViewHolder holder, final PayModel be, final int position) {
        //宽高
        ViewGroup.LayoutParams params = holder.itemRechargeVipLayout.getLayoutParams();
        params.width = Width;
        holder.itemRechargeVipLayout.setLayoutParams(params);

        // The same showPrice(false) text is used as the pill title and, for the selected row, as
        // the host's top price.
        CharSequence charSequence = be.showPrice(false);
        holder.itemRechargeVipTitle.setText(charSequence);

        // The note styling runs only when setTextVisibility returns true for the note text. The
        // selected row gets a white badge with main-color text; the other rows get a gradient
        // badge with white text.
        if (UiUtils.setTextVisibility(holder.itemRechargeVipNote, be.getNote())) {
            if (oldPosition == position) {
                holder.itemRechargeVipNote.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                holder.itemRechargeVipNote.setBackground(MyShape.setMyshape(70, 70, 70, 0, ContextCompat.getColor(activity, R.color.white)));
            } else {
                holder.itemRechargeVipNote.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.itemRechargeVipNote.setBackground(MyShape.setGradient(ContextCompat.getColor(activity, R.color.FF788E), ContextCompat.getColor(activity, R.color.main_color), 70, 70, 70, 0, 0));
            }
        }

        // A disabled option is grey no matter where oldPosition points. This check comes first, so
        // selection styling never applies to it.
        if (!be.can_activated) {
            holder.itemRechargeVipTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.itemRechargeVipLayout.setBackground(MyShape.setMyShape(activity, 24, ContextCompat.getColor(activity, R.color.D8D8D8)));
        } else {
            if (oldPosition == position) {
                ((VipRechargeActivity) activity).activityVipRechargeTopPrice.setText(be.showPrice(false));
                holder.itemRechargeVipTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));
                MyShape.setMainDrawable(holder.itemRechargeVipLayout, 24, R.color.main_color_s, R.color.main_color);
            } else {
                holder.itemRechargeVipTitle.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                holder.itemRechargeVipLayout.setBackground(MyShape.setMyshapeStroke(activity, 24, 1, ContextCompat.getColor(activity, R.color.main_color), 0));
            }
        }

        // The lambda captures the position and model from this bind. That stays consistent because
        // each tap calls notifyDataSetChanged, which rebinds every row with fresh listeners.
        holder.itemRechargeVipLayout.setOnClickListener(v -> {
            if (be.can_activated) {
                // When Constant.CanOnClick() returns false, the tap is dropped entirely, with no
                // selection change and no dialog.
                if (Constant.CanOnClick()) {
                    oldPosition = position;
                    // A full rebind is needed so that the old row loses its highlight, the new row
                    // gains it, and the host's price text follows the new selection.
                    notifyDataSetChanged();

                    // The identifiers are copied at tap time. Setter calls made after a tap change
                    // only the models of later taps.
                    be.orderSrc = orderSrc;
                    be.bookId = bookId;
                    be.chapterId = chapterId;

                    new PayStyleDialog(activity, be, be.pal_channel).showAllowingStateLoss();
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {

        private RelativeLayout itemRechargeVipLayout;
        private ArtFontsTextView itemRechargeVipTitle;
        private ArtFontsTextView itemRechargeVipNote;

        ViewHolder(View itemView) {
            super(itemView);
            itemRechargeVipLayout = itemView.findViewById(R.id.item_recharge_vip_layout);
            itemRechargeVipTitle = itemView.findViewById(R.id.item_recharge_vip_title);
            itemRechargeVipNote = itemView.findViewById(R.id.item_recharge_vip_note);

        }
    }
}
