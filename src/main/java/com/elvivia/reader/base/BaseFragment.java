/*
 * Base fragment that inflates the subclass layout, optionally through data binding, then sets up
 * request params, HTTP access, EventBus and the no-data image before running bindView, initView
 * and initData. Paged lists share pageIndex with responseListener and loadingListener: refresh
 * resets the page, load-more advances it, and a failed load-more steps it back. Replies from
 * startHttp, or from mainHttpTask, reach initInfo or errorInfo, then stop the list indicators and
 * the skeleton placeholder. The skeleton is shown once by startSkeletonView and hidden once, after
 * a delay, by stopSkeletonView.
 */
package com.elvivia.reader.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvivia.reader.R;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.MainHttpTask;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.SkeletonViewAdapter;
import com.elvivia.reader.other.uiUtils.ThemeManager;
import com.elvivia.reader.other.view.SkeletonView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment implements BaseInterface {
    protected int listOffset;
    /**
     * Set when the view is set up to the notch height plus 10 × S1. For example, a notch of 80
     * with S1 = 2.0 gives 100.
     */
    protected int topOffset;
    /**
     * Set to true in onDestroyView, and back to false when a new view is set up.
     */
    protected boolean isViewDestroyed = false;
    public FragmentActivity activity;
    protected LayoutInflater inflater;
    protected String tag;
    protected String extra;
    /**
     * Only assigned when useDataBinding returns true; otherwise it stays null.
     */
    protected T binding;
    protected HttpUtils httpUtils;
    protected int pageIndex = 1;
    protected Gson gson;
    public View mView;
    protected ViewGroup layout;
    protected ReaderParams params;
    protected String url;
    protected boolean flag;
    /**
     * Becomes true once onCreateView has inflated the layout, and is never reset here.
     */
    public boolean isPrepared;
    public float S1;
    /**
     * Set to true when a reply arrives through mainHttpTask.
     */
    public boolean isLordData;
    protected MyContentLinearLayoutManager layoutManager;
    public GridLayoutManager gridLayoutManager;
    /**
     * The list whose refresh and load-more indicators responseListener and errorInfo stop. It is
     * null until setupRecyclerView runs.
     */
    private SCRecyclerView public_recyclerview_list_SCRecyclerView;
    protected boolean isRefreshing;
    protected boolean isLoadingMore;

    /**
     * replace removes any fragment already in the container before adding this one. The commit
     * does not throw after state is saved, but it can be lost on restore.
     */
    public static void addFragmentToFrameLayout(FragmentActivity activity, int viewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(viewId, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * spanCount 0 gives a linear list; any other value gives a grid. Each manager is created once
     * and reused by later calls, which only change its orientation, so the span count of an
     * existing grid is kept.
     */
    protected void setupRecyclerView(SCRecyclerView recyclerView, int orientation, int spanCount) {
        this.public_recyclerview_list_SCRecyclerView = recyclerView;
        if (spanCount == 0) {
            if (layoutManager == null) {
                layoutManager = new MyContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true, false);
            }
            layoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            if (gridLayoutManager == null) {
                gridLayoutManager = new GridLayoutManager(activity, spanCount);
            }
            gridLayoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        recyclerView.setLoadingListener(loadingListener);
    }

    public boolean useDataBinding() {
        return false;
    }
    /**
     * Defaults to true, so every fragment registers on EventBus and receives theme-change events
     * unless a subclass returns false.
     */
    public boolean useEventBus() {
        return true;
    }
    /**
     * Adapts the item callbacks to the overridable onItemClick2 and onItemLongClick hooks. It
     * passes along the position, the clicked view id and the item binding.
     */
    protected SCOnItemClickListener<T> itemClickListener = new SCOnItemClickListener<T>() {


        @Override
        public void OnItemClickListener(int mposition, int viewId, T binding) {
            onItemClick2(mposition, viewId, binding);
        }

        @Override
        public void OnItemLongClickListener(int mposition, int viewId, T binding) {
            onItemLongClick(mposition, viewId, binding);
        }
    };

    protected void onItemClick2(int mposition, int viewId, T binding) {
    }
    protected void onItemLongClick(int mposition, int viewId, T binding) {
    }
    /**
     * Runs after the view is inflated. Fields are prepared before the subclass hooks, because
     * initData usually starts a request, and startHttp needs params and url to be set.
     */
    private void initFragment(View view) {
        S1 = BWNApplication.applicationContext.getS1();
        isViewDestroyed=false;
        activity = getActivity();
        topOffset = (int) (Constant.GETNotchHeight(activity) + 10 * S1);
        layout = mView.findViewById(R.id.layout);
        params = new ReaderParams(activity);
        httpUtils = HttpUtils.getInstance();
        gson = HttpUtils.getGson();
        pageIndex = 1;
        if (useEventBus()&&!EventBus.getDefault().isRegistered(BaseFragment.this)) {
            EventBus.getDefault().register(BaseFragment.this);
        }
        //初始化无数据界面图片
        ImageView imageView=view.findViewById(R.id.fragment_option_noresult_img);
        // The no-data image is looked up in the view passed in, and set up by the shared activity
        // helper.
        BaseActivity.initNoDataUi(activity,imageView);

        bindView(mView);
        initView();
        initData();
    }
    /**
     * Handles every reply by calling initInfo or errorInfo, then stopping the skeleton and
     * whichever list indicator is active.
     */
    protected HttpUtils.ResponseListener responseListener = new HttpUtils.ResponseListener() {
        @Override
        public void onErrorResponse(String result) {
            // This must run before errorInfo, because the base errorInfo clears isLoadingMore. For
            // example, page 2 loaded, then load-more moves to 3 and fails, so the page goes back
            // to 2 and the next load-more asks for 3 again.
            if (isLoadingMore) {
                pageIndex--;
            }
            // The base errorInfo already completes the indicator and clears its flag, so the
            // checks that follow only act when a subclass overrides errorInfo without calling
            // super.
            errorInfo(result);
            if (isRefreshing && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.refreshComplete();
                isRefreshing = false;
            } else if (isLoadingMore && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.loadMoreComplete();
                isLoadingMore = false;
            }
            stopSkeletonView();
        }

        @Override
        public void onResponse(String result) {
            initInfo(result);
            stopSkeletonView();
            if (isRefreshing && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.refreshComplete();
                isRefreshing = false;
            } else if (isLoadingMore && public_recyclerview_list_SCRecyclerView != null) {
                public_recyclerview_list_SCRecyclerView.loadMoreComplete();
                isLoadingMore = false;
            }
        }
    };
    /**
     * Refresh resets to page 1 and load-more advances one page. Both re-run initData, which builds
     * the request from pageIndex.
     */
    protected SCRecyclerView.LoadingListener loadingListener = new SCRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            isRefreshing = true;
            pageIndex = 1;
            initData();
        }

        @Override
        public void onLoadMore() {
            pageIndex++;
            isLoadingMore = true;
            initData();
        }
    };

    /**
     * Stops the refresh indicator, or failing that the load-more indicator, and clears the
     * matching flag. Overrides should call super to keep that behaviour.
     */
    @Override
    public void errorInfo(String result) {
        if (isRefreshing && public_recyclerview_list_SCRecyclerView != null) {
            public_recyclerview_list_SCRecyclerView.refreshComplete();
            isRefreshing = false;
        } else if (isLoadingMore && public_recyclerview_list_SCRecyclerView != null) {
            public_recyclerview_list_SCRecyclerView.loadMoreComplete();
            isLoadingMore = false;
        }
    }

    /**
     * Marks that data was loaded, then sends the result down the same path as a network reply.
     */
    protected MainHttpTask mainHttpTask = new MainHttpTask() {
        @Override
        public void getHttpData(String result) {
            isLordData = true;
            responseListener.onResponse(result);
        }
    };

    /**
     * Sends nothing until params exists, which is set when the view is set up, and until url is
     * set.
     */
    @Override
    public void startHttp() {
        if (params != null && url != null) {
            httpUtils.sendRequestRequestParams(activity, url, params.generateParamsJson(), responseListener);
        }
    }

    /**
     * Unlike the dialog base class, this stores url, so later calls to startHttp() repeat the same
     * request.
     */
    public void startHttp(String url) {
        this.url = url;
        startHttp();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String result) {
    }

    public void onClick(int id) {

    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseFragment.this.onClick(v.getId());
        }
    };

    /**
     * Ids missing from mView are skipped silently.
     */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            View view = mView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }
    /**
     * Every view passed in must be non-null.
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }
    /**
     * Looks up the ids inside the given view rather than mView, and skips ids it cannot find.
     */
    public void setOnClickListener(View view,int... ids) {
        for (int id : ids) {
            View v = view.findViewById(id);
            if (v != null) {
                v.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Setup errors propagate in debug builds. In release builds any Throwable is swallowed, and
     * the fragment may be left partly initialised.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Constant.isDebug()){
            initFragment(view);
        }else {
            try {
                initFragment(view);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Marks the fragment as visible to the user before the superclass finishes its
     * activity-created step.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }


    public void onVisible(boolean visible) {
        //子类实现
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroyed=true;
    }

    /**
     * Unregisters from EventBus and releases params, swallowing any Throwable. This runs when the
     * fragment is destroyed, not when only its view is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (useEventBus()&&EventBus.getDefault().isRegistered(BaseFragment.this)) {
                EventBus.getDefault().unregister(BaseFragment.this);
            }
            if (params != null) {
                params.destroy();
            }
        }catch (Throwable ignored){

        }
    }

    /**
     * Stores the inflater for startSkeletonView and restores the app language before inflating.
     * With data binding enabled, the binding follows this fragment's lifecycle, and its root
     * becomes mView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        LanguageUtil.recoverLanguage(getActivity());
        if (useDataBinding()) {
            binding = DataBindingUtil.inflate(inflater, initContentView(), container, false);
            binding.setLifecycleOwner(this);
            mView = binding.getRoot();
        } else {
            mView = inflater.inflate(initContentView(), container, false);
        }
        isPrepared = true;
        return mView;
    }

    /**
     * Runs on the main thread for every ThemeManager event posted while the fragment is
     * registered, and forwards to the onThemeChanged hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ThemeManager themeManager) {
        onThemeChanged();
    }

    protected SkeletonView.Builder skeletonBuilder;
    /**
     * Delay in milliseconds passed to the skeleton's hide call. It defaults to 1000 and is
     * replaced by a non-zero first argument to startSkeletonView.
     */
    private int SkeletonShowTime = 1000;
    /**
     * Once true it is never reset, so the skeleton is hidden at most once per fragment.
     */
    private boolean isStopSkeletonView;

    /**
     * 开始骨架屏
     *
     * @param animationId    骨架屏显示时长，为0时使用默认值
     * @param animationColor 传给骨架屏列表适配器的参数
     * @param layoutId       骨架屏列表的列数，为0时使用线性布局
     * @param viewGroup      根布局
     * @param temList        骨架屏显示时隐藏的控件
     */
    public void startSkeletonView(int animationId, int animationColor, int layoutId, ViewGroup viewGroup, View... temList) {
        // Only one skeleton per fragment: the builder is never cleared, so later calls return
        // here. Calls made before onCreateView also do nothing, because inflater is still null.
        if (skeletonBuilder != null) {
            return;
        }
        if (inflater == null) {
            return;
        }
        if (animationId != 0) {
            SkeletonShowTime = animationId;
        }
        View skeleton = inflater.inflate(R.layout.skeleton_activity_list, viewGroup, false);
        RecyclerView skeletonRecyclerView = skeleton.findViewById(R.id.skeleton_recyclerview);
        // The third argument is the column count: 0 gives a linear list, and any other value gives
        // a vertical grid with that many columns.
        if (layoutId == 0) {
            skeletonRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            skeletonRecyclerView.setLayoutManager(new GridLayoutManager(activity, layoutId, GridLayoutManager.VERTICAL, false));
        }
        SkeletonViewAdapter skeletonAdapter = new SkeletonViewAdapter(animationColor, activity);
        skeletonRecyclerView.setAdapter(skeletonAdapter);
        // Varargs with no arguments give an empty array, so the else branch runs only when null is
        // passed explicitly.
        if (temList != null) {
            ArrayList<View> viewList = new ArrayList<>();
            Collections.addAll(viewList, temList);
            skeletonBuilder = SkeletonView.Builder.newInstance(activity)
                    .load(skeleton)
                    .setRootView(viewGroup)
                    .setTemListHide(viewList)
                    .show();
        } else {
            skeletonBuilder = SkeletonView.Builder.newInstance(activity)
                    .load(skeleton)
                    .setRootView(viewGroup)
                    .show();
        }
    }

    /**
     * Called on every stopSkeletonView call, even when nothing is hidden, with the stop flag from
     * before this call and whether a skeleton was ever started.
     */
    protected void onSkeletonStateChanged(boolean isStop, boolean isEmpty) {
    }

    /**
     * Notifies the hook first, then hides the skeleton after SkeletonShowTime, only the first time
     * and only if one was started.
     */
    public void stopSkeletonView() {
        onSkeletonStateChanged(isStopSkeletonView, skeletonBuilder == null);
        if (!isStopSkeletonView) {
            if (skeletonBuilder != null) {
                isStopSkeletonView = true;
                skeletonBuilder.hide(SkeletonShowTime);
            }
        }
    }

}
