/*
 * Leaves onPageScrolled and onPageScrollStateChanged empty, so subclasses only need to implement
 * onPageSelected from ViewPager.OnPageChangeListener.
 */
package com.elvivia.reader.model;

import androidx.viewpager.widget.ViewPager;

public abstract class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
