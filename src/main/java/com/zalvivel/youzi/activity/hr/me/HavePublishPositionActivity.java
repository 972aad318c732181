/*
 * Lists the HR user's published positions and opens the detail screen for a tapped one. Each
 * onResume creates an empty list and adapter and then requests positions with status "public", so
 * the list reloads whenever the screen comes back into view. On success the adapter gets the
 * returned list and a click listener is attached that sends the tapped row's positionId to
 * HavePublishPositionResultActivity. If no positions come back, a toast is shown and the list
 * stays empty.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.adapter.HavePublishPositionResultAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.HavePublishPositionResult;
import com.zalvivel.youzi.model.hr.PositionForHr;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已经发布职位界面 的父界面
 * 
 */
public class HavePublishPositionActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.lv_listview)
	private ListView lvListView;

	private HavePublishPositionResultAdapter adapter;

	private HavePublishPositionResult mResult;

	private Context context;
	private ArrayList<PositionForHr> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_hava_publish_position);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new empty list clears the rows of an earlier visit before the fresh request returns.
		list = new ArrayList<PositionForHr>();
		adapter = new HavePublishPositionResultAdapter(context, list);
		lvListView.setAdapter(adapter);
		getHavePublishPosition();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("已发布职位");
		context = this;
	}

	private void getHavePublishPosition() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only positions whose status is "public" are requested.
		params.put("positionStatus", "public");
		HttpUtil.getInstance().doPostAfterLogin(this, "position!queryManagePosition.action", params,
				new RequestCallBack<String>() {
					// 界面数据对话框
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is closed in both onSuccess and onFailure.
						loadingDialog = PromptUtil.showLoadingDialog(context, null);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						PromptUtil.closeLoadingDialog(loadingDialog);

						ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);
						// Header status "1" means success; any other status goes to
						// handleErrorResult.
						if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {

								// The result object is turned back into a string and parsed into
								// HavePublishPositionResult, which holds the position list.
								mResult = JsonUtil.parseToObject(result.toString(), HavePublishPositionResult.class);
								if (mResult.getPositionList() != null && mResult.getPositionList().size() > 0) {
									// The adapter's data is swapped for the server list, and
									// notifyDataSetChanged redraws the rows.
									adapter.setList(mResult.getPositionList());
									adapter.notifyDataSetChanged();
									// The listener reads from mResult, the same list the adapter
									// shows, so the clicked index points to the matching position;
									// it is attached only when there are rows.
									lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
											// 获取positionId，再去请求这么"已经发布的职位的详情"
											String positionId = mResult.getPositionList().get(position).getPositionId();
											Intent intent = new Intent(context, HavePublishPositionResultActivity.class);
											intent.putExtra("positionId", positionId);
											startActivity(intent);
										}
									});
								} else {
									// The adapter still holds the empty list from onResume, so
									// this redraw shows an empty list.
									adapter.notifyDataSetChanged();
									PromptUtil.toast(context, "您还没有发布职位");
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(context, responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Only delegates to BaseActivity; this screen handles no view ids of its own.
		super.onClick(view);
	}
}
