/*
 * Builds a two-button warning dialog. The Builder's chained setters store a title, an optional
 * message, and the text and listener of each button. create() inflates dialog_warn, fills the
 * title and message views, passes the buttons to setButtons and sets the layout as the dialog's
 * content. The setters may be called in any order before create(), and each create() makes a new
 * dialog from the values held at that moment. setButtons is static and package-visible, so any
 * layout with btn_positive and btn_negative can reuse the same button wiring.
 */
package com.zalvivel.youzi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvivel.youzi.R;

/**
 * 提示对话框：标题、提示内容和确定/取消两个按钮
 * 
 */
public class WarnDialog extends Dialog {

	/**
	 * The Dialog superclass applies the theme; the Builder always passes
	 * R.style.ActionSheetDialog.
	 */
	public WarnDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		/**
		 * Each field stays null until its setter runs. A null text keeps the layout's own text,
		 * and a null listener leaves that button with a plain dismiss.
		 */
		private Context context = null;
		private String title = null;
		private String message = null;
		private String positiveButtonText = null;
		private String negativeButtonText = null;
		private DialogInterface.OnClickListener positiveButtonClickListener = null;
		private DialogInterface.OnClickListener negativeButtonClickListener = null;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public WarnDialog create() {
			final WarnDialog dialog = new WarnDialog(context, R.style.ActionSheetDialog);
			View layout = View.inflate(context, R.layout.dialog_warn, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
			// The title view is never hidden, even when no title was set.
			tvTitle.setText(title);
			// The message line is only shown when a message was set.
			TextView tvMessage = (TextView) layout.findViewById(R.id.tv_message);
			// TextUtils.isEmpty treats null and an empty string alike, so either one hides the
			// view.
			if (TextUtils.isEmpty(message)) {
				tvMessage.setVisibility(View.GONE);
			} else {
				tvMessage.setText(message);
			}

			setButtons(layout, dialog, positiveButtonText, positiveButtonClickListener, negativeButtonText,
					negativeButtonClickListener);
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * 确定/取消按钮（btn_positive、btn_negative）：确定交给调用者（由它关闭对话框），取消直接关闭
	 */
	static void setButtons(View layout, final Dialog dialog, String positiveButtonText,
			final DialogInterface.OnClickListener positiveButtonClickListener, String negativeButtonText,
			final DialogInterface.OnClickListener negativeButtonClickListener) {
		Button btnPositive = (Button) layout.findViewById(R.id.btn_positive);
		// Without a text, the button keeps whatever text the layout gives it.
		if (positiveButtonText != null) {
			btnPositive.setText(positiveButtonText);
		}
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener closes the dialog itself, so it is not dismissed here.
				if (positiveButtonClickListener != null) {
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				} else {
					dialog.dismiss();
				}
			}
		});

		Button btnNegative = (Button) layout.findViewById(R.id.btn_negative);
		if (negativeButtonText != null) {
			btnNegative.setText(negativeButtonText);
		}
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Callers pass empty negative listeners, so the dialog closes itself.
				if (negativeButtonClickListener != null) {
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
				// This runs after the caller's listener, so that listener still sees the dialog
				// showing.
				dialog.dismiss();
			}
		});
	}
}
