/*
 * Shows the signed-in job seeker's resume and sends each section to its own editing screen. Every
 * onResume posts the current user's resume id and user id to the server, parses the result into a
 * Resume, clears the four containers that rows are added to, and rebuilds every view through
 * fillData, so edits made on other screens appear when the user comes back. onClick starts the
 * section editors and passes parts of the cached resume to the screens that need them. The scan
 * link opens a QR capture screen. Its result returns through onActivityResult and is posted by
 * toPcEditResume, which opens the PC prompt page when the server accepts it.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtr.zbar.scan.CaptureActivity;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.jobseeker.me.diploma.EditDiplomaActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.resume.Diploma;
import com.zalvivel.youzi.model.hr.resume.Education;
import com.zalvivel.youzi.model.hr.resume.ExpectPosition;
import com.zalvivel.youzi.model.hr.resume.Label;
import com.zalvivel.youzi.model.hr.resume.ProDiploma;
import com.zalvivel.youzi.model.hr.resume.Resume;
import com.zalvivel.youzi.model.hr.resume.WorkYear;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectedItemViewGroup;
import com.zalvivel.youzi.view.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：我的简历  Activity
 */
public class MyResumeActivity extends BaseActivity {

	@ViewInject(R.id.tv_topc_edit_resume)
	private TextView tvToPcEditResume;
	
	@ViewInject(R.id.iv_portrait)
	private CircleImageView ivPortrait;
	
	@ViewInject(R.id.tv_nickname)
	private TextView tvNickName;
	
	@ViewInject(R.id.tv_current_position)
	private TextView tvCurrentPosition;
	
	@ViewInject(R.id.tv_work_status)
	private TextView tvWorkStatus;
	
	@ViewInject(R.id.iv_expect_position)
	private ImageView btnEditExpectPosition;// 编辑期望职位信息按钮
	
	@ViewInject(R.id.tv_expect_position)
	private TextView tvExpectPosition;
	
	@ViewInject(R.id.tv_expect_quarters)
	private TextView tvExpectQuarters;
	
	@ViewInject(R.id.tv_network_type)
	private TextView tvNetworkType;
	
	@ViewInject(R.id.tv_manufacturer_type)
	private TextView tvManufactureType;
	
	@ViewInject(R.id.tv_work_city)
	private TextView tvWorkCity;
	
	@ViewInject(R.id.tv_monthly_salary)
	private TextView tvMonthlySalary;
	
	@ViewInject(R.id.tv_vacational_goal)
	private TextView tvVacationGoal;
	
	@ViewInject(R.id.iv_base_info)
	private ImageView btnEditBaseInfo;// 编辑基本信息按钮
		
	@ViewInject(R.id.tv_sex)
	private TextView tvSex;
	
	@ViewInject(R.id.tv_birthday)
	private TextView tvBirthday;
	
	@ViewInject(R.id.tv_education_background)
	private TextView tvEducationBackground;
	
	@ViewInject(R.id.tv_work_year)
	private TextView tvWorkYear;
	
	@ViewInject(R.id.tv_email)
	private TextView tvEmail;
	
	@ViewInject(R.id.tv_native_place)
	private TextView tvNativePlace;
	
	@ViewInject(R.id.iv_work_record)
	private ImageView btnEditWorkRecord;// 编辑工作经历按钮	
	
	@ViewInject(R.id.ll_work_record)
	private LinearLayout llWorkRecord;// 工作经历列表
	
	@ViewInject(R.id.iv_education_record)
	private ImageView btnEditEducationRecord;// 编辑教育经历按钮	
	
	@ViewInject(R.id.ll_education_record)
	private LinearLayout llEducationRecord;// 教育经历列表
	
	@ViewInject(R.id.iv_user_label)
	private ImageView btnEditUserLabel;// 编辑自定义标签信息按钮	
	
	@ViewInject(R.id.tv_description)
	private TextView tvDescription;// 个人描述信息

	@ViewInject(R.id.viewgroup_selected_label)
	private SelectedItemViewGroup viewGroupSelectedLabel;// 标签列表
	
	@ViewInject(R.id.iv_user_diploma)
	private ImageView btnEditDiploma;// 编辑资格证和专业证书按钮	
	
	/**
	 * Holds the certificate chips built in fillData: qualification certificates come first, then
	 * professional certificates.
	 */
	@ViewInject(R.id.ll_diploma)
	private SelectedItemViewGroup llDiploma;// 资格证书和专业证书列表
	
	@ViewInject(R.id.iv_description)
	private ImageView btnEditDescription;// 编辑个人描述按钮
	
	/**
	 * Its visibility follows the label list only: it is shown when labels exist and hidden
	 * otherwise, whatever the certificate lists hold.
	 */
	@ViewInject(R.id.view_diploma_split_line)
	private View viewdiplomaSplitLine;//标签和证书之间的分割线
	
	/**
	 * Last resume parsed from the server. It stays null until the first successful fetch; the edit
	 * buttons that read it do nothing until then.
	 */
	private Resume resume;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject can find the annotated views, and
		// initViews uses those views, so these three calls must stay in this order.
		setContentView(R.layout.activity_my_resume);
		ViewUtils.inject(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the resume each time an editor screen
		// returns to this one.
		getMyResumeDetail();
	}

	/**
	 * Sets up the inherited top bar and sends every edit button, the portrait and the scan link to
	 * this activity's onClick, which tells them apart by view identity.
	 */
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("我的简历");
		btnEditExpectPosition.setOnClickListener(this);
		btnEditBaseInfo.setOnClickListener(this);
		btnEditWorkRecord.setOnClickListener(this);
		btnEditEducationRecord.setOnClickListener(this);
		btnEditUserLabel.setOnClickListener(this);
		btnEditDiploma.setOnClickListener(this);
		btnEditDescription.setOnClickListener(this);
		ivPortrait.setOnClickListener(this);
		tvToPcEditResume.setOnClickListener(this);
	}
	
	/**
	 * 功能：获取我的简历详情
	 */
	private void getMyResumeDetail(){
		Map<String, Object> params = new HashMap<String, Object>();
		// Both ids come from AppManager's current user, so this request needs a logged-in user.
		params.put("resumeId", AppManager.getInstance().getCurrentUser().getResumeId());
		params.put("userId", AppManager.getInstance().getCurrentUser().getmUserId());
		HttpUtil.getInstance().doPostAfterLogin(this, "resume!queryResumeDetail.action", params , new RequestCallBack<String>() {
			
			private LoadingDialog loadingDialog = null;
			
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created in onStart and closed first thing in both onSuccess and
				// onFailure, so it is not left open on either path.
				loadingDialog = PromptUtil.showLoadingDialog(MyResumeActivity.this, null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result,ResponseData.class);
				// Only a parsed response whose header status is "1" counts as success; an
				// unparseable body or any other status goes to the shared error handler.
				if(responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())){
					JsonObject result = responseInfo.getResponse().getResult();
					// If the result or the parsed Resume is null, the old views and the previous
					// resume field stay as they were.
					if(result != null){
						resume = JsonUtil.parseToObject(result.toString(), Resume.class);
						if(resume != null){
							// fillData only appends rows and chips, so these containers must be
							// cleared first; otherwise each onResume would add another copy of
							// every entry.
							llWorkRecord.removeAllViews();
							llEducationRecord.removeAllViews();
							llDiploma.removeAllViews();
							viewGroupSelectedLabel.removeAllViews();
							fillData(resume);
						}
					}				
				}else{
					HttpUtil.getInstance().handleErrorResult(MyResumeActivity.this, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(MyResumeActivity.this, "请求失败,请稍后再试！");
			}
		});		
	}	
	
	/**
	 * 功能：填充我的简历信息
	 * 
	 * @param resume 简历信息
	 */
	protected void fillData(Resume resume) {		
		// The completion value is saved to the app's shared preferences under PERFECTDEGREE;
		// commit writes it synchronously before the views are filled.
		String perfectDegree =resume.getPerfectDegree();
		SharedPreferences.Editor speditor=CustomApplication.getSpUtil().edit();
		speditor.putString("PERFECTDEGREE", perfectDegree);
		speditor.commit();
		// A portrait file name from the server is appended to a fixed upload path and loaded by
		// the app's BitmapUtils. Without one, the male drawable is used only when sex is exactly
		// "male", and every other value, including null, gets the female drawable.
		if(!TextUtils.isEmpty(resume.getPortrait())){
			CustomApplication.getBitmapUtils().display(this.ivPortrait,"http://203.0.113.1:8080/YoursBack/upload/images/"+resume.getPortrait());
		}else {
			if("male".equals(resume.getSex()))
				ivPortrait.setImageResource(R.drawable.male);
			else
				ivPortrait.setImageResource(R.drawable.female);
		}
		
		tvNickName.setText(resume.getNickName());
		
		// Optional header lines are hidden when empty, so they leave no blank space.
		if(!TextUtils.isEmpty(resume.getCurrentPosition())){
			tvCurrentPosition.setText(resume.getCurrentPosition());
			tvCurrentPosition.setVisibility(View.VISIBLE);
		}else{
			tvCurrentPosition.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(resume.getWorkStatus())){ 
			// The server sends work status as a dictionary code, and the static dictionary turns
			// it into display text.
			tvWorkStatus.setText(AppManager.getInstance().getStaticDictionaryValue("workStatus",resume.getWorkStatus()));
			tvWorkStatus.setVisibility(View.VISIBLE);
		}else{
			tvWorkStatus.setVisibility(View.GONE);
		}	
		
		// The getter returns a single ExpectPosition, not a list. When it is null, the expectation
		// views keep whatever text they already had.
		if(resume.getExpectPositionList() != null){
			ExpectPosition obj = resume.getExpectPositionList();
			tvExpectPosition.setText(obj.getExpectPosition());
			tvExpectQuarters.setText(obj.getExpectQuarters());
			// An empty network type shows the fixed text 不限. Otherwise the comma-separated codes
			// are turned into names through the "standard" dictionary, and manufacturer codes go
			// through "vendor" in the same way.
			if(TextUtils.isEmpty(obj.getNetworkType())){
				tvNetworkType.setText("不限");
			}else{
				tvNetworkType.setText(DictionaryParseUtil.parseDictCommaString("standard", obj.getNetworkType()));
			}
			tvManufactureType.setText(DictionaryParseUtil.parseDictCommaString("vendor", obj.getManufacturerType()));
			tvWorkCity.setText(obj.getWorkCity());		
			if(obj.getMonthlySalary()!=null){
				// A range such as "5-8" is shown as "5K-8K", while a value without a dash is shown
				// as it is. A null salary leaves the view unchanged.
				if (obj.getMonthlySalary().contains("-")) {
					String[] str = obj.getMonthlySalary().split("-");
					StringBuffer sb = new StringBuffer();
					sb.append(str[0]+"K-"+str[1]+"K");
					tvMonthlySalary.setText(sb);	
				} else {
					tvMonthlySalary.setText(obj.getMonthlySalary());
				}
			}
			tvVacationGoal.setText(obj.getVocationalGoal());
		}
		
		tvSex.setText(AppManager.getInstance().getStaticDictionaryValue("sex",resume.getSex()));
		
		String birthday = resume.getBirthday();
		if(!TextUtils.isEmpty(birthday)){
			// The stored birthday string is converted to milliseconds and formatted again at day
			// precision.
			long timeMills = DateUtil.getTimeMills(birthday);
			tvBirthday.setText(DateUtil.formatToDay(timeMills));
		}
		
		tvEducationBackground.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground",resume.getEducationBackground()));
		
		tvWorkYear.setText(AppManager.getInstance().getStaticDictionaryValue("workYear",resume.getWorkYear()));
		
		tvEmail.setText(resume.getEmail());
		
		tvNativePlace.setText(resume.getNativePlace());
		// One item_work_experience view is inflated per entry and filled from that entry, then
		// added in list order.
		if ( resume.getWorkList()!=null && resume.getWorkList().size() > 0) {// 工作经历
			for (int i = 0; i < resume.getWorkList().size(); i++) {
				WorkYear work = resume.getWorkList().get(i);
				View view = View.inflate(this, R.layout.item_work_experience, null);
				TextView tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
				tvCompanyName.setText(work.getCompanyName());
				
				TextView tvWorkPosition = (TextView) view.findViewById(R.id.tv_work_position);
				tvWorkPosition.setText(work.getPositionName());
				
				TextView tvProjectName = (TextView) view.findViewById(R.id.tv_project_name);
				tvProjectName.setText(work.getProjectName());
				
				TextView tvProjectCity = (TextView) view.findViewById(R.id.tv_work_city);
				tvProjectCity.setText(work.getProjectCity());
				
				String startDate = work.getStartDate();
				String endDate = work.getEndDate();
				
				// Each date is reformatted only when it is non-empty; otherwise the raw value goes
				// into the "start - end" text unchanged.
				if(!TextUtils.isEmpty(startDate)){
					long startTimeMills = DateUtil.getTimeMillsByDateStr(startDate);
					startDate = DateUtil.formatToDay(startTimeMills);
				}				
				if(!TextUtils.isEmpty(endDate)){
					long endTimeMills = DateUtil.getTimeMillsByDateStr(endDate);
					endDate = DateUtil.formatToDay(endTimeMills);
				}				
				TextView tvWorkTime = (TextView) view.findViewById(R.id.tv_work_time);
				tvWorkTime.setText(startDate+" - "+endDate);
				
				TextView tvWorkCity = (TextView) view.findViewById(R.id.tv_work_city);
				tvWorkCity.setText(work.getProjectCity());
				
				TextView tvDescription = (TextView) view.findViewById(R.id.tv_description);
				tvDescription.setText(work.getDescription());
				
				llWorkRecord.addView(view);
			}
		}

		// Education rows are built the same way as work rows. The education level is a dictionary
		// code shown through the "educationBackground" dictionary.
		if (resume.getEducationList() != null && resume.getEducationList().size() > 0) {// 教育经历
			for (int i = 0; i < resume.getEducationList().size(); i++) {
				Education education = resume.getEducationList().get(i);
				View view = View.inflate(this, R.layout.item_education_experience, null);
				TextView tvSchool = (TextView) view.findViewById(R.id.tv_school);
				tvSchool.setText(education.getSchool());
				
				TextView tvMajor = (TextView) view.findViewById(R.id.tv_major);
				tvMajor.setText(education.getProfessional());
				
				String startDate = education.getStartTime();
				String endDate = education.getEndTime();
				
				if(!TextUtils.isEmpty(startDate)){
					long startTimeMills = DateUtil.getTimeMillsByDateStr(startDate);
					startDate = DateUtil.formatToDay(startTimeMills);
				}				
				if(!TextUtils.isEmpty(endDate)){
					long endTimeMills = DateUtil.getTimeMillsByDateStr(endDate);
					endDate = DateUtil.formatToDay(endTimeMills);
				}				
				TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
				tvDate.setText(startDate+" - "+endDate);
				
				TextView tvEducation = (TextView) view.findViewById(R.id.tv_education);
				tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground",education.getEducationBackground()));
				
				TextView tvDescription = (TextView) view.findViewById(R.id.tv_description);
				tvDescription.setText(education.getIntroduce());
				llEducationRecord.addView(view);
			}
		}

		// All label chips share one LayoutParams with a 20-pixel left margin and fixed padding.
		// The group and the split line are shown only when at least one label exists.
		if(resume.getLabelList() != null && resume.getLabelList().size() > 0){// 标签
			viewdiplomaSplitLine.setVisibility(View.VISIBLE);
			viewGroupSelectedLabel.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        textViewParams.setMargins(20, 0, 0, 0);
			for(int i=0;i<resume.getLabelList().size();i++){
				TextView tv = new TextView(this);
				tv.setBackgroundResource(R.drawable.bg_position_label_shape);
				tv.setTextSize(14);
				tv.setPadding(15, 5, 15, 5);
				tv.setText(resume.getLabelList().get(i).getLabelName());
				tv.setTextColor(getResources().getColor(R.color.font_black));
				viewGroupSelectedLabel.addView(tv, textViewParams);
			}
		}else{
			viewdiplomaSplitLine.setVisibility(View.GONE);
			viewGroupSelectedLabel.setVisibility(View.GONE);
		}
		
		// The certificate group is shown if either list has entries. Each loop condition checks
		// its own list for null again, because the other list may be the one that is present.
		if((resume.getDiplomaList() != null && resume.getDiplomaList().size() > 0) || (resume.getProDiplomaList() != null && resume.getProDiplomaList().size() > 0)){// 证书
			llDiploma.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        textViewParams.setMargins(20, 0, 0, 0);
			for(int i=0;resume.getDiplomaList() != null && i<resume.getDiplomaList().size();i++){
				TextView tv = new TextView(this);
				tv.setBackgroundResource(R.drawable.bg_position_label_shape);
				tv.setTextSize(14);
				tv.setPadding(15, 5, 15, 5);
				tv.setText(resume.getDiplomaList().get(i).getName());
				tv.setTextColor(getResources().getColor(R.color.font_black));
				llDiploma.addView(tv, textViewParams);
			}
			for(int i=0;resume.getProDiplomaList() != null && i<resume.getProDiplomaList().size();i++){
				TextView tv = new TextView(this);
				tv.setBackgroundResource(R.drawable.bg_position_label_shape);
				tv.setTextSize(14);
				tv.setPadding(15, 5, 15, 5);
				tv.setTextColor(getResources().getColor(R.color.font_black));
				llDiploma.addView(tv, textViewParams);
				// The five fields are joined with trailing dashes and the last character is
				// removed, for example vendor A, operator B, monitor C, level D and standard E
				// give "A-B-C-D-E-" and then "A-B-C-D-E". The chip is added before its text is
				// set, which is fine because TextView text can change after it is attached.
				StringBuffer diplomaName = new StringBuffer();
				ProDiploma obj = resume.getProDiplomaList().get(i);
				diplomaName.append(obj.getVendor()+"-");
				diplomaName.append(obj.getOperator()+"-");
				diplomaName.append(obj.getMonitor()+"-");
				diplomaName.append(obj.getLevel()+"-");
				diplomaName.append(obj.getStandard()+"-");
				if(diplomaName.length() > 0){
					diplomaName = new StringBuffer(diplomaName.substring(0, diplomaName.length()-1));
				}
				tv.setText(diplomaName.toString());
			}			
		}else{
			llDiploma.setVisibility(View.GONE);
		}
		
		// This sets the activity's self-evaluation field, not the tvDescription locals declared
		// inside the row loops.
		tvDescription.setText(resume.getSelfEvaluation());
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The portrait, work, education and certificate editors open without the cached resume.
		// The other editors need it, so their taps do nothing until the first fetch succeeds.
		if(view == ivPortrait){
			startActivity(new Intent(MyResumeActivity.this,EditUserInfoActivity.class));
		}else if(view == this.btnEditExpectPosition && this.resume != null){
			Intent intent = new Intent(MyResumeActivity.this, EditExpectPositionActivity.class);
			if(this.resume.getExpectPositionList() != null){
				// The expectation extra is added only when present, so the editor gets no extra
				// when the resume has no expectation yet.
				intent.putExtra("expectPosition", this.resume.getExpectPositionList());
			}
			startActivity(intent);
		}else if(view == this.btnEditBaseInfo && this.resume != null){
			Intent intent = new Intent(MyResumeActivity.this, EditResumeBaseInfoActivity.class);
			intent.putExtra("resume", this.resume);
			startActivity(intent);
		}else if(view == this.btnEditWorkRecord){//编辑工作经历
			startActivity(new Intent(this.context, WorkExperienceActivity.class));
		}else if(view == this.btnEditEducationRecord){//编辑教育经历
			startActivity(new Intent(context, EducationExperienceActivity.class));
		}else if(view == this.btnEditUserLabel && this.resume != null){//编辑标签
			Intent intent = new Intent(MyResumeActivity.this, EditResumeLabelActivity.class);
			// The label list is passed as it is, and it may be null if the resume has no labels.
			intent.putExtra("labels", this.resume.getLabelList());
			startActivity(intent);
		}else if(view == this.btnEditDiploma){//编辑资格证书和专业证书
			startActivity(new Intent(context, EditDiplomaActivity.class));
		}else if(view == this.btnEditDescription && this.resume != null){
			Intent intent = new Intent(MyResumeActivity.this, EditSelfEvaluationActivity.class);
			intent.putExtra("selfEvaluation", this.resume.getSelfEvaluation());
			startActivity(intent);
		}else if(view == this.tvToPcEditResume){
			// The "scanQrcode" type extra is what onActivityResult later checks to recognise a
			// scan result.
			Intent intent = new Intent(context, CaptureActivity.class);
			intent.putExtra("type", "scanQrcode");
			startActivityForResult(intent,0);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// The request and result codes are ignored. Only a returned intent with type "scanQrcode"
		// and a non-empty result goes on to the server call.
		if (data != null) {
			String type = data.getStringExtra("type");
			if ("scanQrcode".equals(type)) {
				String result = data.getStringExtra("result");
				if (!TextUtils.isEmpty(result)) {
					toPcEditResume(result);
				}
			}			
		}
	}
	
	/**
	 * 功能：到PC端编辑简历
	 */
	private void toPcEditResume(String qrCode){
		Map<String, Object> params = new HashMap<String, Object>();
		// The scanned code is posted with the fixed status "resume" to the QR status action.
		params.put("qrCode", qrCode);
		params.put("status", "resume");
		HttpUtil.getInstance().doPostAfterLogin(this, "qr!operStatus.action", params , new RequestCallBack<String>() {
			
			private LoadingDialog loadingDialog = null;
			
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result,ResponseData.class);
				// When the status is "1" the prompt page opens; any other response goes to the
				// shared error handler.
				if(responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())){
					startActivity(new Intent(context, PcEditResumePromptActivity.class));
				}else{
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
		
	}

}
