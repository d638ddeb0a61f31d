/*
 * Shows download options as cards with a label, a price in coins and a subtitle, and draws as
 * selected the one row whose position equals the inherited oldPosition. The selected card shows
 * its subtitle, dot, tick and triangle over a bordered background built with the main color. Every
 * other card hides those views over a plain F5F6F8 shape. Within this file oldPosition is only
 * read, so the selection moves only when it is updated elsewhere and the rows are rebound. A tap
 * passes oldPosition, the tapped position and the option to the listener.
 */
package com.elvivia.reader.book.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.BookDownModel;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;

import java.util.List;

public class BookDownOptionAdapter extends BaseRecAdapter<BookDownModel, BookDownOptionAdapter.ViewHolder> {

    public BookDownOptionAdapter(List<BookDownModel> list, Activity activity, SCOnItemClickListener scOnItemClickListener) {
        super(list, activity, scOnItemClickListener);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_book_down));
    }

    @Override
    public void onHolder(ViewHolder holder, BookDownModel bookDownModel, int position) {
        holder.itemBookDownTitle.setText(bookDownModel.getLabel());
        holder.itemBookDownTitleSub.setText(bookDownModel.sub_title);
        // The dot's background is set on every row; only its visibility depends on selection.
        holder.itemBookDownPoint.setBackground(MyShape.setMyShapeOVAL(ContextCompat.getColor(activity, R.color.main_color)));
        // A total price of 0 hides both price and coin unit; any other value shows the price as
        // text next to the coin title.
        if (bookDownModel.getTotal_price() == 0) {
            holder.itemBookDownPrice.setVisibility(View.GONE);
            holder.itemBookDownUnit.setVisibility(View.GONE);
        }else{
            holder.itemBookDownPrice.setVisibility(View.VISIBLE);
            holder.itemBookDownUnit.setVisibility(View.VISIBLE);
            holder.itemBookDownPrice.setText("" + bookDownModel.getTotal_price());
            holder.itemBookDownUnit.setText(bookDownModel.getCoin_title());
        }

        // Every view touched here is set in both branches, so a recycled holder never keeps the
        // selected look of another row.
        if (oldPosition == position) {
            holder.itemBookDownTitleSub.setVisibility(View.VISIBLE);
            holder.itemBookDownPoint.setVisibility(View.VISIBLE);
            holder.itemBookDownLay.setBackground(MyShape.setMyshapeStroke(activity, 8, 2, ContextCompat.getColor(activity, R.color.main_color), ContextCompat.getColor(activity, R.color.F5F6F8)));
            holder.itemBookDownGou.setVisibility(View.VISIBLE);
            holder.itemBookDownSanJiao.setVisibility(View.VISIBLE);
        } else {
            holder.itemBookDownTitleSub.setVisibility(View.GONE);
            holder.itemBookDownPoint.setVisibility(View.GONE);
            holder.itemBookDownLay.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.F5F6F8)));
            holder.itemBookDownGou.setVisibility(View.GONE);
            holder.itemBookDownSanJiao.setVisibility(View.GONE);
        }
        // Only the card layout is registered with the inherited setOnClickListener.
        setOnClickListener(bookDownModel, holder, position, holder.itemBookDownLay);
    }

    /**
     * A tap on an option hands the tapped position on as the one to select.
     */
    @Override
    public void onClick(int viewId, BookDownModel bookDownModel, ViewHolder holder, int position) {
        // With a null listener a tap does nothing.
        if (BasescOnItemClickListener != null) {
            BasescOnItemClickListener.OnItemClickListener(oldPosition, position, bookDownModel);
        }
    }

    private void initView() {

    }


    public class ViewHolder extends BaseRecViewHolder {
        private View itemBookDownPoint;
        private ArtFontsTextView itemBookDownTitleSub;
        private RelativeLayout itemBookDownLay;
        private ArtFontsTextView itemBookDownTitle;
        private ArtFontsTextView itemBookDownPrice;
        private ArtFontsTextView itemBookDownUnit;
        private ImageView itemBookDownSanJiao;
        private ImageView itemBookDownGou;

        ViewHolder(View view) {
            super(view);
            itemBookDownPoint = view.findViewById(R.id.item_book_down_point);
            itemBookDownTitleSub = view.findViewById(R.id.item_book_down_titleSub);
            itemBookDownLay = view.findViewById(R.id.item_book_down_lay);
            itemBookDownTitle = view.findViewById(R.id.item_book_down_title);
            itemBookDownPrice = view.findViewById(R.id.item_book_down_price);
            itemBookDownUnit = view.findViewById(R.id.item_book_down_unit);
            itemBookDownSanJiao = view.findViewById(R.id.item_book_down_sanJiao);
            itemBookDownGou = view.findViewById(R.id.item_book_down_gou);
        }
    }
}
