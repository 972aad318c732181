/*
 * Shows a form for one education entry of the user's resume and saves it to the server, either as
 * a new entry or as an edit of an existing one. A Serializable "education" extra puts the screen
 * in edit mode: the fields are prefilled, the title changes, and saving calls update instead of
 * add. Dates are picked through a DatePickerDialog that writes year-month-day text into the tapped
 * field. The education level comes from a dictionary picker activity, whose result sets both the
 * visible label and educationKey. Both save paths validate the form, post it with
 * doPostAfterLogin, and pop this activity when the response header status is "1".
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.zalvivel.youzi.activity.common.ChooseStaticDictionaryActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.model.hr.resume.Education;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增或修改教育经历界面
 */
public class AddOrEditEducationExperienceActivity extends BaseActivity {
	
	// 学历
	@ViewInject(R.id.rl_choose_education)
	private RelativeLayout btnChooseEducation;
	
	// 学校名称
	@ViewInject(R.id.edit_school)
	private EditText editSchool;
	
	// 学历
	@ViewInject(R.id.tv_education2)
	private TextView tvEducation;
	
	// 专业
	@ViewInject(R.id.edit_major)
	private EditText editMajor;
	
	// 开始时间
	@ViewInject(R.id.tv_start_date)
	private TextView tvStartDate;
	
	// 结束时间
	@ViewInject(R.id.tv_end_date)
	private TextView tvEndDate;
	
	// 保存按钮
	@ViewInject(R.id.btn_save)
	private RelativeLayout btnSave;
	
	// 描述
	@ViewInject(R.id.edit_description)
	private EditText editDescription;
	
	/**
	 * Entry being edited, read from the launching Intent. Null means add mode, and it must be
	 * non-null on the update path because update reads its id.
	 */
	private Education education;
	
	/**
	 * Dictionary key of the chosen education level. This key is what gets sent as
	 * "educationBackground"; tvEducation only shows the label looked up from it.
	 */
	private String educationKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_add_or_edit_educationexperience);
        // Injection fills the @ViewInject fields, so it has to run after setContentView and before
        // initViews touches any of them.
        ViewUtils.inject(this);
        
        initViews();
    }

	private void initViews()
	{
		super.initCommonTopBar();
		tvTopbarTitle.setText("新增教育经历");
		
		// Edit mode is decided here: an absent extra yields null, and the screen stays in add mode
		// with empty fields.
		education = (Education)getIntent().getSerializableExtra("education");
		
		tvStartDate.setOnClickListener(this);
		tvEndDate.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		// The activity itself handles all four clicks, and onClick dispatches them.
		btnChooseEducation.setOnClickListener(this);
		
		if(education != null)
		{
			tvTopbarTitle.setText("修改教育经历");
			
			editSchool.setText(education.getSchool());
			editMajor.setText(education.getProfessional());
			String startDate = education.getStartTime();
			String endDate = education.getEndTime();
			// Non-empty stored dates are parsed to milliseconds and re-formatted to day precision
			// for display. An empty value skips the conversion and is shown as it is.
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
			// The label is looked up from the "educationBackground" dictionary by the saved key.
			// The key is also kept, so a level the user leaves unchanged is resent on save.
			tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground", education.getEducationBackground()));
			educationKey = education.getEducationBackground();
			editDescription.setText(education.getIntroduce());
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		// The first three branches compare by view id; the save branch compares by reference to
		// the injected button.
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
		else if(view.getId() == R.id.rl_choose_education)
		{
			// 选择学历
			Intent intent = new Intent(this, ChooseStaticDictionaryActivity.class);
			intent.putExtra("type", "educationBackground");
			// Request code 0 is not checked on return. onActivityResult relies on the "type" extra
			// that the picker sends back.
			this.startActivityForResult(intent, 0);
		}
		else if(view == btnSave)
		{
			// The mode set once in initViews decides which endpoint the save goes to.
			if(education != null)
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
		// The dialog opens on the date currently shown in the field, as parsed by
		// DateUtil.stringToCalendar.
		Calendar cal = DateUtil.stringToCalendar(dateStr);
		DatePickerDialog dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth)
			{
				// DatePicker months are zero-based, so one is added: a pick of month 2, day 5 in
				// year Y is written as "Y-3-5", with no zero padding. Because the listener
				// captures textView, the same method serves both date fields.
				textView.setText(new StringBuilder().append(year).append("-")
		        .append((month + 1)).append("-")
		        .append(dayOfMonth).toString());
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		String type = data != null ? data.getStringExtra("type") : null;
		// If the returned Intent has no matching type, or no Intent comes back at all, the current
		// key and label stay unchanged.
		if("educationBackground".equals(type))
		{
			StaticDictionary dict = (StaticDictionary)data.getSerializableExtra("dict");
			// The key is stored for sending, and the label is re-derived from the dictionary
			// rather than taken from the returned object.
			educationKey = dict.getDicKey();
			tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground", educationKey));
		}
	}
	
	/**
	 * 调取远程接口-新增教育经历
	 */
	private void add()
	{
		// Fields are checked in form order, and the first missing required one shows a toast and
		// returns before any request is made. Major and description are not checked and may be
		// sent empty.
		Map<String, Object> params = new HashMap<String, Object>();
		
		// 学校名称
		if(TextUtils.isEmpty(editSchool.getText().toString()))
		{
			PromptUtil.toast(context, "请输入学校名称！");
			return;
		}
		params.put("school", editSchool.getText().toString());
		
		// 学历
		if(TextUtils.isEmpty(tvEducation.getText().toString()))
		{
			PromptUtil.toast(context, "请选择学历！");
			return;
		}
		// The emptiness check above reads the shown label, but the value sent is educationKey.
		params.put("educationBackground", educationKey);
		
		// 开始时间
		if(TextUtils.isEmpty(tvStartDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入开始时间！");
			return;
		}
		params.put("startTime", tvStartDate.getText().toString());
		
		// 结束时间
		if(TextUtils.isEmpty(tvEndDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入结束时间！");
			return;
		}
		params.put("endTime", tvEndDate.getText().toString());
		
		// Both dates are compared as milliseconds parsed from the field text. Equal dates pass;
		// only a start later than the end is rejected.
		long startDateTimeMills = DateUtil.getTimeMillsByDateStr(tvStartDate.getText().toString());
		long endDateTimeMills = DateUtil.getTimeMillsByDateStr(tvEndDate.getText().toString());
		
		if(startDateTimeMills > endDateTimeMills)
		{
			PromptUtil.toast(context, "开始时间不可大于结束时间！");
			return;
		}
		
		// 专业
		params.put("professional", editMajor.getText().toString());
		// 描述
		params.put("introduce", editDescription.getText().toString());
		
		HttpUtil.getInstance().doPostAfterLogin(this, "userEducation!addEducation.action", params, new RequestCallBack<String>()
		{
			// Each request gets its own callback, so the loading dialog opened in onStart is
			// closed by whichever of onSuccess or onFailure runs.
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
				// Status "1" in the response header marks success, and the activity is then popped
				// so the user returns to the previous screen. Any other status, or a body that did
				// not parse, goes to handleErrorResult.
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
				// A failed request closes the dialog and shows a generic toast. The form stays
				// open with the entered data for another attempt.
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}
	
	/**
	 * 调取远程接口-修改教育经历
	 */
	private void update()
	{
		// Follows the same validation and request flow as add, and also sends the entry id so the
		// server updates the existing record.
		Map<String, Object> params = new HashMap<String, Object>();
		
		// 学校名称
		if(TextUtils.isEmpty(editSchool.getText().toString()))
		{
			PromptUtil.toast(context, "请输入学校名称！");
			return;
		}
		params.put("school", editSchool.getText().toString());
		
		// 学历
		if(TextUtils.isEmpty(tvEducation.getText().toString()))
		{
			PromptUtil.toast(context, "请选择学历！");
			return;
		}
		params.put("educationBackground", educationKey);
		
		// 开始时间
		if(TextUtils.isEmpty(tvStartDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入开始时间！");
			return;
		}
		params.put("startTime", tvStartDate.getText().toString());
		
		// 结束时间
		if(TextUtils.isEmpty(tvEndDate.getText().toString()))
		{
			PromptUtil.toast(context, "请输入结束时间！");
			return;
		}
		params.put("endTime", tvEndDate.getText().toString());
		
		long startDateTimeMills = DateUtil.getTimeMillsByDateStr(tvStartDate.getText().toString());
		long endDateTimeMills = DateUtil.getTimeMillsByDateStr(tvEndDate.getText().toString());
		
		if(startDateTimeMills > endDateTimeMills)
		{
			PromptUtil.toast(context, "开始时间不可大于结束时间！");
			return;
		}
		
		// 专业
		params.put("professional", editMajor.getText().toString());
		// 描述
		params.put("introduce", editDescription.getText().toString());
		// 修改ID
		params.put("educationId", education.getEducationId());
		
		// education is non-null here because onClick calls update only in edit mode, so the
		// educationId read just above is available.
		HttpUtil.getInstance().doPostAfterLogin(this, "userEducation!updateEducation.action", params, new RequestCallBack<String>()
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
