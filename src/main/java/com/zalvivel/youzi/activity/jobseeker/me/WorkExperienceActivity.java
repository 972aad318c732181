/*
 * Lists the current user's work experience entries and lets the user add, edit or delete them. The
 * list reloads in onResume, so returning from AddOrEditWorkExperienceActivity shows current data.
 * That screen opens from the top-bar menu with no extra for a new entry, or from a row tap with
 * the chosen WorkYear. Swiping a row reveals a red delete item that opens a confirm WarnDialog
 * kept in the dialog field. Confirming posts the delete and then reloads the list through the same
 * query method.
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
import com.zalvivel.youzi.adapter.WorkExperienceAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.resume.WorkYear;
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

/**
 * 工作经历页面
 */
public class WorkExperienceActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate.
	 */
	@ViewInject(R.id.listview)
	private SwipeMenuListView listView;
	private WorkExperienceAdapter adapter;
	/**
	 * Replaced on every successful load; an empty server list becomes an empty ArrayList, so it is
	 * non-null after any successful load.
	 */
	private List<WorkYear> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience);
		ViewUtils.inject(this);
		// No fetch here, because onResume runs right after onCreate and does the first load.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to this screen, for example after saving an
		// entry.
		getWorkExperienceData();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("工作经历");
		// Clicks on the menu button are handled in this activity's onClick override, which opens
		// the add screen.
		btnTopbarMenu.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				 // No header is added to this list, so position indexes datas directly.
				 WorkYear workYear = datas.get(position);
				 Intent intent = new Intent(context,AddOrEditWorkExperienceActivity.class);
				 intent.putExtra("workYear",workYear);
				 startActivity(intent);
			}
		});

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds the swipe menu with a single delete item whose 90 dp width is converted to
			// pixels by DensityUtil.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
								0x25)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(context, 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Declared final so the confirm listener can use it after this method has
				// returned.
				final WorkYear workYear = datas.get(position);
				WarnDialog.Builder customBuilder = new WarnDialog.Builder(context);
				customBuilder.setTitle("确定删除？");
				customBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface,
									int which) {
								// The entry is deleted only when this button reports the positive id.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// This dismisses the dialog field, not the listener argument;
									// the field is assigned by customBuilder.create() below,
									// before the dialog is shown and before any button can be
									// pressed.
									dialog.dismiss();
									delete(workYear.getWorkId());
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
				// Stored in the field so the positive-button listener can dismiss it.
				dialog = customBuilder.create();
				dialog.show();
				// The window attributes are changed after show(). The width becomes 80% of the
				// screen width, so a 1080 px screen gives 864 px, and alpha 0.7 makes the dialog
				// partly transparent.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = (int) (dm.widthPixels * 0.8);
				lp.alpha = 0.7f;
				dialogWindow.setAttributes(lp);
			}
		});
	}

	private void getWorkExperienceData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("resumeId", AppManager.getInstance().getCurrentUser().getResumeId());
		HttpUtil.getInstance().doPostAfterLogin(this,"userWork!queryWork.action",params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				// Every load shows the blocking dialog, including the reload that follows a
				// delete.
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(response.result,ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if (result != null) {
						// The entries arrive under the "workList" key of the result object.
						JsonArray arrayData = result.get("workList").getAsJsonArray();
						if (arrayData != null && arrayData.size() > 0) {
							datas=new Gson().fromJson(arrayData.toString(),new TypeToken<List<WorkYear>>() {}.getType());
						} else {
							datas = new ArrayList<WorkYear>();
						}
						// A new adapter is bound even for an empty result, so deleting the last
						// entry clears the list on screen.
						adapter=new WorkExperienceAdapter(context, datas);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Covers both an unparseable body (null responseInfo) and a status other than
					// "1".
					HttpUtil.getInstance().handleErrorResult(context,responseInfo);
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
			 Intent intent = new Intent(context,AddOrEditWorkExperienceActivity.class);
			 startActivity(intent);
		}
	  }
	/**
	 * Shared by onMenuItemClick and its positive listener; it holds the most recently created
	 * confirm dialog.
	 */
	private WarnDialog dialog = null;
	/**
	 * Posts only the workId. On success it shows a toast and refetches the whole list instead of
	 * removing the row locally.
	 */
	private void delete(final String workId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("workId", workId);
		HttpUtil.getInstance().doPostAfterLogin(this, "userWork!delWork.action", params, new RequestCallBack<String>() {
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
					PromptUtil.toast(context, "删除成功！");
					// The reload brings datas and the adapter back in line with the server after
					// the delete.
					getWorkExperienceData();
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
}
