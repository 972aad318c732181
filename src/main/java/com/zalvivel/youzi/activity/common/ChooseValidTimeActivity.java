/*
 * Offers four fixed validity periods and returns the one tapped. Each of the four rows is wired to
 * onClick, which maps the pressed view to its label and returns it as validTime together with the
 * caller's type, with result code 0. back() returns an empty intent with the same code, so the
 * caller must tell a choice from a cancel by the extras.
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

public class ChooseValidTimeActivity extends BaseActivity {

	@ViewInject(R.id.rl_one_week)
	private RelativeLayout rlOneWeek;
	@ViewInject(R.id.rl_one_month)
	private RelativeLayout rlOneMonth;
	@ViewInject(R.id.rl_three_month)
	private RelativeLayout rlThreeMonth;
	@ViewInject(R.id.rl_six_month)
	private RelativeLayout rlSixMonth;
	
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_valid_time);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		type = getIntent().getStringExtra("type");
		tvTopbarTitle.setText("选择有效时间");
		
		rlOneWeek.setOnClickListener(this);
		rlOneMonth.setOnClickListener(this);
		rlThreeMonth.setOnClickListener(this);
		rlSixMonth.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view){
		super.onClick(view);
		// Stays null if any view other than the four rows reaches this method, and a null
		// validTime is then returned.
		String text=null;
		if(view==rlOneWeek){
			text="一周内";
		}else if(view==rlOneMonth){
			text="一个月内";
		}else if(view==rlThreeMonth){
			text="三个月内";
		}else if(view==rlSixMonth){
			text="六个月内";
		}
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("validTime", text);
		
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
