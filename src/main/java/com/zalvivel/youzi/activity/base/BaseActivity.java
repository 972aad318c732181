/*
 * Base for the app's screens. Each instance registers with ActivityStackManager in onCreate and
 * removes itself in onDestroy. The shared top bar's back button and the hardware back key both
 * lead into back(), which subclasses override to change how a screen closes. It also offers two
 * helpers: one focuses an input and raises the soft keyboard, the other turns a file or content
 * Uri into a File.
 */
package com.zalvivel.youzi.activity.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.util.ActivityStackManager;

import java.io.File;

/**
 * 所有界面的基类：入栈出栈、通用标题栏、返回处理
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate, so subclasses and anonymous listeners can use it wherever a Context
	 * is needed.
	 */
	protected Context context;

	// 通用标题栏 common_topbar
	protected TextView tvTopbarTitle;
	protected RelativeLayout btnTopbarBack;
	protected RelativeLayout btnTopbarMenu;
	protected ImageView ivTopbarMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityStackManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化通用标题栏，返回按钮调用back()，菜单按钮由子类自己设置监听
	 */
	public void initCommonTopBar() {
		// Call after setContentView. On a layout without these ids the fields stay null; only the
		// back button is checked here, so subclasses must check the others before using them.
		tvTopbarTitle = (TextView) findViewById(R.id.tv_topbar_title);
		btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarMenu = (RelativeLayout) findViewById(R.id.btn_topbar_menu);
		ivTopbarMenu = (ImageView) findViewById(R.id.iv_topbar_menu);
		if (btnTopbarBack != null) {
			btnTopbarBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back();
				}
			});
		}
	}

	/**
	 * 返回，默认关闭当前界面；选择界面等重写它来带回结果
	 */
	public void back() {
		ActivityStackManager.getInstance().popActivity();
	}

	/**
	 * Empty; subclasses that register the activity as a listener override it and call super first.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 物理返回键同样走back()
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key and stops the default finish, so the hardware back key
		// behaves exactly like the top bar's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 输入框获取焦点并弹出软键盘
	 */
	public void showKeyboard(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// 等对话框或界面显示出来后再弹出键盘
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_IMPLICIT asks for the keyboard without forcing it; the call runs on the UI
				// thread once the 200 ms delay has passed.
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);
	}

	/**
	 * 根据file或content类型的Uri获取本地文件
	 */
	public File getFileByUri(Uri uri) {
		String path = null;
		// A file Uri carries the path itself; the encoded path is decoded, e.g. %20 becomes a
		// space.
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				return new File(path);
			}
		} else if ("content".equals(uri.getScheme())) {
			// A content Uri is resolved through the content resolver by reading the media DATA
			// column of the first row; a null or empty cursor gives a null path and so a null
			// result.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					path = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			return path != null ? new File(path) : null;
		}
		// Any other scheme, or a file Uri without a path, yields null.
		return null;
	}
}
