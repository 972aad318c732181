/*
 * Prompt page shown after a scanned QR code has been accepted for editing the resume on a PC. Its
 * finish button calls the inherited back method, and every click first goes through
 * BaseActivity.onClick.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;

/**
 * 功能：到PC端编辑简历时的提示信息页面
 */
public class PcEditResumePromptActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btn_finish)
	private TextView btnFinish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pc_edit_resume_prompt);
		// Injection must follow setContentView, so that btnFinish is bound before initViews
		// attaches the click listener.
		ViewUtils.inject(this);
		initViews();
	}
	
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("编辑简历");
		btnFinish.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view == btnFinish){
			back();
		}
	}
	
	

}
