package com.elvivia.reader.other.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.model.FeedBackAnswerNameBean;
import com.elvivia.reader.other.adapter.FeedBackAnswerListAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Help answers. It gets the whole help tree of the feedback page as the "FeedBackAnswerNameBean"
 * extra (a list of categories, each with its questions) and shows every category's name followed
 * by its questions; a tap on a question opens or closes its answer. The question the user tapped
 * on the feedback page arrives marked isClick, so it is open and scrolled into view. Opening the
 * last question of the last category scrolls to the bottom so the answer is not cut off.
 */
public class FeedBackActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private LinearLayout container;
    private final List<FeedBackAnswerNameBean> categories = new ArrayList<>();
    private final List<TextView> categoryTitles = new ArrayList<>();
    private final List<FeedBackAnswerListAdapter> adapters = new ArrayList<>();

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.MineNewFragment_fankui;
        return R.layout.activity_feed_back;
    }

    @Override
    public void bindView(View view) {
        scrollView = view.findViewById(R.id.activity_feed_back_scroll);
        // The scroll view's one child is built here, so the layout only names the scroll view.
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, new NestedScrollView.LayoutParams(NestedScrollView.LayoutParams.MATCH_PARENT, NestedScrollView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        Object extra = intent.getSerializableExtra("FeedBackAnswerNameBean");
        if (extra instanceof List) {
            categories.addAll((List<FeedBackAnswerNameBean>) extra);
        }
        int padding = ImageUtil.dp2px(activity, 15);
        View openRow = null;
        for (int i = 0; i < categories.size(); i++) {
            FeedBackAnswerNameBean category = categories.get(i);
            TextView title = new TextView(activity);
            title.setText(category.name);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            title.setPadding(padding, padding, padding, padding / 3);
            container.addView(title);
            categoryTitles.add(title);
            if (category.list == null) {
                continue;
            }
            RecyclerView questions = new RecyclerView(activity);
            questions.setNestedScrollingEnabled(false);
            questions.setPadding(padding, 0, padding, 0);
            questions.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            FeedBackAnswerListAdapter adapter = new FeedBackAnswerListAdapter(category.list, activity, i == categories.size() - 1);
            adapter.setOnScrollListener(() -> scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN)));
            questions.setAdapter(adapter);
            container.addView(questions, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            adapters.add(adapter);
            if (openRow == null && category.isClick) {
                openRow = title;
            }
        }
        if (openRow != null) {
            final View target = openRow;
            scrollView.post(() -> scrollView.smoothScrollTo(0, target.getTop()));
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initInfo(String result) {
    }

    @Override
    public void finish() {
        // FeedBackPostActivity started this page for result 111 and clears the open marks then.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        scrollView.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        for (TextView title : categoryTitles) {
            title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        }
        for (FeedBackAnswerListAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }
}
