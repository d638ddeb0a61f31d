/*
 * Configures the status bar through ImmersionBar: font shade, background color, fitting and
 * visibility. Every method first skips an activity that is null, finishing or destroyed. The
 * theme-aware methods read SystemUtil.isAppDarkMode and invert the requested font shade when the
 * app is in dark mode.
 */
package com.elvivia.reader.other.uiUtils;

import android.app.Activity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.elvivia.reader.R;
import com.elvivia.reader.utils.SystemUtil;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

	public static void setWhiteStatus(Activity activity) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			ImmersionBar.with(activity)
					.statusBarDarkFont(false)
					.init();
		}
	}


	public static void setBlackStatus(Activity activity) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			ImmersionBar.with(activity)
					.statusBarDarkFont(true)
					.init();
		}
	}

	public static void setStatusWithTheme(Activity activity) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			// Dark mode gets light text, light mode gets dark text.
			if (SystemUtil.isAppDarkMode(activity)) {
				setWhiteStatus(activity);
			} else {
				setBlackStatus(activity);
			}
		}
	}

	/**
	 * Passing dark=true yields dark text in light mode but light text in dark mode.
	 */
	public static void setStatusTextColor(boolean dark, Activity activity) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			boolean darkFont = dark;
			if (SystemUtil.isAppDarkMode(activity)) {
				darkFont = !darkFont;
			}

			ImmersionBar.with(activity)
					.statusBarDarkFont(darkFont)
					.init();
		}
	}


	public static void setFitsSystemWindows(Activity activity, boolean systemWindows) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			// systemWindows picks both the font shade and the color resource; fitting to system
			// windows is enabled either way.
			int color = systemWindows ? R.color.white : R.color.C1B1B1B;

			ImmersionBar.with(activity)
					.fitsSystemWindows(true)
					.statusBarDarkFont(systemWindows)
					.statusBarColor(color)
					.init();
		}
	}

	/**
	 * Same inversion as the other overload, but it also makes the bar transparent and then sets
	 * the app background color from ColorsUtil.
	 */
	public static void setStatusTextColor(Activity activity, boolean dark) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			boolean darkFont = dark;
			if (SystemUtil.isAppDarkMode(activity)) {
				darkFont = !darkFont;
			}

			ImmersionBar.with(activity)
					.transparentStatusBar()
					.statusBarDarkFont(darkFont)
					.statusBarColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
					.init();
		}
	}

	/**
	 * 状态栏隐藏显示
	 */
	public static void setFullScreen(Activity activity, int statusBarDisplay) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			// 0 shows the bar with default settings; any other value hides it with FLAG_HIDE_BAR.
			if (statusBarDisplay == 0) { //显示
				ImmersionBar.with(activity)
						.init();
			} else { //隐藏
				ImmersionBar.with(activity)
						.hideBar(BarHide.FLAG_HIDE_BAR)
						.init();
			}
		}
	}

	/**
	 * Like setStatusTextColor(Activity, boolean), but the bar color stays the transparent
	 * resource.
	 */
	public static void setStatusStoreColor(Activity activity, boolean dark){
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			boolean darkFont = dark;
			if (SystemUtil.isAppDarkMode(activity)) {
				darkFont = !darkFont;
			}

			ImmersionBar.with(activity)
					.transparentStatusBar()
					.statusBarDarkFont(darkFont)
					.statusBarColor(R.color.transparent)
					.init();
		}

	}

}
