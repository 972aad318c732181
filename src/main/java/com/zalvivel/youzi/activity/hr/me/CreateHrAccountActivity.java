/*
 * Form where a logged-in HR user creates a staff HR account. The screen shows the current login
 * username and checks name, position and mobile in that order, showing a toast only for the first
 * field that fails. Valid input is posted to the registration endpoint with the username built
 * from the mobile number. After a successful reply the "type" extra from the launching intent
 * decides whether to open the account manager or go back.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * hr的我中“账号管理”中的创建员工账号（注册）界面
 * 
 */
public class CreateHrAccountActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_mainUserId)
	private TextView tvMainUserId;

	@ViewInject(R.id.ed_nickname)
	private EditText edNickName;

	@ViewInject(R.id.ed_curren_positon)
	private EditText edCurrentPosition;

	@ViewInject(R.id.ed_mobile)
	private EditText edMobile;

	@ViewInject(R.id.btn_create_new_account)
	private Button btnCreateNewAccount;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_create_account);
		ViewUtils.inject(this);

		// type is read once here and checked only in onSuccess to choose where to go after
		// registering.
		type = getIntent().getStringExtra("type");
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("创建员工账号");

		btnCreateNewAccount.setOnClickListener(this);
		// Shows the login username saved in preferences, or an empty string if none is stored.
		tvMainUserId.setText(CustomApplication.getSpUtil().getString("LOGIN_USERNAME", ""));
		
		// Opens the keyboard on the first field of the form.
		super.showKeyboard(edNickName);
	}

	@Override
	public void onClick(View view) {
		if (view == btnCreateNewAccount) {
			createNewAccount();
		}
	}

	/**
	 * 单击创建新账号，向服务器请求
	 */
	private void createNewAccount() {
		// Every value is trimmed first, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(edNickName.getText().toString().trim())) {
			PromptUtil.toast(context, "请输入员工姓名");

		} else if (TextUtils.isEmpty(edCurrentPosition.getText().toString().trim())) {
			PromptUtil.toast(context, "请输入员工职务");

		} else if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
			PromptUtil.toast(context, "请输入手机号码");
			// 验证输入手机号码是否正确
		} else if (!ValidateUtil.isMobile(edMobile.getText().toString().trim())) {
			PromptUtil.toast(context, "手机号码不正确");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			// 账号为"HR"加手机号
			params.put("username", "HR" + edMobile.getText().toString().trim());
			params.put("currentPosition", edCurrentPosition.getText().toString().trim());
			params.put("nickName", edNickName.getText().toString().trim());
			// The mobile is also sent on its own, without the "HR" prefix used in the username.
			params.put("mobile", edMobile.getText().toString().trim());

			HttpUtil.getInstance().doPostAfterLogin(context, "login!registerSecondHR.action", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);
							// Header status "1" means the account was created; anything else goes
							// to the shared error handler.
							if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
								PromptUtil.toast(context, "注册成功");
								// "firstTime" opens HrAccountManagerActivity on top of this
								// screen; any other type returns with back().
								if (type.equals("firstTime")) {
									startActivity(new Intent(context, HrAccountManagerActivity.class));
								} else {
									back();
								}
							} else {
								HttpUtil.getInstance().handleErrorResult(context, responseInfo);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On a network failure the form stays filled in, so the user can try
							// again.
							PromptUtil.toast(context, "请求失败,请稍后再试！");
						}
					});
		}
	}
}
