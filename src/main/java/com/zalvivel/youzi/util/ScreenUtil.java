/*
 * Caches the screen height from an Activity's default display in a static field. getScreenH
 * returns 0 until initScreen has run.
 */
package com.zalvivel.youzi.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，使用前先调用initScreen
 */
public class ScreenUtil {

	private static int screenH;

	public static void initScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenH() {
		return screenH;
	}
}
