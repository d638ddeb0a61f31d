/*
 * Shows the sign-in and task screen. initView builds a recycler list with an inflated header
 * holding the sign button, balance text and a grid of sign-in days. initData requests
 * "/task/center", and initInfo refills the task_list and signCalendars lists that the two adapters
 * read, then notifies both adapters. initView has to run before initInfo, because the viewHolder
 * and both adapters are created there. Scrolling adds up the vertical offset, and setBgColor fades
 * the toolbar from transparent to the themed background; a tap on the sign button either posts a
 * sign-in or plays a video depending on sign_status, and both paths end in initData.
 */
package com.elvivia.reader.other.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.dialog.TaskCenterSignAddBookDialog;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.RefreshMine;
import com.elvivia.reader.eventbus.RefreshRechargeDialog;
import com.elvivia.reader.eventbus.RefreshUserInfo;
import com.elvivia.reader.model.TaskCenter;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.adapter.TaskCenterHeadDaysAdapter;
import com.elvivia.reader.other.adapter.TaskCenterOutAdapter;
import com.elvivia.reader.other.bwad.TTAdShow;
import com.elvivia.reader.other.dialog.PublicDialog;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.LoginUtils;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.view.SizeColorClickTextview;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;
import com.elvivia.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class TaskCenterActivity extends BaseActivity {

    /**
     * Final and refilled in place by initInfo, because this same list object is handed to
     * TaskCenterOutAdapter in initView.
     */
    private final List<TaskCenter.TaskCenter2> task_list = new ArrayList<>();
    /**
     * Handed to TaskCenterHeadDaysAdapter in initView, so it is cleared and refilled rather than
     * replaced.
     */
    private final List<TaskCenter.Sign_calendar> signCalendars = new ArrayList<>();
    /**
     * Latest sign state from the server; it stays null until the first response, which the click
     * handlers check before using it.
     */
    private TaskCenter.Sign_info sign_info;
    private FrameLayout layout;
    private SCRecyclerView listView;
    private TextView title;
    private ImageView backImg, reluRightIcon;
    /**
     * Rules text built on the first tap of the right toolbar icon and reused afterwards; while it
     * is empty it has not been built yet.
     */
    public String sign_infoRule = "";
    private FrameLayout toolbarLayout;
    /**
     * Running sum of every dy reported by the list, used as the current scroll offset in pixels.
     */
    private int onScrolled_y = 0;
    private View mActivityTaskCenterToolbarBackLayout;
    private TaskCenterOutAdapter taskCenterAdapter;
    /**
     * 100dp converted to pixels in initView; the toolbar becomes fully opaque past this offset.
     */
    private int toolbarFadeDistance;
    /**
     * True while the toolbar is in its opaque state. It lets setBgColor apply the opaque styling
     * once per crossing and tells onThemeChanged whether to restyle.
     */
    private boolean isChangeToolBg = false;

    private void initViewList() {
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Down scrolls add to the offset and up scrolls subtract, so returning to the top
                // brings it back to 0.
                onScrolled_y = onScrolled_y + dy;
                setBgColor(onScrolled_y);

            }
        });
    }


    /**
     * Maps the scroll offset to toolbar styling. Below toolbarFadeDistance the bar is tinted with
     * an alpha that grows with the offset. At or beyond it, the themed opaque colors are applied
     * only when the state flips. For example, with a 300px distance, an offset of 150 gives alpha
     * 255*150/300 = 127, about half opaque.
     */
    private void setBgColor(int dy) {
        if (dy < toolbarFadeDistance) {

            //由占满变透明的
            if (isChangeToolBg) {
                // Restore the white status bar only when coming back from the opaque state.
                StatusBarUtil.setWhiteStatus(activity);
            }

            // At the very top the bar is fully transparent (color 0) and the title and icons are
            // white so they show on the header behind.
            if (dy == 0) {
                title.setTextColor(ContextCompat.getColor(activity, R.color.white));
                ColorsUtil.setTintColor(backImg, ContextCompat.getColor(activity, R.color.white));
                ColorsUtil.setTintColor(reluRightIcon, ContextCompat.getColor(activity, R.color.white));
                toolbarLayout.setBackgroundColor(0);
            } else {
                // Integer math: an offset of 1 with a 300px distance gives alpha 0, and 299 gives
                // 254.
                final int alpha = (255 * dy) / toolbarFadeDistance;
                // Dark mode fades in a black bar with white text and icons; light mode fades in
                // white with black.
                if (SystemUtil.isAppDarkMode(activity)) {
                    toolbarLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                    title.setTextColor(Color.argb(alpha, 255, 255, 255));
                    ColorsUtil.setTintColor(backImg, Color.argb(alpha, 255, 255, 255));
                    ColorsUtil.setTintColor(reluRightIcon, Color.argb(alpha, 255, 255, 255));
                } else {
                    toolbarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    title.setTextColor(Color.argb(alpha, 0, 0, 0));
                    ColorsUtil.setTintColor(backImg, Color.argb(alpha, 0, 0, 0));
                    ColorsUtil.setTintColor(reluRightIcon, Color.argb(alpha, 0, 0, 0));
                }
            }
            // Cleared so that the next crossing past the distance reapplies the opaque styling.
            isChangeToolBg = false;
        } else {

            //由透明变占满的
            if (isChangeToolBg == false) {
                StatusBarUtil.setStatusWithTheme(activity);
                title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
                ColorsUtil.setTintColor(reluRightIcon, ColorsUtil.getFontWhiteOrBlackColor(activity));
                toolbarLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
            }
            isChangeToolBg = true;
        }
    }


    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.activity_task_center_layout);
        toolbarLayout = view.findViewById(R.id.activity_task_center_toolbar_layout);
        title = view.findViewById(R.id.activity_task_center_toolbar_title);
        backImg = view.findViewById(R.id.activity_task_center_toolbar_back_img);
        reluRightIcon = findViewById(R.id.activity_task_center_toolbar_right);

        listView = view.findViewById(R.id.activity_task_center_listView);
        mActivityTaskCenterToolbarBackLayout = view.findViewById(R.id.activity_task_center_toolbar_back_layout);
    }

    @Override
    public int initContentView() {
        whiteStatusBar = true;
        fullScreen = true;
        return R.layout.activity_task_center;
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        // A new ReaderParams is built on every reload; initInfo parses the body of this request.
        startHttp("/task/center");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initInfo(String result) {
        WaitDialogUtils.dismissDialog();
        // A null parse result leaves the lists and header as they were.
        TaskCenter taskCenter = gson.fromJson(result, TaskCenter.class);
        if (taskCenter != null) {
            sign_info = taskCenter.sign_info;
            viewHolder.taskCenterHeadTitle.setMyText(activity, sign_info.sign_title, 0f, -1, 0);
            viewHolder.activity_taskcenter_sign.setText(sign_info.sign_button);
            // Status 1 means already signed: the button is disabled and drawn in the faded main
            // color. Other statuses get the normal main drawable and are handled in getEvent.
            if (sign_info.sign_status == 1) {
                viewHolder.activity_taskcenter_sign.setClickable(false);
                viewHolder.activity_taskcenter_sign.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity, 25f), ContextCompat.getColor(activity, R.color.main_color_80)));
                viewHolder.activity_taskcenter_sign.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                MyShape.setMainDrawable(viewHolder.activity_taskcenter_sign, 25);
            }
            // An empty or null silverRemain shows an empty balance.
            viewHolder.head_task_center_list_all.setText(!TextUtils.isEmpty(sign_info.silverRemain) ? sign_info.silverRemain + "" : "");
            //列表
            if (!task_list.isEmpty()) {
                task_list.clear();
            }

            if (!signCalendars.isEmpty()) {
                signCalendars.clear();
            }
            if (taskCenter.getSign_calendar() != null) {
                signCalendars.addAll(taskCenter.getSign_calendar());
            }
            task_list.addAll(taskCenter.getTask_menu());
            // Both adapters are notified only after both lists are refilled.
            taskCenterAdapter.notifyDataSetChanged();
            taskCenterHeadDaysAdapter.notifyDataSetChanged();
        }
        WaitDialogUtils.dismissDialog();
    }

    @Override
    public void initView() {
        listView.setLoadingMoreEnabled(false);
        setupRecyclerView(listView, 1, 0);
        title.setText(titleText != null ? titleText : LanguageUtil.getString(activity, R.string.MineNewFragment_fuli));

        // Fade distance is 100dp; at density 3 that is 300px.
        toolbarFadeDistance = ImageUtil.dp2px(activity, (float) 100);
        ViewGroup.LayoutParams r = toolbarLayout.getLayoutParams();
        // Toolbar height is the notch height plus 44dp. For example, an 80px notch at density 3
        // gives 80 + 132 = 212px.
        r.height = (int) (Constant.GETNotchHeight(activity) + 44 * density);
        toolbarLayout.setLayoutParams(r);
        // The header is inflated without a parent and added as the list's header view; ViewHolder
        // binds its children and wires the sign button.
        @SuppressLint("InflateParams") View header = LayoutInflater.from(this).inflate(R.layout.head_task_center_list, null);
        viewHolder = new ViewHolder(header);
        // The day grid adapter shares signCalendars, which initInfo fills later.
        taskCenterHeadDaysAdapter = new TaskCenterHeadDaysAdapter(activity, signCalendars);
        viewHolder.activity_taskcenter_days.setAdapter(taskCenterHeadDaysAdapter);
        listView.addHeaderView(header);
        taskCenterAdapter = new TaskCenterOutAdapter(task_list, activity);
        listView.setAdapter(taskCenterAdapter);
        // The scroll listener is attached last, after the list has its adapter and header.
        initViewList();
    }

    private TaskCenterHeadDaysAdapter taskCenterHeadDaysAdapter;

    @Override
    public void onClick(View v) {
        // The back area closes the screen; the right icon shows the sign rules in a dialog.
        if (v.getId() == R.id.activity_task_center_toolbar_back_layout) {
            finish();
        } else if (v.getId() == R.id.activity_task_center_toolbar_right) {
            // Rules are joined only once, with each rule wrapped in newlines: ["A","B"] becomes
            // "\nA\n\nB\n".
            if (TextUtils.isEmpty(sign_infoRule) && sign_info != null) {
                if (sign_info.sign_rules != null && sign_info.sign_rules.length > 0) {
                    for (String s : sign_info.sign_rules) {
                        sign_infoRule = sign_infoRule + "\n" + s + "\n";
                    }
                }
            }
            // With no rules (or no sign_info yet) nothing is shown.
            if (!TextUtils.isEmpty(sign_infoRule)) {
                PublicDialog.publicDialogVoid(activity, "", sign_infoRule, null, LanguageUtil.getString(activity, R.string.app_confirm), value -> {
                });
            }
        }
    }

    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity));

        // The opaque toolbar is restyled only when it is currently opaque; the transparent state
        // is recomputed on the next scroll.
        if (isChangeToolBg) {
            StatusBarUtil.setStatusWithTheme(activity);
            title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
            toolbarLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        }

        layout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));

        viewHolder.taskCenterHeadTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        taskCenterHeadDaysAdapter.notifyDataSetChanged();

        taskCenterAdapter.notifyDataSetChanged();
    }


    private ViewHolder viewHolder;

    /**
     * Any RefreshMine event reloads the task data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshMine refreshMineListItem) {
        initData();
    }

    /**
     * User info changes reload only when a user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(RefreshUserInfo info) {
        if (UserUtils.isLogin(activity)) {
            initData();
        }
    }

    /**
     * Holds the header's views and handles the sign button. It reads and changes the outer
     * sign_info.
     */
    public class ViewHolder {
        private FrameLayout list_ad_view_layout;
        private GridView activity_taskcenter_days;
        private TextView activity_taskcenter_sign;
        private TextView head_task_center_list_all;
        private TextView head_task_center_list_unit;
        private SizeColorClickTextview taskCenterHeadTitle;
        private View head_task_center_bg;
        private ImageView head_task_center_money_img;

        public ViewHolder(View view) {
            bindView(view);
        }

        private void bindView(View view) {
            head_task_center_bg = view.findViewById(R.id.head_task_center_bg);
            list_ad_view_layout = view.findViewById(R.id.list_ad_view_layout);
            activity_taskcenter_days = view.findViewById(R.id.activity_taskcenter_days);
            activity_taskcenter_sign = view.findViewById(R.id.activity_taskcenter_sign);
            head_task_center_money_img = view.findViewById(R.id.head_task_center_money_img);
            head_task_center_list_all = view.findViewById(R.id.head_task_center_list_all);
            head_task_center_list_unit = view.findViewById(R.id.head_task_center_list_unit);
            taskCenterHeadTitle = view.findViewById(R.id.head_task_center_list_title);
            // Clicks on the sign button are routed to getEvent through a method reference.
            activity_taskcenter_sign.setOnClickListener(this::getEvent);
        }

        public void getEvent(View view) {
            if (view.getId() == R.id.activity_taskcenter_sign) {
                // When goToLogin returns false, or sign_info is still null, the screen is closed
                // instead of signing.
                if (LoginUtils.goToLogin(activity) && sign_info != null) {
                    // Status 0 sends the sign request and status 2 plays a video. Status 1 and any
                    // other value do nothing.
                    if (sign_info.sign_status == 0) {
                        signHttp(activity);
                    } else if (sign_info.sign_status == 2) {
                        TTAdShow.lordVideoAd(17, null, 10002, new ResponseListenerSuccess() {
                            @Override
                            public void onResponse(String response) {
                                // Reload runs first, so a missing "asset_info" key, which makes
                                // getString throw, only skips the currency report.
                                initData();
                                // 广告积分
                                try {
                                    if (!TextUtils.isEmpty(response)) {
                                        JSONObject obj = new JSONObject(response);
                                        String assetInfo = obj.getString("asset_info");
                                        ReportUtils.INSTANCE.reportCurrencyChange("check_ad_extra_get", assetInfo, "", "", "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    TaskCenterActivity.this.finish();
                }
            }
        }
    }

    /**
     * Shows the wait dialog and posts "/welfare/sign". On success it reports the currency change,
     * marks the state as signed, reloads, and shows TaskCenterSignAddBookDialog with the raw
     * response. On error it only dismisses the wait dialog. The shared readerParams field is
     * replaced here.
     */
    public void signHttp(Activity mActivity) {
        WaitDialogUtils.showDialog(mActivity);
        readerParams = new ReaderParams(mActivity);
        HttpUtils.getInstance().sendRequestRequestParams(mActivity, "/welfare/sign", readerParams.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String result) {
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                // 记录签到
                // 总的货币金额
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        String assetInfo = obj.getString("asset_info");
                        ReportUtils.INSTANCE.reportCurrencyChange("check_in_get", assetInfo, "", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set locally so that another tap before the reload finishes does not send a
                // second sign request, since getEvent signs only on status 0.
                sign_info.sign_status = 1;
                initData();
                // The sign-in pop offers the books of the answer for the shelf.
                new TaskCenterSignAddBookDialog(activity, true, response).showAllowingStateLoss();
            }
        });
        // Runs as soon as the request is sent, whatever its outcome.
        EventReportUtils.EventReport(mActivity, "sign");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshRechargeDialog refresh) {
        initData();
    }

}
