/*
 * Serves as the abstract base for the app's screens. When the activity is rebuilt from saved
 * state, it restarts the app from SplashActivity. Otherwise it sets up the shared HTTP helpers,
 * inflates the subclass layout, wires an optional title bar and registers on EventBus before
 * calling initView and initData. Paging state lives in pageIndex, refreshing and loadingMore:
 * loadingListener changes them and calls initData, and startHttp sends requestUrl with
 * readerParams. responseListener then passes the reply to initInfo or errorInfo, clears the list's
 * busy state and hides any skeleton screen. Subclasses must set fullScreen, hasTitleBar and
 * titleResId before initBaseView reads them, for example in field initializers or initContentView.
 */
package com.elvivia.reader.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvivia.reader.R;
import com.elvivia.reader.book.read.util.BrightnessUtil;
import com.elvivia.reader.common.utils.UIUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.BookEndRecommendRefresh;
import com.elvivia.reader.eventbus.DownOver;
import com.elvivia.reader.eventbus.FinaShActivity;
import com.elvivia.reader.eventbus.UseNightModeEvent;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.MainActivity;
import com.elvivia.reader.other.activity.SplashActivity;
import com.elvivia.reader.other.adapter.SkeletonViewAdapter;
import com.elvivia.reader.other.bwad.BaseSdkAdUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.uiUtils.StatusBarUtil;
import com.elvivia.reader.other.uiUtils.ThemeManager;
import com.elvivia.reader.other.view.SkeletonView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础Activity
 */
public abstract class BaseActivity extends SuperActivity {
    /**
     * 当前页面的Activity
     */
    protected FragmentActivity activity;
    /**
     * 跳转过来的Intent
     */
    protected Intent intent;
    /**
     * Json的 Gson
     */
    protected Gson gson;
    /**
     * 请求服务器时应用数据
     */
    protected ReaderParams readerParams;
    /**
     * 实例化控件View的Inflater 减少new实例
     */
    protected LayoutInflater inflater;
    /**
     * 当前界面布局
     */
    private View mView;
    /**
     * Http连接的工具类
     */
    protected HttpUtils httpUtils;
    /**
     * 当前请求的URL地址，指定RRL
     */
    protected String requestUrl;
    /**
     * 顶部工具条
     */
    protected View titleBarView;
    /**
     * Content布局
     */
    protected View contentLayout;
    /**
     * 顶部返回按钮的Layout
     */
    protected RelativeLayout titleBackButton;
    /**
     * 顶部Title的文字View
     */
    protected TextView titleTextView;
    /**
     * 顶部Title的文字 资源ID
     */
    protected int titleResId;
    /**
     * 顶部Title的文字
     */
    protected String titleText;
    /**
     * 是否添加titlebar
     */
    protected boolean hasTitleBar;
    /**
     * 上拉刷新的列表控件
     */
    private SCRecyclerView public_recyclerview_list_SCRecyclerView;
    /**
     * layoutManager
     */
    protected LinearLayoutManager layoutManager;
    /**
     * 分页参数
     */
    protected int pageIndex = 1;

    protected View noResultView;

    /**
     * 判断是否正在加载
     */
    protected boolean refreshing, loadingMore;
    /**
     * 顶部Title的距离
     */
    protected int topPadding;

    protected float density;

    /**
     * true,是取消状态栏，false,显示状态栏
     */
    protected boolean fullScreen = false, whiteStatusBar;

    protected int statusBarColor;

    protected long lastRequestTime;

    protected int pendingFlags = 0;


    protected String language;

    public BaseSdkAdUtils baseSdkAdUtils;

    /**
     * Runs the real setup for onCreate, so that onCreate can wrap it in a try block outside debug
     * builds.
     */
    private void OnCreate(Bundle savedInstanceState) {
        activity = this;
        // density comes from the application object's getS1 and is kept for subclasses to use.
        density = BWNApplication.applicationContext.getS1();
        language = LanguageUtil.recoverLanguage(activity);
        // The theme is set before initBaseView calls setContentView, so the inflated layout picks
        // up the theme's attributes.
        int theme=SystemUtil.getTheme(this);
        setTheme(theme);
        UIUtils.INSTANCE.setNavigationStyle(activity, R.color.white);
        // onSaveInstanceState writes "Back_Home" as true every time, so any rebuild from a saved
        // bundle takes this branch. FinaShActivity makes every registered BaseActivity finish, and
        // SplashActivity starts in a new task with isRestart set. In this branch initBaseView is
        // skipped, so the layout, HTTP helpers and EventBus registration are never set up.
        if (savedInstanceState != null && savedInstanceState.getBoolean("Back_Home")) {
            //从保存的状态恢复时，关闭所有Activity并跳转到初始页面
            EventBus.getDefault().post(new FinaShActivity());
            Intent intent = new Intent();
            intent.setClass(activity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isRestart", true);
            startActivity(intent);
            onBackHome();
        } else {
            //activity统一填充数据
            httpUtils = HttpUtils.getInstance();
            gson = HttpUtils.getGson();
            readerParams = new ReaderParams(activity);
            intent = getIntent();
            inflater = LayoutInflater.from(activity);
            // Spacing for top-aligned content: the notch height from Constant.GETNotchHeight plus
            // 10dp converted to pixels.
            topPadding = Constant.GETNotchHeight(activity) + ImageUtil.dp2px(activity,10.0F);
            initBaseView();
            if (fullScreen) {
                //全屏，不含状态栏
                StatusBarUtil.setFullScreen(activity, statusBarColor);
                // In full screen, whiteStatusBar chooses between the white status style and the
                // style that follows the theme.
                if(!whiteStatusBar)
                StatusBarUtil.setStatusWithTheme(activity);
                else
                    StatusBarUtil.setWhiteStatus(activity);
            } else {
                //非全屏下状态栏自适应

                StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
            }
        }
    }

    /**
     * 根据ID绑定控件
     *
     * @param v
     */
    @Override
    public void bindView(View v) {

    }

    /**
     * 当出现错误时
     *
     * @param error
     */
    @Override
    public void errorInfo(String error) {
        // Clears both the refresh and load-more indicators, but only while a refresh is running.
        // onErrorResponse calls this first, so when refreshing and loadingMore are both set, both
        // are cleared here. The page rollback in onErrorResponse is then skipped.
        if (refreshing && public_recyclerview_list_SCRecyclerView != null) {
            public_recyclerview_list_SCRecyclerView.refreshComplete();
            refreshing = false;
            public_recyclerview_list_SCRecyclerView.loadMoreComplete();
            loadingMore = false;
        }

    }

    /**
     * Hook for subclasses, called by itemClickListener with the values the list passes in.
     */
    protected void onItemClick3(int position, int item, Object obj) {

    }

    protected void onItemLongClick(int p, int i, Object obj) {

    }

    /**
     * Hook for subclasses, run after the restart from SplashActivity has been started.
     */
    protected void onBackHome() {

    }

    /**
     * setupRecyclerView
     *
     * @param pullableListView
     * @param orientation
     * @param spanCount
     */
    protected void setupRecyclerView(SCRecyclerView pullableListView, int orientation,
                                     int spanCount) {
        // The list is stored so that responseListener and errorInfo can end its refresh and
        // load-more states.
        this.public_recyclerview_list_SCRecyclerView = pullableListView;
        // A spanCount of 0 gives a single-column linear list; any other value gives a grid with
        // that many spans. GridLayoutManager extends LinearLayoutManager, so the orientation below
        // applies to both.
        if (spanCount == 0) {
            layoutManager = new MyContentLinearLayoutManager(activity);
        } else {
            layoutManager = new GridLayoutManager(activity, spanCount);
        }
        layoutManager.setOrientation(orientation);
        pullableListView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more on this list are routed to loadingListener, which drives
        // pageIndex and initData.
        pullableListView.setLoadingListener(loadingListener);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(int v) {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SystemUtil.initDarkMode();
        // Does nothing when SystemUtil.darkMode is 0. Otherwise a light system mode triggers
        // onThemeChanged unless darkMode is 1, and a night system mode triggers it unless darkMode
        // is 2.
        if (SystemUtil.darkMode != 0) {
            switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (SystemUtil.darkMode != 1) {
                        onThemeChanged();
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (SystemUtil.darkMode != 2) {
                        onThemeChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In debug builds a failure during setup is thrown. Otherwise it is swallowed and the
        // half-built activity is finished.
        if(Constant.isDebug()){
            OnCreate(savedInstanceState);
        }else{
            try{
                OnCreate(savedInstanceState);
            }catch (Throwable e){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors during cleanup are swallowed so the destroy cannot crash. Once activity is null,
        // startHttp returns early, so no request is sent after destroy.
        try{
            EventBus.getDefault().unregister(this);
            activity = null;
            requestUrl = null;
            gson = null;
            if (readerParams != null) {
                readerParams.destroy();
            }
        }catch (Throwable e){}

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecommend(BookEndRecommendRefresh bookEndRecommendRefresh) {
        // Finishes only when both flags are set. MainActivity stays open, so the app keeps its
        // home screen.
        if (bookEndRecommendRefresh.isFinish && bookEndRecommendRefresh.isFinishAll) {
            if (!(activity instanceof MainActivity)) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every BaseActivity resets the shared "HOME" flag to false when it comes to the front.
        SharedUtils.putBoolean(activity,"HOME",false);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks every saved state, so any later restore goes through the restart branch in
        // OnCreate.
        outState.putBoolean("Back_Home", true);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onThemeChanged() {
        // Recolors the title with ColorsUtil's font color for the current theme; subclasses can
        // override this to repaint more views.
        if (titleTextView != null)
            titleTextView.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FinaShActivity obj) {
        finish();
    }

    private void initBaseView() {
        // initContentView supplies the layout ID of the subclass.
        int layoutID = initContentView();
        mView = inflater.inflate(layoutID, null);
        setContentView(mView);
        // The IDs "layout" and "fragment_option_noresult" may be absent from a layout, which
        // leaves these fields null. initTitleBar checks contentLayout before using it.
        contentLayout = findViewById(R.id.layout);
        noResultView = activity.findViewById(R.id.fragment_option_noresult);
        initNoDataUi(activity, (ImageView) findViewById(R.id.fragment_option_noresult_img));
        initTitleBar();
        // 调用子类绑定控件
        bindView(mView);

        //订阅事件
        EventBus.getDefault().register(this);
        // 可以在子类中调用相关加载方法
        initView();
        // First data load; loadingListener calls initData again for refresh and load-more.
        initData();

    }

    /**
     * Empty static hook; callers pass the activity and the no-result image view.
     */
    public static void initNoDataUi(Activity activity, ImageView img) {

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The "title" Intent extra takes priority over titleResId, and titleResId is used only
        // when the extra is absent.
        titleText = intent.getStringExtra("title");

        //全屏界面
        if (fullScreen && contentLayout != null) {

            // In full screen, the content is pushed down by Constant.NotchHeight so it does not
            // sit under the notch.
            contentLayout.setPadding(0, Constant.NotchHeight, 0, 0);

        }
        // With hasTitleBar set, the layout must contain the back button and title IDs, because
        // their views are used without a null check.
        if (hasTitleBar) {
            titleBarView = findViewById(R.id.public_title_bar_layout);
            titleBackButton = findViewById(R.id.public_title_bar_back);
            titleBackButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleTextView = findViewById(R.id.public_title_bar_title);
            if (titleText != null) {
                titleTextView.setText(titleText);
            } else if (titleResId != 0) {
                titleTextView.setText(LanguageUtil.getString(activity, titleResId));
            }
        }
    }

    /**
     * 事件监听类
     */
    protected SCOnItemClickListener itemClickListener = new SCOnItemClickListener() {

        @Override
        public void OnItemClickListener(int v, int i, Object obj) {
            // Item clicks and long clicks from lists that use this listener are forwarded to the
            // overridable hooks.
            onItemClick3(v, i, obj);
        }

        @Override
        public void OnItemLongClickListener(int v, int i, Object obj) {
            onItemLongClick(v, i, obj);
        }
    };

    protected SCRecyclerView.LoadingListener loadingListener = new SCRecyclerView.LoadingListener() {

        @Override
        public void onLoadMore() {
            // The page is moved forward before initData runs, so the subclass requests the next
            // page. onErrorResponse steps it back if the request fails.
            pageIndex++;
            loadingMore = true;
            initData();
        }

        @Override
        public void onRefresh() {
            refreshing = true;
            // A refresh always restarts paging at page 1.
            pageIndex = 1;
            initData();

        }
    };
    /**
     * 接收Http返回
     */
    protected HttpUtils.ResponseListener responseListener = new HttpUtils.ResponseListener() {
        @Override
        public void onResponse(String jsonResult) {
            // The subclass parses the reply before the list's indicators stop.
            initInfo(jsonResult);
            // With else-if, only one indicator is completed per reply, and the refresh takes
            // priority.
            if (refreshing && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.refreshComplete();
                refreshing = false;
            } else if (loadingMore && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.loadMoreComplete();
                loadingMore = false;
            }
            stopSkeletonView();
        }

        @Override
        public void onErrorResponse(String error) {
            errorInfo(error);
            if (refreshing && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.refreshComplete();
                refreshing = false;
            } else if (loadingMore && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.loadMoreComplete();
                loadingMore = false;
                // Rollback so that a failed page can be tried again. If loading page 3 fails,
                // pageIndex goes back to 2, and the next load-more asks for 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            stopSkeletonView();
        }
    };

    protected SkeletonView.Builder skeletonBuilder;
    private boolean isStopSkeletonView;

    /**
     * 启动UI骨架屏
     *
     * @param listItemStyleLayout 子气格式布局
     * @param spanCount           线性布局，传入0或者1
     * @param viewGroup           rootView
     */
    public void startSkeletonView(int listItemStyleLayout, int spanCount, ViewGroup viewGroup) {
        // The skeleton is a placeholder list built from listItemStyleLayout and laid over
        // viewGroup until stopSkeletonView hides it.
        View layoutSkeleton = inflater.inflate(R.layout.skeleton_activity_list, viewGroup, false);
        RecyclerView recyclerView = layoutSkeleton.findViewById(R.id.skeleton_recyclerview);
        LinearLayoutManager linearLayoutManager;
        if (spanCount == 0) {
            linearLayoutManager = new LinearLayoutManager(this);
        } else {
            linearLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        SkeletonViewAdapter skeletonViewAdapter = new SkeletonViewAdapter(listItemStyleLayout, this);
        recyclerView.setAdapter(skeletonViewAdapter);
        skeletonBuilder = SkeletonView.Builder.newInstance(activity)
                .load(layoutSkeleton)
                .setRootView(viewGroup)
                .show();
        // Re-arms stopSkeletonView so the next reply hides this skeleton.
        isStopSkeletonView = false;
    }

    /**
     * The value passed to hide in stopSkeletonView. It defaults to 1000 and can be replaced by the
     * overload that takes maxShowTime.
     */
    private int SkeletonShowTime = 1000;

    /**
     * 启动UI骨架屏
     *
     * @param maxShowTime         显示最大时长
     * @param listItemStyleLayout 子气格式布局
     * @param spanCount           线性布局，传入0或者1
     * @param viewGroup           rootView
     * @param tempViews           需要隐藏的模板布局View
     */
    public void startSkeletonView(int maxShowTime, int listItemStyleLayout, int spanCount, ViewGroup viewGroup, View... tempViews) {
        // A nonzero maxShowTime replaces SkeletonShowTime and stays in effect for later calls of
        // either overload. 0 keeps the current value.
        if (maxShowTime != 0) {
            SkeletonShowTime = maxShowTime;
        }
        View layoutSkeleton = inflater.inflate(R.layout.skeleton_activity_list, viewGroup, false);
        RecyclerView recyclerView = layoutSkeleton.findViewById(R.id.skeleton_recyclerview);
        LinearLayoutManager linearLayoutManager;
        if (spanCount == 0) {
            linearLayoutManager = new LinearLayoutManager(this);
        } else {
            linearLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        SkeletonViewAdapter skeletonViewAdapter = new SkeletonViewAdapter(listItemStyleLayout, this);
        recyclerView.setAdapter(skeletonViewAdapter);
        // A call without extra view arguments passes an empty array, not null, so this branch runs
        // with an empty list. The else branch is reached only when null is passed explicitly.
        if (tempViews != null) {
            ArrayList<View> mTmpViewList = new ArrayList<>();
            Collections.addAll(mTmpViewList, tempViews);
            skeletonBuilder = SkeletonView.Builder.newInstance(activity)
                    .load(layoutSkeleton)
                    .setRootView(viewGroup)
                    .setTemListHide(mTmpViewList)
                    .show();
        } else {
            skeletonBuilder = SkeletonView.Builder.newInstance(activity)
                    .load(layoutSkeleton)
                    .setRootView(viewGroup)
                    .show();
        }
        isStopSkeletonView = false;
    }

    public void stopSkeletonView() {
        // Hides at most once per start. Both response paths call this, and it does nothing when no
        // skeleton was started.
        if (!isStopSkeletonView && skeletonBuilder != null) {
            isStopSkeletonView = true;
            skeletonBuilder.hide(SkeletonShowTime);
        }
    }

    /**
     * 根据URL地址,发送Http请求
     *
     * @param url
     */
    public void startHttp(String url) {
        // Stores the URL so that later calls to startHttp() without arguments, such as from
        // initData on refresh, reuse it.
        this.requestUrl = url;
        startHttp();
    }

    @Override
    public void startHttp() {
        // Each missing piece makes the call return without a request. This covers the Back_Home
        // branch, where the helpers were never created, and the time after onDestroy.
        if (readerParams == null) {
            return;
        }
        if (requestUrl == null) {
            return;
        }
        if (httpUtils == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The parameter JSON is built on every call, so values placed in readerParams beforehand
        // go into this request.
        httpUtils.sendRequestRequestParams(
                activity, requestUrl,
                readerParams.generateParamsJson(), responseListener
        );
    }

    /**
     * 统一处理界面点击时间
     */
    public void onClick(View v) {

    }

    /**
     * Views that are null are skipped. All other views send their clicks to onClick(View) through
     * onClickListener.
     */
    public void setOnClickListener(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(onClickListener);
            }
        }
    }



    /**
     * 统一的点击监听
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The outer class must be named so that the activity's onClick(View) is called rather
            // than the listener's own method.
            BaseActivity.this.onClick(v);
        }
    };


    /**
     * 用户是否偏好夜间模式
     *
     * @param event 是否夜间模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UseNightModeEvent event) {
        // In night mode the brightness is capped at BrightnessUtil.DefNightBrightness: min keeps a
        // current value that is already lower and lowers any higher one to the cap.
        if (event.isNight) {
            int brightness = BrightnessUtil.getScreenBrightness();
            BrightnessUtil.setBrightness(activity, Math.min(brightness, BrightnessUtil.DefNightBrightness));
        } else {
            // When night mode is turned off, -1 is passed to BrightnessUtil.setBrightness.
            BrightnessUtil.setBrightness(activity, -1);
        }
    }

    /**
     * 下载完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(DownOver event) {
        try {
            // Every open BaseActivity receives DownOver, but only the activity returned by
            // getActivity shows the toast, so it appears at most once. Errors here are ignored.
            Activity downloadActivity = BWNApplication.applicationContext.getActivity();
            if (downloadActivity == activity) {
                MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.BookInfoActivity_down_downcomplete));
            }
        } catch (Exception e) {

        }

    }

    /**
     * 皮肤改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ThemeManager event) {
        // Skin changes posted as ThemeManager events take the same repaint path as a system
        // dark-mode change.
        onThemeChanged();
    }


}
