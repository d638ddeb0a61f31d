package com.elvivia.reader.other.view.banner.listener;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elvivia.reader.R;
import com.elvivia.reader.utils.SystemUtil;

import java.util.ArrayList;

/**
 * Moves the selected dot of the banner's indicator to the page shown. The pager reports real
 * positions (0 .. dots - 1) here. The selected dot is white in dark mode and black otherwise, the
 * others grey, as the banner draws them when it adds them.
 */
public class CBPageChangeListener implements ViewPager.OnPageChangeListener {

    private final ArrayList<ImageView> pointViews;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public CBPageChangeListener(ArrayList<ImageView> pointViews) {
        this.pointViews = pointViews;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < pointViews.size(); i++) {
            ImageView pointView = pointViews.get(i);
            if (i == index) {
                pointView.setImageResource(SystemUtil.isAppDarkMode(pointView.getContext()) ? R.mipmap.banner_indicator_w : R.mipmap.banner_indicator_b);
            } else {
                pointView.setImageResource(R.mipmap.banner_indicator_g);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
