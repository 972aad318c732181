/*
 * Final step of company registration. It collects the login account, password, contact person,
 * email, mobile number and SMS code. It then posts them together with the company details carried
 * in the Intent extras from the earlier pages. The get-code button posts the mobile number to
 * request an SMS code. On success, a Runnable on the shared Handler counts the mills field down on
 * the button once per second. The phone-number watcher reads mills to keep that button disabled
 * while a countdown runs, and onDestroy removes any pending tick.
 */
package com.zalvivel.youzi.activity.user.registerforhr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.user.LoginActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.Md5Util;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册信息
 */
public class RegisterInfoActivity extends BaseActivity {
	
	@ViewInject(R.id.ed_telephone)
	private EditText edTelephone;//手机号
	@ViewInject(R.id.ed_verify_code)
	private EditText edVerifyCode;//验证码
	@ViewInject(R.id.ed_account)
	private EditText edAccount;//企业账号
	@ViewInject(R.id.ed_password)
	private EditText edPassword;//企业密码
	@ViewInject(R.id.ed_person)
	private EditText edPerson;//联系人
	@ViewInject(R.id.ed_email)
	private EditText edEmail;//邮箱
	@ViewInject(R.id.btn_register)
	private Button btnRegister;
	/**
	 * Holds the extras from RegistertUploadPicActivity: the base-info keys plus "imguri". It is
	 * read in onCreate and used only when register() builds its parameters.
	 */
	private Bundle bundle;
	
	@ViewInject(R.id.btn_getVerifyCode)
	private Button btnGetVerifyCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_account_info_for_hr);
		ViewUtils.inject(this);
		initViews();
		bundle = getIntent().getExtras();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("注册");
		btnGetVerifyCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		
		edTelephone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 倒计时中不重新启用
				btnGetVerifyCode.setEnabled(mills == 60 && ValidateUtil.isMobile(edTelephone.getText().toString()));
			}
			@Override
			public void afterTextChanged(Editable arg0) {}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == btnGetVerifyCode){
			getVerifyCode();
		}else if(v == btnRegister){
			register();
		}
		
	}

	//提交所有注册信息
	private void register() {
		//判断有没有为空 为空则提示
		if(TextUtils.isEmpty(edAccount.getText().toString())){
			PromptUtil.toast(context,"企业账号不能为空");
		}else if(!ValidateUtil.strIsEnglish(edAccount.getText().toString().trim())){
			PromptUtil.toast(context,"企业账号必须为英文");
		}else if(TextUtils.isEmpty(edPassword.getText().toString())){
			PromptUtil.toast(context,"企业密码不能为空");
		}else if(TextUtils.isEmpty(edPerson.getText().toString())){
			PromptUtil.toast(context,"企业联系人不能为空");
		}else if(TextUtils.isEmpty(edTelephone.getText().toString())){
			PromptUtil.toast(context,"联系人手机不能为空");
		}else if(TextUtils.isEmpty(edVerifyCode.getText().toString())){
			PromptUtil.toast(context,"验证码不能为空");
		}else if(!ValidateUtil.isEmail(edEmail.getText().toString().trim()) || TextUtils.isEmpty(edEmail.getText().toString())){
			PromptUtil.toast(context,"邮箱不正确");
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("username",edAccount.getText().toString().trim());
			// Only the MD5 hash of the trimmed password is sent.
			params.put("pwd", Md5Util.md5(edPassword.getText().toString().trim()));
			params.put("verification", edVerifyCode.getText().toString().trim());
			params.put("nickName",edPerson.getText().toString().trim());
			params.put("companyEmail", edEmail.getText().toString().trim());
			// These keys must match the ones put by RegistertBaseInfoActivity and
			// RegistertUploadPicActivity. Bundle.getString gives null for any key that is absent.
			params.put("companyName", bundle.getString("name"));
			params.put("companyAddress", bundle.getString("address"));
			params.put("companyTel", bundle.getString("phone"));
			params.put("companyZipCode", bundle.getString("postcode"));
			params.put("companyURL", bundle.getString("webSize"));
			params.put("companyFax", bundle.getString("fax"));
			params.put("companyLegalPerson", bundle.getString("legalPerson"));
			params.put("companyCardNumber", bundle.getString("idCard"));
			params.put("companyImageLink",bundle.getString("imguri"));
			// Unlike the other fields, the mobile number is sent untrimmed.
			params.put("mobile", edTelephone.getText().toString());
			
			HttpUtil.getInstance().doPost(context, "login!registerHR.action", params, new RequestCallBack<String>() {

				private ProgressDialog dialog;
				@Override
				public void onStart() {
					dialog = new ProgressDialog(context);
					dialog.show();
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(context, "注册失败！", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("-----企业注册返回----->"+responseInfo.result);
					ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
					// Success needs two levels: header status "1" for the request, then result
					// status "1" for the registration itself. Any other result status is shown as
					// a wrong verification code.
					if(responseData != null && "1".equals(responseData.getHeader().getStatus())){
						JsonObject jresult = responseData.getResponse().getResult();
						if(jresult != null){
							if(jresult.get("status").getAsString().equals("1")){
								Toast.makeText(context, "注册成功！需2个工作日内审核通过才能登录", Toast.LENGTH_LONG).show();
								startActivity(new Intent(context, LoginActivity.class));
								back();
							}else{
								//验证码错误
								PromptUtil.toast(context,"验证码错误");
							}
						}
					}else{
						// handleErrorResult also receives a null responseData when the response
						// text fails to parse.
						HttpUtil.getInstance().handleErrorResult(context, responseData);
					}
					dialog.dismiss();
				}
			});
		}
	}
	
	
	/**
	 * Schedules the countdown ticks of runnable. removeCallbacks on it cancels any pending tick.
	 */
	private Handler handler =new Handler();
	
	/**
	 * Seconds left in the resend countdown. 60 means idle, which the phone watcher checks.
	 */
	private int mills =60 ;
	
	private void getVerifyCode(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", edTelephone.getText().toString().trim());
		
		HttpUtil.getInstance().doPost(this, "sms!sendVerification.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;
			
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//取消进度条
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				if(responseData != null && "1".equals(responseData.getHeader().getStatus())){
					JsonObject jresult = responseData.getResponse().getResult();
					// Unlike register(), this reads the result status as an int.
					if(jresult != null && 1 == jresult.get("status").getAsInt()){
						PromptUtil.toast(context,"验证码发送成功！");
						btnGetVerifyCode.setEnabled(false);
						// Removing pending ticks before posting keeps a single tick chain running,
						// even if a second code request succeeds.
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 1000);
					}else{
						PromptUtil.toast(context,"发送验证码失败,请重试！");
					}
				}else{
					HttpUtil.getInstance().handleErrorResult(context, responseData);
				}

			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context,"请求失败,请稍后再试！");
			}
		});
	}
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Each tick decrements before it displays. Starting at 60, the first tick one second
			// after the send shows 59, and the 60th tick shows 0. The next tick finds mills at 0,
			// sets the resend text, re-enables the button and resets mills to 60.
			if(mills > 0){
				btnGetVerifyCode.setText("剩余（"+ (--mills) +"）");
				handler.postDelayed(this, 1000);
			}else{
				btnGetVerifyCode.setText("重新发送");
				btnGetVerifyCode.setEnabled(true);
				mills = 60;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops pending ticks so that runnable does not update the button after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
}
