/*
 * Shows a list of strings as single text rows. It uses the hot-search layout when hosted by
 * SearchActivity and the recharge-tips layout otherwise, and onHolder just sets each string as its
 * row's text. rechagerTips turns a "###"-separated string into tappable text: each recognised
 * segment is replaced by a localized title and given a colour span plus a PublicCallBackSpan
 * carrying that segment's id.
 */
package com.elvivia.reader.book.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.SearchActivity;
import com.elvivia.reader.other.uiUtils.PublicCallBackSpan;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.SizeColorClickTextview;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringRecyclerViewAdapter extends BaseRecAdapter<String, StringRecyclerViewAdapter.ViewHolder> {

    /**
     * Fixed at construction from the activity type, and used only to choose the row layout.
     */
    private boolean isSearchActivity;

    public StringRecyclerViewAdapter(FragmentActivity activity, List<String> list) {
        super(list, activity);
        isSearchActivity = activity instanceof SearchActivity;
    }

    /**
     * Segments starting with one of the listed characters become localized titles with ids 1 to 4.
     * Any other segment is appended as it stands under id 0.
     */
    private void rechagerTips(ViewHolder holder, String item) {
        String[] split = item.split("###");
        StringBuilder stringBuilder = new StringBuilder();
        Map<Integer, int[]> rechloadIntrgerMap = new HashMap<>();
        for (String s : split) {
            String rechloadtitle = "";
            int rechloadId = 0;
            if (s.startsWith("隐") || s.startsWith("隱")) {
                rechloadtitle = LanguageUtil.getString(activity, R.string.pay_tips_yinsi);
                rechloadId = 1;
            } else if (s.startsWith("用")) {
                rechloadtitle = LanguageUtil.getString(activity, R.string.pay_tips_user);
                rechloadId = 2;
            } else if (s.startsWith("会") || s.startsWith("會")) {
                rechloadtitle = LanguageUtil.getString(activity, R.string.pay_tips_vip);
                rechloadId = 4;
            } else if (s.startsWith("意")) {
                rechloadtitle = LanguageUtil.getString(activity, R.string.pay_tips_yijian);
                rechloadId = 3;
            }
            // The range is taken before appending and reaches one character past each side of the
            // title. For example, with 4 characters already built and a 6-character title, the
            // range is [3, 11]. Because the map is keyed by id, a later segment with the same id
            // replaces the earlier range.
            rechloadIntrgerMap.put(rechloadId, new int[]{stringBuilder.length() - 1, stringBuilder.length() + rechloadtitle.length() + 1});
            if (!TextUtils.isEmpty(rechloadtitle)) {
                stringBuilder.append(rechloadtitle);
            } else {
                stringBuilder.append(s);
            }
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(stringBuilder.toString());
        // Spans are applied only when at least two distinct ids were seen, for example one plain
        // segment and one recognised one. Id 0 never receives spans.
        if (rechloadIntrgerMap.size() > 1) {
            for (Map.Entry<Integer, int[]> entry : rechloadIntrgerMap.entrySet()) {
                if (entry.getKey() != 0) {
                    ForegroundColorSpan colorSpan_click = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_color));
                    // The click span's end is inclusive while the colour span's is exclusive, so
                    // text inserted at the end would extend only the click range.
                    spannableString.setSpan(new PublicCallBackSpan(activity, entry.getKey()), entry.getValue()[0], entry.getValue()[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(colorSpan_click, entry.getValue()[0], entry.getValue()[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // LinkMovementMethod lets the click spans receive taps.
        holder.item_recharge_tips_text.setMovementMethod(LinkMovementMethod.getInstance());
        holder.item_recharge_tips_text.setText(spannableString);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(!isSearchActivity ? R.layout.item_rechager_tips : R.layout.item_search_hot, true));
    }

    @Override
    public void onHolder(ViewHolder holder, String history, int position) {
        holder.item_recharge_tips_text.setText(history);
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private LinearLayout itemSearchHotLay;
        private ArtFontsTextView itemSearchHotOrder;
        private TextView itemSearchHotKeyword;
        private SizeColorClickTextview item_recharge_tips_text;

        public ViewHolder(View itemView) {
            super(itemView);
            item_recharge_tips_text = itemView.findViewById(R.id.item_recharge_tips_text);
            itemSearchHotLay = itemView.findViewById(R.id.item_search_hot_lay);
            itemSearchHotOrder = itemView.findViewById(R.id.item_search_hot_order);
            itemSearchHotKeyword = itemView.findViewById(R.id.item_search_hot_keyword);
        }
    }
}
