/*
 * Shows short or long centred toasts and opens and closes LoadingDialog. showLoadingDialog returns
 * the dialog it showed, and the caller later hands it to closeLoadingDialog.
 */
package com.zalvivel.youzi.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zalvivel.youzi.view.LoadingDialog;

/**
 * 提示工具：toast和加载框
 */
public class PromptUtil {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示时间较长、居中的toast
	 */
	public static void toastBig(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示加载框，msg为空时只显示进度圈
	 */
	public static LoadingDialog showLoadingDialog(Context context, String msg) {
		LoadingDialog dialog = new LoadingDialog(context, msg);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭加载框，dialog可以为null
	 */
	public static void closeLoadingDialog(LoadingDialog dialog) {
		// The isShowing check makes a second close, or a close after the dialog was already
		// dismissed, do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
