/*
 * Lists the education entries of the current user's resume and reloads them from the server on
 * every onResume, so returning from the add/edit screen shows fresh data. Tapping a row opens
 * AddOrEditEducationExperienceActivity with that Education, and the top bar menu opens the same
 * screen with no extra to add a new entry. Swiping a row reveals a delete item, which asks for
 * confirmation in a WarnDialog, then posts the deletion and reloads the list. The datas list is
 * shared by the loader and both row handlers, which read it by list position.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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
import com.zalvivel.youzi.adapter.EducationExperienceAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.resume.Education;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DensityUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.WarnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationExperienceActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private SwipeMenuListView listView;

	private EducationExperienceAdapter adapter;

	/**
	 * Replaced as a whole by each successful load. The click handlers index into it by position,
	 * so it must match what the adapter is showing.
	 */
	private List<Education> datas;

	/**
	 * Holds the latest confirmation dialog so that its positive-button listener can dismiss it.
	 */
	private WarnDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_experience);
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * Loading here rather than in onCreate refreshes the list each time the screen comes back into
	 * view, for example after adding or editing an entry.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getEducationExperienceData();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("教育经历");

		btnTopbarMenu.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Education education = datas.get(position);

				Intent intent = new Intent(context,
						AddOrEditEducationExperienceActivity.class);
				intent.putExtra("education", education);
				startActivity(intent);
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// Each row gets a single delete item: a red background, 90 dp wide converted to
				// pixels, with a white title at size 16.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(context, 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				// Read before the dialog opens, so the id that gets deleted is the one for the row
				// that was swiped, even if datas is replaced in the meantime.
				final Education education = datas.get(position);

				/**
				 * 删除确认对话框
				 */
				final WarnDialog.Builder customBuilder = new WarnDialog.Builder(
						context);
				customBuilder.setTitle("确定删除？");
				customBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface clickedDialog,
									int which) {
								// Both branches dismiss the dialog, and only the positive button
								// sends the delete. The negative listener does nothing itself.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									dialog.dismiss();
									// 删除记录
									delete(education.getEducationId());
								} else {
									dialog.dismiss();
								}
							}
						});
				customBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				dialog = customBuilder.create();
				dialog.show();

				// 设置宽度
				DisplayMetrics dm = new DisplayMetrics();
				// 取得屏幕尺寸
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				// 窗口的宽度占屏幕宽度80%
				lp.width = (int) (dm.widthPixels * 0.8);
				lp.alpha = 0.7f; // 透明度
				dialogWindow.setAttributes(lp);
			}
		});
	}

	/**
	 * Queries by the current user's resumeId and rebuilds the adapter on success. An empty
	 * educationList gives an empty list rather than null.
	 */
	private void getEducationExperienceData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("resumeId", AppManager.getInstance().getCurrentUser()
				.getResumeId());
		HttpUtil.getInstance().doPostAfterLogin(this,
				"userEducation!queryEducation.action", params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(context,
								null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
												.getStatus())) {

							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								JsonArray arrayData = result.get(
										"educationList").getAsJsonArray();
								if (arrayData != null && arrayData.size() > 0) {
									datas = new Gson()
											.fromJson(
													arrayData.toString(),
													new TypeToken<List<Education>>() {
													}.getType());
								} else {
									datas = new ArrayList<Education>();
								}
								// A new adapter is set on every load instead of updating the old
								// one.
								adapter = new EducationExperienceAdapter(
										context, datas);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}

						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}

				});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view == btnTopbarMenu) {
			Intent intent = new Intent(context,
					AddOrEditEducationExperienceActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Posts the id, and on success reloads the whole list from the server rather than removing the
	 * row locally.
	 */
	private void delete(String educationId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("educationId", educationId);

		HttpUtil.getInstance().doPostAfterLogin(this,
				"userEducation!delEducation.action", params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(context,
								null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);

						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
												.getStatus())) {
							PromptUtil.toast(context, "删除成功！");
							getEducationExperienceData();
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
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
