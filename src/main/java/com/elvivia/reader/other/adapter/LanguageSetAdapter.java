/*
 * A single-choice language list. onHolder marks the row whose position equals oldPosition as
 * checked. A click that passes Constant.CanOnClick() stores the new oldPosition and the row's
 * Locale, then redraws every row so the check mark moves. Other code reads the chosen Locale from
 * LocaleDefault.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.LanguageMode;
import com.elvivia.reader.other.view.ArtFontsTextView;

import java.util.List;
import java.util.Locale;

public class LanguageSetAdapter extends BaseRecAdapter<LanguageMode, LanguageSetAdapter.ViewHolder> {

    /**
     * Null until an accepted click, then holds the Locale of the last chosen row.
     */
    public Locale LocaleDefault;

    public LanguageSetAdapter(List<LanguageMode> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public void onClick(int index, LanguageMode data, ViewHolder holder, int oldPosition) {
        // The base handling runs on every click, even when the gate below rejects it.
        super.onClick(index, data, holder, oldPosition);
        if (Constant.CanOnClick()) {
            this.oldPosition = oldPosition;
            LocaleDefault = data.language;
            // Rebinding all rows is needed because both the previously checked row and the new one
            // must change their icon.
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_language_set));
    }

    @Override
    public void onHolder(ViewHolder holder, LanguageMode data, int position) {
        holder.itemLanguageSetName.setText(data.languageName);
        // Exactly one row is checked, and only if oldPosition matches a valid index.
        holder.itemLanguageSetIcon.setBackgroundResource(position == oldPosition ? R.mipmap.book_checked : R.mipmap.book_unchecked);
        // Registers both the row layout and the icon with the base class, so a tap on either one
        // reaches onClick.
        setOnClickListener(data, holder, position, holder.itemLanguageSetLay, holder.itemLanguageSetIcon);
    }

    class ViewHolder extends BaseRecViewHolder {
        private ArtFontsTextView itemLanguageSetName;
        private RelativeLayout itemLanguageSetLay;
        private ImageView itemLanguageSetIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLanguageSetLay = (RelativeLayout) itemView.findViewById(R.id.item_language_setLay);
            itemLanguageSetName = (ArtFontsTextView) itemView.findViewById(R.id.item_language_setName);
            itemLanguageSetIcon = (ImageView) itemView.findViewById(R.id.item_language_setIcon);
        }
    }

    private void initView() {

    }
}
