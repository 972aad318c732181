/*
 * Asks whether graduates are accepted and hands the choice back to the caller. A tap on either row
 * returns result code 0 with the incoming "type" echoed back and "acceptgraduate" set to 是 or 否.
 * Back returns code 0 with empty extras.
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

public class ChooseAcceptGraduateActivity extends BaseActivity {

	@ViewInject(R.id.rl_yes)
	private RelativeLayout rlYes;
	@ViewInject(R.id.rl_no)
	private RelativeLayout rlNo;

	/**
	 * Read from the launching intent and only passed back unchanged in the result.
	 */
	private String type;// 主体类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_accept_graduate);
		ViewUtils.inject(this);

		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();

		type = getIntent().getStringExtra("type");

		tvTopbarTitle.setText("选择是否接受应届生");

		rlYes.setOnClickListener(this);
		rlNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// A click reaching here from any view other than the two rows leaves this null, yet the
		// result is still set and the screen popped.
		String acceptgraduate = null;
		if (v == rlYes) {
			acceptgraduate = "是";
		} else if (v == rlNo) {
			acceptgraduate = "否";
		}
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("acceptgraduate", acceptgraduate);
		// Both paths use result code 0, so only the extras distinguish a choice from back.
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
