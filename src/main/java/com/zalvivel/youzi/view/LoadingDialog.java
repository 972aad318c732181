/*
 * Loading dialog whose content is built in code: a white rounded horizontal panel holding a
 * spinner, plus a text label when a message was given. All layout happens in onCreate, so the
 * message given to the constructor is what the first show() displays.
 */
package com.zalvivel.youzi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivel.youzi.util.DensityUtil;

/**
 * 加载框：一个进度圈和可选的提示文字
 */
public class LoadingDialog extends Dialog {

	/**
	 * Set only in the constructor and read only in onCreate.
	 */
	private String message;

	public LoadingDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		// 16 dp serves both as the panel's inner padding and as the gap left of the message text.
		int padding = DensityUtil.dip2px(context, 16);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(DensityUtil.dip2px(context, 8));
		layout.setBackground(background);

		layout.addView(new ProgressBar(context));
		// A null or empty message leaves only the spinner.
		if (!TextUtils.isEmpty(message)) {
			TextView tvMessage = new TextView(context);
			tvMessage.setText(message);
			tvMessage.setTextColor(Color.BLACK);
			tvMessage.setTextSize(16);
			tvMessage.setPadding(padding, 0, 0, 0);
			layout.addView(tvMessage);
		}
		setContentView(layout);
		// A transparent window background leaves only the rounded panel visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Touches outside are ignored, while the back key can still cancel because cancelability
		// is left at the Dialog default.
		setCanceledOnTouchOutside(false);
	}
}
