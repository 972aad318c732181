/*
 * Shows the collected positions in a swipe-menu list, where swiping a row reveals one delete
 * button that cancels the collection. getPositions runs from onStart, so the list is reloaded each
 * time the activity becomes visible, for example after coming back from the detail screen. It sets
 * the action from the "type" extra, requests from offset 0 behind a loading dialog, and either
 * rebuilds the adapter or empties its rows. Deleting calls cancleCollect to post the position id,
 * and it removes the row locally and refreshes the adapter at once, without waiting for the reply.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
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
import com.zalvivel.youzi.activity.jobseeker.position.PositionDetailActivity;
import com.zalvivel.youzi.adapter.MyApplyAndCollectPositionAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.jobseeker.Position;
import com.zalvivel.youzi.util.DensityUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏职位
 */
public class MyCollecPositionActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, before initViews attaches the menu creator and
	 * listeners.
	 */
	@ViewInject(R.id.lv_position)
	private SwipeMenuListView lvPosition;
	

	/**
	 * The rows shown. Each getPositions call replaces it, and a swipe delete removes one entry in
	 * place.
	 */
	private List<Position> positionList;
	/**
	 * Null until a load returns at least one position. A delete uses it directly, and rows exist
	 * only once it has been set.
	 */
	private MyApplyAndCollectPositionAdapter adapter = null;

	/**
	 * Set only when type equals "JS_ME_POSITION_COLLECT", and read by the request in getPositions.
	 */
	private String action;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect_position);
		ViewUtils.inject(this);
		type = getIntent().getStringExtra("type");
		initViews();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refetches the list on every return to this screen.
		getPositions();
	}
	
	// 初始化组件
	private void initViews() {
		initCommonTopBar();
		if ("JS_ME_POSITION_COLLECT".equals(type)) {
			tvTopbarTitle.setText("收藏职位");
		}
		
		
		// Each row's menu gets exactly one item, so index 0 in the click listener is always the
		// delete button.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(context, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		
		lvPosition.setMenuCreator(creator);
		lvPosition.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// No header row is added to this list, so the row position indexes positionList
				// directly.
				Position entity = positionList.get(position);
				switch (index) {
				case 0:					
					// The server request starts first, but the row is removed locally right away.
					// The server's list replaces it on the next onStart reload.
					cancleCollect(entity.getPositionId());
	      	          positionList.remove(entity);
	      	          adapter.notifyDataSetChanged();	      	          
					break;
				}
				
			}
		});
		
		
		
		lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used as is, for the same reason as in the delete handler.
				Position obj = positionList.get(position);
				Intent intent = new Intent(context, PositionDetailActivity.class);
				intent.putExtra("positionId", obj.getPositionId());
				startActivity(intent);
			}
		});
	}

	
	/**
	 * 取消收藏
	 * @param positionId
	 */
	protected void cancleCollect(String positionId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("positionId", positionId);
		// The position id is the only parameter. The reply only decides which message is shown,
		// and the list is not reloaded.
		HttpUtil.getInstance().doPostAfterLogin(this, "position!cancelFocusPosition.action", params,
				new RequestCallBack<String>() {
					// 加载对话框
					private LoadingDialog loadingDialog = null;
					
					

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is stored in the callback so that both result handlers can
						// close it.
						loadingDialog = PromptUtil.showLoadingDialog(context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						
						ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
						// Status "1" gets a large confirmation toast. An unparsable body or any
						// other status goes to handleErrorResult.
						if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
							PromptUtil.toastBig(context, "已取消收藏");							
						}else {
							HttpUtil.getInstance().handleErrorResult(context,responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						
						PromptUtil.toast(context,"请求失败,请稍后再试！");
					}
				});

	}

	/**
	 * 获取收藏职位
	 * 
	 */
	private void getPositions() {
		if ("JS_ME_POSITION_COLLECT".equals(type)) {
			action = "position!queryMyFocusPosition.action";
		} 
		
		// 初始化一个保存职位的list
		positionList = new ArrayList<Position>();

		Map<String, Object> params = new HashMap<String, Object>();
		// The list is new, so every load starts from offset 0.
		params.put("startCount", positionList.size());

		HttpUtil.getInstance().doPostAfterLogin(context, action, params, new RequestCallBack<String>() {

			// 加载对话框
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
						JsonArray positionArray = result.get("positionList").getAsJsonArray();
						if (positionArray != null && positionArray.size() > 0) {
							positionList = new Gson().fromJson(positionArray.toString(), new TypeToken<List<Position>>() {
							}.getType());
							// The adapter is rebuilt on every non-empty load and bound to the
							// newly parsed list.
							adapter = new MyApplyAndCollectPositionAdapter(context, positionList);
							lvPosition.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							// An empty result also empties the rows of an earlier load.
							if (adapter != null) {
								adapter.setDatas(positionList);
								adapter.notifyDataSetChanged();
							}
							PromptUtil.toast(context, "暂无数据！");
						}
					}
				} else {
					// Errors leave the previously shown rows on screen.
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure closes the dialog and leaves the list unchanged.
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}

}
