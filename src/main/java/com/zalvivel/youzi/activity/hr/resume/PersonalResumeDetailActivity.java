/*
 * Shows one job seeker's resume to an HR user, in one of two modes chosen by the "type" intent
 * extra. In "target" mode the resume is fetched by a target-job id. In "showResume" mode it is
 * fetched by resume and user ids. Either response is parsed into mResume and passed to
 * showPersonalResume, which fills the fixed fields and builds rows for labels, work, education and
 * diplomas. The same type string later routes sharing, email sharing, collecting and uncollecting
 * to per-mode endpoints, while mCollected and the two star drawables keep the collect button in
 * step with the server. Collecting is a chain: fetch the user's directories, let the user pick
 * one, then post with that directory id.
 */
package com.zalvivel.youzi.activity.hr.resume;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.hr.me.CreateResumeDirectoryActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.ResumeDirectory;
import com.zalvivel.youzi.model.hr.resume.Education;
import com.zalvivel.youzi.model.hr.resume.Resume;
import com.zalvivel.youzi.model.hr.resume.WorkYear;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ShareUtil;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.CustomInputDialog;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectedItemViewGroup;
import com.zalvivel.youzi.view.WarnDialog;
import com.zalvivel.youzi.view.circleimageview.CircleImageView;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.model.NickHeadimg;
import com.yuntongxun.kitsdk.utils.NickHeadimgManager;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * hr端,个人简历详情，匹配简历详情
 */
public class PersonalResumeDetailActivity extends BaseActivity implements View.OnClickListener {

	/** 简历详情 */
	private Resume mResume;
	/**
	 * Collected state that onClick uses to choose between collecting and cancelling. It is seeded
	 * from the resume's isFocus in showPersonalResume and changed only by the success callbacks of
	 * the collect and cancel requests.
	 */
	private boolean mCollected;
	/**
	 * Star icons for the collect button. They are built in showPersonalResume with bounds already
	 * set, because setCompoundDrawables draws a drawable inside its bounds and an unbounded one
	 * has zero size.
	 */
	private Drawable mDrawableOn;
	private Drawable mDrawableOff;
	/**
	 * Directories returned by getResumeDirectory, kept here and handed to chooseDirectory.
	 */
	private List<ResumeDirectory> mResumeDirectoryList;
	/**
	 * Kept in a field because the dialog's positive listener is created before the dialog exists
	 * and reads this field at click time to dismiss it.
	 */
	private WarnDialog dialog;
	private CustomInputDialog inputDialog = null;
	/**
	 * Set to this activity in initViews. The anonymous callbacks use it for dialogs and toasts.
	 */
	private Context mContext;
	/**
	 * Mode read from the intent, either "target" or "showResume". With any other value no resume
	 * is loaded and every per-mode branch below is skipped.
	 */
	private String type;

	@ViewInject(R.id.tv_collect_resume)
	private TextView tvCollectResume;

	@ViewInject(R.id.tv_im)
	private TextView tvIm;

	@ViewInject(R.id.iv_portrait)
	private CircleImageView ivPortrait;

	@ViewInject(R.id.tv_real_name)
	private TextView tvRealName;//姓名
	
	@ViewInject(R.id.tv_living_place)
	private TextView tvLivingPlace;//目前居住地
	
	@ViewInject(R.id.tv_mobile_number)
	private TextView tvMobileNumber;//手机号码
	
	@ViewInject(R.id.tv_current_position)
	private TextView tvCurrentPosition;//现任职位

	
	@ViewInject(R.id.tv_work_status)
	private TextView tvWorkStatus;//就职状态
	
	@ViewInject(R.id.tv_expect_quarters)
	private TextView tvExpectQuarters;//期望岗位
	
	@ViewInject(R.id.tv_network_type)
	private TextView tvNetworkType;//网络类型
	
	@ViewInject(R.id.tv_work_city)
	private TextView tvWorkCity;//工作城市
	
	@ViewInject(R.id.tv_monthly_salary)
	private TextView tvMonthlySalary;//月 薪
	
	
	@ViewInject(R.id.tv_vacational_goal)
	private TextView tvVacationGoal;//职业目标
	
	@ViewInject(R.id.tv_sex)
	private TextView tvSex;// 性别 ---
	
	
	@ViewInject(R.id.tv_birthday)
	private TextView tvBirthday;// 出生日期  
	
	
	@ViewInject(R.id.tv_education_background)
	private TextView tvEducationBackground;// 受教育程度
	
	@ViewInject(R.id.tv_work_year)
	private TextView tvWorkYear;//工作年限
	
	@ViewInject(R.id.tv_email)
	private TextView tvEmail;// 邮箱
	
	@ViewInject(R.id.tv_native_place)
	private TextView tvNativePlace;// 籍贯
	
	@ViewInject(R.id.tv_description)
	private TextView tvDescription;//自我描述
	
	/**
	 * Flow layout with one TextView per resume label. It is hidden with GONE when the resume has
	 * no labels.
	 */
	@ViewInject(R.id.viewgroup_selected_label)
	private SelectedItemViewGroup viewGroupSelectedLabel;
	
	/**
	 * Receives one inflated row per work entry, in list order.
	 */
	@ViewInject(R.id.ll_work_record)
	private LinearLayout llWorkRecord;//工作经历
	
	/**
	 * Receives one inflated row per education entry, in list order.
	 */
	@ViewInject(R.id.ll_education_record)
	private LinearLayout llEducationRecord;//学习经历
	
	@ViewInject(R.id.viewgroup_selected_diploma)
	private SelectedItemViewGroup viewGroupSelectedDiploma;//证书的水平流式布局
	
	/**
	 * Cleared before a target-mode refill. Diploma names themselves go into
	 * viewGroupSelectedDiploma.
	 */
	@ViewInject(R.id.ll_diploma)
	private LinearLayout llDiploma;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must be set before inject can find views by id, and
		// initViews uses the injected views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_personal_resume_test);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		// The shared top bar is set up first. Its title, its button background and its share icon
		// are then set on it.
		super.initCommonTopBar();
		mContext = this;
		super.tvTopbarTitle.setText("简历详情");
		super.btnTopbarMenu.setBackgroundResource(R.drawable.btn_green_selector);
		super.ivTopbarMenu.setImageResource(R.drawable.icon_topbar_share);

		
		tvCollectResume.setOnClickListener(this);
		tvIm.setOnClickListener(this);
		// The top-bar menu button serves as the share button and, like the collect and chat
		// buttons, is routed to onClick.
		super.btnTopbarMenu.setOnClickListener(this);
		type=getIntent().getStringExtra("type");
		// Only the two exact strings start a fetch. Otherwise mResume stays null and onClick
		// ignores every tap.
		if(type.equals("target")){//如果是目标职位传递过来的，那么显示目标职位中的简历
			showTargetJobPersonalResume();
		}else if(type.equals("showResume")){//如果是个人简历传递过来的。那么显示相关的简历
			getPersonalResumeDetail();
		}
	
	}


	//显示目标职位里面传递过来的简历
	private void showTargetJobPersonalResume() {
		// The target-job id arrives as a string extra and is parsed to an int, so it must be a
		// decimal integer string or parseInt throws NumberFormatException.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetJobId", Integer.parseInt(getIntent()
				.getStringExtra("targetJobId")));
		
		// A loading dialog is shown in onStart and closed first thing in both onSuccess and
		// onFailure, so it never outlives the request.
		HttpUtil.getInstance().doPostAfterLogin(this,
				"companyTargetJob!queryTargetJobDetail.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								mContext, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						// The reply is a ResponseData envelope whose header status "1" marks
						// success. Any other status, or an unparsable body, goes to
						// handleErrorResult.
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								mResume = JsonUtil.parseToObject(
										result.toString(), Resume.class);
								if (mResume != null) {
									// All four dynamic containers are emptied before refilling,
									// because showPersonalResume only appends rows. Without this,
									// a second load in this mode would duplicate them.
									llWorkRecord.removeAllViews();
									llEducationRecord.removeAllViews();
									llDiploma.removeAllViews();
									viewGroupSelectedLabel.removeAllViews();//先移除所有的子控件、
									showPersonalResume(mResume);
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(mContext,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(mContext,
								"请求失败,请稍后再试！");
					}
				});
	}

	/**
	 * 通过resumeId获取这个指定的简历
	 */
	private void getPersonalResumeDetail() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Unlike the target-job id, these two ids are sent as the raw strings from the intent.
		params.put("resumeId", getIntent().getStringExtra("resumeId"));
		params.put("userId", getIntent().getStringExtra("userId"));
		HttpUtil.getInstance().doPostAfterLogin(mContext,
				"resume!queryResumeDetail.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								mContext, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							System.out.println("youzi:"+info.result);
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								mResume = JsonUtil.parseToObject(
										result.toString(), Resume.class);
								if (mResume != null) {
									// No containers are cleared here. This path is called only
									// from initViews, so it fills containers that are still empty.
									showPersonalResume(mResume);
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(mContext,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						PromptUtil.toast(mContext,"请求失败,请稍后再试！");
					}

				});
	}

	/**
	 * Copies every resume field onto the screen, using fallback text or hidden views for missing
	 * values. The label and diploma groups, the work rows and the education rows are appended to
	 * their containers, so a caller that shows a second resume must clear them first.
	 */
	protected void showPersonalResume(Resume resume) {
		//支持设置头像到控件上
		if(resume.getPortrait()!=null&&(!TextUtils.isEmpty(resume.getPortrait()))){
			CustomApplication.getBitmapUtils().display(ivPortrait, "http://203.0.113.10:8080/YoursBack/upload/images/"+resume.getPortrait());
		}else{
			if(resume.getSex().equalsIgnoreCase("male")){
				ivPortrait.setImageResource(R.drawable.male);
			}else{
				ivPortrait.setImageResource(R.drawable.female);
			}
		}
	
		
		// The drawables are rebuilt on each call, with bounds equal to their intrinsic minimum
		// size.
		mDrawableOn = getResources().getDrawable(R.drawable.tab_collect_on);
		mDrawableOn.setBounds(0, 0, mDrawableOn.getMinimumWidth(),
				mDrawableOn.getMinimumHeight());
		mDrawableOff = getResources().getDrawable(R.drawable.tab_collect);
		mDrawableOff.setBounds(0, 0, mDrawableOff.getMinimumWidth(),
				mDrawableOff.getMinimumHeight());

		
		// Only "0" and "1" are recognised. Any other isFocus, including null, leaves both
		// mCollected and the icon as they were.
		if ("0".equals(resume.getIsFocus())) {
			mCollected = false;
			tvCollectResume.setCompoundDrawables(null, mDrawableOff, null,
					null);
		} else if ("1".equals(resume.getIsFocus())) {
			mCollected = true;
			tvCollectResume.setCompoundDrawables(null, mDrawableOn, null,
					null);
		}
		
		
		tvRealName.setText(resume.getNickName());//姓名
		tvCurrentPosition.setText(resume.getCurrentPosition());//现任职位
		
		
		
		// Missing values here are made INVISIBLE rather than GONE, so the row keeps its space in
		// the layout.
		if(resume.getLivingPlace()!=null){
			tvLivingPlace.setText(resume.getLivingPlace());
		}else{
			tvLivingPlace.setVisibility(View.INVISIBLE);//显示为空，但是占位置
		}
		
		
		if(resume.getMobileNo()!=null){
			tvMobileNumber.setText(resume.getMobileNo());
		}else{
			tvMobileNumber.setVisibility(View.INVISIBLE);;//显示为空，但是占位置
		}
		
		
		if(resume.getWorkStatus()!=null){
			// The stored work-status code is shown through the static dictionary under the key
			// "workStatus".
			tvWorkStatus.setText(AppManager.getInstance().getStaticDictionaryValue("workStatus",resume.getWorkStatus()));//工作状态
		}else{
			tvWorkStatus.setVisibility(View.INVISIBLE);;//显示为空，但是占位置
		}
		
		
		// The expected quarters, network type and work city each fall back to a "none" label when
		// either the expectation object or the value is null.
		if(resume.getExpectPositionList()!=null&&resume.getExpectPositionList().getExpectQuarters()!=null){
			tvExpectQuarters.setText(resume.getExpectPositionList().getExpectQuarters());//期望的岗位
		}else{
			tvExpectQuarters.setText("职能:无");
		}
		
		
		
		if(resume.getExpectPositionList()!=null&&resume.getExpectPositionList().getNetworkType()!=null){
			// The network type is a comma-separated list of codes, turned into display text
			// against the "standard" dictionary.
			tvNetworkType.setText(DictionaryParseUtil.parseDictCommaString("standard",
					resume.getExpectPositionList().getNetworkType()));//网络类型
		}else{
			tvNetworkType.setText("网络类型:无");
		}
		
	
		
		if(resume.getExpectPositionList()!=null&&resume.getExpectPositionList().getWorkCity()!=null){
			tvWorkCity.setText(resume.getExpectPositionList().getWorkCity());//意向地区
		}else{
			tvWorkCity.setText("意向地区:无");
		}
		
		
		//月薪处理
		if(resume.getMonthlySalary()!=null&&!TextUtils.isEmpty(resume.getMonthlySalary())){
			if(resume.getMonthlySalary().contains("-")){
				String[] mMonthlySalary = resume.getMonthlySalary().split("-");
				StringBuffer salaryText=new StringBuffer();
				salaryText.append(mMonthlySalary[0]+"K"+"-"+mMonthlySalary[1]+"K");
				tvMonthlySalary.setText(salaryText);
			}else{
				tvMonthlySalary.setText(resume.getMonthlySalary());//月薪
			}
		}else if(TextUtils.isEmpty(resume.getMonthlySalary())){
			tvMonthlySalary.setText("不限");//月薪
		}
		
		
		// The vocational goal is set only when it is non-empty. Otherwise the view keeps its
		// layout text.
		if(resume.getExpectPositionList()!=null&&resume.getExpectPositionList().getVocationalGoal()!=null&&(!TextUtils.isEmpty(resume.getExpectPositionList().getVocationalGoal()))){
			tvVacationGoal.setText(resume.getExpectPositionList().getVocationalGoal());//职业目标
		}
		
		// Any value other than "male", in any letter case, is shown as female.
		if(resume.getSex().equalsIgnoreCase("male")){
			tvSex.setText("男");//性别
		}else{
			tvSex.setText("女");
		}
		
		if(resume.getBirthday()!=null&&(!TextUtils.isEmpty(resume.getBirthday()))){
			String birthday=resume.getBirthday();
			// The birthday string is turned into milliseconds with getTimeMills and shown as a
			// day. The work and education dates below use getTimeMillsByDateStr instead.
			long timeMills = DateUtil.getTimeMills(birthday);
			String formatBirth = DateUtil.formatToDay(timeMills);
			tvBirthday.setText(formatBirth);//生日
		}else{
			tvBirthday.setText("未填写");//生日
		}
		
		
		if(resume.getEducationBackground()!=null){
			// The education and work-year codes go through the same static dictionary, under the
			// keys "educationBackground" and "workYear".
			tvEducationBackground.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground",resume.getEducationBackground()));//学历
		}else{
			tvEducationBackground.setText("未填写");//学历
		}
	
		if(resume.getWorkYear()!=null){
			tvWorkYear.setText(AppManager.getInstance().getStaticDictionaryValue("workYear",resume.getWorkYear()));;//工作年限
		}else{
			tvWorkYear.setText("未填写");//工作年限
		}
		
		if(resume.getEmail()!=null){
			tvEmail.setText(resume.getEmail());;//邮箱
		}else{
			tvEmail.setText("未填写");//邮箱
		}
		
		if(resume.getNativePlace()!=null&&(!TextUtils.isEmpty(resume.getNativePlace()))){
			tvNativePlace.setText(resume.getNativePlace());;//籍贯
		}else{
			tvNativePlace.setText("未填写");//籍贯
		}
		
		if(resume.getSelfEvaluation()!=null&&(!TextUtils.isEmpty(resume.getSelfEvaluation()))){
			tvDescription.setText(resume.getSelfEvaluation());;//自我描述
		}
		
		if(resume.getLabelList()!=null&&resume.getLabelList().size()>0){
			viewGroupSelectedLabel.setVisibility(View.VISIBLE);
			// One LayoutParams instance is shared by every label view, giving each a left margin
			// of 20 pixels.
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textViewParams.setMargins(20, 0, 0, 0);

			for (int i = 0; i < resume.getLabelList().size(); i++) {
				// Each label gets the rounded label background, 14sp text, padding and black text,
				// the same style the diploma views use below.
				TextView tv = new TextView(mContext);
				
				tv.setBackgroundResource(R.drawable.bg_position_label_shape);
				tv.setTextSize(14);
				tv.setPadding(15, 5, 15, 5);
				tv.setText(resume.getLabelList().get(i).getLabelName());
				tv.setTextColor(mContext.getResources().getColor(R.color.font_black));
				viewGroupSelectedLabel.addView(tv, textViewParams);
			}
				
		}else{
			viewGroupSelectedLabel.setVisibility(View.GONE);
		}
		
		
		if(resume.getWorkList()!=null&&resume.getWorkList().size()>0){//有工作经验，动态添加工作经验时间线
			for (int i = 0; i < resume.getWorkList().size(); i++) {
				WorkYear mWorkYear = resume.getWorkList().get(i);
				// A fresh item_work_experience row is inflated per entry and filled before it is
				// appended.
				View mWorkExperienceView=View.inflate(mContext, R.layout.item_work_experience, null);
				TextView tvCompanyName=(TextView)mWorkExperienceView.findViewById(R.id.tv_company_name);//公司名称
				tvCompanyName.setText(mWorkYear.getCompanyName());
				
				TextView tvWorkPosition=(TextView)mWorkExperienceView.findViewById(R.id.tv_work_position);//工作职位
				tvWorkPosition.setText(mWorkYear.getPositionName());
				
				
				String startDate=mWorkYear.getStartDate();
				String endDate=mWorkYear.getEndDate();
				// Only non-empty dates are reformatted. An empty start or end is kept as it is and
				// joined around " 至 " in the time text.
				if(!TextUtils.isEmpty(startDate)){
					startDate=DateUtil.formatToDay(DateUtil.getTimeMillsByDateStr(startDate));
				}
				
				if(!TextUtils.isEmpty(endDate)){
					endDate=DateUtil.formatToDay(DateUtil.getTimeMillsByDateStr(endDate));
				}
				
				TextView tvWorkTime=(TextView)mWorkExperienceView.findViewById(R.id.tv_work_time);//工作时间
				tvWorkTime.setText(startDate+" 至 "+endDate);
				
				
				TextView tvWorkProject=(TextView)mWorkExperienceView.findViewById(R.id.tv_project_name);//项目名称
				tvWorkProject.setText(mWorkYear.getProjectName());
				
				
				TextView tvWorkCity=(TextView)mWorkExperienceView.findViewById(R.id.tv_work_city);//项目城市
				// An empty or null project city is shown as 无.
				if(!TextUtils.isEmpty(mWorkYear.getProjectCity())){//如果不为空，显示项目城市
					tvWorkCity.setText(mWorkYear.getProjectCity());
				}else{
					tvWorkCity.setText("无");
				}
				
				llWorkRecord.addView(mWorkExperienceView);//添加到线性布局中
			}
		}
		
		if(resume.getEducationList()!=null&&resume.getEducationList().size()>0){//有教育经历，动态添加教育经历
			for (int i = 0; i < resume.getEducationList().size(); i++) {
				Education mEducation = resume.getEducationList().get(i);
				// Education rows repeat the work-row pattern with the item_education_experience
				// layout. The degree code goes through the "educationBackground" dictionary.
				View mWorkExperienceView=View.inflate(mContext, R.layout.item_education_experience, null);
				TextView tvSchool=(TextView)mWorkExperienceView.findViewById(R.id.tv_school);//学校
				tvSchool.setText(mEducation.getSchool());
				
				TextView tvMajor=(TextView)mWorkExperienceView.findViewById(R.id.tv_major);//专业
				tvMajor.setText(mEducation.getProfessional());
			
				//格式化日期
				String startDate=mEducation.getStartTime();
				String endDate=mEducation.getEndTime();
				if(!TextUtils.isEmpty(startDate)){
					startDate=DateUtil.formatToDay(DateUtil.getTimeMillsByDateStr(startDate));
				}
				
				if(!TextUtils.isEmpty(endDate)){
					endDate=DateUtil.formatToDay(DateUtil.getTimeMillsByDateStr(endDate));
				}
				
				
				TextView tvDate=(TextView)mWorkExperienceView.findViewById(R.id.tv_date);//时间
				tvDate.setText(startDate+" 至 "+endDate);
				
				TextView tvEducation=(TextView)mWorkExperienceView.findViewById(R.id.tv_education);//学历
				tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground",
						mEducation.getEducationBackground()));
				
				TextView tvDescription=(TextView)mWorkExperienceView.findViewById(R.id.tv_description);//介绍
				tvDescription.setText(mEducation.getIntroduce());
				
				
				llEducationRecord.addView(mWorkExperienceView);//添加到线性布局中
			}
		}

		
		
		// Diplomas follow the same pattern as labels: one styled TextView per diploma name in a
		// shared-params flow group, which is hidden when the list is empty or null.
		if(resume.getDiplomaList()!=null&&resume.getDiplomaList().size()>0){//有证书
			viewGroupSelectedDiploma.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textViewParams.setMargins(20, 0, 0, 0);
			for (int i = 0; i < resume.getDiplomaList().size(); i++) {
				TextView tv = new TextView(mContext);
				
				tv.setBackgroundResource(R.drawable.bg_position_label_shape);
				tv.setTextSize(14);
				tv.setPadding(15, 5, 15, 5);
				tv.setTextColor(mContext.getResources().getColor(R.color.font_black));
				tv.setText(resume.getDiplomaList().get(i).getName());
				viewGroupSelectedDiploma.addView(tv, textViewParams);
			}
			
		}else{
			viewGroupSelectedDiploma.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, before the resume guard below.
		super.onClick(v);
		// Sharing, collecting and chatting need the resume, so taps before it has loaded do nothing.
		if (mResume == null) {
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.btn_topbar_menu:
			// Both share dialogs use share type 1 and an email listener that opens shareToEmail.
			// The personal link carries the resume id. The target link carries the target-job id
			// from the intent and the resume's company id.
			if(type.equals("showResume")){//如果是个人分享
				ShareUtil mShareUtil = new ShareUtil(1,
						this, "来自"+AppManager.getInstance().getCurrentUser().getCurrentCompany()
						+"的HR分享了一份简历", "通讯行业第一款APP免费人才招聘平台，移动互联网时代的新选择",
						"", "http://share.example/YoursBack/share/jlfx.jsp?id=" + mResume.getResumeId(),
						new ShareUtil.EmailClickListener() {
							@Override
							public void shareEmail() {
								shareToEmail();

							}
						});
				mShareUtil.showShareDialog();
		}else if(type.equals("target")){//如果是分享目标职位
			ShareUtil mShareUtil = new ShareUtil(1,
					this, "来自"+AppManager.getInstance().getCurrentUser().getCurrentCompany()
					+"的HR分享了简历", "通讯行业第一款APP免费人才招聘平台，移动互联网时代的新选择",
					"", "http://share.example/YoursBack/share/jlfx02.jsp?id=" + getIntent().getStringExtra("targetJobId")+"&companyId="+mResume.getCompanyId(),
					new ShareUtil.EmailClickListener() {
						@Override
						public void shareEmail() {
							shareToEmail();

						}
					});
			mShareUtil.showShareDialog();
		}
			break;
		case R.id.tv_collect_resume:
			// The tap toggles: when not collected it starts the directory-picking chain, and when
			// collected it cancels.
			if (!mCollected) {
				collectResume();
			} else {
				cancleResume();
			}
			break;
		case R.id.tv_im:
			startIm();
			break;

		}

	}

	/**
	 * Cancel is routed by mode. With any other type nothing is sent.
	 */
	private void cancleResume() {
		if(type.equals("showResume")){
			cancleNormalResume();
		}else if(type.equals("target")){
			cancelTargetResume();
	}
	}

	/**
	 * Only the target-job id is sent. On success with a result, the button returns to the off icon
	 * and mCollected to false.
	 */
	private void cancelTargetResume() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The collected application is removed from its folder (the application itself stays).
		params.put("targetJobId", Integer.parseInt(getIntent().getStringExtra("targetJobId")));
		
		HttpUtil.getInstance().doPostAfterLogin(this,
				"companyCollectTargetJob!delCollectTargetJob.action", params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								mContext, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							// A success status with a null result shows nothing and leaves the
							// collected state unchanged. The other callbacks here follow the same
							// rule.
							if (result != null) {
								PromptUtil.toastBig(mContext, "取消成功");
								mCollected = false;
								tvCollectResume.setCompoundDrawables(null,
										mDrawableOff, null, null);
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(mContext,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(mContext,
								"请求失败,请稍后再试！");
					}
				});
		
	}

	/**
	 * The resume id comes from the loaded resume, not the intent. A null id sends no request at
	 * all.
	 */
	private void cancleNormalResume() {
		String resumeId = mResume.getResumeId();
		if (resumeId != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("resumeId", Integer.parseInt(resumeId));
			
			HttpUtil.getInstance().doPostAfterLogin(this,
					"companyCollectResume!delCollectResume.action", params,
					new RequestCallBack<String>() {

						private LoadingDialog loadingDialog = null;

						@Override
						public void onStart() {
							super.onStart();
							loadingDialog = PromptUtil.showLoadingDialog(
									mContext, null);
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							PromptUtil.closeLoadingDialog(loadingDialog);
							ResponseData responseInfo = JsonUtil
									.parseToObject(info.result,
											ResponseData.class);
							if (responseInfo != null
									&& "1".equals(responseInfo.getHeader()
											.getStatus())) {
								JsonObject result = responseInfo.getResponse()
										.getResult();
								if (result != null) {
									PromptUtil.toastBig(mContext, "已取消收藏");
									mCollected = false;
									tvCollectResume
											.setCompoundDrawables(null,
													mDrawableOff, null, null);
								}
							} else {
								HttpUtil.getInstance().handleErrorResult(
										mContext, responseInfo);
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							PromptUtil.closeLoadingDialog(loadingDialog);
							PromptUtil.toast(mContext,"请求失败,请稍后再试！");
						}
					});
		
		}
	}

	
	

	/**
	 * Builds the email input dialog. A blank or invalid address only shows a toast and leaves the
	 * dialog open. A valid one closes the dialog and is passed to shareToEmailRequest.
	 */
	private void shareToEmail() {
		final CustomInputDialog.Builder customBuilder = new CustomInputDialog.Builder(
				this);
		customBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							EditText editEmail = customBuilder.getEditText();
							String email = editEmail.getText().toString();
							if (TextUtil.isEmpty(email)
									|| !ValidateUtil.isEmail(email)) {
								PromptUtil.toast(PersonalResumeDetailActivity.this,
										"请输入正确的邮箱格式！");
							} else {
								// inputDialog is read at click time. It was assigned by create()
								// before the dialog could be shown.
								inputDialog.dismiss();
								shareToEmailRequest(email);
							}
						} else {
							inputDialog.dismiss();
						}
					}
				});
		customBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// The builder's edit text is fetched after create() so that the hint, focus and keyboard
		// apply to the field shown.
		inputDialog = customBuilder.create();
		inputDialog.show();
		EditText editEmail = customBuilder.getEditText();
		editEmail.setHint("请输入邮箱地址");
		/** 获取焦点 */
		editEmail.setFocusable(true);
		showKeyboard(editEmail);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window dialogWindow = inputDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog window takes 80% of the screen width, for example 864 pixels on a
		// 1080-pixel-wide screen, and is drawn at 70% opacity.
		lp.width = (int) (dm.widthPixels * 0.8); // 设置宽度
		lp.alpha = 0.7f;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Picks the endpoint by mode and always sends the address as "toMail". The personal branch
	 * parses the resume id to an int, and the target branch parses the target-job id from the
	 * intent.
	 */
	protected void shareToEmailRequest(String email) {
		String url="";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("toMail", email);
		if(type.equals("showResume")){
			 url = "share!sendResumeToEmail.action";//发送普通简历到对应的邮箱
			params.put("resumeId", Integer.parseInt(mResume.getResumeId()));
			// Both branches send the job seeker's id, under a different key per endpoint.
			params.put("resumeUserId", mResume.getUserId());
		}else if(type.equals("target")){
			 url = "share!sendTargetJobToEmail.action";//发送目标职位简历到对应的邮箱
			params.put("targetJobId", Integer.parseInt(getIntent().getStringExtra("targetJobId")));
			 params.put("jobseekerId",mResume.getUserId());
		}
		
		// Uses the same loading-dialog and envelope handling as the other requests. The success
		// toast appears only when the result is non-null.
		HttpUtil.getInstance().doPostAfterLogin(mContext, url,
				params, new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(mContext,
								null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result!=null) {
								PromptUtil.toastBig(mContext, "分享成功");
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(mContext,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						PromptUtil.toast(mContext,"请求失败,请稍后再试！");
					}

				});
		
	}

	private void startIm() {
		    // The resume's IM id identifies the other side of the chat.
		    String imUUID = mResume.getIMUuid();
	        NickHeadimg nh = new NickHeadimg();
	        nh.setUuid(imUUID);
	        nh.setNickName(mResume.getNickName());
	        nh.setPortrait(mResume.getPortrait());
	        // The peer's nickname and portrait are stored under that id before the conversation
	        // screen is opened for it.
	        NickHeadimgManager.save(this, nh);
	        
	        //imUUID即接收方id
	        ECDeviceKit.getIMKitManager().startConversationActivity(imUUID);
	}

	private void collectResume() {
		// Both modes start the same way, by fetching directories. The mode only matters later, in
		// collectResume(dirId).
		if(type.equals("showResume")){//普通简历
			getResumeDirectory();
		}else if(type.equals("target")){//目标简历
			getResumeDirectory();
		}

	}

	private void getResumeDirectory() {
		// Posts with no parameters. The reply's result holds the "resumeDictoryList" array.
		HttpUtil.getInstance().doPostAfterLogin(this,
				"userResumeDictory!queryResumeDictory.action", null,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								mContext, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								JsonArray resumeArray = result.get("resumeDictoryList").getAsJsonArray();
								if (resumeArray != null
										&& resumeArray.size() > 0) {// 首先判断是否有简历目录，如果有，判断是否是空的
									
									// A TypeToken is needed because the element type of a generic
									// List cannot be passed to Gson as a plain class.
									mResumeDirectoryList = new Gson().fromJson(
											resumeArray.toString(),
											new TypeToken<List<ResumeDirectory>>() {
											}.getType());
									if (mResumeDirectoryList != null) {
										chooseDirectory(mResumeDirectoryList);// 选择收藏夹
									}
								} else {
									// 弹出一个警告框，是否现在去创建收藏夹
									WarnDialog.Builder customBuilder = new WarnDialog.Builder(
											mContext);
									// When the user has no directories, a warning offers to create
									// one.
									customBuilder.setTitle("请先建立一个文件夹");
									customBuilder.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialogInterface,
														int which) {
													// Confirming closes the warning and opens
													// CreateResumeDirectoryActivity. The collect flow is
													// not continued from here, so the user taps collect
													// again afterwards.
													if (which == DialogInterface.BUTTON_POSITIVE) {
														dialog.dismiss();
														Intent intent = new Intent(
																mContext,
																CreateResumeDirectoryActivity.class);
														startActivity(intent);
													} else {
														dialog.dismiss();
													}
												}

											});
									customBuilder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialogInterface,
														int i) {

												}
											});
									dialog = customBuilder.create();
									dialog.show();
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(mContext,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						PromptUtil.toast(mContext,"请求失败,请稍后再试！");
					}

				});
	}

	protected void chooseDirectory(
			final List<ResumeDirectory> resumeDirectoryList) {
		// Directory names are copied in list order into the array the list dialog shows.
		final int size = resumeDirectoryList.size();
		final String[] directory = new String[size];
		for (int i = 0; i < size; i++) {
			directory[i] = resumeDirectoryList.get(i).getName();
		}
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("请选择收藏夹")
				.setItems(directory, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The chosen item is mapped back by name, not by index. If two directories
						// share a name, the first of them takes the resume.
						String dirName = directory[which];
						for (int i = 0; i < size; i++) {
							if (dirName.equals(resumeDirectoryList.get(i)
									.getName())) {
								String dirId = resumeDirectoryList.get(i)
										.getResumeDicId();
								collectResume(dirId);
								break;
							}
						}
					}

				}).create();
		dialog.show();
	}

	/**
	 * Sends the chosen directory id, the mode-specific resume or target-job id from the intent,
	 * and the current HR user's id, each parsed to an int.
	 */
	protected void collectResume(String dirId) {
		String targetUrl="";
		Map<String, Object> params = new HashMap<String, Object>();
		// dirId is the directory id chosen in chooseDirectory and must parse as an integer.
		params.put("resumeDicId", Integer.parseInt(dirId));
		
		if(type.equals("showResume")){//普通简历
			params.put("resumeId", Integer.parseInt(getIntent().getStringExtra("resumeId")));
			targetUrl = "companyCollectResume!addCollectResume.action";
		}else if(type.equals("target")){//目标职位
			 params.put("targetJobId", Integer.parseInt(getIntent().getStringExtra("targetJobId")));
			 targetUrl = "companyCollectTargetJob!addCollectTargetJob.action";
		}
		 
		// The HR id is the current user's id string, parsed to an int.
		params.put("humanResourceId", Integer.parseInt(AppManager.getInstance()
				.getCurrentUser().getmUserId()));
		
		HttpUtil.getInstance().doPostAfterLogin(this,
				targetUrl, params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								mContext, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								"0".equals(mResume.getIsFocus());
								// On success the button switches to the on icon and mCollected to
								// true, so the next tap cancels.
								tvCollectResume.setCompoundDrawables(null,
										mDrawableOn, null, null);
								mCollected = true;
								PromptUtil.toastBig(mContext,
										"收藏成功");
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(mContext,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						PromptUtil.toast(mContext,
								"请求失败,请稍后再试！");
					}

				});
	}

}
