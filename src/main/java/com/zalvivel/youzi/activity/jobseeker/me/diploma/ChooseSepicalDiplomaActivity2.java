/*
 * Lets a job seeker add a professional certificate chosen from a two-level name table held in
 * Diploma's singleton map. The left list shows the map's keys. A left click loads that key's array
 * of names into subDatas and rebinds the right list. A right click asks for confirmation and then
 * posts the chosen name to the same add-diploma action that the general-certificate screen uses; a
 * status of "1" closes the screen.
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
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.adapter.ChooseCascadeLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCascadeRightAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.global.Diploma;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.WarnDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择专业证书
 *
 */
public class ChooseSepicalDiplomaActivity2 extends BaseActivity {

	/**
	 * Keys of the Diploma map, in whatever order its keySet iterates.
	 */
	private List<String> datas;
	/**
	 * Names under the key selected on the left. It stays null until the first left click, which is
	 * also the first time the right list has rows.
	 */
	private List<String> subDatas;

	@ViewInject(R.id.lv_left)
	private ListView lvLeft;
	@ViewInject(R.id.lv_right)
	private ListView lvRight;
	
	@ViewInject(R.id.btn_save)
	private RelativeLayout btnSave;
	
	/**
	 * Holds the latest confirmation dialog, because the positive-button listener dismisses it
	 * through this field.
	 */
	private WarnDialog dialog = null;
	

	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_common_diploma2);
		ViewUtils.inject(this);
		initViews();
		initData();
	}

	private void initViews() {
		super.initCommonTopBar();
		
		btnSave.setOnClickListener(this);
	}

	private void initData() {
		
		datas = new ArrayList<>();
		datas.addAll(Diploma.getInstance().keySet());
		
		// Both sides use the shared cascade adapters and are given the same mode string.
		leftAdapter = new ChooseCascadeLeftAdapter(context, datas, "CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();
				
				String key = datas.get(position);
				
				subDatas = new ArrayList<>();
				// Arrays.asList returns a fixed-size view of the array, so its items are copied
				// into a fresh ArrayList. Each left click replaces the whole list.
				subDatas.addAll(Arrays.asList(Diploma.getInstance().get(key)));
				
				rightAdapter = new ChooseCascadeRightAdapter(context,
						subDatas, "CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
				
			}
		});
		
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				
				// Declared final so the dialog listener can capture the name after this handler
				// has returned.
				final String subDiplomaName = subDatas.get(position);

				WarnDialog.Builder customBuilder = new WarnDialog.Builder(
						ChooseSepicalDiplomaActivity2.this);
				customBuilder.setTitle("确定添加此证书？");
				customBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Both branches dismiss; only the positive button sends the
								// request.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									addCommonDiploma(subDiplomaName);
									ChooseSepicalDiplomaActivity2.this.dialog.dismiss();
								} else {
									ChooseSepicalDiplomaActivity2.this.dialog.dismiss();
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

				// Uses the same sizing as the general screen: 80% of display width at 0.7 opacity.
				// For example, 720 px gives (int)(720 * 0.8) = 576 px.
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
	
	/**
	 * Passes every click to BaseActivity, including clicks on the save button registered in
	 * initViews.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	private void addCommonDiploma(String subDiplomaName) {

		// A null name sends no request.
		if(subDiplomaName != null){
			
			List<String> nameList = new ArrayList<>();
			nameList.add(subDiplomaName);

			Map<String, Object> params = new HashMap<String, Object>();
			// The single name is wrapped as a one-element list under "name", in the same request
			// shape as ChooseCommonDiplomaActivity.
			params.put("name", nameList);

			HttpUtil.getInstance().doPostAfterLogin(this, "userDiploma!addDiploma.action", params, new RequestCallBack<String>() {
				private LoadingDialog loadingDialog = null;

				@Override
				public void onStart() {
					super.onStart();
					loadingDialog = PromptUtil.showLoadingDialog(context, null);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					PromptUtil.closeLoadingDialog(loadingDialog);
					ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);

					// Success requires a parsed response with header status "1". It shows a toast
					// and pops this activity; anything else goes to the shared error handler.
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
					// A transport failure only closes the loading dialog and shows a toast, and
					// the screen stays open.
					PromptUtil.toast(context, "请求失败,请稍后再试！");
				}
			});

			
		}
	}

}
