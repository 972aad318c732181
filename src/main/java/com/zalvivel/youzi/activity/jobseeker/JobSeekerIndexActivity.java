package com.zalvivel.youzi.activity.jobseeker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.hr.HRIndexActivity;
import com.zalvivel.youzi.fragment.jobseeker.JobSeekerMeFragment;
import com.zalvivel.youzi.fragment.jobseeker.JobSeekerPositionFragment;
import com.zalvivel.youzi.fragment.msg.MsgFragment;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.Version;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.WarnDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 求职者首页：职位、消息、我 三个tab
 */
public class JobSeekerIndexActivity extends BaseActivity {

	private WarnDialog dialog = null;// 版本更新提示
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
		querylatestVersion();
		// 同步jpush别名
		updateJpush();
	}

	/******************************* 检查版本更新 *****************************************/

	private void querylatestVersion() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "A");
		HttpUtil.getInstance().doPostAfterLogin(this, "versionManage!querylatestVersion.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
					JsonObject json = responseData.getResponse().getResult();
					if (json != null) {
						final Version ver = JsonUtil.parseToObject(json.toString(), Version.class);
						// 服务端版本高于当前版本时提示更新
						if (ver != null && HRIndexActivity.versionNameCompare(ver.getAppVersion(), HRIndexActivity.getVersionName(context)) > 0) {
							showUpdateDialog(ver);
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseData);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}

	private void showUpdateDialog(final Version ver) {
		WarnDialog.Builder customBuilder = new WarnDialog.Builder(context);
		customBuilder.setTitle("检测到柚子网最新版本");
		customBuilder.setMessage("是否更新到最新版？");
		customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog_, int which) {
				dialog.dismiss();
				// 没有能打开下载地址的应用时忽略
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ver.getDownloadUrl())));
				} catch (Exception e) {
				}
			}
		});
		customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog = customBuilder.create();
		dialog.show();

		// 适应各种屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (dm.widthPixels * 0.8); // 宽度
		lp.alpha = 0.7f; // 透明度
		dialogWindow.setAttributes(lp);
	}

	private void updateJpush() {
		String userId = AppManager.getInstance().getCurrentUser().getmUserId();
		JPushInterface.setAlias(this, userId, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {

			}
		});
	}

	/******************************* 切换tab *****************************************/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnTabPosition || v == btnTabMsg || v == btnTabMe) {
			changeTab(v.getId());
		}
	}

	/**
	 * 选中的tab用选中的图标和颜色；Fragment第一次选中时添加，之后只隐藏和显示，保留各tab的状态
	 */
	private void changeTab(int viewId) {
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
			ivTabPosition.setImageResource(R.drawable.icon_tab_job_on);
			tvTabPosition.setTextColor(press);
			fragment = positionFragment;
		}
		if (fragment == currentFragment) {
			return;
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.rl_fragment_container, fragment);
		}
		transaction.commit();
		currentFragment = fragment;
	}

	/** 监听back键 **/
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				MobclickAgent.onKillProcess(context);
				ActivityStackManager.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
