/*
 * A RecyclerView adapter for a coin history. Each CoinsRecord fills one item_coins_record row with
 * its article, date, detail and remaining text, plus an icon picked by its type. Holders come from
 * the base adapter's onCreateHolder, and each one finds its views once in its constructor.
 * onHolder then only sets values on those views.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.CoinsRecord;
import com.elvivia.reader.other.view.ArtFontsTextView;

import java.util.List;

public class GoldRecordAdapter extends BaseRecAdapter<CoinsRecord, GoldRecordAdapter.ViewHolder> {
    public GoldRecordAdapter(List<CoinsRecord> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public ViewHolder onCreateHolder() {
        // Inflates the row through the base class's getViewByRes, so every holder wraps the same
        // layout.
        return new ViewHolder(getViewByRes(R.layout.item_coins_record));
    }

    @Override
    public void onHolder(ViewHolder holder, CoinsRecord coinsRecord, int position) {
        holder.itemCoinsRecordArticle.setText(coinsRecord.getArticle());
        holder.itemCoinsRecordDate.setText(coinsRecord.getDate());
        holder.itemCoinsRecordDetail.setText(coinsRecord.getDetail());
        // The record's remain value goes into the view labelled expiredIn.
        holder.itemCoinsRecordExpiredIn.setText(coinsRecord.getRemain());
        // Only icon_type 1 shows icon_currency; any other value, such as 0 or 2, falls back to
        // task_3.
        holder.itemCoinsRecordIcon.setImageResource(coinsRecord.getIcon_type() == 1 ? R.mipmap.icon_currency : R.mipmap.task_3);
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private ArtFontsTextView itemCoinsRecordDate, itemCoinsRecordDetail, itemCoinsRecordArticle, itemCoinsRecordExpiredIn;
        private ImageView itemCoinsRecordIcon;
        private RelativeLayout itemPayGoldDetailLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemPayGoldDetailLayout = (RelativeLayout) itemView.findViewById(R.id.item_pay_gold_detail_layout);
            itemCoinsRecordIcon = (ImageView) itemView.findViewById(R.id.item_coins_record_icon);
            itemCoinsRecordDetail = (ArtFontsTextView) itemView.findViewById(R.id.item_coins_record_detail);
            itemCoinsRecordArticle = (ArtFontsTextView) itemView.findViewById(R.id.item_coins_record_article);
            itemCoinsRecordExpiredIn = (ArtFontsTextView) itemView.findViewById(R.id.item_coins_record_expiredIn);
            itemCoinsRecordDate = (ArtFontsTextView) itemView.findViewById(R.id.item_coins_record_date);
        }
    }

    private void initView() {

    }
}
