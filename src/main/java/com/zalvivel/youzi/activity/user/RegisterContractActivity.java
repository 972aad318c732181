/*
 * Shows the registration agreement, an HTML page bundled with the app, in a WebView under the
 * shared top bar.
 */
package com.zalvivel.youzi.activity.user;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;

/**
 * 求职者注册协议，看完用返回键回到注册界面
 */
public class RegisterContractActivity extends BaseActivity {

	@ViewInject(R.id.wv)
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_contract);
		// Injection has to come after setContentView, because the WebView field is looked up in
		// the inflated layout; otherwise wv would still be null in initViews.
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("注册协议");

		WebSettings webSettings = wv.getSettings();
		// 可以和js交互
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		// The page is read from the app's own assets folder, not fetched from the server.
		wv.loadUrl("file:///android_asset/server_contract.html");
	}
}
