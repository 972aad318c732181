/*
 * Shows a read-only preview of a position from values the caller puts in the starting Intent's
 * extras. onCreate sets the layout, injects the views, and hides the bottom bar and split line,
 * then fillData reads each extra by key and writes it to its TextView. Most text fields fall back
 * to placeholder text when their string is empty or missing. The post time is the current time,
 * the company name and logo come from the current user in AppManager, and tag strings are laid out
 * in rows of up to four labels.
 */
package com.zalvivel.youzi.activity.hr.resume;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.view.WarnDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PreViewPositionActivity extends BaseActivity {
	
	private WarnDialog dialog = null;
	
	@ViewInject(R.id.tv_position_name)
	private TextView tvPositionName;// 职位名称
	@ViewInject(R.id.tv_reward)
	private TextView tvReward; // 悬赏金额
	@ViewInject(R.id.tv_datetime)
	private TextView tvDatetime; // 发布时间
	@ViewInject(R.id.tv_monthly_salary)
	private TextView tvMonthlySalary; // 月薪
	@ViewInject(R.id.tv_city)
	private TextView tvCity; // 城市
	@ViewInject(R.id.tv_work_year)
	private TextView tvWorkYear; // 工作年限
	@ViewInject(R.id.tv_education)
	private TextView tvEducation;// 学历要求
	@ViewInject(R.id.tv_positionProperty)
	private TextView tvPositionProperty;// 职位性质
	@ViewInject(R.id.tv_need_count)
	private TextView tvNeedCount; // 招聘人数
	@ViewInject(R.id.tv_network_type)
	private TextView tvNetworkType; // 网络类型
	@ViewInject(R.id.tv_manufacturer_Type)
	private TextView tvManufacturerType; // 制造商类型
	@ViewInject(R.id.tv_acceptGraduate)
	private TextView tvAcceptGraduate; // 接受应届生
	@ViewInject(R.id.tv_email)
	private TextView tvEmail; // 邮箱
	@ViewInject(R.id.tv_company_name)
	private TextView tvCompanyName; // 公司名称
	@ViewInject(R.id.tv_address)
	private TextView tvAddress; // 地址
	@ViewInject(R.id.tv_description)
	private TextView tvDescription; // 职位描述
	@ViewInject(R.id.ll_bottom)
	private LinearLayout llBottom;

	@ViewInject(R.id.ll_label)
	private LinearLayout linearLayoutLabel;
	
	
	@ViewInject(R.id.iv_logo)
	private ImageView ivLogo;

	/**
	 * Holds the starting Intent's extras; fillData reads every value from it.
	 */
	private Bundle bundle;
	
	private String positionId;
	
	private ArrayList<String> labelList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_preview);
		ViewUtils.inject(this);
		initViews();
		fillData();
	}

	private void initViews() {
		super.initCommonTopBar();
		// The activity must be started with extras, because fillData reads bundle without a null
		// check.
		bundle = this.getIntent().getExtras();
		tvTopbarTitle.setText("预览职位");
		llBottom.setVisibility(View.GONE);
		View view  = (View) findViewById(R.id.view_split_line);
		view.setVisibility(View.GONE);
	} 

	private void fillData() {
		if(!TextUtils.isEmpty(bundle.getString("name"))){
			tvPositionName.setText(bundle.getString("name"));
		}else{
			tvPositionName.setText("职位名称：未填写");
		}
		// Hidden for "0" or an empty value; otherwise prefixed, e.g. "500" shows as "悬赏500".
		if("0".equals(bundle.getString("reward")) || TextUtils.isEmpty(bundle.getString("reward"))){
			tvReward.setVisibility(View.GONE);
		}else{
			tvReward.setVisibility(View.VISIBLE);
			tvReward.setText("悬赏"+bundle.getString("reward"));
		}
		// Nothing is saved yet, so the preview shows the current time as year-month-day
		// hour:minute instead of a stored publish time.
		Date date=new Date();
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
		String time = df.format(date);  
		tvDatetime.setText(time +"");
		if(!TextUtils.isEmpty(bundle.getString("monthSalary"))){
			tvMonthlySalary.setText(bundle.getString("monthSalary"));
		}else{
			tvMonthlySalary.setText("月薪：未填写");
		}
		if(!TextUtils.isEmpty(bundle.getString("workCity"))){
		tvCity.setText(bundle.getString("workCity"));
		}else{
			tvCity.setText("工作地点");
		}
		if(!TextUtils.isEmpty(bundle.getString("workYear"))){
		tvWorkYear.setText(bundle.getString("workYear"));
		}else{
			tvWorkYear.setText("工作年限");
		}
		if(!TextUtils.isEmpty(bundle.getString("educationBackground"))){
		tvEducation.setText(bundle.getString("educationBackground"));
		}else{
			tvEducation.setText("学历");
		}
		if(!TextUtils.isEmpty(bundle.getString("property"))){
		tvPositionProperty.setText(bundle.getString("property"));
		}else{
			tvPositionProperty.setText("职位性质");
		}
		// needCount, manufacturerType, acceptGraduate and email get no placeholder, so a missing
		// key leaves the view empty.
		tvNeedCount.setText(bundle.getString("needCount"));
		if(!TextUtils.isEmpty(bundle.getString("networkType"))){
			tvNetworkType.setText(bundle.getString("networkType"));
		}else{
			tvNetworkType.setText("不限");
		}
		tvManufacturerType.setText(bundle.getString("manufacturerType"));
		tvAcceptGraduate.setText(bundle.getString("acceptGraduate"));
		tvEmail.setText(bundle.getString("email"));
		//公司名称
		tvCompanyName.setText(AppManager.getInstance().getCurrentUser().getName());
		if(!TextUtils.isEmpty(bundle.getString("companyAddress"))){
		tvAddress.setText(bundle.getString("companyAddress"));
		}else{
			tvAddress.setText("公司地址：未填写");
		}
		
		 labelList = bundle.getStringArrayList("label");//获取职位标签
		if(labelList != null && labelList.size()>0){
			LinearLayout tmp = null;
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		         // One params object, with 15-pixel top and left margins, is shared by every
		         // label.
		         params.setMargins(15, 15, 0, 0);
	        for (int i = 0; i < labelList.size(); i++)
	        {
	            // A new horizontal row starts at indices 0, 4, 8, and so on; six labels give a row
	            // of four and a row of two. Index 0 always creates the first row, so tmp is set
	            // before the first addView.
	            if (i % 4 == 0) // 4个换行
	           {
	                tmp = new LinearLayout(context);
	           tmp.setOrientation(LinearLayout.HORIZONTAL);
	              linearLayoutLabel.addView(tmp);
	          }
	          TextView textView = new TextView(context); 
	          textView.setBackgroundResource(R.drawable.bg_position_label_shape);
	          textView.setTextSize(14);
	              textView.setPadding(15, 5, 15, 5);
	              textView.setText(labelList.get(i) );
	              textView.setTextColor(getResources().getColor(R.color.font_black));
	    	      tmp.addView(textView, params);
		        }
			}
		if(!TextUtils.isEmpty(bundle.getString("description"))){
			tvDescription.setText(bundle.getString("description"));//职位描述
		}else{
			tvDescription.setText("职位描述：未填写");
		}
		//显示logo
		if(AppManager.getInstance().getCurrentUser().getLogo() != null){
			CustomApplication.getBitmapUtils().display(ivLogo, "http://203.0.113.10:8080/YoursBack/upload/images/"+AppManager.getInstance().getCurrentUser().getLogo());
		}else{
			ivLogo.setImageResource(R.drawable.icon_company);
		}
	}
		
	}
