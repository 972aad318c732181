/*
 * Shows a full-screen launch layout for 1.5 seconds and then opens the next screen based on
 * AppManager state. On first launch it opens the guide pages, and with no logged-in user it opens
 * login. A logged-in user is routed by id type: job seekers go to the personal-info editor while
 * first-register is set and their email is empty, other job seekers go to their index, and every
 * other id type goes to the HR index. It also forwards resume and pause to JPush.
 */
package com.zalvivel.youzi.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.hr.HRIndexActivity;
import com.zalvivel.youzi.activity.jobseeker.JobSeekerIndexActivity;
import com.zalvivel.youzi.activity.user.EditPersonalInfoActivity;
import com.zalvivel.youzi.activity.user.LoginActivity;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;

public class LaunchActivity extends BaseActivity {
	private static final long LAUNCH_DISPLAY_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_launch);
		getWindow().setFlags(

		WindowManager.LayoutParams.FLAG_FULLSCREEN,

		WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		
		// The Handler is created on the UI thread, so the routing below runs there after the delay
		// and may start activities directly.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (AppManager.getInstance().isFirstLaunch()) {
					startActivity(new Intent(context, SplashActivity.class));
				} else {
					// 直接登录
					if (AppManager.getInstance().isLogin()) {
						String idType = AppManager.getInstance().getCurrentUser().getIdType();
						// Calling equalsIgnoreCase on the literal means a null id type yields
						// false, so a user with no id type is sent to the HR index.
						if ("jobseeker".equalsIgnoreCase(idType)) {
							if (AppManager.getInstance().isFirstRegister()
									&& TextUtils.isEmpty(AppManager.getInstance().getCurrentUser().getEmail())) {
								startActivity(new Intent(context, EditPersonalInfoActivity.class));
							} else {
								startActivity(new Intent(context, JobSeekerIndexActivity.class));
							}
						} else {
							startActivity(new Intent(context, HRIndexActivity.class));
						}
					} else {
						startActivity(new Intent(context, LoginActivity.class));
					}
				}
				// Runs after whichever startActivity was chosen, so the launch screen is popped
				// only once the next screen has been requested.
				ActivityStackManager.getInstance().popActivity();
			}
		}, LAUNCH_DISPLAY_TIME);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush needs these lifecycle calls paired: onResume here and onPause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
