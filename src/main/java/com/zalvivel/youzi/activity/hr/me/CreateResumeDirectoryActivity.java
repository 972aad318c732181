/*
 * Screen built from the diy_dialog layout where the user names a new resume folder. The positive
 * button posts the trimmed name to the folder-creation endpoint and then pops this activity right
 * away. The result of the request appears only as a toast from the callback.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建新简历文件夹
 * 
 */
public class CreateResumeDirectoryActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy_dialog);
		ViewUtils.inject(this);
		initViews();

		// The button and input are found by id because this layout's views are not field-injected.
		Button button = (Button) findViewById(R.id.btn_positive);
		// 单机创建新的文件夹
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				EditText typeEdt = (EditText) findViewById(R.id.ed_input_name);
				String name = typeEdt.getText().toString().trim();
				// A blank or whitespace-only name gets a prompt and keeps the screen open.
				if (TextUtils.isEmpty(name)) {
					PromptUtil.toast(context, "请输入文件夹名字");
				} else {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("name", name);

					HttpUtil.getInstance().doPostAfterLogin(context, "userResumeDictory!addResumeDictory.action",
							params, new RequestCallBack<String>() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									// 服务器返回的json字符串
									System.out.println("--->" + arg0.result);
									ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);
									// Header status "1" means the folder was created.
									if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
										PromptUtil.toast(context, "新建文件夹成功");
									} else {// 请求出错,或处理出错
										HttpUtil.getInstance().handleErrorResult(context, responseInfo);
									}
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									PromptUtil.toast(context, "请求失败,请稍后再试！");
								}
							});
					// The request runs asynchronously, so the screen closes before any reply
					// arrives; success or failure is shown only as a toast.
					ActivityStackManager.getInstance().popActivity();
				}
			}
		});
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("新增收藏夹");

		// context must be set here because the click handler and the callbacks use it.
		context = this;
	}

}
