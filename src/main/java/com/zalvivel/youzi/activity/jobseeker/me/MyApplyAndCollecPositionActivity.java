/*
 * Shows the job seeker's collected positions or application records in a pull-to-refresh list,
 * chosen by the "type" intent extra. onCreate reads the type, sets the title and listeners, then
 * getPositions picks the server action, sends a first request behind a loading dialog, and builds
 * the adapter from the returned "positionList" JSON array. Pull-down and pull-up both go to
 * getPositionsForRefresh, which reuses the stored action and either replaces the rows from offset
 * 0 or appends the next page at the current list size. positionList, adapter and action are shared
 * by both request paths, and tapping a row opens PositionDetailActivity for that position.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.jobseeker.position.PositionDetailActivity;
import com.zalvivel.youzi.adapter.MyApplyAndCollectPositionAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.jobseeker.Position;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的应聘职位 或 收藏职位
 */
public class MyApplyAndCollecPositionActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
	 */
	@ViewInject(R.id.lv_position)
	private PullToRefreshListView lvPosition;

	/**
	 * The rows shown. The first load and pull-down replace it, pull-up extends it, and its size is
	 * the paging offset sent to the server.
	 */
	private List<Position> positionList;
	/**
	 * Stays null until some response carries at least one position, which is why the refresh path
	 * checks it before use.
	 */
	private MyApplyAndCollectPositionAdapter adapter = null;

	/**
	 * Set by getPositions from type and reused by every refresh request, so getPositions must run
	 * before any pull gesture.
	 */
	private String action;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apply_and_collect_position);
		// Must come before initViews, because injection is what fills lvPosition, which initViews
		// configures.
		ViewUtils.inject(this);
		type = getIntent().getStringExtra("type");
		initViews();
		
		getPositions();
	}

	// 初始化组件
	private void initViews() {
		initCommonTopBar();
		// Putting the constant first means a missing "type" extra gives false here instead of
		// throwing, and an unknown type keeps the default title.
		if ("JS_ME_POSITION_COLLECT".equals(type)) {
			tvTopbarTitle.setText("收藏职位");
		} else if ("JS_ME_POSITION_APPLY".equals(type)) {
			tvTopbarTitle.setText("应聘记录");
		}
		
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh of ListViewOnRefreshListener.
		lvPosition.setMode(PullToRefreshBase.Mode.BOTH);
		lvPosition.setOnRefreshListener(new ListViewOnRefreshListener());

		lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头部占一个位置
				Position obj = positionList.get(position - 1);
				Intent intent = new Intent(context, PositionDetailActivity.class);
				intent.putExtra("positionId", obj.getPositionId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取收藏职位或应聘记录
	 * 
	 */
	private void getPositions() {
		if ("JS_ME_POSITION_COLLECT".equals(type)) {
			action = "position!queryMyFocusPosition.action";
		} else if ("JS_ME_POSITION_APPLY".equals(type)) {
			action = "userTargetJob!queryMyTargetJobList.action";
		}
		
		// 初始化一个保存职位的list
		positionList = new ArrayList<Position>();

		Map<String, Object> params = new HashMap<String, Object>();
		// startCount is how many rows are already held. The list was just replaced, so this sends
		// 0, the same offset a pull-down sends.
		params.put("startCount", positionList.size());

		HttpUtil.getInstance().doPostAfterLogin(context, action, params, new RequestCallBack<String>() {

			// 加载对话框
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is kept in the callback's field so that onSuccess and onFailure can
				// both close it before doing anything else.
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);

				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				// Status "1" means success. An unparsable body (null) or any other status is
				// passed to handleErrorResult.
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if (result != null) {
						JsonArray positionArray = result.get("positionList").getAsJsonArray();
						if (positionArray != null && positionArray.size() > 0) {
							positionList = new Gson().fromJson(positionArray.toString(), new TypeToken<List<Position>>() {
							}.getType());
							// The adapter is rebuilt on every first load and bound to the newly
							// parsed list.
							adapter = new MyApplyAndCollectPositionAdapter(context, positionList);
							lvPosition.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							// With an empty array the adapter stays unset and positionList stays
							// empty, so the refresh path later creates the adapter itself.
							PromptUtil.toast(context, "暂无数据！");
						}
					}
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

	/**
	 * 刷新获取职位
	 * 
	 * @param isRefresh
	 *            true:下拉刷新 false：上拉加载更多
	 */
	private void getPositionsForRefresh(final boolean isRefresh) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Pull-down sends offset "0" as a string. Pull-up sends the current size: with 20 rows
		// held, startCount is 20 and the next page is fetched.
		if (isRefresh) {
			params.put("startCount", "0");
		} else {
			params.put("startCount", positionList.size());
		}
		// No loading dialog here, because the list's own pull indicator shows progress until
		// onRefreshComplete.
		HttpUtil.getInstance().doPostAfterLoginForRefresh(lvPosition, context, action, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if (result != null) {
						JsonArray positionArray = result.get("positionList").getAsJsonArray();
						if (positionArray != null && positionArray.size() > 0) {
							// Refresh swaps in the new page, while load more appends it. For
							// example, 20 held plus 10 returned gives 30, so the next pull-up
							// sends 30.
							if (isRefresh) {
								positionList = new Gson().fromJson(positionArray.toString(),
										new TypeToken<List<Position>>() {
										}.getType());
							} else {
								List<Position> positions = new Gson().fromJson(positionArray.toString(),
										new TypeToken<List<Position>>() {
										}.getType());
								positionList.addAll(positions);
							}

							// 首次加载无数据时尚未创建适配器
							if (adapter == null) {
								adapter = new MyApplyAndCollectPositionAdapter(context, positionList);
								lvPosition.setAdapter(adapter);
							} else {
								// The adapter gets the current list back, because a refresh has
								// replaced positionList with a new object.
								adapter.setDatas(positionList);
							}
							adapter.notifyDataSetChanged();
						} else {
							// An empty page on load more is silent, since it only means there is
							// nothing further. An empty refresh empties the rows shown.
							if (isRefresh) {
								positionList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								PromptUtil.toast(context, "暂无数据！");
							}
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
				// Runs on every success outcome, including an error status, so the pull indicator
				// always stops. onFailure does the same.
				lvPosition.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.toast(context, "请求失败,请稍后再试！");
				lvPosition.onRefreshComplete();
			}
		});
	}

	/**
	 * 下拉刷新上拉加载更多监听事件
	 */
	private class ListViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			getPositionsForRefresh(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载更多
			getPositionsForRefresh(false);
		}
	}

}
