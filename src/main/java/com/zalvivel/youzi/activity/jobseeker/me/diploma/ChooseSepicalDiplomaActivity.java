/*
 * Lets a job seeker build a professional certificate by choosing one option in every attribute
 * group. The left list shows the cached groups, and a left click rebinds the right list to that
 * group. A right click stores the row index in the group's own selectedPosition field, so choices
 * survive switching between groups. The save button first checks that every group has a choice. It
 * then maps each group to a request key by words in its type name and posts the result with the
 * current user's résumé id, closing the screen on success.
 */
package com.zalvivel.youzi.activity.jobseeker.me.diploma;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zalvivel.youzi.adapter.ChooseSepicalDiplomaLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseSepicalDiplomaRightAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.SepicalDiploma;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择专业证书
 *
 */
public class ChooseSepicalDiplomaActivity extends BaseActivity {

	/**
	 * Groups taken from the app-wide professional-diploma cache. Each group carries its own
	 * selectedPosition, where -1 means nothing is chosen yet.
	 */
	private List<SepicalDiploma> datas;

	@ViewInject(R.id.lv_left)
	private ListView lvLeft;

	@ViewInject(R.id.lv_right)
	private ListView lvRight;
	
	@ViewInject(R.id.btn_save)
	private RelativeLayout btnSave;
	
	private ChooseSepicalDiplomaLeftAdapter leftAdapter;
	private ChooseSepicalDiplomaRightAdapter rightAdapter;
	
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
		
		// The click goes to this activity's onClick, which checks for the save button.
		btnSave.setOnClickListener(this);
	}

	private void initData() {
		
		datas = new ArrayList<>();
		datas.addAll(AppManager.getInstance().getSepicalDiplomaCache()); 
		
		// Resets every group to -1 on entry, so no choice counts as made until the user taps a row
		// on this screen.
		for(SepicalDiploma sepicalDiploma : datas){
			sepicalDiploma.selectedPosition = -1;
		}
		
		
		leftAdapter = new ChooseSepicalDiplomaLeftAdapter(this, datas);
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();
				
				SepicalDiploma sepicalDiploma = datas.get(position);
				
				// The right adapter receives the whole group object, which the right-click handler
				// below reaches through rightAdapter.diploma.
				rightAdapter = new ChooseSepicalDiplomaRightAdapter(context,
						sepicalDiploma);
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});
		
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				
				// The index is stored on the group rather than on the adapter, so it is kept when
				// another group is shown. notifyDataSetChanged lets the adapter redraw the chosen
				// row.
				rightAdapter.diploma.selectedPosition = position;
				rightAdapter.notifyDataSetChanged();
			}
		});
		
	}
	
	@Override
	public void onClick(View view) {
		// BaseActivity handles its shared views first; only the save button is handled here.
		super.onClick(view);
		
		if(view == btnSave){
			addSepicalDiploma();
		}
		
	}

	private void addSepicalDiploma() {
		
		// Validation stops at the first group still at -1 and names that group in a toast, so no
		// request is sent while a choice is missing.
		if (datas != null) {
			for (SepicalDiploma diploma : datas) {
				if (diploma.selectedPosition == -1) {
					PromptUtil.toast(context, "请选择："+ diploma.getTypeName());
					return;
				}
			}
			
			
			

			Map<String, Object> params = new HashMap<String, Object>();
			// The résumé id comes from the current user held by AppManager.
			params.put("resumeId", AppManager.getInstance().getCurrentUser().getResumeId());
			
			// Each group's type name is matched by substring against five fixed words, and each
			// word fills one key: vendor, operator, monitor, level or standard. A name containing
			// none of the words adds nothing, and a name containing two of them fills both keys.
			// If two groups match the same word, the later group's value wins, because Map.put
			// overwrites the earlier one.
			for (SepicalDiploma diploma : datas) {
				if (diploma != null) {
					if (!TextUtils.isEmpty(diploma.getTypeName())) {
						if (diploma.getTypeName().contains("厂家") && diploma.getSubType() != null
								&& diploma.getSubType().get(diploma.selectedPosition) != null) {
							params.put("vendor", diploma.getSubType().get(diploma.selectedPosition).getName());
						} 
						if (diploma.getTypeName().contains("运营商") && diploma.getSubType() != null
								&& diploma.getSubType().get(diploma.selectedPosition) != null) {
							params.put("operator", diploma.getSubType().get(diploma.selectedPosition).getName());
						}
						if (diploma.getTypeName().contains("监管部门") && diploma.getSubType() != null
								&& diploma.getSubType().get(diploma.selectedPosition) != null) {
							params.put("monitor", diploma.getSubType().get(diploma.selectedPosition).getName());
						}
						if (diploma.getTypeName().contains("级别") && diploma.getSubType() != null
								&& diploma.getSubType().get(diploma.selectedPosition) != null) {
							params.put("level", diploma.getSubType().get(diploma.selectedPosition).getName());
						}
						if (diploma.getTypeName().contains("制式") && diploma.getSubType() != null
								&& diploma.getSubType().get(diploma.selectedPosition) != null) {
							params.put("standard", diploma.getSubType().get(diploma.selectedPosition).getName());
						}
					}
				}
			}
			
			HttpUtil.getInstance().doPostAfterLogin(this, "userProDiploma!addProDiploma.action", params, new RequestCallBack<String>() {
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

					// On status "1" the screen shows a toast and pops off the activity stack; any
					// other result goes to the shared error handler.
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
					// A transport failure closes the loading dialog and leaves the user's choices
					// in place for a retry.
					PromptUtil.toast(context, "请求失败,请稍后再试！");
				}
			});
		}

	}

}
