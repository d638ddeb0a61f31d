/*
 * Shows one feedback entry with the replies to it, and lets the user post a new reply. initView
 * reads the entry from the launching intent, binds it into a header row, attaches the adapter over
 * the shared list and sets up the input bar. initData requests one page of replies for the entry's
 * id, and initInfo merges that page into the list. pageIndex and readerParams are shared between
 * loading and posting, so a successful post sets pageIndex to 1 and calls initData again.
 */
package com.elvivia.reader.other.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.model.AnswerFeedBackBean;
import com.elvivia.reader.model.AnswerFeedBackListBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.MyFeedBackAdapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.EditTextMaxLength;
import com.elvivia.reader.other.view.Input;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackReplyListActivity extends BaseActivity {

    private ImageView backImg;
    private SCRecyclerView activityMyFeedBack;
    private TextView noResultLayoutText;
    private MyFeedBackAdapter myFeedBackAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private final List<AnswerFeedBackListBean> list = new ArrayList<>();
    private View activity_my_feed_back_layout;
    private RelativeLayout addCommentLayout;
    private EditTextMaxLength editText;
    /**
     * Entry passed in the intent under "AnswerFeedBackListBean"; its id keys both the reply-list
     * request and the post, so it must be set before either runs.
     */
    private AnswerFeedBackListBean answerFeedBackListBean;
    LinearLayout rootContainer;

    @Override
    public void bindView(View rootView) {
        backImg = rootView.findViewById(R.id.public_title_bar_back_img);
        activityMyFeedBack = rootView.findViewById(R.id.public_recyclerview);
        noResultLayoutText = rootView.findViewById(R.id.fragment_option_noresult_text);
        activity_my_feed_back_layout = rootView.findViewById(R.id.activity_my_feed_back_layout);
        addCommentLayout = rootView.findViewById(R.id.activity_comment_list_add_comment_layout);
        editText = rootView.findViewById(R.id.activity_comment_list_add_comment);

    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.activityMyFeedBack_reply;
        return R.layout.activity_my_feed_back;
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        // pageIndex picks the page to fetch; after a post it is 1, so the list is rebuilt from the
        // start.
        readerParams.putExtraParams("current_page", pageIndex);
        readerParams.putExtraParams("feedback_id", answerFeedBackListBean.getId());
        httpUtils.sendRequestRequestParams(activity, "/answer/reply-list", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String result) {
        // An empty result leaves both the list and the adapter untouched.
        if (!TextUtils.isEmpty(result)) {
            AnswerFeedBackBean bean = gson.fromJson(result, AnswerFeedBackBean.class);
            // Items are added only while current_page does not exceed total_count and the page is
            // not empty; an empty page adds nothing.
            if (bean.current_page <= bean.total_count) {
                if (!bean.list.isEmpty()) {
                    // Page 1 replaces the list instead of appending to it, and turns load-more
                    // back on in case an earlier last page switched it off.
                    if (pageIndex == 1) {
                        list.clear();
                        activityMyFeedBack.setLoadingMoreEnabled(true);
                    }
                    list.addAll(bean.list);

                }
            }
            // Reaching the last page stops load-more: current_page 3 with total_page 3 disables
            // it, while page 2 of 3 leaves it on.
            if (bean.current_page >= bean.total_page) {
                activityMyFeedBack.setLoadingMoreEnabled(false);
            }

            myFeedBackAdapter.notifyDataSetChanged();
        }
    }

    public void initInput() {
        addCommentLayout.setVisibility(View.VISIBLE);
        // Once the comment bar is visible, the list's bottom margin is set to 50dp, converted to
        // pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity_my_feed_back_layout.getLayoutParams();
        params.bottomMargin = ImageUtil.dp2px(activity, 50.0F);

        editText.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        // Passing false lets long text wrap onto more lines instead of scrolling sideways in one
        // line.
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME send action is handled; other actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // trim holds the untyped-over text as entered, without trimming; a null Editable
                // becomes an empty string.
                String trim = editText.getText() != null ? editText.getText().toString() + "" : "";
                // The field is cleared before validation, so whitespace-only input is wiped even
                // though it is then rejected.
                if (!trim.isEmpty()) {
                    editText.setText("");
                }
                // Text made only of whitespace, such as "  ", matches \s* and is rejected with a
                // toast, and no request is sent.
                if (TextUtils.isEmpty(trim) || Pattern.matches("\\s*", trim)) {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.CommentListActivity_some));
                    return true;
                }

                // A fresh ReaderParams replaces the shared field; initData builds its own again,
                // so the content value does not carry into the reload.
                readerParams = new ReaderParams(activity);
                readerParams.putExtraParams("content", trim);
                readerParams.putExtraParams("feedback_id", answerFeedBackListBean.getId());
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/answer/post-feedback", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        editText.setText(trim);
                        if (!TextUtils.isEmpty(error)) {
                            MyToast.ToastError(activity, error);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // After a successful post, the list reloads from page 1 so the new reply
                        // shows. A failed post puts the typed text back into the field.
                        pageIndex = 1;
                        initData();
                    }
                });

                // The keyboard is hidden right after the request is sent, without waiting for the
                // response, and only if it is showing.
                if (Input.getInstance().isKeyboardVisible(activity)) {
                    Input.getInstance().hindInput(editText, activity);
                }
                return true;
            }
            return false;

        });

    }

    @Override
    public void initView() {
        // A missing extra leaves this null, and initData and the send handler both read its id.
        answerFeedBackListBean = (AnswerFeedBackListBean) intent.getSerializableExtra("AnswerFeedBackListBean");
        // The feedback entry is shown as a header above the replies, using the same item layout
        // and ViewHolder type as the adapter's rows.
        View titleView = LayoutInflater.from(activity).inflate(R.layout.item_my_feed_back, null, false);
        MyFeedBackAdapter.ViewHolder holder = new MyFeedBackAdapter.ViewHolder(titleView);
        activityMyFeedBack.addHeaderView(titleView);

        setupRecyclerView(activityMyFeedBack, 1, 0);

        // The adapter shares the list field, so changes made in initInfo appear after
        // notifyDataSetChanged.
        myFeedBackAdapter = new MyFeedBackAdapter(activity, list, 2);
        activityMyFeedBack.setAdapter(myFeedBackAdapter, true);
        MyFeedBackAdapter.bingData(holder, answerFeedBackListBean, activity, 1, 0);
        initInput();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {
    }

    @Override
    public void onThemeChanged() {

        activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));

        addCommentLayout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        editText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        editText.setBackground(MyShape.setMyShape(activity, 20, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        activityMyFeedBack.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));

        // Rebinds the rows so they pick up the colors of the new theme.
        myFeedBackAdapter.notifyDataSetChanged();
    }

}
