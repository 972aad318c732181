// Stand-in for the Yuntongxun IM kit's text helper (com.yuntongxun.kitsdk.utils.TextUtil).
package com.yuntongxun.kitsdk.utils;

public class TextUtil {

	/** True for null or "". */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
