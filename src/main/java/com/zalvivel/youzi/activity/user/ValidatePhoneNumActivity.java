/*
 * Takes a phone number and checks its format locally, then asks the server whether the number is
 * registered. The "type" extra chooses the flow: registration needs an unregistered number, and
 * password recovery needs a registered one. When the check passes, sendSmsCode requests an SMS
 * code. On success it opens RegisterActivity or FindPwdActivity with the number as the "phone"
 * extra. The phone field carries the trimmed number from the first request to the second. Each
 * request shows a loading dialog from start until the response.
 */
package com.zalvivel.youzi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.ConstantUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.URLConfig;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证手机号：注册或找回密码前输入手机号，验证通过后发送短信验证码，
 * 再跳转到注册界面或设置密码界面（它们一打开就开始重新发送的倒计时）
 */
public class ValidatePhoneNumActivity extends BaseActivity {

	@ViewInject(R.id.edit_phone)
	private EditText editPhone;
	@ViewInject(R.id.btn_next)
	private Button btnNext;

	/**
	 * Only VALIDATE_PHONE_TYPE_REGISTER is ever tested. Any other value runs the password-recovery
	 * title and checks, including the default 0 from a missing extra when that differs from the
	 * constant.
	 */
	private int type;// ConstantUtil.VALIDATE_PHONE_TYPE_REGISTER 或 VALIDATE_PHONE_TYPE_FIND_PWD
	/**
	 * Written by validatePhone and read later by sendSmsCode and the outgoing Intent, so it must
	 * hold the same number across both requests.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate_phone_num);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		type = getIntent().getIntExtra("type", 0);
		if (type == ConstantUtil.VALIDATE_PHONE_TYPE_REGISTER) {
			tvTopbarTitle.setText("用户注册");
		} else {
			tvTopbarTitle.setText("找回密码");
		}
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnNext) {
			validatePhone();
		}
	}

	/**
	 * 校验手机号格式，再到服务器查询该手机号是否已注册
	 */
	private void validatePhone() {
		// Trimmed first, so surrounding spaces neither fail the format check nor reach the server.
		phone = editPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			PromptUtil.toast(context, "手机号不可为空！");
			return;
		}
		if (!ValidateUtil.isMobile(phone)) {
			PromptUtil.toast(context, "请输入正确的手机号！");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", phone);
		// The existence check sends the number under the key "username".
		HttpUtil.getInstance().doPost(this, URLConfig.ACTION_VALIDATE_USERNAME, params, new RequestCallBack<String>() {
			// Each request keeps its own dialog handle, so onSuccess or onFailure closes exactly
			// the dialog its own onStart opened.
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
				// Success means the header status is the string "1". Anything else goes to
				// handleErrorResult, including a body that fails to parse (responseData null).
				if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
					JsonObject response = responseData.getResponse().getResult();
					if (response != null && response.get("exist") != null) {
						// Only the string "1" counts as registered. For example, exist "0" in the
						// register flow leads to sendSmsCode, while in the recovery flow it shows
						// the not-registered toast.
						boolean exist = "1".equals(response.get("exist").getAsString());
						// 注册时手机号必须还没注册，找回密码时必须已经注册
						if (type == ConstantUtil.VALIDATE_PHONE_TYPE_REGISTER && exist) {
							PromptUtil.toast(context, "该手机号已注册！");
						} else if (type != ConstantUtil.VALIDATE_PHONE_TYPE_REGISTER && !exist) {
							PromptUtil.toast(context, "该手机号还没有注册！");
						} else {
							sendSmsCode();
						}
					} else {
						// A successful header whose result is missing or lacks "exist" is reported
						// as a generic failure.
						PromptUtil.toast(context, "请求失败,请稍后再试！");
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

	/**
	 * 发送短信验证码，成功后跳转
	 */
	private void sendSmsCode() {
		// This request names the number "mobile", unlike the "username" key in the existence
		// check.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		HttpUtil.getInstance().doPost(this, URLConfig.ACTION_GET_SMS_CODE, params, new RequestCallBack<String>() {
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
					JsonObject response = responseData.getResponse().getResult();
					// The code counts as sent only when result.status reads as the integer 1.
					if (response != null && 1 == response.get("status").getAsInt()) {
						PromptUtil.toast(context, "验证码发送成功！");
						Intent intent;
						if (type == ConstantUtil.VALIDATE_PHONE_TYPE_REGISTER) {
							intent = new Intent(context, RegisterActivity.class);
						} else {
							intent = new Intent(context, FindPwdActivity.class);
						}
						// This activity is not finished, so pressing back on the next screen
						// returns here with the number still entered.
						intent.putExtra("phone", phone);
						startActivity(intent);
					} else {
						PromptUtil.toast(context, "发送验证码失败,请重试！");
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
}
