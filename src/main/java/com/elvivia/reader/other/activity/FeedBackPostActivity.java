/*
 * Lets a signed-in user write feedback, give an email contact, attach up to three photos and
 * browse help questions grouped by category, then posts it all to the server. initData asks for
 * the help categories and initInfo copies them into one list that both the dropdown adapter and
 * the question adapter hold. Picking a category fills a second shared list with that category's
 * questions. Photos are appended when a FeedBackPhotoBean event arrives. Two text watchers keep
 * flags that drive the submit button's look, and both the back button and the back key go through
 * exitPage, which asks before discarding entered data.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.common.utils.ScreenUtil;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.FeedBackAnswerBean;
import com.elvivia.reader.model.FeedBackAnswerListBean;
import com.elvivia.reader.model.FeedBackAnswerNameBean;
import com.elvivia.reader.model.FeedBackPhotoBean;
import com.elvivia.reader.model.MyTextWatcher;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.FaceBackQuestionAdapter;
import com.elvivia.reader.other.adapter.FaceBackSpinnerAdapter;
import com.elvivia.reader.other.adapter.FeedBackPhotoAdapter;
import com.elvivia.reader.other.dialog.PublicDialog;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.LoginTypeJudge;
import com.elvivia.reader.other.uiUtils.MyOpenCameraAlbum;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.GridViewForScrollView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.RegularUtlis;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户反馈
 */
@SuppressLint("NonConstantResourceId")
public class FeedBackPostActivity extends BaseActivity {
    private FrameLayout layout;
    private ImageView backImg, activity_feedback_spinner_icon;
    private FrameLayout contentLayout;
    private EditText activityFeedbackContent, activityEditPhotoNumber;
    private TextView percentage, activity_feedback_spinner_text, public_title_bar_right_tv, activity_feed_back_submit;
    private GridViewForScrollView activityFeedbackPhoto;
    private FeedBackPhotoAdapter feedBackPhotoAdapter;
    /**
     * Attached photos, shared by reference with the grid adapter; exitPage and the submit branch
     * also read it.
     */
    private List<FeedBackPhotoBean> list;
    private RelativeLayout activityEditPhotoNumberLayout, activity_feedback_spinner;
    /**
     * Set by the two text watchers; only when both are true does submitButtonColor show the button
     * as active.
     */
    private boolean isCanCommitContent, isCanCommitEmile;
    private View public_title_bar_right_other;

    private FrameLayout dialog_backface_list_LAYOUT;
    private ListView dialog_backface_list;
    private RecyclerView activity_feedback_list;
    private Dialog submitDialog;
    /**
     * Help categories shared by reference with both adapters, so the code clears and refills this
     * same instance rather than assigning a new list.
     */
    private List<FeedBackAnswerNameBean> feedBackQuestionClassifyList;
    /**
     * Questions of the selected category, shown by the question adapter and refilled on each
     * dropdown pick.
     */
    private List<FeedBackAnswerListBean> feedBackQuestionList;
    private FaceBackSpinnerAdapter faceBackSpinnerAdapter;
    private FaceBackQuestionAdapter faceBackQuestionAdapter;
    /**
     * Set to true only after a successful post; nothing in this class resets it.
     */
    public static boolean isCommentSuccess;

    @Override
    public void bindView(View view) {
        layout = (FrameLayout) view.findViewById(R.id.activity_post_feed_back_layout);
        dialog_backface_list_LAYOUT = (FrameLayout) view.findViewById(R.id.dialog_backface_list_LAYOUT);
        backImg = (ImageView) view.findViewById(R.id.public_title_bar_back_img);
        contentLayout = (FrameLayout) view.findViewById(R.id.activity_feedback_content_layout);
        activityFeedbackContent = (EditText) view.findViewById(R.id.activity_feedback_content);
        percentage = (TextView) view.findViewById(R.id.activity_feedback_percentage);
        activityFeedbackPhoto = (GridViewForScrollView) view.findViewById(R.id.activity_feedback_photo);
        activityEditPhotoNumberLayout = (RelativeLayout) view.findViewById(R.id.activity_edit_photoNumber_layout);
        activityEditPhotoNumber = (EditText) view.findViewById(R.id.activity_edit_photoNumber);
        activity_feedback_spinner = (RelativeLayout) view.findViewById(R.id.activity_feedback_spinner);
        activity_feedback_spinner_text = (TextView) view.findViewById(R.id.activity_feedback_spinner_text);
        activity_feedback_spinner_icon = (ImageView) view.findViewById(R.id.activity_feedback_spinner_icon);
        activity_feedback_list = (RecyclerView) view.findViewById(R.id.activity_feedback_list);
        public_title_bar_right_other = view.findViewById(R.id.public_title_bar_right_other);
        public_title_bar_right_tv = (TextView) view.findViewById(R.id.public_title_bar_right_tv);
        activity_feed_back_submit = (TextView) view.findViewById(R.id.activity_feed_back_submit);
        dialog_backface_list = (ListView) view.findViewById(R.id.dialog_backface_list);
    }

    @Override
    public int initContentView() {
        hasTitleBar = true;
        titleResId = R.string.MineNewFragment_fankui;
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_post_feed_back;
    }

    @Override
    public void initData() {
        // Requests the help categories with the parameters already held in readerParams.
        httpUtils.sendRequestRequestParams(activity, "/answer/list", readerParams.generateParamsJson(), responseListener);
    }

    @Override
    public void initInfo(String json) {
        // A null result from Gson skips the refill but still runs the positioning below.
        FeedBackAnswerBean feedBackAnswerBean = gson.fromJson(json, FeedBackAnswerBean.class);
        if (feedBackAnswerBean != null) {
            List<FeedBackAnswerNameBean> dataList = feedBackAnswerBean.help_list;
            // A missing or empty help_list keeps the categories already shown.
            if (dataList != null && !dataList.isEmpty()) {
                // Clear then addAll on the same instance, because both adapters keep this
                // reference.
                feedBackQuestionClassifyList.clear();
                feedBackQuestionClassifyList.addAll(feedBackAnswerBean.help_list);
                faceBackSpinnerAdapter.notifyDataSetChanged();
            }
        }
        // Puts the dropdown 20 dp below the question list's top on screen, e.g. a top at y=400 px
        // with 20 dp = 60 px gives topMargin 460. The params object is changed in place.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialog_backface_list.getLayoutParams();
        int[] location = new int[2];
        activity_feedback_list.getLocationOnScreen(location);
        layoutParams.topMargin = location[1] + ImageUtil.dp2px(activity, 20);
    }

    @Override
    public void initView() {
        // setQuestionData creates the category lists and adapters that initInfo and the dropdown
        // click fill later.
        setQuestionData();
        initOther();
        activity_feed_back_submit.setBackground(MyShape.setMyShape(activity, ImageUtil.dp2px(activity, 50), ColorsUtil.getAppBackGroundColor(activity)));

        // Pulls the title's end edge in by 125 dp, leaving room on the right of the title bar.
        View view = findViewById(R.id.public_title_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.setMarginEnd(ScreenUtil.dpToPx(125));
        view.setLayoutParams(lp);
    }

    private void setQuestionData() {
        public_title_bar_right_other.setVisibility(View.VISIBLE);
        public_title_bar_right_tv.setVisibility(View.VISIBLE);
        public_title_bar_right_tv.setText(LanguageUtil.getString(activity, R.string.activityMyFeedBack));
        // Returning false stops this list from scrolling on its own, so scrolling is left to the
        // views around it.
        activity_feedback_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        feedBackQuestionClassifyList = new ArrayList<>();
        feedBackQuestionList = new ArrayList<>();

        faceBackQuestionAdapter = new FaceBackQuestionAdapter(feedBackQuestionClassifyList, feedBackQuestionList, activity);
        activity_feedback_list.setAdapter(faceBackQuestionAdapter);

        dialog_backface_list.setBackground(MyShape.setMyshapeStroke(activity, 8, 1, ColorsUtil.getBlackWhiteColor(activity, R.color.shadowColor_b, R.color.shadowColor_w), ColorsUtil.getAppBgWhiteOrBlackColor(activity)));
        faceBackSpinnerAdapter = new FaceBackSpinnerAdapter(activity, feedBackQuestionClassifyList);
        dialog_backface_list.setAdapter(faceBackSpinnerAdapter);
        // Picking a category hides the dropdown, shows the question list, shows the category name
        // and swaps in that category's questions.
        dialog_backface_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_backface_list_LAYOUT.setVisibility(View.GONE);
                activity_feedback_list.setVisibility(View.VISIBLE);
                activity_feedback_spinner_text.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                activity_feedback_spinner_text.setText(feedBackQuestionClassifyList.get(position).name);

                // Cleared first so questions from an earlier pick don't pile up.
                feedBackQuestionList.clear();
                // Resets every category's flag so only the one picked below is marked.
                for (FeedBackAnswerNameBean feedback : feedBackQuestionClassifyList) {
                    feedback.isClick = false;
                }
                // The adapter gets the chosen category, and its isClick is set after the loop
                // above has cleared the others.
                faceBackQuestionAdapter.feedBackAnswerNameBean = feedBackQuestionClassifyList.get(position);
                faceBackQuestionAdapter.feedBackAnswerNameBean.isClick = true;
                feedBackQuestionList.addAll(feedBackQuestionClassifyList.get(position).list);
                faceBackQuestionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initOther() {
        list = new ArrayList<>();
        // Updates the counter and the content flag on every edit, e.g. 37 characters shows
        // "37/200" and 0 characters clears the flag.
        activityFeedbackContent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();
                percentage.setText(String.format("%s/200", "" + number));
                isCanCommitContent = number != 0;
                submitButtonColor();
            }
        });
        // Only checks for non-empty input; the email format is checked at submit time.
        activityEditPhotoNumber.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();
                isCanCommitEmile = number != 0;
                submitButtonColor();
            }
        });

        activityFeedbackPhoto.setOnItemClickListener((parent, view, position, id) -> {
            // The tap opens the album (request 1081) on position 3 or on the cell just past the
            // photos. With 2 photos, position 2 opens the album and positions 0 and 1 open the
            // viewer.
            if (position == 3 || position == list.size()) {
                MyOpenCameraAlbum.openPhotoAlbum(activity, 1081);
            } else {
                // The viewer gets the tapped index and every show_img in list order, so the
                // indexes line up.
                Intent intent = new Intent(activity, LookBigImageActivity.class);
                intent.putExtra("click_position", position);
                ArrayList<String> photoList = new ArrayList<>();
                for (FeedBackPhotoBean info : list) {
                    photoList.add(info.show_img);
                }
                intent.putExtra("snsShowPictures", photoList);
                startActivity(intent);
            }
        });
        feedBackPhotoAdapter = new FeedBackPhotoAdapter(activity, list);
        activityFeedbackPhoto.setAdapter(feedBackPhotoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1081 goes straight to resultCamera without checking resultCode.
        if (requestCode == 1081) {//圖庫
            MyOpenCameraAlbum.resultCamera(activity, requestCode, resultCode, data, null, false);
        } else if (resultCode == RESULT_OK && requestCode == 69) {
            MyOpenCameraAlbum.resultCamera(activity, 1080, resultCode, data, null, true);
        } else if (requestCode == 111) {
            for (FeedBackAnswerNameBean feedBackAnswerNameBean : feedBackQuestionClassifyList) {
                feedBackAnswerNameBean.isClick = false;
                for (FeedBackAnswerListBean feedBackAnswerListBean : feedBackAnswerNameBean.list) {
                    feedBackAnswerListBean.isClick = false;
                }
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Returns before any case runs whenever Constant.CanOnClick() is false.
        if (!Constant.CanOnClick()) return;
        // Both fields are read once here for the submit branch.
        String feedCommit = activityFeedbackContent.getText().toString();
        String feedEmile = activityEditPhotoNumber.getText().toString();
        switch (view.getId()) {
            case R.id.public_title_bar_back:
                exitPage();
                break;
            case R.id.activity_feedback_content:
                showSoftInputFromWindow(activity, activityFeedbackContent);
                break;

            case R.id.activity_edit_photoNumber:
                showSoftInputFromWindow(activity, activityEditPhotoNumber);
                break;
            case R.id.activity_feedback_spinner:
                // The spinner only opens the dropdown; a tap on its overlay layout closes it.
                if (!dialog_backface_list_LAYOUT.isShown()) {
                    dialog_backface_list_LAYOUT.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.public_title_bar_right_other:
                startActivity(new Intent(activity, FeedBackListActivity.class));
                break;
            case R.id.dialog_backface_list_LAYOUT:
                if (dialog_backface_list_LAYOUT.isShown()) {
                    dialog_backface_list_LAYOUT.setVisibility(View.GONE);
                }
                break;
            case R.id.activity_feed_back_submit:
                // Checks run in order: login first, then email format, then non-empty content and
                // email.
                if (!UserUtils.isLogin(activity)) {
                    new LoginTypeJudge().gotoLogin(activity);
                    return;
                }
                if (!RegularUtlis.checkEmail(feedEmile)) {
                    MyToast.ToastError(activity, R.string.feed_email_error);
                    return;
                }
                // If either field is empty, the else branch names the empty one, choosing the
                // content message when both are empty.
                if (!feedCommit.isEmpty() && !feedEmile.isEmpty()) {
                    WaitDialogUtils.showDialog(activity);
                    // A new ReaderParams replaces the shared field, so extras from earlier
                    // requests held there are not sent with this post.
                    readerParams = new ReaderParams(activity);
                    readerParams.putExtraParams("content", feedCommit);
                    readerParams.putExtraParams("contact", feedEmile);
                    if (list != null && !list.isEmpty()) {
                        // Joins image paths with "||": each path gets a leading "||" and
                        // substring(2) drops the first one, e.g. "a","b" gives "||a||b" and then
                        // "a||b". This only runs for a non-empty list, so the substring always has
                        // at least two characters to drop.
                        String img_url = "";
                        for (FeedBackPhotoBean photoBean : list) {
                            img_url = img_url + "||" + photoBean.img;
                        }
                        readerParams.putExtraParams("imgs", img_url.substring(2));
                    }
                    HttpUtils.getInstance().sendRequestRequestParams(activity, "/answer/post-feedback", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
                        @Override
                        public void onResponse(String json) {
                            // On success the wait dialog is closed, the static flag is set and
                            // MyToast.setDelayedFinash gets the success message.
                            WaitDialogUtils.dismissDialog();
                            isCommentSuccess = true;
                            MyToast.setDelayedFinash(activity, R.string.FeedBackActivity_fankui_success);
                        }

                        @Override
                        public void onErrorResponse(String code) {
                            // On error the dialog is just closed and all input stays, so the user
                            // can submit again.
                            WaitDialogUtils.dismissDialog();
                        }
                    });
                } else {
                    MyToast.ToastError(activity, LanguageUtil.getString(activity, feedCommit.isEmpty() ? R.string.activityNumberContent2 : R.string.activityNumberContent1));
                }
                break;
            default:
                break;
        }
    }

    private void exitPage() {
        String feedCommit = activityFeedbackContent.getText().toString();
        String feedEmile = activityEditPhotoNumber.getText().toString();
        // Finishes at once only when there are no photos, no content and no email.
        if (list.isEmpty() && TextUtils.isEmpty(feedCommit) && TextUtils.isEmpty(feedEmile)) {
            finish();
        } else {
            // Kept in submitDialog so onThemeChanged can close it.
            submitDialog = PublicDialog.publicDialogVoid(activity, "", LanguageUtil.getString(activity, R.string.activityAwayFeedBack)
                    , LanguageUtil.getString(activity, R.string.app_cancel)
                    , LanguageUtil.getString(activity, R.string.app_confirm)
                    , isTrue -> {
                        // Only confirm finishes; cancel leaves the page and its input as they are.
                        if (isTrue) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Makes the field focusable by touch as well, gives it focus, then asks for the keyboard to
     * stay shown.
     */
    public static void showSoftInputFromWindow(Activity context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // setSoftInputMode replaces the whole mode, so the ADJUST_PAN flag set in initContentView
        // is no longer part of it after this call.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitPage so entered data asks for confirmation. Every other key goes
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交按钮颜色
     */
    private void submitButtonColor() {
        // The button starts with the 50 dp shape from initView and switches to these styles on the
        // first text change in either field.
        if (isCanCommitEmile && isCanCommitContent) {
            activity_feed_back_submit.setClickable(true);
            MyShape.setMainDrawable(activity_feed_back_submit, 25);
            activity_feed_back_submit.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            activity_feed_back_submit.setTextColor(ContextCompat.getColor(activity, R.color.C9A9999));
            activity_feed_back_submit.setBackground(MyShape.setMyShape(activity, ImageUtil.dp2px(activity, 25), ColorsUtil.getAppBackGroundColor(activity)));
            activity_feed_back_submit.setClickable(false);
        }
    }

    @Override
    public void onThemeChanged() {
        // Applies the theme again and repaints the page and field colours for the current day or
        // night mode.
        activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        layout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));

        contentLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        percentage.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        activityFeedbackPhoto.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        activityEditPhotoNumberLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));

        activityFeedbackContent.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        activityEditPhotoNumber.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));

        // Refreshes the photo cells so they are redrawn in the new colours.
        feedBackPhotoAdapter.notifyDataSetChanged();

        // An open exit dialog is dismissed; the entered data stays.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
    }

    /**
     * EventBus delivers this on the main thread, so the list and adapter are changed on the UI
     * thread. Null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMineListItem(FeedBackPhotoBean eventBusBean) {
        if (eventBusBean != null) {
            // Adds only while there are fewer than three photos: a size of 2 becomes 3, and a size
            // of 3 shows the limit message instead. The adapter is notified in both cases.
            if (list.size() <= 2) {
                list.add(eventBusBean);
            } else {
                MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.activitymaxThree));
            }
            feedBackPhotoAdapter.notifyDataSetChanged();
        }
    }
}
