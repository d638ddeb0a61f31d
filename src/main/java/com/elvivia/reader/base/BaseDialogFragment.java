/*
 * Base class for the app's dialogs: it inflates the subclass layout, wires an optional title and
 * close button, and picks window style and placement from the gravity and styleRes fields. The
 * fields the constructors set, plus isNotCancelable and needEventBus, must be in place before the
 * dialog is created, because onCreate, onCreateDialog, onViewCreated and onStart read them in that
 * lifecycle order. Once the view exists, the subclass hooks run in this order: bindView, then
 * initView, then initData. Network results from startHttp go through responseListener to initInfo
 * or errorInfo, and that listener also ends any pull-to-refresh or load-more on the recycler view.
 */
package com.elvivia.reader.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.elvivia.reader.R;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends DialogFragment implements BaseInterface {
    protected long startTime;
    protected Activity activity;
    /**
     * 窗口位置：
     * Gravity.BOTTOM 底部全屏
     * Gravity.CENTER 中间弹出
     * Gravity.BOTTOM | Gravity.RIGHT 右下角
     * Gravity.FILL 首页的搜索窗口
     */
    protected int gravity = Gravity.BOTTOM;
    /**
     * When non-zero, onCreate uses this style with STYLE_NO_FRAME, and the gravity-based style
     * choice is skipped.
     */
    protected int styleRes;
    protected HttpUtils httpUtils;
    protected ReaderParams params;
    protected String url;
    protected int titleRes;
    /**
     * Read only when the view is set up and in onDestroy, so a subclass must set it before the
     * view is created for the dialog to receive EventBus events.
     */
    protected boolean needEventBus = false;
    protected boolean statusBarDarkFont = false;
    /**
     * Read in onCreateDialog and again when the view is set up, so it has no effect unless it is
     * set before the dialog is shown.
     */
    protected boolean isNotCancelable;
    public float S1;
    public View mView;

    protected ImageView closeButton;

    protected ArtFontsTextView titleView;

    /**
     * Looks up the shared title and close views inside the subclass layout. The close button is
     * optional, and clicking it dismisses without a state check, so it works even after the host
     * has saved its state. In dark mode it swaps to the dark icon.
     */
    private void initTilte() {
        titleView = mView.findViewById(R.id.public_dialog_title);
        if (titleRes != 0) {
            titleView.setText(LanguageUtil.getString(activity, titleRes));
        }
        closeButton = mView.findViewById(R.id.public_dialog_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            //黑暗模式
            if (SystemUtil.isAppDarkMode(activity)){
                closeButton.setImageResource(R.mipmap.ic_close_b);
            }
        }
    }

    /**
     * This constructor leaves activity null, so params is never created, startHttp sends nothing,
     * and showAllowingStateLoss() without arguments does nothing.
     */
    protected BaseDialogFragment() {
    }

    protected BaseDialogFragment(int gravity, Activity activity) {
        this.gravity = gravity;
        this.activity = activity;
    }

    protected BaseDialogFragment(boolean statusBarDarkFont, Activity activity) {
        this.statusBarDarkFont = statusBarDarkFont;
        this.activity = activity;
        // Repeats the field default, so this constructor always opens as a full-width bottom
        // sheet.
        gravity = Gravity.BOTTOM;
    }

    protected BaseDialogFragment(int gravity, Activity activity, int styleRes) {
        this.gravity = gravity;
        this.activity = activity;
        this.styleRes = styleRes;
    }

    protected BaseDialogFragment(int gravity, Activity activity, int styleRes, boolean statusBarDarkFont) {
        this.gravity = gravity;
        this.statusBarDarkFont = statusBarDarkFont;
        this.activity = activity;
        this.styleRes = styleRes;
    }


    /**
     * Restores the app language before inflating, so the strings resolved during inflation use the
     * chosen locale. The layout comes from initContentView, and it is kept in mView for the later
     * lookups.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LanguageUtil.recoverLanguage(getActivity());
        mView = inflater.inflate(initContentView(), container, false);
        return mView;
    }

    /**
     * Releases the request params and leaves the EventBus if registered. Any Throwable from either
     * step is swallowed, so teardown never crashes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (params != null) {
                params.destroy();
            }
            if (needEventBus && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable ignored) {
        }
    }

    protected int pageIndex = 1;

    protected SCRecyclerView recyclerView;
    protected MyContentLinearLayoutManager layoutManager;
    protected boolean isRefreshing;
    protected boolean isLoadingMore;
    /**
     * @param recyclerView
     * @param orientation
     * @param spanCount    为0时使用线性布局，否则使用网格布局
     */
    protected void setupRecyclerView(SCRecyclerView recyclerView, int orientation, int spanCount) {
        this.recyclerView = recyclerView;
        if (spanCount == 0) {
            layoutManager = new MyContentLinearLayoutManager(activity);
            layoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
            gridLayoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // Pull-to-refresh and load-more events on this list are routed to loadingListener, which
        // re-runs initData with the updated pageIndex.
        recyclerView.setLoadingListener(loadingListener);
    }

    /**
     * Load-more moves to the next page and refresh returns to page 1. In both cases a flag is set
     * so responseListener knows which indicator to stop when the reply arrives.
     */
    protected SCRecyclerView.LoadingListener loadingListener = new SCRecyclerView.LoadingListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            isLoadingMore = true;
            initData();
        }

        @Override
        public void onRefresh() {
            isRefreshing = true;
            pageIndex = 1;
            initData();
        }
    };


    /**
     * Passes the reply to errorInfo or initInfo first, then stops whichever recycler indicator is
     * active and clears its flag. At most one indicator is handled per reply, and refresh is
     * checked first.
     */
    protected HttpUtils.ResponseListener responseListener = new HttpUtils.ResponseListener() {
        @Override
        public void onErrorResponse(String result) {
            errorInfo(result);
            if (isRefreshing && recyclerView != null) {
                recyclerView.refreshComplete();
                isRefreshing = false;
            } else if (isLoadingMore && recyclerView != null) {
                recyclerView.loadMoreComplete();
                isLoadingMore = false;
            }
        }

        @Override
        public void onResponse(String result) {
            initInfo(result);
            if (isRefreshing && recyclerView != null) {
                recyclerView.refreshComplete();
                isRefreshing = false;
            } else if (isLoadingMore && recyclerView != null) {
                recyclerView.loadMoreComplete();
                isLoadingMore = false;
            }
        }
    };


    /**
     * Chooses the dialog theme. An explicit styleRes wins; otherwise the style follows gravity. A
     * gravity that matches none of the branches keeps the default DialogFragment style.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (styleRes != 0) {
                setStyle(DialogFragment.STYLE_NO_FRAME, styleRes);
            } else if (gravity == Gravity.BOTTOM) {
                setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogFragment);
            } else if (gravity == Gravity.CENTER) {
                setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslateDialogFragment);
            } else if (gravity == Gravity.BOTTOM + Gravity.RIGHT) {
                setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslateDialogFragment);
            } else if (gravity == Gravity.FILL) {
                // Only the FILL case keeps a normal frame, and it uses the search theme.
                setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialSearch);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * For non-cancelable dialogs, touches outside the dialog are ignored, and the back key is
     * intercepted by the listener below.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (isNotCancelable) {
            dialog.setCanceledOnTouchOutside(false);
            // 拦截返回键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Returning true for the back key's ACTION_UP consumes it, so the dialog is
                    // not cancelled. The ACTION_DOWN event returns false and passes on.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
                }
            });
        }
        return dialog;
    }

    /**
     * In debug builds, setup errors propagate so they are visible. In release builds any Throwable
     * is swallowed, and the dialog stays open with partial setup.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (Constant.isDebug()) {
            onViewCreated();
        } else {
            try {
                onViewCreated();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The order matters here. params and httpUtils are created before initData, because startHttp
     * sends nothing while params is null. bindView, initView and initData run only after the title
     * views are wired.
     */
    private void onViewCreated() {
        if (isNotCancelable) {
            setCancelable(false);
        }
        fullScreen();

        // Without a live activity, no request plumbing is created, and every later startHttp call
        // is a no-op.
        if (activity != null && !activity.isFinishing()) {
            httpUtils = HttpUtils.getInstance();
            params = new ReaderParams(activity);
        }
        if (needEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // S1 is copied from the application before the subclass hooks run, so they can use it.
        S1 = BWNApplication.applicationContext.getS1();
        initTilte();
        bindView(mView);
        initView();
        initData();
    }

    @Override
    public void bindView(View view) {

    }

    /**
     * Window size and position are applied in onStart, when the dialog window exists. BOTTOM gives
     * a full-width sheet; CENTER and bottom-right wrap their content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            if (gravity == Gravity.BOTTOM) {
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.gravity = Gravity.BOTTOM;
            } else if (gravity == Gravity.CENTER) {
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.gravity = Gravity.CENTER;
            } else if (gravity == Gravity.BOTTOM + Gravity.RIGHT) {
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.gravity = Gravity.BOTTOM + Gravity.RIGHT;
            } else if (gravity == Gravity.FILL) {
                // FILL makes the window cover the whole screen in both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void errorInfo(String result) {
    }

    /**
     * Posts params as JSON to the url field. The reply arrives in responseListener.
     */
    @Override
    public void startHttp() {
        if (params != null) {
            httpUtils.sendRequestRequestParams(activity, url, params.generateParamsJson(), responseListener);
        }
    }

    /**
     * Uses the given url for this request only, and leaves the url field unchanged.
     */
    public void startHttp(String url) {
        if (params != null) {
            httpUtils.sendRequestRequestParams(activity, url, params.generateParamsJson(), responseListener);
        }
    }

    public void onClick(int id) {

    }

    /**
     * One shared listener forwards every registered view's click to onClick(int) with the view's
     * id, so subclasses handle all clicks in one switch.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseDialogFragment.this.onClick(v.getId());
        }
    };

    /**
     * Each id must exist in mView, because the result of findViewById is used without a null
     * check.
     */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            mView.findViewById(id).setOnClickListener(onClickListener);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true by reflection, the
     * same state the regular show() sets. If the reflection fails, the stack trace is printed and
     * the dialog is added anyway.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss does not throw after the host has saved its state, but the add
        // can be lost if the state is later restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses the class name as the fragment tag. It does nothing unless the stored activity is a
     * FragmentActivity. It returns this so calls can be chained.
     */
    public BaseDialogFragment showAllowingStateLoss() {
        if (activity != null && activity instanceof FragmentActivity) {
            showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), getClass().getName());
        }
        return this;
    }

    /**
     * The immersion bar is initialised only when dark status-bar text is requested. Otherwise the
     * status bar is left unchanged.
     */
    public void fullScreen() {
        if (statusBarDarkFont) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }


}
