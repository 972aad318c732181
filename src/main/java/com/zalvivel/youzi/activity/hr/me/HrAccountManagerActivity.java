/*
 * Lets the main HR user manage sub-HR accounts. Each onResume posts the current user's id to fetch
 * the sub-account array, parses it into secondHrList and builds an adapter with row callbacks.
 * Sending a notice text runs at once, while password reset and deletion first ask for confirmation
 * in a WarnDialog. Each confirmed action posts the chosen sub-account's id to its own action, and
 * a successful delete also removes the entry from secondHrList and refreshes the adapter. The
 * create button opens CreateHrAccountActivity, and because the list is fetched again in onResume
 * it shows accounts made there.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.zalvivel.youzi.adapter.SecondHrAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.SecondHr;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.WarnDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 子Hr账号管理类
 * 
 */
public class HrAccountManagerActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.btn_create_new_account)
	private Button btnCreateNewAccount;

	@ViewInject(R.id.lv)
	private ListView lv;

	private SecondHrAdapter adapter;

	/**
	 * Holds whichever confirmation dialog was built last, since reset and delete both overwrite
	 * it. The positive-button handlers dismiss through this field rather than through their
	 * DialogInterface argument.
	 */
	private WarnDialog dialog;
	
	/**
	 * Set only by a query that returns a non-empty array, and later shrunk by
	 * deleteAccountRequest; it stays null until such a query succeeds.
	 */
	private List<SecondHr> secondHrList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hr_account_manager);

		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate fetches the list again whenever the screen returns
		// to the foreground, for example after CreateHrAccountActivity closes.
		querySecondAccount();
	}

	private void querySecondAccount() {

		String url = "login!manageSecondHR.action";

		Map<String, Object> params = new HashMap<String, Object>();

		// The logged-in user's id decides whose sub-accounts the server returns.
		params.put("userId", AppManager.getInstance().getCurrentUser().getmUserId());

		// context is not declared in this class; it is a field inherited from BaseActivity.
		HttpUtil.getInstance().doPostAfterLogin(context, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						// Status "1" is success; a null parse result or any other status is passed
						// to handleErrorResult.
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								JsonArray ja = result.get("secondHR")
										.getAsJsonArray();
								// With an empty array the adapter and list are left as they were,
								// so the ListView keeps whatever an earlier load put there.
								if (ja != null && ja.size() > 0) {

									secondHrList = new Gson()
											.fromJson(
													ja.toString(),
													new TypeToken<List<SecondHr>>() {
													}.getType());

									System.out.println("长度是" + secondHrList.size());

									// Each successful load builds a new adapter whose callbacks
									// receive the SecondHr of the row that was acted on.
									adapter = new SecondHrAdapter(context,
											secondHrList,
											new SecondHrAdapter.AdaperClickListener() {

												@Override
												public void sendText(
														SecondHr entity) {

													// Sending a notice needs no confirmation, unlike
													// reset and delete.
													sendTextRequest(entity);
												}

												@Override
												public void resetPassword(
														final SecondHr entity) {

													WarnDialog.Builder customBuilder = new WarnDialog.Builder(
															context);

													customBuilder
															.setTitle("确定重置密码？");

													customBuilder
															.setPositiveButton(
																	"确定",
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialogInterface,
																				int which) {
																			// Both branches dismiss the dialog held in the
																			// field; only the positive value also starts the
																			// reset request.
																			if (which == DialogInterface.BUTTON_POSITIVE) {
																				HrAccountManagerActivity.this.dialog.dismiss();
																				resetPasswordRequest(entity);
																			} else {
																				HrAccountManagerActivity.this.dialog.dismiss();
																			}
																		}
																	});

													customBuilder
															.setNegativeButton(
																	"取消",
																	new DialogInterface.OnClickListener() {
																		// The cancel listener does nothing itself, so
																		// closing the dialog on cancel is left to
																		// WarnDialog.
																		@Override
																		public void onClick(
																				DialogInterface dialogInterface,
																				int i) {
																		}
																	});

													// Assigned to the field so the button
													// handlers can reach this dialog by name.
													dialog = customBuilder
															.create();

													dialog.show();
												}

												@Override
												public void deleteAccount(
														final SecondHr entity) {

													WarnDialog.Builder customBuilder = new WarnDialog.Builder(
															context);

													customBuilder
															.setTitle("确定删除该账号吗？");

													customBuilder
															.setPositiveButton(
																	"确定",
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialogInterface,
																				int which) {
																			// Same pattern as reset: dismiss first, then send
																			// the delete request only for the positive button.
																			if (which == DialogInterface.BUTTON_POSITIVE) {
																				HrAccountManagerActivity.this.dialog.dismiss();
																				deleteAccountRequest(entity);
																			} else {
																				HrAccountManagerActivity.this.dialog.dismiss();
																			}
																		}
																	});

													customBuilder
															.setNegativeButton(
																	"取消",
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialogInterface,
																				int i) {
																		}
																	});

													dialog = customBuilder
															.create();

													dialog.show();
												}
											});

									lv.setAdapter(adapter);
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("员工账号管理");

		btnCreateNewAccount.setOnClickListener(this);
	}

	/** 发送短信请求 */
	private void sendTextRequest(SecondHr entity) {

		String url = "login!noticeSecondHR.action";

		Map<String, Object> params = new HashMap<String, Object>();

		// The sub-account's own id is sent, not the logged-in user's, so the notice goes to that
		// employee.
		params.put("userId", entity.getMUserId());

		HttpUtil.getInstance().doPostAfterLogin(context, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							PromptUtil.toast(context, "短信已发送");
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	/** 重置密码请求 */
	private void resetPasswordRequest(SecondHr entity) {
		String url = "login!updatePasswordSecondHR.action";

		Map<String, Object> params = new HashMap<String, Object>();

		// As with the notice, the sub-account's id picks whose password is reset; only the
		// response status is used, shown as a success toast.
		params.put("userId", entity.getMUserId());

		HttpUtil.getInstance().doPostAfterLogin(context, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							PromptUtil.toast(context, "密码重置成功");
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	/** 删除该账号请求 */
	private void deleteAccountRequest(SecondHr entity) {
		String url = "login!delSecondHR.action";

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("userId", entity.getMUserId());

		HttpUtil.getInstance().doPostAfterLogin(context, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							PromptUtil.toast(context, "删除成功");
							
							// Both fields stay null until a query returns a non-empty array, and
							// this guard skips the local update in that case.
							if(secondHrList != null && adapter != null) {
								
								// List.remove(Object) matches by equals and removes the first
								// element equal to the row's SecondHr; notifyDataSetChanged then
								// redraws the rows.
								secondHrList.remove(entity);
								adapter.notifyDataSetChanged();
								
								
							}
							
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v == btnCreateNewAccount) {
			// 新建账号
			Intent intent = new Intent(context, CreateHrAccountActivity.class);
			// The "type" extra set to "create" is how this screen asks CreateHrAccountActivity for
			// a new account.
			intent.putExtra("type", "create");
			startActivity(intent);
		}
	}
}
