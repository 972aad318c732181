/*
 * Lets a job seeker add a general certificate by picking a category in the left list and then one
 * of its sub-types in the right list. The left list is filled once from the app-wide
 * normal-diploma cache. A left click rebuilds the right adapter from that category's sub-types and
 * stores them in diplomaSubTypes, which the right-click handler reads by position. A right click
 * opens a confirmation dialog, and confirming posts the sub-type's name to the server; a status of
 * "1" closes this screen.
 */
package com.zalvivel.youzi.activity.jobseeker.me.diploma;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.adapter.ChooseCommonDiplomaLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCommonDiplomaRightAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.NormalDiploma;
import com.zalvivel.youzi.model.dictionary.NormalDiplomaSubType;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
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
 * 选择通用证书
 */
public class ChooseCommonDiplomaActivity extends BaseActivity {

	/**
	 * Copy of the cached categories that backs the left list, so left-click positions index
	 * straight into it.
	 */
	private List<NormalDiploma> datas;
	/**
	 * Sub-types of the category last clicked on the left. It stays null until the first left
	 * click, which is also the first time the right list has rows to click.
	 */
	private List<NormalDiplomaSubType> diplomaSubTypes;

	@ViewInject(R.id.lv_left)
	private ListView lvLeft;
	@ViewInject(R.id.lv_right)
	private ListView lvRight;

	/**
	 * Holds the latest confirmation dialog, because the positive-button listener dismisses it
	 * through this field rather than through its own parameter.
	 */
	private WarnDialog dialog = null;

	private ChooseCommonDiplomaLeftAdapter leftAdapter;
	private ChooseCommonDiplomaRightAdapter rightAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_common_diploma);
		ViewUtils.inject(this);
		initViews();
		initData();
	}

	private void initViews() {
		super.initCommonTopBar();

		tvTopbarTitle.setText("通用证书");
	}

	private void initData() {

		datas = new ArrayList<>();
		datas.addAll(AppManager.getInstance().getNormalDiplomaCache());

		leftAdapter = new ChooseCommonDiplomaLeftAdapter(this, datas);
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Records the clicked row and invalidates the list so the left adapter redraws the
				// highlight.
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();

				NormalDiploma normalDiploma = datas.get(position);

				diplomaSubTypes = normalDiploma.getSubType();
				// A new adapter is built on every left click instead of refilling the old one, so
				// the right list shows only the current category's sub-types.
				rightAdapter = new ChooseCommonDiplomaRightAdapter(context,
						diplomaSubTypes);
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final NormalDiplomaSubType diplomaSub = diplomaSubTypes
						.get(position);

				WarnDialog.Builder customBuilder = new WarnDialog.Builder(
						ChooseCommonDiplomaActivity.this);
				customBuilder.setTitle("确定添加此证书？");
				customBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Both branches dismiss, so the dialog closes whatever button
								// value arrives; only the positive value triggers the request.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									addCommonDiploma(diplomaSub);
									ChooseCommonDiplomaActivity.this.dialog.dismiss();
								} else {
									ChooseCommonDiplomaActivity.this.dialog.dismiss();
								}
							}
						});
				customBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				dialog = customBuilder.create();
				dialog.show();

				// Sizes the dialog after show() to 80% of the display width at 0.7 opacity. For
				// example, a width of 1080 px gives (int)(1080 * 0.8) = 864 px.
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

	private void addCommonDiploma(NormalDiplomaSubType diplomaSub) {
		// A null sub-type sends no request.
		if(diplomaSub != null){
			
			// The request carries a list of names under "name", so the single chosen name is
			// wrapped in a one-element list.
			List<String> nameList = new ArrayList<>();
			nameList.add(diplomaSub.getName());

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("name", nameList);

			HttpUtil.getInstance().doPostAfterLogin(this, "userDiploma!addDiploma.action", params, new RequestCallBack<String>() {
				private LoadingDialog loadingDialog = null;

				@Override
				public void onStart() {
					super.onStart();
					// The loading dialog is kept in the callback so that both onSuccess and
					// onFailure can close it.
					loadingDialog = PromptUtil.showLoadingDialog(context, null);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					PromptUtil.closeLoadingDialog(loadingDialog);
					ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);

					// Only a parsed response whose header status is "1" counts as success, and
					// that pops this activity off the app's stack. Anything else, including a body
					// that does not parse, goes to the shared error handler and leaves the screen
					// open.
					if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
						PromptUtil.toast(context, "添加成功！");
						ActivityStackManager.getInstance().popActivity();
					} else {
						HttpUtil.getInstance().handleErrorResult(context, responseInfo);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					PromptUtil.closeLoadingDialog(loadingDialog);
					// A transport failure only shows a toast and keeps the screen, so the user can
					// try again.
					PromptUtil.toast(context, "请求失败,请稍后再试！");
				}
			});

			
		}
	}

}
