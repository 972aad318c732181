/*
 * Shows the user's qualification and professional certificates in one swipe-to-delete list and
 * offers three screens to add more. onResume reloads both lists from the server, so coming back
 * from an add screen refreshes the list. fillData lists all qualification names first and
 * professional ones after, and delete relies on that order to map a row position back to the right
 * list and id. Each delete asks for confirmation, posts to the matching action and reloads on
 * success.
 */
package com.zalvivel.youzi.activity.jobseeker.me.diploma;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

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
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.resume.Diploma;
import com.zalvivel.youzi.model.hr.resume.ProDiploma;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DensityUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.URLConfig;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.WarnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：资格证书和专业证书列表，左滑删除，添加通用证书、专业证书
 */
public class EditDiplomaActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private SwipeMenuListView listView;

	@ViewInject(R.id.btn_add_common_diploma)
	private TextView btnAddCommonDiploma;// 通用证书
	@ViewInject(R.id.btn_add_sepical_diploma)
	private TextView btnAddSepicalDiploma;// 专业证书（厂家-运营商-监管部门-级别-制式）
	@ViewInject(R.id.btn_add_sepical_diploma2)
	private TextView btnAddSepicalDiploma2;// 厂家、运营商等证书

	// 列表先放资格证书，后放专业证书
	private List<Diploma> diplomaList = new ArrayList<Diploma>();
	private List<ProDiploma> proDiplomaList = new ArrayList<ProDiploma>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_diploma);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list refreshes
		// after any add screen closes.
		getDiplomaData();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("资格证书和专业证书");

		btnAddCommonDiploma.setOnClickListener(this);
		btnAddSepicalDiploma.setOnClickListener(this);
		btnAddSepicalDiploma2.setOnClickListener(this);

		// Every row gets the same single delete item: 90 dp wide on a red background.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(DensityUtil.dip2px(context, 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);

		// Each menu has one item, so index is always 0 and only position matters.
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				/**
				 * 删除确认对话框
				 */
				WarnDialog.Builder customBuilder = new WarnDialog.Builder(context);
				customBuilder.setTitle("确定删除？");
				// Only the positive button deletes; the captured position refers to the lists as
				// they were last filled.
				customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == DialogInterface.BUTTON_POSITIVE) {
							delete(position);
						}
					}
				});
				customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				WarnDialog dialog = customBuilder.create();
				dialog.show();

				// 窗口的宽度占屏幕宽度80%
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// Set after show(). A 1080 px wide screen gives an 864 px dialog, and alpha 0.7
				// makes the whole window partly transparent.
				lp.width = (int) (dm.widthPixels * 0.8);
				lp.alpha = 0.7f;
				dialogWindow.setAttributes(lp);
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The add screens are started without expecting a result; the reload in onResume picks up
		// what they added.
		if (view == btnAddCommonDiploma) {
			startActivity(new Intent(context, ChooseCommonDiplomaActivity.class));
		} else if (view == btnAddSepicalDiploma) {
			startActivity(new Intent(context, ChooseSepicalDiplomaActivity.class));
		} else if (view == btnAddSepicalDiploma2) {
			startActivity(new Intent(context, ChooseSepicalDiplomaActivity2.class));
		}
	}

	/**
	 * 获取全部证书
	 */
	private void getDiplomaData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Certificates are looked up by the current user's resume id.
		params.put("resumeId", AppManager.getInstance().getCurrentUser().getResumeId());
		HttpUtil.getInstance().doPostAfterLogin(this, URLConfig.ACTION_QUERY_DIPLOMA, params, new RequestCallBack<String>() {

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
					// A successful response without a result leaves the current list as it is.
					if (result != null) {
						// Gson replaces both lists wholesale from the diplomaList and
						// proDiplomaList arrays, and then fillData rebuilds the rows.
						JsonArray diplomaArray = result.get("diplomaList").getAsJsonArray();
						diplomaList = new Gson().fromJson(diplomaArray.toString(), new TypeToken<List<Diploma>>() {
						}.getType());
						JsonArray proDiplomaArray = result.get("proDiplomaList").getAsJsonArray();
						proDiplomaList = new Gson().fromJson(proDiplomaArray.toString(), new TypeToken<List<ProDiploma>>() {
						}.getType());
						fillData();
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
	 * 证书名称：资格证书显示名称，专业证书显示 厂家-运营商-监管部门-级别-制式
	 */
	private void fillData() {
		// One name per row in list order: every Diploma name, then one joined string per
		// ProDiploma. Example: vendor A, operator B, monitor C, level 2, standard D gives
		// "A-B-C-2-D".
		List<String> names = new ArrayList<String>();
		for (Diploma diploma : diplomaList) {
			names.add(diploma.getName());
		}
		for (ProDiploma obj : proDiplomaList) {
			names.add(obj.getVendor() + "-" + obj.getOperator() + "-" + obj.getMonitor() + "-"
					+ obj.getLevel() + "-" + obj.getStandard());
		}
		// A new adapter is set on each fill, so the rows always match the latest fetch.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_edit_diploma, R.id.tv_name, names));
	}

	/**
	 * 删除证书，position在资格证书之后的是专业证书
	 */
	private void delete(int position) {
		Map<String, Object> params = new HashMap<String, Object>();
		String action;
		// Example: with 3 diplomas, positions 0 to 2 delete diplomaList entries, and position 4
		// deletes proDiplomaList.get(1).
		if (position < diplomaList.size()) {
			action = URLConfig.ACTION_DEL_COMMON_DIPLOMA;
			params.put("diplomaId", diplomaList.get(position).getDiplomaId());
		} else {
			action = URLConfig.ACTION_DEL_SEPICAL_DIPLOMA;
			params.put("proDiplomaId", proDiplomaList.get(position - diplomaList.size()).getProDiplomaId());
		}

		HttpUtil.getInstance().doPostAfterLogin(this, action, params, new RequestCallBack<String>() {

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
					// Both lists are reloaded instead of dropping the row locally, so row
					// positions stay in step with the lists.
					getDiplomaData();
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
