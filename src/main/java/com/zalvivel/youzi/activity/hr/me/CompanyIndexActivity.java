/*
 * Shows the logged-in HR user's company profile, loaded from the server every time the screen
 * starts, and opens the editor, the published-position list or the company website. onStart calls
 * getCompanyInfo, which posts the companyId from the launching intent, fills the views from the
 * first company returned, and keeps the raw property and scale codes. onClick passes those codes,
 * together with the texts the views currently show, to CompanyEditActivity. Because the fetch runs
 * in onStart, returning from the editor reloads the profile.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Context;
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
 * hr的公司主页界面
 * 
 */
public class CompanyIndexActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.rl_publish_position)
	private RelativeLayout rlPublishPosition; // "已经发布的职位"的条目

	@ViewInject(R.id.tv_company_name)
	private TextView tvCompanyName;

	@ViewInject(R.id.tv_company_property)
	private TextView tvCompanyProperty;

	@ViewInject(R.id.tv_company_scale)
	private TextView tvCompanyScale;

	@ViewInject(R.id.tv_company_address)
	private TextView tvCompanyAddress;

	@ViewInject(R.id.tv_company_url)
	private TextView tvCompanyUrl;

	@ViewInject(R.id.tv_company_description)
	private TextView tvCompanyDescription;

	@ViewInject(R.id.im_company_logo)
	private ImageView imCompanyLogo;

	/**
	 * Holds the first company from the last successful query; it stays null until one arrives, and
	 * the edit button checks it before adding extras.
	 */
	private Company company;
	private String companyId;
	private List<Company> companyList;
	private Context context;

	/**
	 * Holds the raw property code from the server, not the dictionary label shown in
	 * tvCompanyProperty, so the editor can send the code back; null until a load sets it.
	 */
	private String tvCompanyPropertyForUpload;
	/**
	 * Holds the raw scale code, kept beside the dictionary label shown in tvCompanyScale for the
	 * same reason.
	 */
	private String tvCompanyScaleForUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_index);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refetching here rather than in onCreate makes edits saved in CompanyEditActivity appear
		// when the user comes back.
		getCompanyInfo();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("公司主页");

		btnTopbarMenu.setOnClickListener(this);
		rlPublishPosition.setOnClickListener(this);

		ivTopbarMenu.setImageResource(R.drawable.icon_more);
		tvCompanyUrl.setOnClickListener(this);

		// The request callbacks and the click handlers use context; onCreate runs initViews before
		// onStart issues the request, so it is already set.
		context = this;
	}

	/**
	 * 获取公司详情
	 */
	private void getCompanyInfo() {
		// companyId is read again from the intent on each start and is also forwarded to the
		// editor.
		companyId = getIntent().getStringExtra("companyId");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", companyId);
		HttpUtil.getInstance().doPostAfterLogin(this, "companyFront!queryCompany.action", params,
				new RequestCallBack<String>() {
					// 界面数据对话框
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is closed in both onSuccess and onFailure.
						loadingDialog = PromptUtil.showLoadingDialog(context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PromptUtil.closeLoadingDialog(loadingDialog);

						ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);
						// Only header status "1" counts as success; any other status, or a body
						// that parsed to null, goes to handleErrorResult.
						if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {

								JsonArray jsonArray = result.get("companyList").getAsJsonArray();
								if (jsonArray.size() > 0 && jsonArray != null) {
									String str1 = jsonArray.toString();
									// 用Gson解析ArrayList
									Gson gson = new Gson();
									// The TypeToken keeps the generic element type, so Gson builds
									// Company objects instead of generic maps.
									companyList = gson.fromJson(str1, new TypeToken<List<Company>>() {
									}.getType());

									// Only the first company in the list is shown and kept.
									company = companyList.get(0);
									// 初始化控件的数据
									if (company.getLogo() != null && !TextUtils.isEmpty(company.getLogo())) {
										// The logo value is a file name appended to a fixed server
										// image path, and BitmapUtils loads that image into the
										// view.
										CustomApplication.getBitmapUtils().display(
												imCompanyLogo,
												"http://203.0.113.10:8080/YoursBack/upload/images/"
														+ company.getLogo());
									} else {
										imCompanyLogo.setImageResource(R.drawable.icon_company);
									}
									if (company.getName() != null && !TextUtils.isEmpty(company.getName())) {
										tvCompanyName.setText(company.getName());
									}

									// Null fields are skipped, so the matching view keeps whatever
									// text it already had, from the layout or from an earlier
									// load.
									if (company.getProperty() != null) {
										// The view shows the label that the static
										// "companyProperty" dictionary gives for the code, while
										// the code itself is stored for upload.
										tvCompanyProperty.setText(AppManager.getInstance().getStaticDictionaryValue(
												"companyProperty", company.getProperty()));
										tvCompanyPropertyForUpload = company.getProperty();
									}
									if (company.getScale() != null) {
										// The scale works like the property: the "companyScale"
										// dictionary gives the label, and the raw code is kept.
										tvCompanyScale.setText(AppManager.getInstance().getStaticDictionaryValue(
												"companyScale", company.getScale()));
										tvCompanyScaleForUpload = company.getScale();
									}
									if (company.getAddress() != null) {
										tvCompanyAddress.setText(company.getAddress());
									}
									if (company.getUrl() != null) {
										tvCompanyUrl.setText(company.getUrl());
									}
									if (company.getBrief() != null) {
										tvCompanyDescription.setText(company.getBrief());
									}
								} else {
									// Shown when the call succeeds but the companyList array is
									// empty.
									PromptUtil.toast(context, "查询公司信息没有返回数据");
								}
							}
						} else {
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

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Without a loaded company the editor opens with no extras; otherwise it gets the
		// displayed label texts plus the raw codes.
		case R.id.btn_topbar_menu:// 跳转到“编辑公司信息界面”
			Intent intent1 = new Intent(context, CompanyEditActivity.class);
			if (company != null) {
				intent1.putExtra("companyName", company.getName());
				intent1.putExtra("companyId", companyId);
				intent1.putExtra("property", tvCompanyProperty.getText().toString());
				intent1.putExtra("tvCompanyPropertyForUpload", tvCompanyPropertyForUpload);
				intent1.putExtra("tvCompanyScaleForUpload", tvCompanyScaleForUpload);

				intent1.putExtra("scale", tvCompanyScale.getText().toString());
				intent1.putExtra("address", tvCompanyAddress.getText().toString());
				intent1.putExtra("url", tvCompanyUrl.getText().toString());
				intent1.putExtra("description", tvCompanyDescription.getText().toString());
			}
			startActivity(intent1);
			break;

		case R.id.rl_publish_position:// 跳转到“已经发布的职位”
			// The position list needs no extras; it asks the server for the user's own public
			// positions.
			Intent intent = new Intent(context, HavePublishPositionActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_company_url:// 点击url，用浏览器打开
			// Opens what the URL view shows, trimmed, as http when it has no scheme; an empty text
			// (no URL, or before a load succeeds) opens nothing.
			Uri uri = Uri.parse(tvCompanyUrl.getText().toString().trim());
			if (TextUtils.isEmpty(uri.toString())) {
				break;
			}
			if (uri.getScheme() == null) {
				uri = Uri.parse("http://" + uri);
			}
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent2);
			break;
		}
	}
}
