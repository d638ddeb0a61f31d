/*
 * Renders one row per search-filter group, each with a title and a wrapping set of option tags.
 * Picking a tag writes the chosen value into BookListActivity.fieldMapList under the group's field
 * key and raises the static is_Click flag, which other code can read to see that a filter changed.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.BookListActivity;
import com.elvivia.reader.book.model.SearchBox;
import com.elvivia.reader.model.SearchBoxField;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.LineBreakLayout;

import java.util.List;

public class CategoryAdapter extends BaseRecAdapter<SearchBox, CategoryAdapter.ViewHolder> {


    /**
     * Static, so it is shared by every CategoryAdapter instance; it is set to true on a tag tap
     * and never reset here.
     */
    public static boolean is_Click = false;

    public CategoryAdapter(List<SearchBox> data, Activity activity) {
        super(data, activity);
    }

    private void initView() {
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_category));
    }

    @Override
    public void onHolder(ViewHolder holder, SearchBox bean, int pos) {
        holder.itemCategoryTitle.setText(bean.label);
        // The divider is hidden only on the last row; with 3 groups, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        holder.itemCategoryLine.setVisibility(pos == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.itemCategoryList.setStatusView(activity, bean.list, new LineBreakLayout.IOnclickListener<SearchBoxField>() {
            @Override
            public void onclick(SearchBoxField mSearchBoxField, int posh, int allPos, TextView textView) {
                is_Click = true;
                // put replaces any earlier value for the same field, so each group keeps only its
                // latest chosen option.
                BookListActivity.fieldMapList.put(bean.field, mSearchBoxField.value);
            }

        });
    }

    public class ViewHolder extends BaseRecViewHolder {
        private LineBreakLayout itemCategoryList;
        private View itemCategoryLine;
        private ArtFontsTextView itemCategoryTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            itemCategoryTitle = (ArtFontsTextView) itemView.findViewById(R.id.item_category_title);
            itemCategoryList = (LineBreakLayout) itemView.findViewById(R.id.item_category_list);
            itemCategoryLine = itemView.findViewById(R.id.item_category_line);
        }
    }
}
