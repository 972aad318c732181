/*
 * Shows a pull-to-refresh list of resumes from the resume!searchResume.action endpoint and lets
 * the user narrow it with five filters, each picked from a popup that is built when its button is
 * tapped. Tapping a filter button sets type to 2, and picking an item stores its text in a field
 * and reruns a first-page search, while type 1 means unfiltered loading. The pull handlers use
 * type to choose between the plain and the filtered request. A pull-down asks for startCount 0 and
 * replaces the rows, and a pull-up sends the current row count and appends the page. resumeList,
 * adapter, mResult and the filter strings are shared by every request callback.
 */
package com.zalvivel.youzi.fragment.hr;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.hr.resume.PersonalResumeDetailActivity;
import com.zalvivel.youzi.activity.hr.resume.PublishPositionActivity;
import com.zalvivel.youzi.activity.hr.resume.SearchResumeActivity;
import com.zalvivel.youzi.adapter.ChooseCascadeLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCascadeRightAdapter;
import com.zalvivel.youzi.adapter.HrResumeAdapter;
import com.zalvivel.youzi.adapter.NormalStringAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.Quarter;
import com.zalvivel.youzi.model.dictionary.QuarterSubType;
import com.zalvivel.youzi.model.global.Country;
import com.zalvivel.youzi.model.hr.ResumeForSearch;
import com.zalvivel.youzi.model.hr.ResumeForSearchResult;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DensityUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * ClassName: HrTalentFragment <br/>
 * Function: 人才搜索界面 <br/>
 */
public class HrTalentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept across view recreations, so the layout is inflated and injected once and later
	 * onCreateView calls reuse the same views and listeners.
	 */
	private View rootView;
	@ViewInject(R.id.rl_search_bar)
	private RelativeLayout rlSearchBar;
	@ViewInject(R.id.rl_publish_position)
	private RelativeLayout rlPublishPosition;
	@ViewInject(R.id.lv_position)
	private PullToRefreshListView lvPosition;

	/**
	 * Belongs to the hosting activity, not this fragment's layout; it only gives every filter
	 * popup a window to be shown in.
	 */
	private LinearLayout llBottomTab;
	// 声明PopUpWindow
	private PopupWindow pwMyPopWindow;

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

	// 二级联动列表
	private ListView lvLeft, lvRight = null;
	/**
	 * The keys of Country.getInstance(), shown in the left column of the city popup; position n
	 * here matches row n of lvLeft.
	 */
	private List<String> provinceData;
	/**
	 * The cities of the province picked last in the left column; the right column's click handler
	 * reads the chosen city from it by position.
	 */
	private List<String> cityData;
	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;
	// 单列弹窗列表
	private ListView listView;
	/**
	 * The last parsed search result. Every successful response overwrites it, whichever request
	 * sent it.
	 */
	private ResumeForSearchResult mResult;
	private HrResumeAdapter adapter;
	// 简历数据
	private ArrayList<ResumeForSearch> resumeList;

	// 判断是刷新还是搜索
	private int type = 1;

	// 搜索条件
	private String workCityTxt = "";
	/**
	 * An empty filter string means the filter was never picked, and its key is left out of the
	 * request; "不限" sends the key with an empty value. The pull handlers compare against "不限"
	 * only, so an empty string counts as a set filter when they decide whether to go back to type
	 * 1.
	 */
	private String monthSalaryTxt = "";
	private String networkTypeTxt = "";
	private String quartersTxt = "";
	private String manufactuerTxt = "";

	// 职能
	private List<Quarter> quarterData;
	/**
	 * The sub-types of the function picked last in the left column. The right column's click
	 * handler indexes into it, so the right list and this field always hold the same data.
	 */
	private List<QuarterSubType> quarterSubType;

	/**
	 * 初始化页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {// 判断避免重复加载
			rootView = inflater.inflate(R.layout.fragment_hr_talent, container,
					false);
			// Fills the @ViewInject fields from rootView. It must run before initView and
			// initPullToRefresh, which use those fields.
			ViewUtils.inject(this, rootView);
			initView();
			initPullToRefresh();
		}

		// A retained rootView can still be attached to the container of the previous view. Android
		// refuses to add a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		// This runs on every view creation, not only the first, so the list is reloaded from the
		// first page, with the filters still set once one has been chosen.
		if (type == 1) {
			getResumes();
		} else {
			searchResume();
		}
		return rootView;

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 
	 * initView:初始化控件. <br/>
	 *
	 */
	private void initView() {
		// 获取底部tab
		llBottomTab = (LinearLayout) getActivity().findViewById(
				R.id.ll_bottom_tab);

		// Every tap goes to onClick, which tells the views apart by id.
		rlSearchBar.setOnClickListener(this);
		rlPublishPosition.setOnClickListener(this);
		btnWorkCity.setOnClickListener(this);
		btnNetworkType.setOnClickListener(this);
		btnSalary.setOnClickListener(this);
		btnManufactuer.setOnClickListener(this);
		btnQuarters.setOnClickListener(this);
	}

	/**
	 * 
	 * initPullToRefresh:初始化刷新组件. <br/>
	 *
	 */
	private void initPullToRefresh() {
		// The list has its adapter before the first load answers, so pulls and filters after a
		// failed load have one to fill.
		resumeList = new ArrayList<ResumeForSearch>();
		// The adapter and the field share the same list object until a response assigns a new list
		// to resumeList.
		adapter = new HrResumeAdapter(getActivity(), resumeList);
		lvPosition.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up. ListViewOnRefreshListener receives them as separate
		// callbacks.
		lvPosition.setMode(PullToRefreshBase.Mode.BOTH);
		lvPosition.setOnRefreshListener(new ListViewOnRefreshListener());
		lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The pull-to-refresh list puts its header view at position 0, so a tap on
				// position 3 opens resumeList.get(2).
				String resumeId = resumeList.get(position - 1).getResumeId();
				String userId = resumeList.get(position - 1).getUserId();
				Intent intent = new Intent(getActivity(),
						PersonalResumeDetailActivity.class);
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("userId", userId);
				intent.putExtra("type", "showResume");
				startActivity(intent);

			}
		});
	}

	/**
	 * 
	 * getResumesForRefresh:获取简历刷新的list. <br/>
	 *
	 * @param isRefresh
	 *            true：下拉刷新，false：上拉加载更多
	 */
	private void getResumesForRefresh(final boolean isRefresh) {
		// Pages through resumes with no filters. A pull-down sends startCount "0". A pull-up sends
		// the row count, so with 20 rows shown it asks for results from 20 onward. On a pull-up
		// with no rows, startCount is left out.
		Map<String, Object> params = new HashMap<String, Object>();
		// 判断是否是下拉刷新
		if (isRefresh) {
			params.put("startCount", "0");
		} else {
			if (resumeList != null && !resumeList.isEmpty()) {
				params.put("startCount",
						resumeList.size());
			}
		}
		HttpUtil.getInstance().doPostAfterLoginForRefresh(lvPosition, getActivity(),
				"resume!searchResume.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Status "1" in the header means success. Any other status, or a body that
						// does not parse, goes to handleErrorResult with the parsed object, which
						// may be null.
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1"
										.equals(responseInfo.getHeader()
												.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								mResult = JsonUtil.parseToObject(
										result.toString(),
										ResumeForSearchResult.class);
								// An empty or missing page changes nothing, so a pull-up past the
								// last result keeps the rows already shown.
								if (mResult != null
										&& mResult.getResumeList() != null
										&& mResult.getResumeList().size() > 0) {
									// A pull-down drops the old rows and takes the response's list
									// as the new resumeList. A pull-up appends the new page to the
									// list already held.
									if (isRefresh) {
										if (resumeList != null) {
											resumeList.clear();
										}
										resumeList = mResult.getResumeList();
									} else {
										ArrayList<ResumeForSearch> newResumesList = mResult
												.getResumeList();

										resumeList.addAll(newResumesList);
									}

									// The adapter exists from the view's creation.
									if (resumeList != null && adapter != null) {
										adapter.setDatas(resumeList);
										adapter.notifyDataSetChanged();
									}
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}
						// Ends the pull indicator after every success, whether or not rows
						// arrived; onFailure does the same.
						lvPosition.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						PromptUtil.toast(getActivity(),
								"请求失败,请稍后再试！");
						lvPosition.onRefreshComplete();
					}
				});
	}

	/**
	 * 简历搜索
	 * 
	 * @param isRefresh
	 *            :判断是上拉加载更多还是下拉刷新
	 */
	public void searchResumeForRefresh(final boolean isRefresh) {

		// The pull version of searchResume. It sends the same five filter keys, but startCount
		// comes from the pull: 0 for a pull-down, or the current row count for a pull-up (15 rows
		// gives 15).
		Map<String, Object> params = new HashMap<String, Object>();
		if (isRefresh) {
			params.put("startCount", 0);
		} else {
			params.put("startCount", resumeList.size());
		}

		// 工作地点
		if (!TextUtils.isEmpty(workCityTxt)) {
			// "不限" sends workCity as an empty string. Any other picked city is sent as its text,
			// and a never-picked city omits the key. The four blocks below follow the same rule.
			if (workCityTxt.equals("不限")) {
				params.put("workCity",
						"");
			} else {
				params.put("workCity",
						workCityTxt);
			}
		}

		// 职能
		if (!TextUtils.isEmpty(quartersTxt)) {
			if (quartersTxt.equals("不限")) {
				params.put("quarters", "");
			} else {
				params.put("quarters", quartersTxt);
			}
		}

		// 厂家
		if (!TextUtils.isEmpty(manufactuerTxt)) {
			if (manufactuerTxt.equals("不限")) {
				params.put("manufacturerType", "");
			} else {
				params.put("manufacturerType",
						manufactuerTxt);
			}

		}

		// 网络类型
		if (!TextUtils.isEmpty(networkTypeTxt)) {
			if (networkTypeTxt.equals("不限")) {
				params.put("networkType", "");
			} else {
				params.put("networkType",
						networkTypeTxt);
			}

		}

		// 月薪
		if (!TextUtils.isEmpty(monthSalaryTxt)) {
			if (monthSalaryTxt.equals("不限")) {
				params.put("monthlySalary", "");
			} else {
				params.put("monthlySalary",
						monthSalaryTxt);
			}

		}
		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"resume!searchResume.action", params,
				new RequestCallBack<String>() {

					// Each request callback holds its own dialog, so a late response closes only
					// the dialog its own request opened.
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {

						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1"
										.equals(responseInfo.getHeader()
												.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								mResult = JsonUtil.parseToObject(
										result.toString(),
										ResumeForSearchResult.class);
								if (mResult != null
										&& mResult.getResumeList() != null
										&& mResult.getResumeList().size() > 0) {
									// On a pull-down the adapter and the old list are cleared
									// before the new list is handed over. An empty response skips
									// this whole block and leaves the old rows in place.
									if (isRefresh) {
										resumeList.clear();
										adapter.clear();
										resumeList = mResult.getResumeList();
										adapter.setDatas(resumeList);
									} else {
										ArrayList<ResumeForSearch> newResumesList = mResult
												.getResumeList();

										resumeList.addAll(newResumesList);
									}
									adapter.notifyDataSetChanged();
								}

							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}

						// Ends the indicator only if a pull is still shown as in progress.
						if (lvPosition.isRefreshing()) {
							lvPosition.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(),
								"请求失败,请稍后再试！");
						if (lvPosition.isRefreshing()) {
							lvPosition.onRefreshComplete();
						}
					}
				});

	}

	/**
	 * 获取简历接口，渲染页面
	 */
	private void getResumes() {

		// Loads the first unfiltered page. It is called from onCreateView while type is 1 and
		// shows a loading dialog instead of the pull indicator.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startCount", 0);

		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"resume!searchResume.action", params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						System.out.println("首页---->" + response.result);
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1"
										.equals(responseInfo.getHeader()
												.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								mResult = JsonUtil.parseToObject(
										result.toString(),
										ResumeForSearchResult.class);
								// This replaces the list reference wholesale instead of appending
								// (an empty list when none came back).
								resumeList = mResult != null && mResult.getResumeList() != null
										? mResult.getResumeList() : new ArrayList<ResumeForSearch>();
								// The adapter is set even when the list is empty, so later pulls
								// and filters have one to fill.
								adapter = new HrResumeAdapter(
										getActivity(), resumeList);
								// A fresh adapter replaces the one from initPullToRefresh. The
								// pull and item-click handlers keep working because they read
								// resumeList and adapter through the fields.
								lvPosition.setAdapter(adapter);
								// The notify only runs for a non-empty list. An empty result shows
								// a toast over the empty list.
								if (resumeList != null && resumeList.size() > 0) {
									adapter.notifyDataSetChanged();
								}
								else{
									PromptUtil.toast(getActivity(), "没有匹配的简历");
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(),
								"请求失败,请稍后再试！");
					}
				});
	}

	/**
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		// Each filter button sets type to 2 before its popup opens, so later pulls use the
		// filtered request even if no item is picked. The publish and search rows only start other
		// activities and leave type alone.
		int id = arg0.getId();
		switch (id) {
		// 发布职位
		case R.id.rl_publish_position:
			Intent publishIntent = new Intent(getActivity(),
					PublishPositionActivity.class);
			startActivity(publishIntent);
			break;
		// 工作地点筛选
		case R.id.btn_work_city:
			type = 2;
			showPopUpWindow("btnWorkCity");
			// The pressed colour is set on each tap, whether the popup opens or closes.
			btnWorkCity.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			break;

		// 月薪
		case R.id.btn_salary:
			type = 2;
			showPopUpWindow("btnSalary");
			btnSalary.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			break;

		// 网络类型
		case R.id.btn_network_type:
			type = 2;
			showPopUpWindow("btnNetworkType");
			btnNetworkType.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			break;

		// 职能
		case R.id.btn_quarters:
			type = 2;
			showPopUpWindow("btnQuarters");
			btnQuarters.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			break;
		// 厂家
		case R.id.btn_manufactuer:
			type = 2;
			showPopUpWindow("btnManufactuer");
			btnManufactuer.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			break;

		// 搜索
		case R.id.rl_search_bar:
			Intent intent = new Intent(getActivity(),
					SearchResumeActivity.class);
			startActivity(intent);

			break;
		}

	}

	/**
	 * 
	 * showPopUpWindow:显示对应筛选条件的弹窗，已显示则关闭.
	 *
	 */
	private void showPopUpWindow(String type) {

		// The String parameter type shadows the int field of the same name; here it is a button
		// key such as "btnSalary". initPopData must run first because it creates pwMyPopWindow and
		// fills its lists for that key.
		initPopData(type);
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
			return;
		} else {
			if (type.equals("btnWorkCity")) {
				// showAtLocation uses llBottomTab only for its window. Gravity.BOTTOM with offsets
				// 0,0 pins the popup to the bottom edge of that window, and every branch below
				// does the same.
				pwMyPopWindow.showAtLocation(llBottomTab, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnNetworkType")) {
				pwMyPopWindow.showAtLocation(llBottomTab, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnSalary")) {
				pwMyPopWindow.showAtLocation(llBottomTab, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnPublishTime")) {
				pwMyPopWindow.showAtLocation(llBottomTab, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnQuarters")) {
				pwMyPopWindow.showAtLocation(llBottomTab, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnManufactuer")) {
				pwMyPopWindow.showAtLocation(llBottomTab, Gravity.BOTTOM, 0, 0);
			}

		}

	}

	/**
	 * Builds a JSON string with "mac" and "device_id". device_id falls back from the telephony
	 * device id to the MAC address, then to ANDROID_ID, each time the earlier value is empty. Any
	 * exception is printed and null is returned.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * initPopData:初始化popwindow对应的数据以及点击事件. <br/>
	 *
	 * @param type
	 */
	private void initPopData(String type) {
		// 网络类型
		if (type.equals("btnNetworkType")) {
			// Single-column filters use task_detail_popupwindow with one list. City and function
			// use task_detail_popupwindow2 with a left and a right list.
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			// Only this popup wraps its content height. The other popups are half the window
			// height, so 1920 gives 960.
			pwMyPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Focusable so the list takes key input. Every popup here gets the same three
			// settings, including an empty BitmapDrawable as its background.
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// Item 0, "不限", clears the filter: it sends networkType as empty and restores the
			// button's label to "网络".
			final List<String> netWorkList = new ArrayList<String>();
			netWorkList.add("不限");
			netWorkList.add("其它");
			netWorkList.add("GSM");
			netWorkList.add("TD-SCDMA");
			netWorkList.add("WCDMA");
			netWorkList.add("CDMA2000");
			netWorkList.add("LTE");
			netWorkList.add("WLAN");
			NormalStringAdapter normalAdapter = new NormalStringAdapter(
					getActivity(), netWorkList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			// 点击
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Order of steps: store the choice, relabel the button, run a first-page
					// search with all current filters, then close the popup.
					networkTypeTxt = netWorkList.get(position);
					if (networkTypeTxt.equals("不限")) {
						btnNetworkType.setText("网络");
					} else {
						btnNetworkType.setText(networkTypeTxt);
					}
					searchResume();
					pwMyPopWindow.dismiss();
				}
			});

		} else if ("btnWorkCity".equalsIgnoreCase(type)) {

			// Only the left column is filled here. The right column gets its data in
			// initCountryData once a province is tapped.
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) layout.findViewById(R.id.lv_left);
			lvRight = (ListView) layout.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);

			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			initCountryData();
		}
		// 月薪
		else if ("btnSalary".equalsIgnoreCase(type)) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);

			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// The salary labels are sent as monthlySalary exactly as shown, so "2-4K" goes out as
			// "2-4K".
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
			NormalStringAdapter normalAdapter = new NormalStringAdapter(
					getActivity(), salaryList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			// 点击
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// "不限" both clears the salary filter in the request and puts the label back to
					// "月薪".
					monthSalaryTxt = salaryList.get(position);
					if (monthSalaryTxt.equals("不限")) {
						btnSalary.setText("月薪");
					} else {
						btnSalary.setText(monthSalaryTxt);
					}
					searchResume();
					pwMyPopWindow.dismiss();

				}
			});

		}
		// 职能
		else if ("btnQuarters".equals(type)) {
			// Two-column layout like the city popup. initQuarters fills the left column and wires
			// both columns.
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) layout.findViewById(R.id.lv_left);
			lvRight = (ListView) layout.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			initQuarters();
		}
		// 厂家
		else if ("btnManufactuer".equals(type)) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);

			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// As with the other single lists, "不限" at index 0 clears the filter and every other
			// entry is sent as manufacturerType verbatim.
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
			NormalStringAdapter normalAdapter = new NormalStringAdapter(
					getActivity(), manufactuerList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			// 点击
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Picking restores "厂家" for "不限", or shows the maker's name, then searches
					// from the first page and closes.
					manufactuerTxt = manufactuerList.get(position);
					if (manufactuerTxt.equals("不限")) {
						btnManufactuer.setText("厂家");
					} else {
						btnManufactuer.setText(manufactuerTxt);
					}
					searchResume();
					pwMyPopWindow.dismiss();
				}
			});
		}

	}

	/**
	 * 
	 * searchResume:按当前筛选条件从第一页重新搜索简历.
	 *
	 */
	protected void searchResume() {

		// Runs a first-page search with all five filters. It is called after every filter pick and
		// from onCreateView once type is 2, so the rows always reflect the current filters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startCount", 0);

		// 工作地点
		if (!TextUtils.isEmpty(workCityTxt)) {
			if (workCityTxt.equals("不限")) {
				params.put("workCity",
						"");
			} else {
				params.put("workCity",
						workCityTxt);
			}
		}

		// 职能
		if (!TextUtils.isEmpty(quartersTxt)) {
			if (quartersTxt.equals("不限")) {
				params.put("quarters", "");
			} else {
				params.put("quarters", quartersTxt);
			}
		}

		// 厂家
		if (!TextUtils.isEmpty(manufactuerTxt)) {
			if (manufactuerTxt.equals("不限")) {
				params.put("manufacturerType", "");
			} else {
				params.put("manufacturerType",
						manufactuerTxt);
			}

		}

		// 网络类型
		if (!TextUtils.isEmpty(networkTypeTxt)) {
			if (networkTypeTxt.equals("不限")) {
				params.put("networkType", "");
			} else {
				params.put("networkType",
						networkTypeTxt);
			}

		}

		// 月薪
		if (!TextUtils.isEmpty(monthSalaryTxt)) {
			if (monthSalaryTxt.equals("不限")) {
				params.put("monthlySalary", "");
			} else {
				params.put("monthlySalary",
						monthSalaryTxt);
			}

		}
		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"resume!searchResume.action", params,
				new RequestCallBack<String>() {

					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {

						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						System.out.println("筛选职位---》" + response.result);
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1"
										.equals(responseInfo.getHeader()
												.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								mResult = JsonUtil.parseToObject(
										result.toString(),
										ResumeForSearchResult.class);
								// A missing list becomes an empty one, so resumeList is never null
								// after a successful parse. A later pull-up then sends startCount
								// 0.
								resumeList = mResult != null && mResult.getResumeList() != null
										? mResult.getResumeList() : new ArrayList<ResumeForSearch>();
								// The adapter exists from the view's creation.
								if (adapter != null) {
									// The adapter built at view creation is reused here. It is
									// emptied first so rows from an earlier search don't stay in
									// view.
									adapter.clear();
									if (resumeList != null
											&& resumeList.size() > 0) {
										adapter.setDatas(resumeList);
									} else {
										// The empty list is taken too, so a pull-up fills the rows
										// shown.
										adapter.setDatas(resumeList);
										PromptUtil.toast(getActivity(),"没有匹配的简历");
									}
									adapter.notifyDataSetChanged();
								}

							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}

						// searchResume also runs outside a pull, after a filter pick, so the
						// indicator is ended only when one is in progress.
						if (lvPosition.isRefreshing()) {
							lvPosition.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(),
								"请求失败,请稍后再试！");
						if (lvPosition.isRefreshing()) {
							lvPosition.onRefreshComplete();
						}
					}
				});

	}

	// 初始化职能
	private void initQuarters() {
		// Puts a "不限" function with id "0" and a single "不限" sub-type in front of the cached
		// functions. The insert is skipped when the first element already equals it, so whether a
		// repeat opening adds a second entry depends on Quarter's equals.
		quarterData = AppManager.getInstance()
				.getQuarterCache();
		Quarter quarter = new Quarter();
		List<QuarterSubType> subType = new ArrayList<QuarterSubType>();
		quarter.setSubType(null);
		quarter.setTypeName("不限");
		quarter.setId("0");
		QuarterSubType unlimitedSubType = new QuarterSubType();
		unlimitedSubType.setId(null);
		unlimitedSubType.setName("不限");
		unlimitedSubType.setParentId("0");
		unlimitedSubType.setTypeName("不限");
		unlimitedSubType.setpId(null);
		unlimitedSubType.setType(null);
		unlimitedSubType.setTypeName(null);
		subType.add(unlimitedSubType);
		quarter.setSubType(subType);
		// quarterData.get(0) needs the cached list to hold at least one element.
		if (!quarterData.get(0).equals(quarter)) {
			quarterData.add(0, quarter);
		}

		leftAdapter = new ChooseCascadeLeftAdapter(getActivity(), quarterData,
				"CHOOSE_SEARCH_TYPE_QUARTER");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 选中效果添加
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();

				// Tapping a function swaps in a new right adapter over its sub-types. For the "不限"
				// entry that is the single "不限" sub-type built above.
				quarterSubType = quarterData.get(position).getSubType();
				rightAdapter = new ChooseCascadeRightAdapter(getActivity(),
						quarterSubType, "CHOOSE_SEARCH_TYPE_QUARTER");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		// lvright点击
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row 0 named "不限" clears the function filter (quartersTxt "不限" sends quarters as
				// empty) and puts back the "职能" label. Any other row uses the sub-type's name both
				// as label and as filter value.
				if (position == 0
						&& quarterSubType.get(0).getName().equals("不限")) {
					QuarterSubType subType = quarterSubType.get(0);
					subType.getName();
					quartersTxt = "不限";
					btnQuarters.setText("职能");

				} else {
					QuarterSubType subType = quarterSubType.get(position);
					String stringName = subType.getName();
					btnQuarters.setText(stringName);
					quartersTxt = stringName;
				}

				searchResume();
				pwMyPopWindow.dismiss();
			}
		});

	}

	/**
	 * Provinces come from Country's key set in that set's iteration order. Each tap on a province
	 * loads that province's city array into the right column.
	 */
	private void initCountryData() {
		provinceData = new ArrayList<String>();
		provinceData.addAll(Country.getInstance().keySet());
		leftAdapter = new ChooseCascadeLeftAdapter(getActivity(), provinceData,
				"CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 选中效果添加
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();

				String key = provinceData.get(position);
				cityData = new ArrayList<String>();
				// The city array is copied into a new list, so cityData and Country's array are
				// separate containers.
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));
				rightAdapter = new ChooseCascadeRightAdapter(getActivity(),
						cityData, "CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		// lvright点击
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A "不限" city stores "不限", which sends workCity as empty, and restores the "地点"
				// label. Any other city is both stored and shown as its name.
				String string = cityData.get(position);
				if (string.equals("不限")) {
					workCityTxt = "不限";
					btnWorkCity.setText("地点");
				} else {
					workCityTxt = string;
					btnWorkCity.setText(string);
				}

				searchResume();
				pwMyPopWindow.dismiss();
			}
		});

	}

	/**
	 * Routes pulls to the plain or filtered request. Both callbacks first go back to type 1 when
	 * all five filters read "不限". If only the salary was set to "不限" and the rest were never
	 * picked, the other four are still "" and type stays 2.
	 */
	private class ListViewOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		/**
		 * 下拉刷新
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			if (quartersTxt.equals("不限") && manufactuerTxt.equals("不限")
					&& monthSalaryTxt.equals("不限") && networkTypeTxt.equals("不限")
					&& workCityTxt.equals("不限")) {
				type = 1;
			}
			// type 2 stays in effect after the first filter tap until the all-"不限" check above
			// resets it.
			if (type == 1) {
				getResumesForRefresh(true);
			} else if (type == 2) {
				searchResumeForRefresh(true);
			}

		}

		/**
		 * 上拉加载更多
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			if (quartersTxt.equals("不限") && manufactuerTxt.equals("不限")
					&& monthSalaryTxt.equals("不限") && networkTypeTxt.equals("不限")
					&& workCityTxt.equals("不限")) {
				type = 1;
			}

			// With type 1, a pull-up goes to getResumesForRefresh(false), which appends without
			// filters. With type 2 it goes to searchResumeForRefresh(false), which appends with
			// filters.
			if (type == 1) {
				getResumesForRefresh(false);
			} else if (type == 2) {
				searchResumeForRefresh(false);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the start of the "HrTalentFragment" page for Umeng analytics. onPause ends the
		// same page name, so the two calls stay paired over each visible period.
		MobclickAgent.onPageStart("HrTalentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HrTalentFragment");
	}

}
