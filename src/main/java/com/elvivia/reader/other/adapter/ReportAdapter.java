/*
 * Lists report reasons, each with a checkbox icon. A tap on a row flips that reason's choose flag
 * and redraws the whole list. Several reasons can be chosen at once, and the selection lives only
 * in the ReportBeen models, so callers read the chosen reasons back from the list.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.ReportBeen;

import java.util.List;

public class ReportAdapter extends BaseRecAdapter<ReportBeen, ReportAdapter.ViewHolder> {

    public ReportAdapter(List<ReportBeen> dataList, Activity activity) {
        super(dataList, activity);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_report, true));
    }

    @Override
    public void onHolder(ViewHolder holder, final ReportBeen be, int position) {
        holder.itemReportTitle.setText(be.getReason());
        // The icon is derived from the model on every bind, so a recycled row always shows its
        // current reason's state.
        holder.itemReportChoose.setImageResource(be.isChoose() ? R.mipmap.book_checked : R.mipmap.book_unchecked);
        holder.itemReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this item's flag flips. Other items keep their state, so the choice is
                // multi-select, and a second tap unselects.
                be.setChoose(!be.isChoose());
                // Rebinding every row redraws the checkbox icons from the updated flags.
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder extends BaseRecViewHolder {

        private RelativeLayout itemReportLayout;
        private TextView itemReportTitle;
        private ImageView itemReportChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            itemReportLayout = itemView.findViewById(R.id.item_report_layout);
            itemReportTitle = itemView.findViewById(R.id.item_report_title);
            itemReportChoose = itemView.findViewById(R.id.item_report_choose);
        }
    }
}
