/*
 * Shows one company's details. onCreate reads the "companyId" extra and posts it to the company
 * query action through HttpUtil. On a status "1" reply, the first entry of the returned
 * "companyList" array becomes the company field, and fillData copies its fields into the injected
 * views. The back bar and the website text are the two clickable views, and the website click
 * reads back what fillData wrote.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.Company;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业信息详情
 */
public class CompanyDetailActivity extends BaseActivity {

	/**
	 * Taken from the launching intent; it is null when no "companyId" extra was passed, and it is
	 * put into the request as it is.
	 */
	private String companyId;
	/**
	 * Set only in onSuccess, from the first parsed list entry, right before fillData reads it.
	 */
	private Company company;

	@ViewInject(R.id.iv_portrait)
	private ImageView ivPortrait;
	@ViewInject(R.id.tv_company_name)
	private TextView tvCompanyName;
	@ViewInject(R.id.tv_company_property)
	private TextView tvCompanyProperty;
	@ViewInject(R.id.tv_company_size)
	private TextView tvCompanySize;
	@ViewInject(R.id.tv_company_address)
	private TextView tvCompanyAddress;
	@ViewInject(R.id.tv_company_website)
	private TextView tvCompanyWebsite;
	@ViewInject(R.id.tv_company_description)
	private TextView tvCompanyDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detail);
		// Must run before initViews, because initViews sets a listener on the injected
		// tvCompanyWebsite, which is still null until injection.
		ViewUtils.inject(this);
		initViews();
		getCompanyDetail();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// btnTopbarBack is not declared here, so it comes from BaseActivity; it is looked up by id
		// rather than injected.
		btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarBack.setOnClickListener(this);
		// A website tap opens the text fillData put in this view, so the link follows what is
		// displayed.
		tvCompanyWebsite.setOnClickListener(this);
	}

	/**
	 * 按钮点击
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// The base handler runs for every click before the two views handled here are checked.
		super.onClick(view);
		if (view == btnTopbarBack) {
			back();
		} else if (view == tvCompanyWebsite) {
			// The displayed text is used as the link, after trimming, as http when it has no scheme;
			// an empty text opens nothing.
			Uri uri = Uri.parse(tvCompanyWebsite.getText().toString().trim());
			if (TextUtils.isEmpty(uri.toString())) {
				return;
			}
			if (uri.getScheme() == null) {
				uri = Uri.parse("http://" + uri);
			}
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	/**
	 * 获取企业详情
	 */
	private void getCompanyDetail() {

		companyId = getIntent().getStringExtra("companyId");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", companyId);

		HttpUtil.getInstance().doPostAfterLogin(this, "companyFront!queryCompany.action", params,
				new RequestCallBack<String>() {
					// One dialog per request, opened in onStart and closed in onSuccess or
					// onFailure.
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								CompanyDetailActivity.this, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						// Only header status "1" counts as success; a reply that failed to parse
						// or has any other status goes to handleErrorResult.
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
								.getStatus())) {

							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								// 企业信息

								JsonArray arrayData = result.get("companyList")
										.getAsJsonArray();
								// An empty or absent array leaves company unset, so the views keep
								// their layout text.
								if (arrayData != null && arrayData.size() > 0) {
									List<Company> companyList = new Gson()
											.fromJson(arrayData.toString(),
													new TypeToken<List<Company>>() {
													}.getType());
									if (companyList != null && companyList.size() > 0) {
										// Only the first company is shown; any further entries are
										// ignored.
										company = companyList.get(0);
										fillData();
									}
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
                                    CompanyDetailActivity.this, responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception,
										  String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil
								.toast(CompanyDetailActivity.this, "请求失败,请稍后再试！");
					}
				});
	}

	/**
	 * 填充数据
	 */
	private void fillData() {

        //显示头像
		if(!TextUtils.isEmpty(company.getLogo())){
			// The logo value is a file name appended to a fixed image upload base address; with no
			// logo the portrait keeps its layout image.
			String logo = "http://203.0.113.10:8080/YoursBack/upload/images/" + company.getLogo();
			CustomApplication.getBitmapUtils().display(ivPortrait,logo);
		}
		tvCompanyName.setText(company.getName());
		// Property and scale come back as dictionary keys, turned into display text through the
		// "companyProperty" and "companyScale" dictionaries.
		tvCompanyProperty.setText(AppManager.getInstance()
				.getStaticDictionaryValue("companyProperty", company.getProperty()));
		tvCompanySize.setText(AppManager.getInstance()
				.getStaticDictionaryValue("companyScale",company.getScale()));
		tvCompanyAddress.setText(company.getAddress());
		tvCompanyWebsite.setText(company.getUrl());
		tvCompanyDescription.setText(company.getBrief());
		
	}
}
