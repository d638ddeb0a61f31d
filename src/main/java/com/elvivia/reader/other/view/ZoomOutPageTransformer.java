/*
 * Scales ViewPager pages by their distance from the centre, from 1 at position 0 down to 0.8 at
 * ±1, with a small sideways shift.
 */
package com.elvivia.reader.other.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 实现可逐渐缩放的轮播图
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.8f;
	private static final float MAX_SCALE = 1f;
	@Override
	public void transformPage(View page, float position) {
		// Also covers positions below -1, where the scale drops under 0.8: at -2 it is 0.8 + 0.2 ×
		// (1 - 2) = 0.6. At 0.5 it is 0.9.
		if (position <= MAX_SCALE) {
			// 缩小
			float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE)
					* (1 - Math.abs(position));
			page.setScaleX(scale);
			if (position>0){
				// Shifts the page by 2×scale pixels toward the centre: pages on the right move
				// left and pages on the left move right.
				page.setTranslationX(-2*scale);
			}else if(position<0){
				page.setTranslationX(2*scale);
			}
			page.setScaleY(scale);

		} else {// (1,+Infinity]
			// This page is way off-screen to the right.
			page.setScaleX(MIN_SCALE);
			page.setScaleY(MIN_SCALE);
		}
	}

}
