/*
 * Edits a resume's expected position. initViews loads the ExpectPosition passed as the
 * "expectPosition" extra, or a new empty one, into the labels and the four selection holders. Each
 * picker row starts a chooser with request code 0, and onActivityResult tells replies apart by the
 * "type" extra they carry, updating the matching list and label. saveExpectPosition builds the
 * request from those lists, monthlySalary and the two edit texts, then posts it. On status "1" it
 * shows a toast and pops this activity.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.common.ChooseCityAndQuarterActivity;
import com.zalvivel.youzi.activity.common.ChooseMultiStaticDictionaryActivity;
import com.zalvivel.youzi.activity.common.ChooseStaticDictionaryActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.model.hr.resume.ExpectPosition;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑期望职位
 */
public class EditExpectPositionActivity extends BaseActivity {

	@ViewInject(R.id.rl_choose_expect_city)
	private RelativeLayout btnChooseCity; // 选择工作城市
	@ViewInject(R.id.tv_city)
	private TextView tvCity; // 显示的选择工作城市
	@ViewInject(R.id.rl_btn_salary_require)
	private RelativeLayout btnChooseMonthlySalary; // 选择月薪要求
	@ViewInject(R.id.tv_monthly_salary)
	private TextView tvMonthlySalary; // 显示的月薪要求
	@ViewInject(R.id.rl_choose_network_type)
	private RelativeLayout btnChooseNetworkType; // 选择网络类型
	@ViewInject(R.id.tv_network_type)
	private TextView tvNetworkType; // 显示的网络类型
	@ViewInject(R.id.rl_choose_vender_type)
	private RelativeLayout btnChooseVenderType; // 期望行业
	@ViewInject(R.id.tv_vendor_type)
	private TextView tvVendorType; // 显示为：期望行业
	@ViewInject(R.id.rl_choose_expect_quarter)
	private RelativeLayout btnChooseExpectQuarter; // 期望方向
	@ViewInject(R.id.tv_expect_quarter)
	private TextView tvExpectQuarter; // 显示的选择期望方向
	@ViewInject(R.id.edit_position)
	private EditText editPosition;
	@ViewInject(R.id.edit_target)
	private EditText editTarget;
	@ViewInject(R.id.btn_save)
	private RelativeLayout btnSave;

	/**
	 * Never null after initViews; save sends its expectPositionId, so an edit of an existing entry
	 * keeps that id.
	 */
	private ExpectPosition expectPosition = null;
	/**
	 * Quarter and city selections: filled by parseStringToList from the stored text, sent to the
	 * choosers as "selectedData", replaced by what they return, and joined back with
	 * parseListToString on save.
	 */
	private ArrayList<String> selectedQuarterList;
	private ArrayList<String> selectedCityList;
	/**
	 * Vendor and network type selections: save sends their dictionary keys, while the labels show
	 * their values.
	 */
	private ArrayList<StaticDictionary> selectedVendorTypeList;
	private ArrayList<StaticDictionary> selectedNetworkTypeList;

	/**
	 * Stays null when the stored salary is null and nothing is picked; save then sends an empty
	 * string, as it does for "不限".
	 */
	private String monthlySalary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_expect_position);
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("期望工作");

		if (getIntent().getSerializableExtra("expectPosition") != null) {
			expectPosition = (ExpectPosition) getIntent().getSerializableExtra(
					"expectPosition");
		} else {
			// A fresh object lets the getters below run without null checks; its fields then drive
			// the empty cases.
			expectPosition = new ExpectPosition();
		}

		btnChooseExpectQuarter.setOnClickListener(this);
		btnChooseNetworkType.setOnClickListener(this);
		btnChooseVenderType.setOnClickListener(this);
		btnChooseCity.setOnClickListener(this);
		btnChooseMonthlySalary.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		// 显示数据
		// 期望工作方向
		selectedQuarterList = DictionaryParseUtil.parseStringToList(expectPosition.getExpectQuarters());
		// 工作城市
		selectedCityList = DictionaryParseUtil.parseStringToList(expectPosition.getWorkCity());
		// 期望方向
		tvExpectQuarter.setText(expectPosition.getExpectQuarters());
		// 期望职位
		editPosition.setText(expectPosition.getExpectPosition());
		// 网络类型
		if (TextUtils.isEmpty(expectPosition.getNetworkType())) {
			tvNetworkType.setText("不限");

			// A single placeholder entry with an empty key and the value "不限" is handed to the
			// network chooser as the current selection.
			ArrayList<StaticDictionary> list = new ArrayList<StaticDictionary>();
			StaticDictionary dict = new StaticDictionary();
			dict.setDicKey("");
			dict.setDicValue("不限");
			list.add(dict);

			selectedNetworkTypeList = list;
		} else {
			tvNetworkType.setText(DictionaryParseUtil.parseDictCommaString(
                    "standard", expectPosition.getNetworkType()));
			// Stored network keys are read through the "standard" dictionary, both for the label
			// and for the selection list.
			selectedNetworkTypeList = DictionaryParseUtil.parseDictKeysToList(
                    "standard",expectPosition.getNetworkType());
		}

		// 期望行业
		tvVendorType.setText(DictionaryParseUtil.parseDictCommaString("vendor",
                expectPosition.getManufacturerType()));
		// Unlike the network type, the vendor type has no empty case here; the stored value goes
		// straight to the dictionary parse.
		selectedVendorTypeList = DictionaryParseUtil.parseDictKeysToList(
                "vendor", expectPosition.getManufacturerType());

		// 工作城市
		tvCity.setText(expectPosition.getWorkCity());
		// 月薪要求
		if (expectPosition.getMonthlySalary() != null) {
			// A stored range "a-b" is shown as "aK-bK", for example "5-8" becomes "5K-8K".
			// monthlySalary keeps the stored "a-b", and that is what save sends unless the user
			// picks again.
			if (expectPosition.getMonthlySalary().contains("-")) {
				StringBuffer sb= new StringBuffer();
				String[] result = expectPosition.getMonthlySalary().split("-");
				sb.append(result[0] + "K-" + result[1] + "K");
				tvMonthlySalary.setText(sb);
				monthlySalary = expectPosition.getMonthlySalary();
			} else {
				// A value without "-" is shown as it is and kept, trimmed, as monthlySalary.
				tvMonthlySalary.setText(expectPosition.getMonthlySalary());
				monthlySalary = tvMonthlySalary.getText().toString().trim();
			}
		}
		// 职业目标
		editTarget.setText(expectPosition.getVocationalGoal());

	}

	/**
	 * 点击事件触发
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);

		// Every chooser uses request code 0, so replies are told apart only by the "type" extra
		// they send back.
		if (view == btnChooseExpectQuarter) {
			Intent intent = new Intent(this, ChooseCityAndQuarterActivity.class);
			intent.putExtra("type", "CHOOSE_SEARCH_TYPE_QUARTER");
			intent.putExtra("selectedData", selectedQuarterList);
			startActivityForResult(intent, 0);
		} else if (view == btnChooseNetworkType) {
			Intent intent = new Intent(this, ChooseMultiStaticDictionaryActivity.class);
			intent.putExtra("type", "standard");
			intent.putExtra("selectedData", selectedNetworkTypeList);
			startActivityForResult(intent, 0);
		} else if (view == btnChooseVenderType) {
			Intent intent = new Intent(this, ChooseMultiStaticDictionaryActivity.class);
			intent.putExtra("type", "vendor");
			intent.putExtra("selectedData", selectedVendorTypeList);
			startActivityForResult(intent, 0);
		} else if (view == btnChooseCity) {
			Intent intent = new Intent(this, ChooseCityAndQuarterActivity.class);
			intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
			intent.putExtra("selectedData", selectedCityList);
			startActivityForResult(intent, 0);
		} else if (view == btnChooseMonthlySalary) {
			// The salary chooser gets no current selection, unlike the other choosers.
			Intent intent = new Intent(this, ChooseStaticDictionaryActivity.class);
			intent.putExtra("type", "monthlySalary");
			startActivityForResult(intent, 0);
		} else if (view ==btnSave) {
			saveExpectPosition();
		}
	}

	/**
	 * 接收传回的数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A chooser closed without choosing returns no intent, so all selections stay as they
		// were.
		if (data == null) {
			// 未选择就返回时没有数据
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		String type = data.getStringExtra("type");
		if ("CHOOSE_SEARCH_TYPE_CITY".equals(type)) {
			selectedCityList = (ArrayList<String>) data
					.getSerializableExtra("selectedData");
			tvCity.setText(DictionaryParseUtil.parseListToString(selectedCityList));
		} else if ("CHOOSE_SEARCH_TYPE_QUARTER".equals(type)) {
			selectedQuarterList = (ArrayList<String>) data
					.getSerializableExtra("selectedData");
			tvExpectQuarter.setText(DictionaryParseUtil.parseListToString(selectedQuarterList));
		}  else if ("monthlySalary".equals(type)) {
			// An empty salary is ignored, keeping the previous value and label.
			String salary = data.getStringExtra("salary");
			if (!TextUtils.isEmpty(salary)) {
				monthlySalary = salary;
				tvMonthlySalary.setText(salary);
			}
		} else if ("standard".equals(type)) {
			selectedNetworkTypeList = (ArrayList<StaticDictionary>) data.getSerializableExtra("selectedData");
			// An empty list reads "不限"; otherwise only the first returned entry decides whether
			// the label reads "不限". Save later checks this label, not the list.
			if (selectedNetworkTypeList.isEmpty() || selectedNetworkTypeList.get(0).getDicKey().equals("不限")) {
				tvNetworkType.setText("不限");
			} else {
				tvNetworkType.setText(DictionaryParseUtil.parseValueByDictList(selectedNetworkTypeList));
			}
		} else if ("vendor".equals(type)) {
			selectedVendorTypeList = (ArrayList<StaticDictionary>) data
					.getSerializableExtra("selectedData");
			// The vendor label is rebuilt from whatever list comes back, with no "不限" case.
			tvVendorType.setText(DictionaryParseUtil.parseValueByDictList(selectedVendorTypeList));
		}
		// The base class still sees every result, after this class has handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存期望职位
	 */
	private void saveExpectPosition() {

		// The position is the only required field; the check is on the untrimmed text, so spaces
		// alone pass.
		if (TextUtils.isEmpty(editPosition.getText().toString())) {
			PromptUtil.toast(context, "期望职位不能为空");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("workCity", DictionaryParseUtil.parseListToString(selectedCityList));
			params.put("expectQuarters", DictionaryParseUtil.parseListToString(selectedQuarterList));
			// Both a missing salary and the "不限" choice are sent as an empty string.
			if (monthlySalary == null || monthlySalary.equals("不限")) {
				params.put("monthlySalary", "");
			} else {
				params.put("monthlySalary", monthlySalary);
			}
			params.put("expectPositionId", expectPosition.getExpectPositionId());
			params.put("expectPosition", editPosition.getText().toString());
			// The decision uses the label text, so it follows the last label set by initViews or
			// onActivityResult.
			if (tvNetworkType.getText().equals("不限")) {
				params.put("networkType", "");
			} else {
				params.put("networkType", DictionaryParseUtil.parseKeyByDictList(selectedNetworkTypeList));
			}
			// The vendor type, like the network type, is sent as its dictionary keys.
			params.put("manufacturerType", DictionaryParseUtil.parseKeyByDictList(selectedVendorTypeList));
			// The goal is sent as typed, including an empty string.
			params.put("vocationalGoal", editTarget.getText().toString());

			HttpUtil.getInstance().doPostAfterLogin(this,
					"userExpectPosition!updateExpectPosition.action", params,
					new RequestCallBack<String>() {
						private LoadingDialog loadingDialog = null;

						@Override
						public void onStart() {
							super.onStart();
							loadingDialog = PromptUtil.showLoadingDialog(context,
									null);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							PromptUtil.closeLoadingDialog(loadingDialog);
							ResponseData responseInfo = JsonUtil.parseToObject(
									response.result, ResponseData.class);
							if (responseInfo != null
									&& "1".equals(responseInfo.getHeader()
											.getStatus())) {
								PromptUtil.toast(context, "保存成功！");
								// After a successful save this screen is popped from the app's
								// activity stack; it does not hand a result back to the caller.
								ActivityStackManager.getInstance().popActivity();
							} else {
								// Any other status, or a reply that could not be parsed, is passed
								// to the shared error handler.
								HttpUtil.getInstance().handleErrorResult(context,
										responseInfo);
							}
						}

						@Override
						public void onFailure(HttpException exception,
											  String message) {
							PromptUtil.closeLoadingDialog(loadingDialog);
							// Network or HTTP failures only show a toast; the entered data stays
							// on screen, so the save can be retried.
							PromptUtil.toast(context, "请求失败,请稍后再试！");
						}
					});
		}
	}
}
