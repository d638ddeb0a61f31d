/*
 * Fills a grid of gift choices in a reward dialog, each showing a square image, title, price and
 * an optional flag badge. The adapter tracks one selected position in the inherited oldPosition.
 * Tapping a gift stores its position and redraws the whole list, so the tapped cell is drawn in
 * the main color with a stroked background and every other cell is drawn plain.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseListAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.GiftListBean;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class DialogRewardAdapter extends BaseListAdapter<GiftListBean> {

    private ViewHolder viewHolder;


    public DialogRewardAdapter(Activity activity, List<GiftListBean> data) {
        super(activity, data);
        // Cell size for four gifts per row after 136 dp of margins and gaps; a 1080 px screen with
        // dpUnit 3 gives (1080 - 408) / 4 = 168 px.
        Width = (int) ((ScreenSizeUtils.getInstance(activity).getScreenWidth() - 136.0F * dpUnit) / 4.0F);
    }

    private void initView() {
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_dialog_reward;
    }

    @Override
    public View getOwnView(int position, GiftListBean bean, View view, ViewGroup parent) {
        // A new holder and its view lookups are made on every call, wrapping the view passed in by
        // the base adapter.
        viewHolder = new ViewHolder(view);
        ViewGroup.LayoutParams layoutParam = viewHolder.giftImage.getLayoutParams();
        // Forces the image to a Width by Width square so every cell in the row has the same size.
        layoutParam.width = layoutParam.height = Width;
        viewHolder.giftImage.setLayoutParams(layoutParam);

        MyGlide.GlideImageNoSize(activity, bean.icon, viewHolder.giftImage);
        viewHolder.giftTitle.setText(bean.title);
        viewHolder.giftPrice.setText(bean.gift_price);
        // flag must be non-null; an empty string hides the badge and any other text is shown on a
        // red rounded background.
        if (!bean.flag.isEmpty()) {
            viewHolder.flagText.setVisibility(View.VISIBLE);
            viewHolder.flagText.setBackground(MyShape.setMyShape(activity, 1, ContextCompat.getColor(activity, R.color.RED_F06000)));
            viewHolder.flagText.setText(bean.flag);
        } else {
            viewHolder.flagText.setVisibility(View.GONE);
        }

        // Only the cell whose position equals oldPosition gets the selected colors; the else
        // branch resets colors and background, since a reused view may still carry the selected
        // look.
        if (oldPosition == position) {
            viewHolder.giftPrice.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
            viewHolder.giftTitle.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
            viewHolder.giftImage.setBackground(MyShape.setMyshapeStroke(activity, 2, 1, ContextCompat.getColor(activity, R.color.main_color), ContextCompat.getColor(activity, R.color.main_color_90)));
        } else {
            viewHolder.giftTitle.setTextColor(ColorsUtil.getBgFontColor(activity, R.attr.font_white_or_black));
            viewHolder.giftPrice.setTextColor(ContextCompat.getColor(activity, R.color.C999999));
            viewHolder.giftImage.setBackground(null);
        }
        viewHolder.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldPosition = position;
                // Redraws every cell so the previously selected one falls back to the plain style.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder extends BaseRecViewHolder {
        LinearLayout giftLayout;
        ImageView giftImage;
        TextView giftTitle;
        TextView giftPrice;
        TextView flagText;
        View rewardRootView;

        ViewHolder(View itemView) {
            super(itemView);
            giftLayout = itemView.findViewById(R.id.item_reward_gift_layout);
            giftImage = itemView.findViewById(R.id.item_reward_gift_img);
            giftTitle = itemView.findViewById(R.id.item_reward_gift_title);
            giftPrice = itemView.findViewById(R.id.item_reward_gift_price);
            flagText = itemView.findViewById(R.id.item_dialog_reward_flag);
        }
    }
}
