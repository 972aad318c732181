/*
 * Edits the self-evaluation text. The "selfEvaluation" extra fills the field, and the top bar's
 * menu button posts the trimmed text to the modify-user-info action. A header status of "1" shows
 * a toast and closes the screen. Other responses go to handleErrorResult, and a network failure
 * shows a toast and keeps the screen open.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
import com.zalvivel.youzi.util.URLConfig;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：编辑自我评价
 */
public class EditSelfEvaluationActivity extends BaseActivity {

	@ViewInject(R.id.edit_self_evaluation)
	private EditText editSelfEvaluation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_self_evaluation);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("自我评价");
		editSelfEvaluation.setText(getIntent().getStringExtra("selfEvaluation"));
		btnTopbarMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == btnTopbarMenu) {
			save();
		}
	}

	/**
	 * 保存自我评价
	 */
	private void save() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Trimmed, so text made only of spaces is sent as an empty string; length and emptiness
		// are not checked.
		params.put("selfEvaluation", editSelfEvaluation.getText().toString().trim());

		HttpUtil.getInstance().doPostAfterLogin(this, URLConfig.ACTION_MODIFY_USER_INFO, params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in both onSuccess and onFailure.
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					PromptUtil.toast(context, "保存成功！");
					ActivityStackManager.getInstance().popActivity();
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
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
