/*
 * Input dialog built through its Builder, which holds the button texts and listeners until
 * create(). create() inflates dialog_custom_input, keeps a reference to its EditText, and leaves
 * the button wiring to WarnDialog.setButtons. Callers read the text through Builder.getEditText()
 * once create() has run.
 */
package com.zalvivel.youzi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zalvivel.youzi.R;

/**
 * 输入对话框：一个输入框和确定/取消两个按钮
 * 
 */
public class CustomInputDialog extends Dialog {

	public CustomInputDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context = null;
		private String positiveButtonText = null;
		private String negativeButtonText = null;
		private DialogInterface.OnClickListener positiveButtonClickListener = null;
		private DialogInterface.OnClickListener negativeButtonClickListener = null;
		/**
		 * Reassigned on each create(), so it always points to the field of the most recently
		 * created dialog.
		 */
		private EditText editText = null;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Returns the builder so calls can be chained, and a second call replaces the earlier text
		 * and listener.
		 */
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

		/**
		 * The input field of the dialog made by create(); null before create().
		 */
		public EditText getEditText() {
			return editText;
		}

		public CustomInputDialog create() {
			// The ActionSheetDialog style is used for the window.
			final CustomInputDialog dialog = new CustomInputDialog(context, R.style.ActionSheetDialog);
			View layout = View.inflate(context, R.layout.dialog_custom_input, null);

			editText = (EditText) layout.findViewById(R.id.et_input);

			// Not dismissed on 确定: the caller checks the input and closes the dialog only when it
			// is valid.
			WarnDialog.setButtons(layout, dialog, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener);
			// The inflated layout is set as content only after its buttons are wired, and the
			// dialog is returned unshown.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
