/*
 * Converts dp to pixels with a Context's screen density, and reads the screen height from the
 * application's resources without needing a Context.
 */
package com.zalvivel.youzi.util;

import android.content.Context;

import com.zalvivel.youzi.CustomApplication;

/**
 * 尺寸换算工具
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 15 dp
		// at density 1.5 gives 22.5 + 0.5 = 23.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getWindowHeight() {
		return CustomApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
