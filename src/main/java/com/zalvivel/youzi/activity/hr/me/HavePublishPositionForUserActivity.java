/*
 * Shows the positions published by a company. onCreate inflates the layout, injects the views,
 * sets up the top bar and context, then posts the company name from the launching intent to the
 * search action. The asynchronous callback shows a loading dialog while the request runs. On
 * success it turns the response's position array into a list that backs the ListView, and sets up
 * row taps to open the detail screen for the tapped position. The callback and the item listener
 * share the positionList and context fields.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.jobseeker.position.PositionDetailActivity;
import com.zalvivel.youzi.adapter.JobSeekerPositionAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.jobseeker.Position;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * hr查询热招职位显示活动类
 * 
 */
public class HavePublishPositionForUserActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in initViews, which onCreate runs before the request starts, so the toasts and
	 * item-click code in the callbacks never see it unset.
	 */
	private Context context;

	@ViewInject(R.id.lv_listview)
	private ListView lvListView;

	private JobSeekerPositionAdapter adapter = null;
	
	private List<Position> positionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hr_hava_publish_position);

		// The success callback later uses lvListView, which only holds a view once this injection
		// has run.
		ViewUtils.inject(this);

		initViews();

		// A missing extra yields null, which is put into the request params unchanged.
		String companyName = this.getIntent().getStringExtra(
				"companyName");

		searchPosition(companyName);
	}

	private void searchPosition(String companyName) {
		String url = "position!searchPosition.action";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyName", companyName);
		HttpUtil.getInstance().doPostAfterLogin(this, url, params,
				new RequestCallBack<String>() {

					// Kept per request so that onSuccess and onFailure can close the same dialog
					// that onStart opened.
					private LoadingDialog loadingDialog = null;

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						// A header status of "1" means success; a body that fails to parse, or any
						// other status, is passed to the shared error handler.
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							// A null result ends the callback silently, while an empty array shows
							// a no-data toast instead.
							if (result != null) {
								JsonArray positionArray = result
										.get("positionList").getAsJsonArray();
								if (positionArray != null
										&& positionArray.size() > 0) {
									positionList = new Gson()
											.fromJson(
													positionArray.toString(),
													new TypeToken<List<Position>>() {
													}.getType());

									 adapter = new JobSeekerPositionAdapter(HavePublishPositionForUserActivity.this,
												positionList);
											lvListView.setAdapter(adapter);

											adapter.notifyDataSetChanged();
											
											lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position, long id) {
													
													// The clicked index maps straight into positionList,
													// the same list given to the adapter, so tapping row
													// 0 opens the first parsed position by its
													// positionId.
													Position obj = positionList.get(position);
													
													Intent intent = new Intent(context, PositionDetailActivity.class);
													intent.putExtra("positionId", obj.getPositionId());
													startActivity(intent);
												}
												
											});
								} else {
									PromptUtil.toast(context, "暂无数据！");
								}
							}

						} else {
							HttpUtil.getInstance().handleErrorResult(
									HavePublishPositionForUserActivity.this,
									responseInfo);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil
								.showLoadingDialog(HavePublishPositionForUserActivity.this,
										null);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(HavePublishPositionForUserActivity.this,
								"请求失败,请稍后再试！");
					}
				});
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("热招职位");
		context = this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
}
