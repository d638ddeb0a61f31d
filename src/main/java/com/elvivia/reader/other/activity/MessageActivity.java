/*
 * Shows a paged list of inbox messages loaded from "/user/new-message", in one of two modes taken
 * from the launching intent: system messages (group "1") or the default inbox (group "2"). In the
 * default mode a header card is added above the list; it shows whether new system messages exist,
 * and tapping it opens a second instance of this activity in system mode. initView creates the
 * shared list and adapter, initData asks for the current pageIndex, and initInfo merges each
 * response into the list, toggles load-more and switches between the list and the no-result view.
 */
package com.elvivia.reader.other.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.model.MessageBean;
import com.elvivia.reader.model.MessageListBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.MessageAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    private SCRecyclerView recyclerView;
    private List<MessageListBean> list;
    private LinearLayout noResultLayout;
    private TextView noResultTv;

    /**
     * Read once from the intent in initContentView; it picks the request group, whether the header
     * card exists and whether its fields are touched in initInfo.
     */
    private boolean isSystemMessage;
    private MessageAdapter messageAdapter;


    // ------------------------------------------公告--------------------------------------------------

    private View itemMessageContainerLayout;
    private ArtFontsTextView itemMessageNoticeTitleSub;

    /**
     * Only the default inbox gets the header, and its views are bound through the else branch of
     * bindView, so this must run after recyclerView has been bound.
     */
    private void addHeaderView() {
        if (!isSystemMessage) {
            View view = inflater.inflate(R.layout.item_message_system_head, null, false);
            bindView(view);
            recyclerView.addHeaderView(view);
        }
    }

    // ------------------------------------------公告--------------------------------------------------

    @Override
    public int initContentView() {
        hasTitleBar = true;
        fullScreen = true;
        titleResId = R.string.Inbox;
        // A missing extra defaults to false, so a plain launch opens the default inbox with the
        // header.
        isSystemMessage = intent.getBooleanExtra("isSystemMessage", false);
        return R.layout.public_title_recyclerview;
    }

    @Override
    public void bindView(View view) {
        // A null recyclerView marks the first call, for the content layout; the later call from
        // addHeaderView binds the header's views instead.
        if (recyclerView == null) {
            contentLayout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
            recyclerView = view.findViewById(R.id.public_recyclerview);
            noResultLayout = view.findViewById(R.id.fragment_option_noresult);
            noResultTv = view.findViewById(R.id.fragment_option_noresult_text);
        } else {
            itemMessageContainerLayout = view.findViewById(R.id.item_message_container_layout);
            ViewGroup.LayoutParams layoutParams = itemMessageContainerLayout.getLayoutParams();
            // The card spans the screen width less 30dp, e.g. a 1080px screen at density 3 gives
            // 1080 - 90 = 990px.
            layoutParams.width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() - 30 * density);
            itemMessageContainerLayout.setLayoutParams(layoutParams);
            itemMessageNoticeTitleSub = view.findViewById(R.id.item_message_notice_content);
            setOnClickListener(itemMessageContainerLayout);
        }
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        // Page numbers are sent as strings; pageIndex 1 means a fresh load.
        readerParams.putExtraParams("page_num", pageIndex + "");
        readerParams.putExtraParams("group", isSystemMessage ? "1" : "2");
        startHttp("/user/new-message");
    }

    @Override
    public void initInfo(String result) {
        MessageBean messageBean = HttpUtils.getGson().fromJson(result, MessageBean.class);

        // The first page replaces everything, so old items are dropped and load-more is turned on
        // again.
        if (pageIndex == 1) {
            list.clear();
            recyclerView.setLoadingMoreEnabled(true);
            if (!isSystemMessage) {
                // A null response also falls to NoNotification, so the header always gets some
                // text on page 1.
                itemMessageNoticeTitleSub.setText(LanguageUtil.getString(activity, messageBean != null && messageBean.new_system_msg ? R.string.NewMessages : R.string.NoNotification));
            }
        }

        // A page is appended only if it parsed, has a non-empty list and does not go past
        // total_page.
        if (messageBean != null && messageBean.list != null && messageBean.current_page <= messageBean.total_page && !messageBean.list.isEmpty()) {
            list.addAll(messageBean.list);
        }

        // The header card becomes visible once the first response arrives, whether or not it had
        // items.
        if (!isSystemMessage && !itemMessageContainerLayout.isShown()) {
            itemMessageContainerLayout.setVisibility(View.VISIBLE);
        }

        if (!list.isEmpty()) {
            // Once current_page reaches total_page (e.g. 3 of 3) load-more is switched off.
            if (messageBean != null && messageBean.current_page >= messageBean.total_page) {
                recyclerView.setLoadingMoreEnabled(false);
            }
            noResultLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.VISIBLE);
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        setupRecyclerView(recyclerView, 1, 0);
        addHeaderView();//添加公告
        messageAdapter = new MessageAdapter(list, activity);
        recyclerView.setAdapter(messageAdapter, true);
        noResultTv.setText(LanguageUtil.getString(activity, R.string.app_message_no_data));
        noResultTv.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The header card is the only view handled here; it starts a new instance in system mode,
        // which has no header.
        if (v.getId() == R.id.item_message_container_layout) {
            startActivity(new Intent(activity, MessageActivity.class).putExtra("isSystemMessage", true));
        }
    }

    @Override
    public void onThemeChanged() {
        contentLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        recyclerView.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        noResultLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        messageAdapter.notifyDataSetChanged();
    }
}
