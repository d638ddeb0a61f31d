/*
 * Shows the category search-box entries left in the static search_box field by BookListActivity,
 * through a CategoryAdapter, in a list with pull-to-refresh and load-more turned off; it sends no
 * request of its own.
 */
package com.elvivia.reader.book.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.model.SearchBox;
import com.elvivia.reader.other.adapter.CategoryAdapter;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;

import java.util.List;

public class CategoryActivity extends BaseActivity {
    private SCRecyclerView recyclerView;
    private LinearLayout noResultLayout;

    /**
     * BookListActivity sets this from each category reply; initView reads it once.
     */
    public static List<SearchBox> search_box;

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.WeeklyFeatured;
        return R.layout.public_title_recyclerview;
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.public_recyclerview);
        noResultLayout = view.findViewById(R.id.fragment_option_noresult);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {

    }

    @Override
    public void initView() {
        setupRecyclerView(recyclerView, 1, 0);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // When the list is null or empty no adapter is set, so the list stays blank.
        if ((search_box != null && !search_box.isEmpty())) {
            CategoryAdapter categoryAdapter = new CategoryAdapter(search_box, activity);
            recyclerView.setAdapter(categoryAdapter);
        }
    }
}
