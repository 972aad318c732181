/*
 * Shows a pull-to-refresh list of job positions found by a keyword and a set of filters, and lets
 * the user narrow it with popups at the bottom of the screen for city, salary, network type,
 * function and manufacturer. Starting filters arrive as intent extras in onCreate. Each picker
 * writes its choice into one of the *Txt fields and calls searchPosition, which rebuilds the
 * request from those fields, posts it to position!searchPosition.action and replaces the list. A
 * pull down reloads from offset 0 and a pull up asks for the next page at offset
 * positionList.size(), both through searchPositionForRefresh with the same filters. positionList
 * and adapter are shared by every request path.
 */
package com.zalvivel.youzi.activity.jobseeker.position;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.adapter.ChooseCascadeLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCascadeRightAdapter;
import com.zalvivel.youzi.adapter.ChooseStaticDictionaryAdapter;
import com.zalvivel.youzi.adapter.JobSeekerPositionAdapter;
import com.zalvivel.youzi.adapter.NormalStringAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.ConstantCache;
import com.zalvivel.youzi.model.dictionary.Quarter;
import com.zalvivel.youzi.model.dictionary.QuarterSubType;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.model.global.Country;
import com.zalvivel.youzi.model.jobseeker.Position;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DensityUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索公司的职位列表
 */
public class SearchPositionResultActivity extends BaseActivity {
	/**
	 * Result list. Its header row shifts item positions by one; the click handler in initViews
	 * allows for this.
	 */
	@ViewInject(R.id.lv_position)
	private PullToRefreshListView lvPosition;
	/**
	 * Anchor view: each filter popup is shown at the bottom of the window that holds this view.
	 */
	@ViewInject(R.id.bottom)
	private View ivBottom;
	@ViewInject(R.id.btn_work_city)
	private Button btnWorkCity;
	@ViewInject(R.id.btn_salary)
	private Button btnSalary;
	@ViewInject(R.id.btn_network_type)
	private Button btnNetworkType;
	@ViewInject(R.id.btn_quarters)
	private Button btnQuarters;
	@ViewInject(R.id.btn_manufactuer)
	private Button btnManufactuer;
	@ViewInject(R.id.rl_search_bar)
	private RelativeLayout rlSearchBar;
	@ViewInject(R.id.tv_search_text)
	private TextView tvSearchText;
	/**
	 * Rows currently shown. A new search or a pull down replaces it with a new list, and a pull up
	 * adds to it. Its size is the offset for the next page.
	 */
	private List<Position> positionList;
	private PopupWindow pwMyPopWindow;
	private String searchText;// 搜索框上的关键字
	private ListView listView;
	private ListView lvLeft;
	private ListView lvRight;

	/**
	 * netWork, quarters and citys hold raw intent extras, and onCreate uses them only to seed the
	 * matching *Txt fields.
	 */
	private String netWork;
	private String quarters;
	private String citys;
	private String monthlySalary;
	private ChooseStaticDictionaryAdapter mAdapter;
	private ConstantCache constantCache;
	private List<String> provinceData;
	private List<String> cityData;
	private List<Quarter> quarterData;
	private List<StaticDictionary> datas;
	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;
	private List<QuarterSubType> quarterSubType;
	/**
	 * Raw intent extra; it seeds publishTimeTxt.
	 */
	private String releaseTime;// 发布时间
	/**
	 * Current filter choices that every request sends. An empty string means never chosen and
	 * leaves that parameter out. "不限" means any value and is sent as an empty value.
	 */
	private String publishTimeTxt = "", workCityTxt = "", monthSalaryTxt = "",
			networkTypeTxt = "", quartersTxt = "", manufactuerTxt = "";// 发布时间，工作城市，月薪，网络类型，职能，生产厂家
	/**
	 * Stays null until a request returns at least one row, which is why each path checks for null
	 * before touching it.
	 */
	private JobSeekerPositionAdapter adapter = null;

	/**
	 * Seeds the filters from the intent and fires the first search. The title shows searchText if
	 * present, otherwise the network extra, otherwise the quarters extra. Network is checked after
	 * quarters, and both write the title only when searchText is empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_position_result);
		// Fills the @ViewInject fields. It must come before the tvSearchText calls below, which
		// would otherwise hit null.
		ViewUtils.inject(this);
		positionList = new ArrayList<Position>();
		searchText = this.getIntent().getStringExtra("searchText");
		quarters = getIntent().getStringExtra("quarters");
		if (quarters != null && !TextUtils.isEmpty(quarters)) {
			quartersTxt = quarters;
			if (TextUtils.isEmpty(searchText)) {
				tvSearchText.setText(quartersTxt);
			}
		}
		if (!TextUtils.isEmpty(searchText)) {
			tvSearchText.setText(searchText);
		}
		citys = getIntent().getStringExtra("citys");
		if (!TextUtils.isEmpty(citys)) {
			workCityTxt = citys;
		}
		// Read under the key "releaseTme". Whatever is stored there is sent as releaseTime by
		// searchPosition.
		releaseTime = getIntent().getStringExtra("releaseTme");
		if (!TextUtils.isEmpty(releaseTime)) {
			publishTimeTxt = releaseTime;
		}
		netWork = getIntent().getStringExtra("network");
		if (netWork != null && !TextUtils.isEmpty(netWork)) {
			networkTypeTxt = netWork;
			if (TextUtils.isEmpty(searchText)) {
				tvSearchText.setText(networkTypeTxt);
			}
		}
		initViews();
		searchPosition();
	}

	private void initViews() {
		// btnTopbarBack is looked up by id here rather than injected; onClick compares clicks
		// against this instance.
		btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarBack.setOnClickListener(this);
		rlSearchBar.setOnClickListener(this);
		btnWorkCity.setOnClickListener(this);
		btnSalary.setOnClickListener(this);
		btnNetworkType.setOnClickListener(this);
		btnQuarters.setOnClickListener(this);
		btnManufactuer.setOnClickListener(this);

		// BOTH enables a pull down (reload) and a pull up (next page), both handled by
		// ListViewOnRefreshListener.
		lvPosition.setMode(Mode.BOTH);
		lvPosition.setOnRefreshListener(new ListViewOnRefreshListener());
		lvPosition.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refreshable list puts its header at position 0, so data row i sits at
				// position i + 1. Tapping the first result (position 1) opens positionList.get(0).
				Position p = positionList.get(position - 1);
				Intent intent = new Intent(SearchPositionResultActivity.this, PositionDetailActivity.class);
				intent.putExtra("positionId", p.getPositionId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Matches the clicked view by identity after the base handler runs. The search bar returns
	 * RESULT_CANCELED carrying the incoming "type" extra back to the caller, then leaves. Each
	 * filter button opens its popup and switches its label to the pressed colour.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == rlSearchBar) {
			Intent intent = new Intent();
			intent.putExtra("type", getIntent().getStringExtra("type"));
			setResult(RESULT_CANCELED, intent);
			ActivityStackManager.getInstance().popActivity();
		} else if (v == btnTopbarBack) {
			back();
		} else if (v == btnWorkCity) {
			// 地点
			showPopUpWindow("btnWorkCity");
			btnWorkCity.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
		} else if (v == btnNetworkType) {
			// 网络
			showPopUpWindow("btnNetworkType");
			btnNetworkType.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
		} else if (v == btnSalary) {
			// 月薪
			showPopUpWindow("btnSalary");
			btnSalary.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
		} else if (v == btnQuarters) {
			// 职能
			showPopUpWindow("btnQuarters");
			btnQuarters.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
		} else if (v == btnManufactuer) {
			// 厂商
			showPopUpWindow("btnManufactuer");
			btnManufactuer.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
		}
	}

	/** 弹出选择框 */
	private void showPopUpWindow(String type) {
		// Must run first: it creates pwMyPopWindow and its list content for the given type.
		initPopData(type);
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		} else {
			// 地点
			if (type.equals("btnWorkCity")) {
				// Every matched type is shown the same way, pinned to the bottom edge. A type that
				// no branch matches shows nothing.
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnNetworkType")) {
				// 网络
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnSalary")) {
				// 月薪
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnPublishTime")) {
				// 发布日期
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnQuarters")) {
				// 职能
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnManufactuer")) {
				// 厂商
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	/** 弹出选择框数据设置 */
	private void initPopData(String type) {
		// Each branch inflates a layout, creates a new full-width PopupWindow and fills it. The
		// single-list layout holds fixed string options, and the two-list layout holds the
		// cascades (province to city, function to sub-function).
		if (type.equals("btnNetworkType")) {
			View popView = View.inflate(context, R.layout.task_detail_popupwindow, null);
			listView = (ListView) popView.findViewById(R.id.lv_popup_list);
			// This network window wraps its content, while the other popups take half the screen
			// height.
			pwMyPopWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pwMyPopWindow.setOutsideTouchable(false);
			// Focusable, so the popup receives touches and the back key while it is open.
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外围空白处消失弹出框
			final List<String> netWorkList = new ArrayList<String>();
			// The list index maps straight to the option, because this popup list has no header
			// row. Position 0 is "不限", the any-value choice.
			netWorkList.add("不限");
			netWorkList.add("其它");
			netWorkList.add("GSM");
			netWorkList.add("TD-SCDMA");
			netWorkList.add("WCDMA");
			netWorkList.add("CDMA2000");
			netWorkList.add("LTE");
			netWorkList.add("WLAN");
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context, netWorkList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					networkTypeTxt = netWorkList.get(position);
					// Choosing "不限" keeps that string in the field, which searchPosition sends as
					// an empty networkType, and resets the button to its category label.
					if (networkTypeTxt.equals("不限")) {
						btnNetworkType.setText("网络");
					} else {
						btnNetworkType.setText(networkTypeTxt);
					}
					// The new choice takes effect at once: the list is emptied and refetched from
					// offset 0 with all current filters.
					searchPosition();
					pwMyPopWindow.dismiss();
				}
			});
		} else if ("btnWorkCity".equalsIgnoreCase(type)) {
			View popView = View.inflate(context, R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) popView.findViewById(R.id.lv_left);
			lvRight = (ListView) popView.findViewById(R.id.lv_right);
			// Half the screen height; for example, a getWindowHeight() of 1920 gives a popup 960
			// tall.
			pwMyPopWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外围空白处消失弹出框
			// Fills both lists and sets their click handlers, so lvLeft and lvRight must be
			// assigned just above.
			initCountryData();
		} else if ("btnSalary".equalsIgnoreCase(type)) {
			View popView = View.inflate(context, R.layout.task_detail_popupwindow, null);
			listView = (ListView) popView.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外围空白处消失弹出框
			final List<String> salaryList = new ArrayList<String>();
			salaryList.add("不限");
			salaryList.add("面议");
			salaryList.add("2K以下");
			salaryList.add("2-4K");
			salaryList.add("4-6K");
			salaryList.add("6-8K");
			salaryList.add("8-10K");
			salaryList.add("10K-15K");
			salaryList.add("15K以上");
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context, salaryList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The option label itself is what gets sent, so "4-6K" becomes
					// monthlySalary=4-6K.
					monthSalaryTxt = salaryList.get(position);
					if (monthSalaryTxt.equals("不限")) {
						btnSalary.setText("月薪");
					} else {
						btnSalary.setText(monthSalaryTxt);
					}
					searchPosition();
					pwMyPopWindow.dismiss();
				}
			});

		} else if ("btnQuarters".equals(type)) {// 职能
			View popView = View.inflate(context, R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) popView.findViewById(R.id.lv_left);
			lvRight = (ListView) popView.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外围空白处消失弹出框
			// Fills the two function lists and sets their handlers; it needs lvLeft and lvRight
			// assigned above.
			initQuarters();
		} else if ("btnManufactuer".equals(type)) {// 厂商
			View popView = View.inflate(context, R.layout.task_detail_popupwindow, null);
			listView = (ListView) popView.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外围空白处消失弹出框
			final List<String> manufactuerList = new ArrayList<String>();
			manufactuerList.add("不限");
			manufactuerList.add("其它");
			manufactuerList.add("中兴");
			manufactuerList.add("华为");
			manufactuerList.add("爱立信");
			manufactuerList.add("卡特(贝尔)");
			manufactuerList.add("诺基亚");
			manufactuerList.add("诺西");
			manufactuerList.add("大唐");
			manufactuerList.add("鼎桥");
			manufactuerList.add("普天");
			manufactuerList.add("烽火通信");
			manufactuerList.add("思科");
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context, manufactuerList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Stored as the display name, which the server receives as manufacturerType.
					manufactuerTxt = manufactuerList.get(position);
					if (manufactuerTxt.equals("不限")) {
						btnManufactuer.setText("厂家");
					} else {
						btnManufactuer.setText(manufactuerTxt);
					}
					searchPosition();
					pwMyPopWindow.dismiss();
				}
			});
		}
	}

	@Override
	public void back() {
		// Unlike the search-bar path, no "type" extra is returned.
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		ActivityStackManager.getInstance().popActivity();
	}

	private void searchPosition() {
		// Each filter change starts from a fresh, empty list, and the rows shown follow it. If the
		// response has no rows or the request fails, positionList stays empty and later load-more
		// starts again from 0.
		positionList = new ArrayList<Position>();
		// Skipped on the first search, when no adapter exists yet.
		if (adapter != null) {
			adapter.setDatas(positionList);
			adapter.notifyDataSetChanged();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// Always the first page; later pages come through the pull-up path.
		params.put("startCount", 0);
		if (!TextUtils.isEmpty(searchText)) {// 搜索框上的关键字
			params.put("companyName", searchText);
		}
		if (!TextUtils.isEmpty(workCityTxt)) {
			// Example: workCityTxt "不限" sends workCity="", an empty workCityTxt omits the key, and
			// any other value is sent as is.
			if (workCityTxt.equals("不限")) {
				params.put("workCity", "");
			} else {
				params.put("workCity", workCityTxt);
			}
		}
		if (!TextUtils.isEmpty(quartersTxt)) {
			if (quartersTxt.equals("不限")) {
				params.put("quarters", "");
			} else {
				params.put("quarters", quartersTxt);
			}
		}
		if (!TextUtils.isEmpty(manufactuerTxt)) {
			if (manufactuerTxt.equals("不限")) {
				params.put("manufacturerType", "");
			} else {
				params.put("manufacturerType", manufactuerTxt);
			}
		}
		if (!TextUtils.isEmpty(networkTypeTxt)) {
			if (networkTypeTxt.equals("不限")) {
				params.put("networkType", "");
			} else {
				params.put("networkType", networkTypeTxt);
			}
		}
		if (!TextUtils.isEmpty(monthSalaryTxt)) {
			if (monthSalaryTxt.equals("不限")) {
				params.put("monthlySalary", "");
			} else {
				params.put("monthlySalary", monthSalaryTxt);
			}
		}
		// Passed through unchanged, with no "不限" mapping; searchPositionForRefresh maps it.
		if (!TextUtils.isEmpty(publishTimeTxt)) {
			params.put("releaseTime", publishTimeTxt);
		}
		// The loading dialog is a field of the callback object, so each request closes its own
		// dialog.
		HttpUtil.getInstance().doPostAfterLogin(this, "position!searchPosition.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(SearchPositionResultActivity.this, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData response = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				// Status "1" means success. Anything else, including a null result from parsing,
				// goes to handleErrorResult.
				if (response != null && "1".equals(response.getHeader().getStatus())) {
					JsonObject object = response.getResponse().getResult();
					if (object != null) {
						JsonArray array = object.get("positionList").getAsJsonArray();
						if (array != null && array.size() > 0) {
							// positionList becomes the parsed rows, so later pull-up offsets count
							// from this result.
							positionList = new Gson().fromJson(array.toString(), new TypeToken<List<Position>>() {
							}.getType());
							// A new adapter is built and set on every non-empty result.
							adapter = new JobSeekerPositionAdapter(SearchPositionResultActivity.this, positionList);
							lvPosition.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							// If no adapter exists yet (the first search found nothing), the list
							// stays blank and no toast is shown.
							if (adapter != null) {
								adapter.clear();
								adapter.notifyDataSetChanged();
								PromptUtil.toast(context, "暂无数据！");
							}
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(SearchPositionResultActivity.this, response);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The list stays as it was emptied at the start of this method.
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(SearchPositionResultActivity.this, "请求失败,请稍后再试！");
			}
		});
	}

	/**
	 * 初始化城市数据
	 */
	private void initCountryData() {
		// Provinces appear in the order that Country's keySet yields.
		provinceData = new ArrayList<String>();
		provinceData.addAll(Country.getInstance().keySet());
		leftAdapter = new ChooseCascadeLeftAdapter(context, provinceData, "CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		lvLeft.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped province as selected and redraws the left list.
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();
				String key = provinceData.get(position);
				// Cities of the tapped province. The right list gets a new adapter on each tap.
				cityData = new ArrayList<String>();
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));
				rightAdapter = new ChooseCascadeRightAdapter(context, cityData, "CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		lvRight.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads cityData, so a province must be tapped first to fill the right list.
				String value = cityData.get(position);
				if (value.equals("不限")) {
					// "不限" is kept in the field and sent as an empty workCity, while the button
					// falls back to its label.
					workCityTxt = "不限";
					btnWorkCity.setText("地点");
				} else {
					workCityTxt = value;
					btnWorkCity.setText(value);
				}
				searchPosition();
				pwMyPopWindow.dismiss();
			}
		});
	}

	/**
	 * 下拉，上拉刷新数据
	 * 
	 */
	private void searchPositionsForRefresh(final boolean refresh) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Offset: "0" (a string here, an int in the other paths) reloads; otherwise the current
		// row count is used, so with 20 rows loaded the request asks from 20.
		if (refresh) {
			params.put("startCount", "0");
		} else {
			params.put("startCount", positionList.size());
		}
		// Only the keyword is sent, none of the filter choices, so the pulls of the list go
		// through searchPositionForRefresh instead.
		params.put("companyName", searchText);
		// The ForRefresh variant is given lvPosition, and no loading dialog is shown on this path.
		HttpUtil.getInstance().doPostAfterLoginForRefresh(lvPosition, this, "position!searchPosition.action", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseData response = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				if (response != null && "1".equals(response.getHeader().getStatus())) {
					JsonObject object = response.getResponse().getResult();
					if (object != null) {
						JsonArray array = object.get("positionList").getAsJsonArray();
						if (array != null && array.size() > 0) {
							// 首次搜索无结果时列表还没有适配器
							if (adapter == null) {
								adapter = new JobSeekerPositionAdapter(SearchPositionResultActivity.this, positionList);
								lvPosition.setAdapter(adapter);
							}
							// A refresh replaces the rows with the parsed page; a load-more adds
							// the page to positionList.
							if (refresh) {
								adapter.clear();
								positionList.clear();
								positionList = new Gson().fromJson(array.toString(), new TypeToken<List<Position>>() {
								}.getType());
								adapter.setDatas(positionList);
							} else {
								List<Position> lists = new Gson().fromJson(array.toString(), new TypeToken<List<Position>>() {
								}.getType());
								positionList.addAll(lists);
							}
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(SearchPositionResultActivity.this, response);
				}
				// Reached on success and on any error status, so the pull indicator stops either
				// way. An empty page leaves the rows unchanged.
				lvPosition.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.toast(SearchPositionResultActivity.this, "请求失败,请稍后再试！");
				// Stops the pull indicator on a network failure too.
				lvPosition.onRefreshComplete();
			}
		});
	}

	/**
	 * 初始化职能选择
	 */
	private void initQuarters() {
		// Function list taken from the app-wide cache; the "不限" entry is added to the list
		// returned here.
		quarterData = AppManager.getInstance().getQuarterCache();
		// Builds the any-value Quarter with id "0", holding one sub-type named "不限" whose parentId
		// "0" points back to it.
		Quarter q = new Quarter();
		q.setSubType(null);
		q.setTypeName("不限");
		q.setId("0");
		QuarterSubType q2 = new QuarterSubType();
		q2.setId(null);
		q2.setName("不限");
		q2.setParentId("0");
		q2.setTypeName("不限");
		q2.setpId(null);
		q2.setType(null);
		q2.setTypeName(null);
		List<QuarterSubType> subType = new ArrayList<QuarterSubType>();
		subType.add(q2);
		q.setSubType(subType);
		// This throws on an empty cache, so at least one quarter must already be loaded. The "不限"
		// entry is inserted at the head of this screen's copy of the cache. The check stops repeat
		// opens from stacking more copies, as far as Quarter.equals treats them as equal.
		if (!quarterData.get(0).equals(q)) {
			quarterData.add(0, q);
		}
		// The left list shows quarterData with "不限" first, once the check above has added it.
		leftAdapter = new ChooseCascadeLeftAdapter(context, quarterData, "CHOOSE_SEARCH_TYPE_QUARTER");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		lvLeft.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();
				// The right list shows the tapped quarter's sub-types; for the "不限" quarter that
				// is a single "不限" row.
				quarterSubType = quarterData.get(position).getSubType();
				rightAdapter = new ChooseCascadeRightAdapter(context, quarterSubType, "CHOOSE_SEARCH_TYPE_QUARTER");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		lvRight.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 named "不限" stores "不限", which is sent as an empty quarters value, and
				// resets the label. Any other row stores its name, so a row named X sends
				// quarters=X.
				if (position == 0 && quarterSubType.get(0).getName().equals("不限")) {
					QuarterSubType subType = quarterSubType.get(0);
					subType.getName();
					quartersTxt = "不限";
					btnQuarters.setText("职能");
				} else {
					QuarterSubType subType = quarterSubType.get(position);
					String name = subType.getName();
					btnQuarters.setText(name);
					quartersTxt = name;
				}
				searchPosition();
				pwMyPopWindow.dismiss();
			}
		});
	}

	/**
	 * Applies the keyword and the filter values plus publishTimeTxt, as the pulls of the list do.
	 */
	protected void searchPositionForRefresh(final boolean flag) {
		Map<String, Object> params = new HashMap<String, Object>();
		// flag true reloads from offset 0. False asks from the current row count: with 15 rows
		// shown it sends startCount=15 and adds the new page.
		if (flag) {
			params.put("startCount", 0);
		} else {
			params.put("startCount", positionList.size());
		}
		if (!TextUtils.isEmpty(searchText)) {// 搜索框上的关键字
			params.put("companyName", searchText);
		}
		if (!TextUtils.isEmpty(workCityTxt)) {
			if (workCityTxt.equals("不限")) {
				params.put("workCity", "");
			} else {
				params.put("workCity", workCityTxt);
			}
		}
		if (!TextUtils.isEmpty(quartersTxt)) {
			if (quartersTxt.equals("不限")) {
				params.put("quarters", "");
			} else {
				params.put("quarters", quartersTxt);
			}
		}
		if (!TextUtils.isEmpty(manufactuerTxt)) {
			if (manufactuerTxt.equals("不限")) {
				params.put("manufacturerType", "");
			} else {
				params.put("manufacturerType", manufactuerTxt);
			}
		}
		if (!TextUtils.isEmpty(publishTimeTxt)) {
			if (publishTimeTxt.equals("不限")) {
				params.put("releaseTime", "");
			} else {
				params.put("releaseTime", publishTimeTxt);
			}
		}
		if (!TextUtils.isEmpty(networkTypeTxt)) {
			if (networkTypeTxt.equals("不限")) {
				params.put("networkType", "");
			} else {
				params.put("networkType", networkTypeTxt);
			}
		}
		if (!TextUtils.isEmpty(monthSalaryTxt)) {
			if (monthSalaryTxt.equals("不限")) {
				params.put("monthlySalary", "");
			} else {
				params.put("monthlySalary", monthSalaryTxt);
			}
		}
		// Unlike searchPositionsForRefresh, this path shows the loading dialog during a pull as
		// well.
		HttpUtil.getInstance().doPostAfterLogin(context, "position!searchPosition.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData response = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				if (response != null && "1".equals(response.getHeader().getStatus())) {
					JsonObject object = response.getResponse().getResult();
					if (object != null) {
						JsonArray array = object.get("positionList").getAsJsonArray();
						// An empty page changes nothing: the rows stay as they are, and pulling up
						// past the end just stops the indicator.
						if (array != null && array.size() > 0) {
							// 首次搜索无结果时列表还没有适配器
							if (adapter == null) {
								adapter = new JobSeekerPositionAdapter(SearchPositionResultActivity.this, positionList);
								lvPosition.setAdapter(adapter);
							}
							// A pull down swaps in the parsed list; a pull up adds the page to
							// positionList.
							if (flag) {
								positionList = new Gson().fromJson(array.toString(), new TypeToken<List<Position>>() {
								}.getType());
							} else {
								List<Position> positions = new Gson().fromJson(array.toString(), new TypeToken<List<Position>>() {
								}.getType());
								positionList.addAll(positions);

							}
							// setDatas hands the adapter the current list in both cases, because a
							// pull down replaces the list object.
							adapter.setDatas(positionList);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, response);
				}
				// Guarded, so a call made outside a pull leaves the refresh widget untouched.
				if (lvPosition.isRefreshing()) {
					lvPosition.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
				if (lvPosition.isRefreshing()) {
					lvPosition.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Sends the two pull gestures enabled by Mode.BOTH to searchPositionForRefresh.
	 */
	private class ListViewOnRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reloads from offset 0 with the current keyword and filters.
			searchPositionForRefresh(true);
		}

		// 上拉刷新
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Asks for the next page at offset positionList.size().
			searchPositionForRefresh(false);
		}

	}

}
