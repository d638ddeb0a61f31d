/*
 * Hooks that the base fragment and dialog call to build their views and load data.
 */
package com.elvivia.reader.base;

import android.view.View;

public interface BaseInterface {
    int initContentView();
    void bindView(View view);
    void initView();
    void initData();
    void initInfo(String result);
    void startHttp();
    void errorInfo(String result);
    void onThemeChanged();

}
