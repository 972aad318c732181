/*
 * Bottom action popup, full width and wrap-content height, inflated from popup_clear_message. The
 * clear-all button goes to the caller's listener, and cancel dismisses the popup itself.
 */
package com.zalvivel.youzi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvivel.youzi.R;

/**
 * 清空消息弹窗：清空所有消息、取消
 * 
 */
public class ClearMessagePopupWindow extends PopupWindow {

	public ClearMessagePopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = View.inflate(context, R.layout.popup_clear_message, null);
		// The caller's listener is attached as is, so after clear-all the popup stays open unless
		// that listener dismisses it.
		view.findViewById(R.id.btn_clear_all_msg).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key events, which lets the back key close it.
		setFocusable(true);
		// A background is needed for a touch outside the window to close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
}
