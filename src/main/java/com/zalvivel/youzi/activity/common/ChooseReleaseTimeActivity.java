/*
 * Offers four fixed release-time choices and returns the one tapped. Each of the four buttons is
 * wired to onClick, which maps the pressed view to its label and returns it as releaseTime
 * together with the caller's type, with result code 0. back() returns an empty intent with the
 * same code, so the caller must tell a choice from a cancel by the extras.
 */
package com.zalvivel.youzi.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.util.ActivityStackManager;

public class ChooseReleaseTimeActivity extends BaseActivity {

	@ViewInject(R.id.rl_btn_week)
	private RelativeLayout btnWeek;
	@ViewInject(R.id.rl_btn_one_month)
	private RelativeLayout btnOneMonth;
	@ViewInject(R.id.rl_btn_three_month)
	private RelativeLayout btnThreeMonth;
	@ViewInject(R.id.rl_btn_half_year)
	private RelativeLayout btnHalfYear;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_release_time);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		type = getIntent().getStringExtra("type");
		tvTopbarTitle.setText("选择发布时间");
		
		btnWeek.setOnClickListener(this);
		btnOneMonth.setOnClickListener(this);
		btnThreeMonth.setOnClickListener(this);
		btnHalfYear.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view){
		super.onClick(view);
		// Stays null if any view other than the four buttons reaches this method, and a null
		// releaseTime is then returned.
		String text=null;
		if(view==btnWeek){
			text="一周";
		}else if(view==btnOneMonth){
			text="一个月";
		}else if(view==btnThreeMonth){
			text="三个月";
		}else if(view==btnHalfYear){
			text="半年";
		}
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("releaseTime", text);
		
		setResult(0, intent);
		ActivityStackManager.getInstance().popActivity();
	}
	
	@Override
	public void back() {
		Intent intent = new Intent();
		setResult(0, intent);
		ActivityStackManager.getInstance().popActivity();
	}

}
