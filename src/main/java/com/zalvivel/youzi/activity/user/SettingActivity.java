/*
 * Settings screen for both job seekers and HR. The feedback row opens the feedback screen. The
 * logout button ends the session: it clears stored login data and the HTTP cookies, logs out of
 * the IM kit, and sets an empty push alias. It then opens login and closes every stacked activity.
 */
package com.zalvivel.youzi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;

import org.apache.http.impl.client.AbstractHttpClient;

import java.util.Set;

/**
 * 设置：意见反馈、退出登录（求职者和HR共用）
 */
public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.rl_feedback)
	private RelativeLayout btnFeedback;
	@ViewInject(R.id.btn_logout)
	private Button btnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("设置");
		// Both views report to this activity's onClick, which tells them apart by reference.
		btnFeedback.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnFeedback) {// 意见反馈
			startActivity(new Intent(context, FeedBackActivity.class));
		} else if (v == btnLogout) {// 退出登录
			logout();
		}
	}

	/**
	 * 退出登录：清除登录信息和session cookie，退出IM，清空推送别名，回到登录界面
	 */
	private void logout() {
		// Local login data is dropped first, then the shared HTTP client's cookies. The cast
		// assumes HttpUtil's client is an AbstractHttpClient. That one client serves later
		// requests, so after clearing, they carry none of the old user's cookies.
		AppManager.getInstance().clearLoginInfo();
		((AbstractHttpClient) HttpUtil.getInstance().getHttpClient()).getCookieStore().clear();
		ECDeviceKit.logout();
		// An empty alias unbinds this device from the logged-out user's push alias.
		JPushInterface.setAlias(context, "", new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {

			}
		});
		// Login is started before exit(), so the exit call does not close the new screen.
		startActivity(new Intent(context, LoginActivity.class));
		// 新的登录界面还没入栈，关闭现在打开的所有界面（包括登录后没有关闭的旧登录界面）
		ActivityStackManager.getInstance().exit();
	}
}
