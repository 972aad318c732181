/*
 * Shows the signed-in user's resume folders, fetched with a POST each time the screen resumes, and
 * lets the user open, delete or create folders. A successful fetch builds a new adapter over the
 * parsed list and wires the item click and long-press handlers. A tap opens
 * CollectResumeResultActivity with the folder's id. A long press asks for confirmation, then posts
 * a delete and removes the entry locally. The top bar menu asks for confirmation before opening
 * CreateResumeDirectoryActivity. Both confirmation dialogs are stored in one shared field that
 * their buttons dismiss through.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.DialogInterface;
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
import com.zalvivel.youzi.adapter.HrResumeDirectoryAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.ResumeDirectory;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.WarnDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectResumeActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.lv_listview)
	private ListView lvListView;

	private HrResumeDirectoryAdapter adapter;
	/**
	 * Holds the folders from the latest non-empty fetch; the tap, long-press and delete paths all
	 * index into it by list position.
	 */
	private List<ResumeDirectory> ResumeDirectoryList;
	/**
	 * Holds whichever confirmation dialog was created most recently, so the positive-button
	 * listeners can dismiss it through this field.
	 */
	private WarnDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hr_hava_collect_resume);
		ViewUtils.inject(this); // 注入view和事件
		initViews();

	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("收藏的简历");
		ivTopbarMenu.setImageResource(R.drawable.icon_more);
		btnTopbarMenu.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means returning from the create or result screen
		// shows the current folders.
		getResumeDirectory();
	}

	// 获取简历收藏夹列表
	private void getResumeDirectory() {
		HttpUtil.getInstance().doPostAfterLogin(this,
				"userResumeDictory!queryResumeDictory.action", null,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is kept in the callback's own field so that both onSuccess
						// and onFailure close the same instance.
						loadingDialog = PromptUtil.showLoadingDialog(context,
								null);
					}

					@SuppressWarnings("serial")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						ResponseData response = JsonUtil.parseToObject(
								responseInfo.result, ResponseData.class);
						// Only a header status of "1" counts as success; anything else, including
						// a body that fails to parse to null, goes to handleErrorResult.
						if (response != null
								&& "1".equals(response.getHeader().getStatus())) {
							JsonObject result = response
									.getResponse().getResult();
							// A successful response with no result object ends here silently, and
							// the list and adapter keep their previous values.
							if (result == null) {
								return;
							}
							JsonArray resumeArray = result.get(
									"resumeDictoryList").getAsJsonArray();
							// An empty array shows a prompt to create a folder instead, and the
							// earlier list and adapter are left unchanged.
							if (resumeArray != null && resumeArray.size() > 0) {
								// The anonymous TypeToken subclass keeps the generic
								// List<ResumeDirectory> type, which Gson needs to build typed
								// elements instead of generic maps.
								ResumeDirectoryList = new Gson()
										.fromJson(
												resumeArray.toString(),
												new TypeToken<List<ResumeDirectory>>() {
												}.getType());
								adapter = new HrResumeDirectoryAdapter(context,
										ResumeDirectoryList);
								lvListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// The listeners are set again on every successful fetch, replacing
								// the ones from the previous fetch.
								lvListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// The position is used directly as an index because
												// the adapter was built from this same list.
												String directoryId = ResumeDirectoryList.get(position).getResumeDicId();
												Intent intent = new Intent(context, CollectResumeResultActivity.class);
												intent.putExtra("directoryId", directoryId);
												startActivity(intent);
											}

										});
								lvListView
										.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

											@Override
											public boolean onItemLongClick(
													AdapterView<?> parent,
													View view,
													final int position, long id) {
												WarnDialog.Builder customBuilder = new WarnDialog.Builder(
														context);
												customBuilder
														.setTitle("是否删除该收藏夹？");
												customBuilder
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		if (which == DialogInterface.BUTTON_POSITIVE) {
																			CollectResumeActivity.this.dialog.dismiss();
																			// The position was captured as final when the long
																			// press happened, so the folder at that index is
																			// deleted. For example, a press on the third row
																			// deletes ResumeDirectoryList.get(2).
																			deleteResumeDirectory(ResumeDirectoryList.get(position));
																		} else {
																			CollectResumeActivity.this.dialog.dismiss();
																		}

																	}
																});
												customBuilder
														.setNegativeButton(
																"取消",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																});
												// Storing the dialog in the field before showing it
												// lets the positive listener above reach it through
												// CollectResumeActivity.this.dialog.
												dialog = customBuilder.create();
												dialog.show();
												// consume the long press so the item click does not fire as well
												return true;
											}
										});
							} else {
								PromptUtil.toast(context, "请新建一个文件夹");
							}

						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									response);
						}

					}

					@Override
					public void onFailure(HttpException error,
							String responseInfo) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the top bar menu button opens this dialog; every other click is left to
		// BaseActivity's onClick.
		if (v == btnTopbarMenu) {
			WarnDialog.Builder customBuilder = new WarnDialog.Builder(this);
			customBuilder.setTitle("是否新建收藏夹？");
			customBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								CollectResumeActivity.this.dialog.dismiss();
								createNewResumeDirectory();
							} else {
								CollectResumeActivity.this.dialog.dismiss();
							}
						}
					});
			customBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog = customBuilder.create();
			dialog.show();
		}
	}

	// 新建收藏夹
	protected void createNewResumeDirectory() {
		// The new folder is not added here; it appears when onResume fetches the list again after
		// the user comes back.
		Intent intent = new Intent(context, CreateResumeDirectoryActivity.class);
		startActivity(intent);
	}

	// 删除简历收藏夹
	private void deleteResumeDirectory(final ResumeDirectory resumeDirectory) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The id is sent as an int, so Integer.parseInt throws on an id string that is not
		// numeric, and the request is never sent.
		params.put("resumeDicId", Integer.parseInt(resumeDirectory.getResumeDicId()));

		HttpUtil.getInstance().doPostAfterLogin(context,
				"userResumeDictory!delResumeDictory.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(context,
								null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						ResponseData response = JsonUtil.parseToObject(
								responseInfo.result, ResponseData.class);
						if (response != null
								&& "1".equals(response.getHeader().getStatus())) {
							PromptUtil.toast(context, "删除成功");
							// The entry is removed from the list the adapter was built with and
							// the adapter is notified, instead of fetching the whole list again.
							ResumeDirectoryList.remove(resumeDirectory);
							adapter.notifyDataSetChanged();
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									response);
						}

					}

					@Override
					public void onFailure(HttpException error,
							String responseInfo) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});

	}

}
