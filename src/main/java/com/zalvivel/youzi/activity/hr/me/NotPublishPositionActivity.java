/*
 * Lists the HR user's positions whose status is "private", reloading them from the server each
 * time the screen resumes, and lets the user publish, delete or edit one from a popup under the
 * tapped row. getNotPublishPosition posts the query, builds the adapter from the parsed list and
 * installs the item-click listener. The popup's three buttons hand the tapped entity to
 * publishPosition, deletePosition or editPosition. Publish and delete post to the same
 * status-update action with different status values; on success each removes the entity from the
 * shared positionList and refreshes the adapter. Every request shows a loading dialog from onStart
 * until onSuccess or onFailure closes it.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.hr.resume.EditPositionActivity;
import com.zalvivel.youzi.adapter.HavePublishPositionResultAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.HavePublishPositionResult;
import com.zalvivel.youzi.model.hr.PositionForHr;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ScreenUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotPublishPositionActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lv_listview)
	private ListView lvListView;
	
	private HavePublishPositionResultAdapter adapter;
	private Context context;
	private HavePublishPositionResult mResult;
	/**
	 * Filled by each load and shrunk by successful publish or delete callbacks; the item-click
	 * handler reads it at tap time.
	 */
	private ArrayList<PositionForHr> positionList;

	/**
	 * Replaced on every row tap, so these always refer to the most recently opened popup and its
	 * buttons.
	 */
	private PopupWindow popWin;
	private RelativeLayout rlPublishPosition;
	private RelativeLayout rlDeletePosition;
	private RelativeLayout rlEditPosition;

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
		// Loading here rather than in onCreate makes the list refresh after returning from
		// EditPositionActivity or any other screen.
		getNotPublishPosition();
	}
	
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("未发布职位");
		// Every callback uses context for dialogs and toasts; it is set in onCreate, before
		// onResume starts the first request.
		context = this;
	}

	private void getNotPublishPosition() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("positionStatus", "private");
		HttpUtil.getInstance().doPostAfterLogin(this, "position!queryManagePosition.action", params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
						// Header status "1" counts as success; a failed parse or any other status
						// goes to handleErrorResult.
						if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
							JsonObject result = responseInfo.getResponse().getResult();
							// A null result leaves the previous adapter and listener in place and
							// shows no toast.
							if (result != null) {
								mResult = JsonUtil.parseToObject(result.toString(), HavePublishPositionResult.class);
								positionList = mResult != null ? mResult.getPositionList() : null;
								// The adapter is set on every load, so the rows shown are always
								// positionList's. An empty or missing list shows the "no positions"
								// toast.
								adapter = new HavePublishPositionResultAdapter(context, positionList);
								lvListView.setAdapter(adapter);
								// The click listener is only installed when there is at least one
								// row; otherwise only the toast is shown.
								if (mResult != null && positionList != null && positionList.size() > 0) {
									adapter.notifyDataSetChanged();
									lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											
											final PositionForHr positionEntity = positionList.get(position);
											
											View contentView = View.inflate(context, R.layout.item_popup2, null);
											// 获取布局，测量高度
											View inflate = View.inflate(context, R.layout.item_hr_have_publish_position, null);
											int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
											int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
											inflate.measure(w, h);
											int height = inflate.getMeasuredHeight();
											
											rlPublishPosition = (RelativeLayout) contentView.findViewById(R.id.rl_publish_position);
											rlEditPosition = (RelativeLayout) contentView.findViewById(R.id.rl_edit_position);
											rlDeletePosition = (RelativeLayout) contentView.findViewById(R.id.rl_delete_position);

											popWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
											popWin.setOutsideTouchable(true);
											popWin.setFocusable(true);
											// A non-null background together with
											// outside-touchable and focusable lets a touch outside
											// the popup, or the back key, dismiss it.
											popWin.setBackgroundDrawable(new BitmapDrawable());
											ScreenUtil.initScreen(NotPublishPositionActivity.this);
											int ScreenH = ScreenUtil.getScreenH();
											// Only the last row can open upward. Example: row
											// height 200, last index 9, screen 1920: (9+1)*200 =
											// 2000 > 1920, so the popup is drawn 144 pixels up
											// instead of directly under the row.
											if (position == mResult.getPositionList().size() - 1 && (position + 1) * height > ScreenH) {
												popWin.showAsDropDown(view, 0, -144);
											} else {
												popWin.showAsDropDown(view, 0, 0);
											}
											
											// Each button starts its action and then dismisses the
											// popup at once; the request's own loading dialog
											// covers the wait.
											rlPublishPosition.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													publishPosition(positionEntity);
													popWin.dismiss();
												} 
											});
											rlDeletePosition.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													deletePosition(positionEntity);
													popWin.dismiss();
												}
											});
											rlEditPosition.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													editPosition(positionEntity);
													popWin.dismiss();
												}
											});
										}
									});
								} else {
									PromptUtil.toast(context, "您还没有发布职位");
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(context, responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}
	
	/**
	 * hr发布已编辑好的职位
	 * @param positionEntity
	 */
	private void publishPosition(final PositionForHr positionEntity) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The id string must be numeric; otherwise parseInt throws NumberFormatException before
		// any request is sent.
		params.put("positionId", Integer.parseInt(positionEntity.getPositionId()));
		params.put("positionStatus", "public");
		// Same action as deletePosition; only the positionStatus value "public" differs.
		HttpUtil.getInstance().doPostAfterLogin(this, "position!updatePositionStatus.action", params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
						if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {
								// The row is removed only after the server confirms with a
								// non-null result; List.remove matches by equals against the
								// tapped entity.
								positionList.remove(positionEntity);
								adapter.notifyDataSetChanged();
								PromptUtil.toastBig(context, "职位发布成功");
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(context, responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	// 删除职位
	private void deletePosition(final PositionForHr positionEntity) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("positionId", Integer.parseInt(positionEntity.getPositionId()));
		// Status "delete" on the shared status-update action; on success the row is dropped the
		// same way as after publishing.
		params.put("positionStatus", "delete");
		HttpUtil.getInstance().doPostAfterLogin(this, "position!updatePositionStatus.action", params, new RequestCallBack<String>() {

			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if (result != null) {
						positionList.remove(positionEntity);
						adapter.notifyDataSetChanged();
						PromptUtil.toastBig(context, "职位已删除");
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}

	// 编辑职位
	private void editPosition(PositionForHr positionEntity) {
		Intent intent = new Intent(context, EditPositionActivity.class);
		// The id is passed as the raw string, unlike the requests, which send it as an int.
		intent.putExtra("positionId", positionEntity.getPositionId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Adds nothing to BaseActivity's handling.
		super.onClick(v);
	}

}
