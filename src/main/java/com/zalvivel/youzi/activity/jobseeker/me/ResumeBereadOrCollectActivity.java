/*
 * Shows the companies that viewed or bookmarked the current user's resume, based on the "type"
 * intent extra. That extra picks the top-bar title, the server action and the JSON list key.
 * onCreate reads the type, sets up the top bar, row clicks and pull-down refresh, then loads with
 * a blocking loading dialog. A pull-down reloads through the same initData with isRefresh true,
 * which ends the refresh animation instead of closing a dialog. Tapping a row opens
 * CompanyDetailActivity with that row's company id.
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
import com.zalvivel.youzi.adapter.ResumeBereadOrBeCollectAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.jobseeker.ResumeBereadOrBeCollect;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历被阅和简历被收藏
 */
public class ResumeBereadOrCollectActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ResumeBereadOrBeCollectAdapter adapter;
	/**
	 * Null until the first non-empty load; both the row-click listener and the empty-result branch
	 * read it.
	 */
	private List<ResumeBereadOrBeCollect> datas;
	/**
	 * Matched against "JS_ME_RESUME_BEREAD" and "JS_ME_RESUME_BECOLLECT"; any other value leaves
	 * the title unset and the request action null.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_beread_or_collect);
		ViewUtils.inject(this);
		// Must be read before initViews and initData, because both branch on it.
		type=getIntent().getStringExtra("type");
		initViews();
		initData(false);
	}

	private void initViews() {
		super.initCommonTopBar();
		if ("JS_ME_RESUME_BEREAD".equals(type)) {
			tvTopbarTitle.setText("简历被阅");
		} else if ("JS_ME_RESUME_BECOLLECT".equals(type)) {
			tvTopbarTitle.setText("简历被收藏");
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The pull-to-refresh list puts its header at position 0, so position 1 is datas
				// index 0.
				ResumeBereadOrBeCollect obj=datas.get(position-1);
				Intent intent=new Intent(context,CompanyDetailActivity.class);
				intent.putExtra("companyId", obj.getCompanyId());
				startActivity(intent);
			}
		});
		// Only pull-down is enabled, which matches the empty onPullUpToRefresh below.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(new ListViewOnRefreshListener());
	}

	private void initData(final boolean isRefresh) {
		String action=null;
		if ("JS_ME_RESUME_BEREAD".equals(type)) {
			action="resume!queryResumeView.action";
		} else if ("JS_ME_RESUME_BECOLLECT".equals(type)) {
			action="resume!queryFocusResume.action";
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The query is keyed by the logged-in user's resume id.
		params.put("resumeId", AppManager.getInstance().getCurrentUser().getResumeId());
		HttpUtil.getInstance().doPostAfterLoginForRefresh(listview, this, action, params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				// On a pull-down refresh the gesture already shows progress, so the dialog is only
				// shown for the first load.
				if (!isRefresh) {
					loadingDialog = PromptUtil.showLoadingDialog(context, null);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (isRefresh) {
					listview.onRefreshComplete();
				} else {
					PromptUtil.closeLoadingDialog(loadingDialog);
				}

				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if (result != null) {
						JsonArray arrayData = null;
						// The list key in the result differs by type, "viewList" for views and
						// "focusList" for bookmarks.
						if ("JS_ME_RESUME_BEREAD".equals(type)) {
							arrayData = result.get("viewList").getAsJsonArray();
						} else if ("JS_ME_RESUME_BECOLLECT".equals(type)) {
							arrayData = result.get("focusList").getAsJsonArray();
						}
						// An empty list shows a toast and empties the rows of an earlier load.
						if (arrayData != null && arrayData.size() > 0) {
							// Each load builds a new list and a new adapter, so earlier rows are
							// replaced rather than merged.
							datas = new Gson().fromJson(arrayData.toString(),new TypeToken<List<ResumeBereadOrBeCollect>>() {}.getType());
							adapter = new ResumeBereadOrBeCollectAdapter(context,datas,type);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							if (datas != null) {
								datas.clear();
								adapter.notifyDataSetChanged();
							}
							PromptUtil.toast(context, "暂无数据！");
						}
					}
				} else {
					// Reached both when the body could not be parsed (null responseInfo) and when
					// the status is anything other than "1".
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.toast(context, "请求失败,请稍后再试！");
				// The matching progress indicator is dismissed on failure as well, so the screen
				// is not left blocked or mid-refresh.
				if (isRefresh) {
					listview.onRefreshComplete();
				} else {
					PromptUtil.closeLoadingDialog(loadingDialog);
				}
			}
		});

	}
	/**
	 * Only the pull-down callback triggers a reload.
	 */
	private class ListViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			initData(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	}
}
