/*
 * Shows the registration agreement from a bundled HTML asset in a WebView. Tapping the agree
 * button opens the company base-info form, which is the first step of company registration.
 */
package com.zalvivel.youzi.activity.user.registerforhr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;

/**
 * 注册用户协议
 */
public class RegisterContractForHrActivity extends BaseActivity {

	@ViewInject(R.id.wv)
	private WebView wv;

	@ViewInject(R.id.btn_agree)
	private Button btnAgree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_contract_for_hr);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("注册协议");
		btnAgree.setOnClickListener(this);
		
		WebSettings webSettings = wv.getSettings();
		// 可以和js交互
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		wv.loadUrl("file:///android_asset/server_contract.html");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// BaseActivity.onClick runs first, so taps on its shared top-bar views are still handled
		// by the base class.
		if(v == btnAgree){
			//同意注册协议  跳转企业注册第一页
			Intent intent = new Intent(context,RegistertBaseInfoActivity.class);
			startActivity(intent);
		}
	}
}
