/*
 * Gives the banner one view per page and fills it with a book's cover, name and description on a
 * tinted rounded background. createView inflates the page layout and builds a ShelfViewHolder only
 * when none exists yet, and UpdateUI writes through that stored holder. The holder's fields are
 * looked up by id from the inflated view.
 */
package com.elvivia.reader.book.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.other.view.banner.holder.Holder;

public class ShelfBannerHolderView implements Holder<BaseBook> {

    private ShelfViewHolder shelfViewHolder;
    private final int type;
    /**
     * Hex colour bodies without '#'. UpdateUI prefixes them with the "#1A" alpha before parsing.
     */
    private final String[] bgColor={"004673","176300","CE0000","008FA7","9E4400","FF6E00","007BFF","FF127D","03BB00"};
    public ShelfBannerHolderView(int type){
        this.type=type;
    }

    @Override
    public View createView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bookshelfbannerholderview, null);
        if (shelfViewHolder==null){
            shelfViewHolder = new ShelfViewHolder(view);
        }
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, BaseBook baseBooks) {
        // Picks an index from 0 to 7 at random on each update, so the tint can change whenever a
        // page is rebound. For example, "004673" becomes "#1A004673", a faint tint, drawn with an
        // 8dp corner radius.
        shelfViewHolder.shelfBannerLayout.setBackground(MyShape.setMyshape(ImageUtil.dp2px(context,8), Color.parseColor("#1A"+bgColor[(int) (Math.random()*8)])));

        // Casts the context to Activity, so this holder must be used with an Activity context.
        MyGlide.GlideImageNoSize((Activity)context,baseBooks.getCover(), shelfViewHolder.shelfBannerCover);
        shelfViewHolder.shelfBannerTitle.setText(baseBooks.getName());
        shelfViewHolder.shelfBannerDes.setText(baseBooks.getDescription());

        shelfViewHolder.shelfBannerTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(context));

    }

    @SuppressLint("NonConstantResourceId")
    public static class ShelfViewHolder {
        private RoundImageView shelfBannerCover;
        private View shelfBannerLayout;
        private TextView shelfBannerTitle;
        private TextView shelfBannerDes;
        public ShelfViewHolder(View itemView) {
            shelfBannerLayout=itemView.findViewById(R.id.shelf_banner_layout);
            shelfBannerCover = (RoundImageView) itemView.findViewById(R.id.item_BookShelfBannerHolderView_img);
            shelfBannerTitle = (TextView) itemView.findViewById(R.id.item_BookShelfBannerHolderView_title);
            shelfBannerDes = (TextView) itemView.findViewById(R.id.item_BookShelfBannerHolderView_des);
        }
    }
}
