package com.elvivia.reader.other.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.model.AnswerFeedBackBean;
import com.elvivia.reader.model.AnswerFeedBackListBean;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.MyFeedBackAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "My feedback": the feedback the user has sent (/answer/feedback-list), page by page. A tap on
 * one opens its replies in FeedBackReplyListActivity.
 */
public class FeedBackListActivity extends BaseActivity {

    private SCRecyclerView recyclerView;
    private LinearLayout noResultLayout;
    private TextView noResultTv;
    private final List<AnswerFeedBackListBean> list = new ArrayList<>();
    private MyFeedBackAdapter myFeedBackAdapter;

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.activityMyFeedBack;
        return R.layout.public_title_recyclerview;
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.public_recyclerview);
        noResultLayout = view.findViewById(R.id.fragment_option_noresult);
        noResultTv = view.findViewById(R.id.fragment_option_noresult_text);
    }

    @Override
    public void initView() {
        setupRecyclerView(recyclerView, 1, 0);
        myFeedBackAdapter = new MyFeedBackAdapter(activity, list, MyFeedBackAdapter.TYPE_FEEDBACK);
        recyclerView.setAdapter(myFeedBackAdapter, true);
        noResultTv.setText(LanguageUtil.getString(activity, R.string.app_message_no_data));
        noResultTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("current_page", pageIndex);
        startHttp("/answer/feedback-list");
    }

    @Override
    public void initInfo(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        AnswerFeedBackBean bean = gson.fromJson(result, AnswerFeedBackBean.class);
        if (bean == null) {
            return;
        }
        // Page 1 replaces the list and turns load-more back on; later pages append.
        if (pageIndex == 1) {
            list.clear();
            recyclerView.setLoadingMoreEnabled(true);
        }
        if (bean.list != null && bean.current_page <= bean.total_page) {
            list.addAll(bean.list);
        }
        if (bean.current_page >= bean.total_page) {
            recyclerView.setLoadingMoreEnabled(false);
        }
        noResultLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        myFeedBackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        recyclerView.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        myFeedBackAdapter.notifyDataSetChanged();
    }
}
