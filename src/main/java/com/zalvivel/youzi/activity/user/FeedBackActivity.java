/*
 * Collects free-text feedback, shows a live character count and posts the text with the app and OS
 * versions to the feedback endpoint. A text watcher keeps inputString and the counter in step with
 * the field and turns the submit button on or off around a 200-character limit. The click handler
 * reads that cached string rather than the field. On a status "1" reply the screen is popped from
 * the activity stack.
 */
package com.zalvivel.youzi.activity.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.btn_submit) private TextView btnSubmit;
	@ViewInject(R.id.ed_input_proposal) private EditText edInputProposal;
	@ViewInject(R.id.tv_limitHint) private TextView tvLimitHint;
	/**
	 * Trimmed field text cached by the watcher; it stays null until the first edit, which
	 * TextUtils.isEmpty treats as empty.
	 */
	private String inputString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		initViews();
	}
	private void initViews(){
		super.initCommonTopBar();
		btnSubmit.setOnClickListener(this);
		edInputProposal.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Because of trimming, the counter ignores spaces at the edges; for example, "  ab
				// " shows 2.
				inputString = edInputProposal.getText().toString().trim();
				tvLimitHint.setText(""+inputString.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged, so inputString is already set; 201 trimmed characters
				// disable submit, and 200 enables it again.
				if(inputString.length()>200){
					btnSubmit.setEnabled(false);
				}
				else if(inputString.length()<=200){
					btnSubmit.setEnabled(true);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==btnSubmit){
			//提交反馈意见
			if(TextUtils.isEmpty(inputString)) {
				PromptUtil.toast(context,"反馈意见不能为空");
			}
			else {
				// Server payload: the trimmed text plus the installed version name and the Android
				// release string.
				Map<String,Object> params = new HashMap<String, Object>();
				params.put("content",inputString);
				params.put("appVersion",getAppVersionName(context));
				params.put("platformVersion",getPlatformVersion());
				HttpUtil.getInstance().doPost(this, "feedback!addFeedback.action", params, new RequestCallBack<String>() {
					// Held by the callback so that onSuccess and onFailure can close the dialog
					// that onStart opened.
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
						// Null-checked because parsing may fail; a reply that is not "1", or that
						// could not be parsed, goes to the shared error handler.
						if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
							PromptUtil.toastBig(context, "提交成功");
							ActivityStackManager.getInstance().popActivity();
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
	}
	/**
	 * Reads versionName from the package manager; a null or empty name and any lookup exception
	 * both yield "", and the exception is also logged.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	/**
	 * Android release string, for example "9" or "11".
	 */
	private String getPlatformVersion(){
		return Build.VERSION.RELEASE ;
	}
}
