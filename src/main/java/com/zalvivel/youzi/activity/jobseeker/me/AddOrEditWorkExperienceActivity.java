/*
 * Shows a form for one work-experience entry of the user's resume and saves it to the server,
 * either as a new entry or as an edit. A Serializable "workYear" extra puts the screen in edit
 * mode: the fields are prefilled, the title changes, and saving calls update with the entry's id
 * instead of add. Start and end dates are set through a DatePickerDialog that writes
 * year-month-day text into the tapped field. Both save paths validate the form, post it with
 * doPostAfterLogin, and close this activity when the response header status is "1".
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.resume.WorkYear;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增或编辑工作经历界面
 */
public class AddOrEditWorkExperienceActivity extends BaseActivity {
	
	// 公司名称
	@ViewInject(R.id.edit_company_name)
	private EditText editCompanyName;
	
	// 职位名称
	@ViewInject(R.id.edit_position_name)
	private EditText editPositionName;
	
	// 开始时间
	@ViewInject(R.id.tv_start_date)
	private TextView tvStartDate;
	
	// 结束时间
	@ViewInject(R.id.tv_end_date)
	private TextView tvEndDate;
	
	// 项目名称
	@ViewInject(R.id.edit_project_name)
	private EditText editProjectName;
	
	// 项目地点
	@ViewInject(R.id.edit_project_address)
	private EditText editProjectAddress;
	
	// 描述
	@ViewInject(R.id.edit_description)
	private EditText editDescription;
	
	// 保存
	@ViewInject(R.id.btn_save)
	private RelativeLayout btnSave;
	
	/**
	 * Entry being edited, taken from the launching Intent. Null means add mode, and update relies
	 * on it being non-null for the work id.
	 */
	private WorkYear workYear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_add_or_edit_workexperience);
        // Fills the @ViewInject fields, so it must follow setContentView and come before initViews
        // uses them.
        ViewUtils.inject(this);
        
        initViews();
    }

	private void initViews()
	{
		super.initCommonTopBar();
		tvTopbarTitle.setText("新增工作经历");
		
		// A missing extra leaves workYear null, so the form starts empty in add mode.
		workYear = (WorkYear)getIntent().getSerializableExtra("workYear");
		
		tvStartDate.setOnClickListener(this);
		tvEndDate.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		if(workYear != null)
		{
			tvTopbarTitle.setText("修改工作经历");
			
			editCompanyName.setText(workYear.getCompanyName());
			editPositionName.setText(workYear.getPositionName());
			editProjectName.setText(workYear.getProjectName());
			// The project address field shows the "projectCity" value and later sends it back
			// under that key.
			editProjectAddress.setText(workYear.getProjectCity());
			String startDate = workYear.getStartDate();
			String endDate = workYear.getEndDate();
			// Non-empty stored dates are parsed to milliseconds and re-formatted to day precision
			// before display. Empty ones are shown as they are.
			if(!TextUtils.isEmpty(startDate))
			{
				long startDateMills = DateUtil.getTimeMillsByDateStr(startDate);
				startDate = DateUtil.formatToDay(startDateMills);
			}
			
			if(!TextUtils.isEmpty(endDate))
			{
				long endDateMills = DateUtil.getTimeMillsByDateStr(endDate);
				endDate = DateUtil.formatToDay(endDateMills);
			}
			tvStartDate.setText(startDate);
			tvEndDate.setText(endDate);
			editDescription.setText(workYear.getDescription());
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		// Date fields are matched by id, and the save button by reference.
		if(view.getId() == R.id.tv_start_date)
		{
			// 选择开始日期
			this.chooseDate("选择开始日期", tvStartDate.getText().toString(), tvStartDate);
		}
		else if(view.getId() == R.id.tv_end_date)
		{
			// 选择结束日期
			this.chooseDate("选择结束日期", tvEndDate.getText().toString(), tvEndDate);
		}
		else if(view == btnSave)
		{
			// The mode fixed in initViews chooses which endpoint is called.
			if(workYear != null)
			{
				update();
			}
			else
			{
				add();
			}
		}
	}
	
	private void chooseDate(String title, String dateStr, final TextView textView)
	{
		// The picker starts at the date currently shown in the field, as parsed by
		// DateUtil.stringToCalendar.
		Calendar cal = DateUtil.stringToCalendar(dateStr);
		DatePickerDialog dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth)
			{
				// The picker's month is zero-based, hence month + 1: month 0, day 9 of year Y is
				// written "Y-1-9", unpadded. The listener writes to whichever TextView was passed
				// in, so one method serves both fields.
				textView.setText(new StringBuilder().append(year).append("-")
		        .append((month + 1)).append("-")
		        .append(dayOfMonth).toString());
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.show();
	}
	
	/**
	 * 调取远程接口-新增工作经历
	 */
	private void add()
	{
		// Company, position, start and end are required and checked in that order; the first empty
		// one shows a toast and stops before any request. Project name, city and description are
		// not checked and may be sent empty.
		Map<String, Object> params = new HashMap<String, Object>();
		
		// 公司名称
		if(TextUtils.isEmpty(editCompanyName.getText().toString()))
		{
			PromptUtil.toast(context, "请输入公司名称！");
			return;
		}
		params.put("companyName", editCompanyName.getText().toString());
		
		// 职位名称
		if(TextUtils.isEmpty(editPositionName.getText().toString()))
		{
			PromptUtil.toast(context, "请输入职位名称！");
			return;
		}
		params.put("positionName", editPositionName.getText().toString());
		
		// 开始时间
		if(TextUtils.isEmpty(tvStartDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入开始时间！");
			return;
		}
		params.put("startDate", tvStartDate.getText().toString());
		
		// 结束时间
		if(TextUtils.isEmpty(tvEndDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入结束时间！");
			return;
		}
		params.put("endDate", tvEndDate.getText().toString());
		
		// Start and end text are compared as parsed milliseconds. Equal dates are accepted; a
		// start after the end is rejected.
		long startDateTimeMills = DateUtil.getTimeMillsByDateStr(tvStartDate.getText().toString());
		long endDateTimeMills = DateUtil.getTimeMillsByDateStr(tvEndDate.getText().toString());
		
		if(startDateTimeMills > endDateTimeMills)
		{
			PromptUtil.toast(context, "开始时间不可大于结束时间！");
			return;
		}
		
		// 项目名称
		params.put("projectName", editProjectName.getText().toString());
		// 项目地点
		params.put("projectCity", editProjectAddress.getText().toString());
		// 描述
		params.put("description", editDescription.getText().toString());
		
		HttpUtil.getInstance().doPostAfterLogin(this, "userWork!addWork.action", params, new RequestCallBack<String>()
		{
			// The dialog is held per request, so onSuccess and onFailure close the one opened in
			// onStart.
			private LoadingDialog loadingDialog = null;
			
			@Override
			public void onStart()
			{
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context,null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				// Header status "1" means the entry was saved, and the activity is popped back to
				// the previous screen. Other statuses, or a body that did not parse, are passed to
				// handleErrorResult.
				if(responseInfo != null && "1".equals(responseInfo.getHeader().getStatus()))
				{
					PromptUtil.toast(context, "保存成功！");
					ActivityStackManager.getInstance().popActivity();
				}
				else
				{
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message)
			{
				PromptUtil.closeLoadingDialog(loadingDialog);
				// A failed request closes the dialog and shows a toast, leaving the form and its
				// input in place for a retry.
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}
	
	/**
	 * 调取远程接口-修改工作经历
	 */
	private void update()
	{
		// Mirrors add field for field, then also sends the work id so the server changes the
		// existing entry.
		Map<String, Object> params = new HashMap<String, Object>();
		
		// 公司名称
		if(TextUtils.isEmpty(editCompanyName.getText().toString()))
		{
			PromptUtil.toast(context, "请输入公司名称！");
			return;
		}
		params.put("companyName", editCompanyName.getText().toString());
		
		// 职位名称
		if(TextUtils.isEmpty(editPositionName.getText().toString()))
		{
			PromptUtil.toast(context, "请输入职位名称！");
			return;
		}
		params.put("positionName", editPositionName.getText().toString());
		
		// 开始时间
		if(TextUtils.isEmpty(tvStartDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入开始时间！");
			return;
		}
		params.put("startDate", tvStartDate.getText().toString());
		
		// 结束时间
		if(TextUtils.isEmpty(tvEndDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入结束时间！");
			return;
		}
		params.put("endDate", tvEndDate.getText().toString());
		
		long startDateTimeMills = DateUtil.getTimeMillsByDateStr(tvStartDate.getText().toString());
		long endDateTimeMills = DateUtil.getTimeMillsByDateStr(tvEndDate.getText().toString());
		
		if(startDateTimeMills > endDateTimeMills)
		{
			PromptUtil.toast(context, "开始时间不可大于结束时间！");
			return;
		}
		
		// 项目名称
		params.put("projectName", editProjectName.getText().toString());
		// 项目地点
		params.put("projectCity", editProjectAddress.getText().toString());
		// 描述
		params.put("description", editDescription.getText().toString());
		// 工作ID
		params.put("workId", workYear.getWorkId());
		
		// workYear is non-null here because onClick calls update only in edit mode, so the workId
		// read just above is available.
		HttpUtil.getInstance().doPostAfterLogin(this, "userWork!updateWork.action", params, new RequestCallBack<String>()
		{
			private LoadingDialog loadingDialog = null;
			
			@Override
			public void onStart()
			{
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context,null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				if(responseInfo != null && "1".equals(responseInfo.getHeader().getStatus()))
				{
					PromptUtil.toast(context, "保存成功！");
					ActivityStackManager.getInstance().popActivity();
				}
				else
				{
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message)
			{
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}
}
