package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.BannerBottomItem;
import com.elvivia.reader.other.uiUtils.ColorsUtil;

import java.util.List;

/**
 * The row of share targets in the share dialog. Each cell shows the target's icon and label and
 * hands the target's name to the listener when tapped. setWidth gives every cell the same width.
 */
public class ShareOptionAdapter extends BaseRecAdapter<BannerBottomItem, ShareOptionAdapter.ViewHolder> {

    private OnShareOptionListener onShareOptionListener;

    public ShareOptionAdapter(List<BannerBottomItem> list, Activity activity) {
        super(list, activity);
    }

    /**
     * Cell width in pixels; 0 keeps the layout's own width.
     */
    public void setWidth(int width) {
        Width = width;
    }

    public void setOnShareOptionListener(OnShareOptionListener onShareOptionListener) {
        this.onShareOptionListener = onShareOptionListener;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_share_option, true));
    }

    @Override
    public void onHolder(ViewHolder holder, BannerBottomItem bean, int position) {
        if (Width > 0) {
            ViewGroup.LayoutParams params = holder.itemShareOptionLayout.getLayoutParams();
            params.width = Width;
            holder.itemShareOptionLayout.setLayoutParams(params);
        }
        holder.itemShareOptionIcon.setImageResource(bean.icon);
        holder.itemShareOptionTitle.setText(bean.title);
        holder.itemShareOptionTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        setOnClickListener(bean, holder, position, holder.itemShareOptionLayout);
    }

    @Override
    public void onClick(int viewId, BannerBottomItem bean, ViewHolder holder, int position) {
        if (onShareOptionListener != null) {
            onShareOptionListener.onClick(bean.name);
        }
    }

    public interface OnShareOptionListener {
        void onClick(String name);
    }

    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder extends BaseRecViewHolder {
        LinearLayout itemShareOptionLayout;
        ImageView itemShareOptionIcon;
        TextView itemShareOptionTitle;

        public ViewHolder(View view) {
            super(view);
            itemShareOptionLayout = view.findViewById(R.id.item_share_option_layout);
            itemShareOptionIcon = view.findViewById(R.id.item_share_option_icon);
            itemShareOptionTitle = view.findViewById(R.id.item_share_option_title);
        }
    }
}
