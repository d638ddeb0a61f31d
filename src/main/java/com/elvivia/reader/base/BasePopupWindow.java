package com.elvivia.reader.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base for small pop-ups. The subclass sets its size, then calls init(activity), which inflates
 * initContentView(), makes the window focusable and closable by a tap outside, and runs bindView,
 * initView and initData in that order.
 */
public abstract class BasePopupWindow extends PopupWindow implements BaseInterface {

    protected Activity activity;
    protected View contentView;

    public BasePopupWindow() {
        super();
    }

    public void init(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(initContentView(), null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindView(contentView);
        initView();
        initData();
    }

    @Override
    public void errorInfo(String result) {
    }

    @Override
    public void onThemeChanged() {
    }
}
