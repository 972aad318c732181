/*
 * Job seeker home screen with three bottom tabs: position, messages and me. onCreate injects the
 * views, creates each fragment once, selects the position tab, and starts the version check and
 * push alias sync shared with HRIndexActivity. Tab clicks go through changeTab, which restyles all
 * three tabs and swaps fragments with hide and show, so each fragment keeps its state. The back
 * key here needs two presses within two seconds to exit.
 */
package com.zalvivel.youzi.activity.jobseeker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.hr.HRIndexActivity;
import com.zalvivel.youzi.fragment.jobseeker.JobSeekerMeFragment;
import com.zalvivel.youzi.fragment.jobseeker.JobSeekerPositionFragment;
import com.zalvivel.youzi.fragment.msg.MsgFragment;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 求职者首页：职位、消息、我 三个tab
 */
public class JobSeekerIndexActivity extends BaseActivity {

	// tab
	@ViewInject(R.id.rl_btn_tab_position)
	private RelativeLayout btnTabPosition;
	@ViewInject(R.id.iv_tab_position)
	private ImageView ivTabPosition;
	@ViewInject(R.id.tv_tab_position)
	private TextView tvTabPosition;
	@ViewInject(R.id.rl_btn_tab_msg)
	private RelativeLayout btnTabMsg;
	@ViewInject(R.id.iv_tab_msg)
	private ImageView ivTabMsg;
	@ViewInject(R.id.tv_tab_msg)
	private TextView tvTabMsg;
	@ViewInject(R.id.rl_btn_tab_me)
	private RelativeLayout btnTabMe;
	@ViewInject(R.id.iv_tab_me)
	private ImageView ivTabMe;
	@ViewInject(R.id.tv_tab_me)
	private TextView tvTabMe;
	// fragment
	private JobSeekerPositionFragment positionFragment;
	private MsgFragment msgFragment;
	private JobSeekerMeFragment meFragment;
	/**
	 * The fragment now shown; null until the first changeTab call, so that call only adds and
	 * hides nothing.
	 */
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_seeker_index);
		ViewUtils.inject(this);
		initViews();
		MsgFragment.queryKF();
	}

	private void initViews() {
		btnTabPosition.setOnClickListener(this);
		btnTabMsg.setOnClickListener(this);
		btnTabMe.setOnClickListener(this);

		positionFragment = new JobSeekerPositionFragment();
		msgFragment = new MsgFragment();
		meFragment = new JobSeekerMeFragment();

		// 初始化Main页面
		changeTab(R.id.rl_btn_tab_position);
		// 检查版本更新
		HRIndexActivity.querylatestVersion(this);
		// 同步jpush别名
		HRIndexActivity.updateJpush(this);
	}

	/******************************* 切换tab *****************************************/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the three tab buttons switch tabs; changeTab receives the clicked view's id.
		if (v == btnTabPosition || v == btnTabMsg || v == btnTabMe) {
			changeTab(v.getId());
		}
	}

	/**
	 * 选中的tab用选中的图标和颜色；Fragment第一次选中时添加，之后只隐藏和显示，保留各tab的状态
	 */
	private void changeTab(int viewId) {
		// All tabs are first reset to their normal icon and text colour and then the chosen one is
		// highlighted, so exactly one tab looks active.
		ivTabPosition.setImageResource(R.drawable.bottom_tab_job_img_selector);
		ivTabMsg.setImageResource(R.drawable.bottom_tab_msg_img_selector);
		ivTabMe.setImageResource(R.drawable.bottom_tab_me_img_selector);
		int normal = getResources().getColor(R.color.bottomn_tab_text_normal);
		int press = getResources().getColor(R.color.bottomn_tab_text_press);
		tvTabPosition.setTextColor(normal);
		tvTabMsg.setTextColor(normal);
		tvTabMe.setTextColor(normal);

		Fragment fragment;
		if (viewId == R.id.rl_btn_tab_msg) {
			ivTabMsg.setImageResource(R.drawable.icon_tab_msg_on);
			tvTabMsg.setTextColor(press);
			fragment = msgFragment;
		} else if (viewId == R.id.rl_btn_tab_me) {
			ivTabMe.setImageResource(R.drawable.icon_tab_me_on);
			tvTabMe.setTextColor(press);
			fragment = meFragment;
		} else {
			// Any id other than msg or me falls through to the position tab; initViews relies on
			// this to select it at start.
			ivTabPosition.setImageResource(R.drawable.icon_tab_job_on);
			tvTabPosition.setTextColor(press);
			fragment = positionFragment;
		}
		// Tapping the tab that is already active restyles it but skips the fragment transaction.
		if (fragment == currentFragment) {
			return;
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// A fragment is added to the container only the first time it is chosen and is shown after
		// that, so its view survives tab switches. Example: position then msg adds msg and hides
		// position; msg then position shows position and hides msg.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.rl_fragment_container, fragment);
		}
		transaction.commit();
		// commit runs asynchronously, but later calls compare against this field rather than the
		// fragment manager, so it is updated right away.
		currentFragment = fragment;
	}

	/** 监听back键 **/
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last recorded one only shows a hint and records
			// the time; a press within 2000 ms exits. Example: presses at 0 and 1500 ms exit,
			// presses at 0 and 2500 ms only hint again. exitTime starts at 0, so the first press
			// always hints.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Analytics is told about the shutdown before exit() is called on the stack
				// manager.
				MobclickAgent.onKillProcess(context);
				ActivityStackManager.getInstance().exit();
			}
			// Consumed in both branches, so BaseActivity's back handling never runs on this
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
