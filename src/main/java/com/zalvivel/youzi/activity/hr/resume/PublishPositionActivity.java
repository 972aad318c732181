/*
 * Reuses EditPositionActivity's form to create a position: it changes the title, skips loading
 * existing data, and supplies the add-position action and success text used when saving.
 */
package com.zalvivel.youzi.activity.hr.resume;

import android.os.Bundle;

import com.zalvivel.youzi.util.URLConfig;

/**
 * 发布职位,表单、选择和预览同修改职位
 */
public class PublishPositionActivity extends EditPositionActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTopbarTitle.setText("发布职位");
	}
	/**
	 * 新职位,不加载数据
	 */
	@Override
	protected void initEditData() {
	}
	@Override
	protected String getSaveAction() {
		return URLConfig.ACTION_ADD_POSITION;
	}
	@Override
	protected String getSaveSuccessText() {
		return "职位发布成功";
	}
}
