/*
 * A DrawerLayout that takes part in touch interception only while its start drawer is open. While
 * that drawer is closed, every gesture stays with the child views, such as a horizontally paging
 * ViewPager, instead of being caught by the drawer's drag handling. The three constructors chain
 * down to the three-argument one.
 */
package com.elvivia.reader.other.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import org.jetbrains.annotations.NotNull;

/**
 * 解决DrawerLayout嵌套ViewPage拖动冲突问题 只保留抽屉控件打开关闭的触摸拦截处理
 */
public class DrawerWithViewPagerLayout extends DrawerLayout {
    public DrawerWithViewPagerLayout(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public DrawerWithViewPagerLayout(@NonNull @NotNull Context context, @Nullable  @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerWithViewPagerLayout(@NonNull @NotNull Context context, @Nullable  @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the drawer closed, returning false leaves each event to the children.
        if (!isDrawerOpen(Gravity.START)) {
            return false;
        }
        // With the drawer open, the usual DrawerLayout rules decide, so dragging or tapping
        // outside it can still close it.
        return super.onInterceptTouchEvent(ev);
    }
}
