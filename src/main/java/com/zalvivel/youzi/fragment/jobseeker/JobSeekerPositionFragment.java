/*
 * Shows the job seeker's list of positions, loaded from the server and narrowed by filter popups,
 * with pull-down refresh and pull-up paging. Taps on the tab and filter buttons arrive in onClick,
 * which sets the mode field type (1 recommended, 2 newest, 3 filtered) and either fetches at once
 * or opens a popup whose item click stores a filter text and calls searchPosition. The six filter
 * text fields are shared state that every filtered request turns into POST parameters. Refresh
 * gestures are routed by type to one of three ForRefresh methods, which either reset the list from
 * offset zero or append the next page starting at the current list size. Each response handler
 * checks the header status, parses positionList with Gson and hands the rows to the shared
 * adapter.
 */
package com.zalvivel.youzi.fragment.jobseeker;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.jobseeker.position.PositionDetailActivity;
import com.zalvivel.youzi.activity.jobseeker.position.SearchPositionActivity;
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
 * 求职者职位列表Fragment
 */
public class JobSeekerPositionFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and kept across view recreation, so the injected views and the listeners set
	 * on them survive when the fragment comes back to the screen.
	 */
	private View rootView;
	/**
	 * Tapping this bar opens the separate search screen instead of filtering in place.
	 */
	@ViewInject(R.id.rl_search_bar2)
	private RelativeLayout rlSearchBar;

	@ViewInject(R.id.btn_recommand)
	private Button btnRecommand;
	@ViewInject(R.id.btn_lastest)
	private Button btnLastest;
	@ViewInject(R.id.btn_publishTime)
	private Button btnPublishTime;
	@ViewInject(R.id.btn_work_city)
	private Button btnWorkCity;
	@ViewInject(R.id.btn_salary)
	private Button btnSalary;
	@ViewInject(R.id.btn_network_type)
	private Button btnNetworkType;
	@ViewInject(R.id.iv_more)
	private ImageView ivMore;

	/**
	 * Only one of this row and llShowContent is visible at a time; ivMore and btnBack swap them
	 * with a slide-in animation.
	 */
	@ViewInject(R.id.ll_defaultContent)
	private LinearLayout llDefaultContent;
	@ViewInject(R.id.ll_showContent)
	private LinearLayout llShowContent;

	@ViewInject(R.id.btn_quarters)
	private Button btnQuarters;
	@ViewInject(R.id.btn_back)
	private Button btnBack;
	@ViewInject(R.id.btn_manufactuer)
	private Button btnManufactuer;
	private ChooseStaticDictionaryAdapter mAdapter;

	/**
	 * Pull-to-refresh list; it adds a header row, so positions reported by its item click listener
	 * are one higher than indexes into positionList.
	 */
	@ViewInject(R.id.lv_position)
	private PullToRefreshListView lvPosition;

	@ViewInject(R.id.tv_no_match)
	private TextView tvNoMatch;

	/**
	 * Belongs to the hosting activity, not this fragment's layout; every popup is shown relative
	 * to it.
	 */
	private LinearLayout llBottomTab;

	/**
	 * Single-column list of the current one-level popup; replaced each time such a popup is built.
	 */
	private ListView listView;
	private List<StaticDictionary> datas;
	/**
	 * Rebuilt by initPopData on every popup opening, so it refers only to the most recently built
	 * popup, which its item listeners dismiss after a choice.
	 */
	private PopupWindow pwMyPopWindow; // 弹出框

	/**
	 * Rows currently shown; paging requests use its size as the next startCount, and success
	 * handlers either replace it with a freshly parsed list or append to it.
	 */
	private List<Position> positionList;

	/**
	 * Two-column cascade lists used by both the work city and the job category popups: the left
	 * column picks a group, the right column lists its members.
	 */
	private ListView lvLeft, lvRight;
	/**
	 * Shared between the city and category popups and replaced each time either is opened, so it
	 * always matches whichever cascade was built last.
	 */
	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;

	/**
	 * Taken from the app-wide category cache; initQuarters may insert a placeholder entry at index
	 * 0 of this list.
	 */
	private List<Quarter> quarterData;
	/**
	 * Members of the left-hand category last tapped; null until a category is tapped, and read by
	 * the right list's click handler.
	 */
	private List<QuarterSubType> quarterSubType;

	private ChooseCascadeLeftAdapter leftMoreAdapter;
	private ChooseCascadeRightAdapter rightMoreAdapter;
	private List<String> moreLeftData;
	private List<String> moreRightData;

	/**
	 * Cities of the province last tapped in the city popup, read back by the right list click to
	 * get the chosen name.
	 */
	private List<String> cityData;
	/**
	 * Province names taken from the keys of Country, in the key set's own order; left-list
	 * positions index into it.
	 */
	private List<String> provinceData;

	// 其它选项参数
	private String publishTimeTxt = "";
	/**
	 * Each filter text starts empty, which means its parameter is left out of the request;
	 * choosing "不限" stores that word, which the search methods send as an empty value, and any
	 * other choice is sent as shown in the list.
	 */
	private String workCityTxt = "";
	private String monthSalaryTxt = "";
	private String networkTypeTxt = "";
	private String quartersTxt = "";
	private String manufactuerTxt = "";
	private JobSeekerPositionAdapter adapter = null;
	/**
	 * 1 loads recommended positions, 2 the newest ones and 3 a filtered search; the refresh
	 * listener picks the matching request from this value, and every filter button sets 3 as soon
	 * as it is tapped, before an item is chosen.
	 */
	private int type = 1;// 默认为推荐
	private ConstantCache constantCache;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only the first call inflates and injects; later calls reuse rootView, so initViews and
		// its listener setup run once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_job_seeker_position,
					container, false);
			// Fills every @ViewInject field from rootView; initViews uses these fields, so this
			// has to come first.
			ViewUtils.inject(this, rootView);
			initViews();
		}

		// A kept rootView may still be attached to the container from the previous view creation;
		// Android refuses to add a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Every view creation highlights the recommended tab and reloads the first page of
		// recommended positions.
		btnRecommand.setTextColor(getResources().getColor(
				R.color.bottomn_tab_text_press));
		getPositions();

		return rootView;
	}

	/**
	 * Wires every clickable view to onClick and binds the position list to an adapter over an
	 * initially empty list.
	 */
	private void initViews() {
		constantCache = AppManager.getInstance()
				.getConstantCache();

		rlSearchBar.setOnClickListener(this);

		btnWorkCity.setOnClickListener(this);
		btnNetworkType.setOnClickListener(this);
		btnSalary.setOnClickListener(this);
		btnPublishTime.setOnClickListener(this);
		btnManufactuer.setOnClickListener(this);
		btnQuarters.setOnClickListener(this);

		btnRecommand.setOnClickListener(this);
		btnLastest.setOnClickListener(this);
		ivMore.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// Looked up in the activity because the bottom tab bar lives in the activity layout; this
		// needs the fragment to be attached, which holds during onCreateView.
		llBottomTab = (LinearLayout) getActivity().findViewById(
				R.id.ll_bottom_tab);

		positionList = new ArrayList<Position>();
		// The adapter starts on this empty list; later loads replace the field and pass the new
		// list through setDatas.
		adapter = new JobSeekerPositionAdapter(getActivity(), positionList);
		lvPosition.setAdapter(adapter);
		// BOTH enables pull-down refresh and pull-up loading, each routed through
		// ListViewOnRefreshListener.
		lvPosition.setMode(PullToRefreshBase.Mode.BOTH);
		lvPosition.setOnRefreshListener(new ListViewOnRefreshListener());

		lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position counts the refresh header row, so the first data row arrives as 1 and
				// maps to index 0.
				Position obj = positionList.get(position - 1);
				Intent intent = new Intent(getActivity(),
						PositionDetailActivity.class);
				// Only the position id goes into the intent, under the key positionId.
				intent.putExtra("positionId", obj.getPositionId());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity against the injected fields, so each branch handles
		// exactly one view.
		if (v == rlSearchBar) {
			startActivity(new Intent(getActivity(), SearchPositionActivity.class));
		} else if (v == btnWorkCity) {// 工作城市
			// Switching to filtered mode before the popup opens means a refresh now replays the
			// current filters even if the popup is closed without a choice.
			type = 3;
			showPopUpWindow("btnWorkCity");
			btnWorkCity.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
		} else if (v == btnNetworkType) {// 网络类型
			type = 3;
			showPopUpWindow("btnNetworkType");
			btnNetworkType.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
		} else if (v == btnSalary) { // 月薪
			type = 3;
			showPopUpWindow("btnSalary");
			btnSalary.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
		} else if (v == btnPublishTime) { // 发布时间
			type = 3;
			// Publish time sits with the two tab buttons and takes over their highlight; the other
			// filter buttons only highlight themselves.
			btnPublishTime.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			btnLastest.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_normal));
			btnRecommand.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_normal));
			showPopUpWindow("btnPublishTime");
		} else if (v == btnRecommand) {// 推荐职位
			// Recommended mode ignores the filter texts; getPositions sends only startCount.
			type = 1;
			btnRecommand.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			btnPublishTime.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_normal));
			btnLastest.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_normal));
			getPositions();
		} else if (v == btnLastest) { // 最新职位
			// Newest mode also ignores the filters; queryNewPosition asks for the first page only.
			type = 2;
			btnLastest.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			btnRecommand.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_normal));
			btnPublishTime.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_normal));
			queryNewPosition();
		} else if (v == ivMore) {// 更多
			// Hides the default filter row and slides the extra filter row in; the translation
			// starts at -1.0 times the row's own width, so it enters from the left over 1000 ms.
			llDefaultContent.setVisibility(View.GONE);
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(1000);
			animationSet.addAnimation(translateAnimation);
			llShowContent.startAnimation(animationSet);
			llShowContent.setVisibility(View.VISIBLE);
		} else if (v == btnQuarters) { // 职能类别
			type = 3;
			showPopUpWindow("btnQuarters");
			btnQuarters.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
		} else if (v == btnBack) {
			// Reverses the swap, sliding the default row in from the left the same way;
			// llShowContent disappears at once without animation.
			llShowContent.setVisibility(View.GONE);
			llDefaultContent.setVisibility(View.VISIBLE);
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(1000);
			animationSet.addAnimation(translateAnimation);
			llDefaultContent.startAnimation(animationSet);
		} else if (v == btnManufactuer) { // 手机厂家
			type = 3;
			showPopUpWindow("btnManufactuer");
			btnManufactuer.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
		}
	}

	/**
	 * 查询最新发布职位
	 */
	private void queryNewPosition() {
		// Always asks for the first page; paging of the newest list is done by
		// queryNewPositionForRefresh.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startCount", 0);

		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"position!searchNewPosition.action", params,
				new RequestCallBack<String>() {
					// Held per request so onSuccess and onFailure close the same dialog that
					// onStart opened.
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();

						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						System.out.println("最新职位---》" + arg0.result);
						ResponseData responseInfo = JsonUtil.parseToObject(
								arg0.result, ResponseData.class);
						// A header status of "1" is the only success case; a null parse result or
						// any other status goes to handleErrorResult.
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							// 成功返回

							JsonObject result = responseInfo.getResponse().getResult();
							// A success header with no result object changes nothing on screen and
							// shows no message.
							if (result != null) {
								// The result has to carry positionList as a JSON array for
								// getAsJsonArray to succeed.
								JsonArray positionArray = result.get(
										"positionList").getAsJsonArray();
								if (positionArray != null
										&& positionArray.size() > 0) {
									// The adapter is cleared and then handed a new list parsed
									// from the array, so the screen shows only this page.
									adapter.clear();

									positionList = new Gson()
											.fromJson(
													positionArray.toString(),
													new TypeToken<List<Position>>() {
													}.getType());
									// positionList now refers to the newly parsed list, which
									// later paging appends to.
									adapter.setDatas(positionList);
									adapter.notifyDataSetChanged();
								} else {
									// An empty array clears the screen and tells the user there is
									// no data.
									adapter.clear();
									adapter.notifyDataSetChanged();
									PromptUtil.toast(getActivity(), "暂无数据！");
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}

						// Stops the pull-to-refresh indicator if one is running; a
						// button-triggered load normally has none.
						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

				});
	}

	/**
	 * 查询最新发布职位
	 * 
	 * @param flag
	 *            是否是下拉刷新
	 */
	private void queryNewPositionForRefresh(final boolean flag) {
		Map<String, Object> params = new HashMap<String, Object>();
		// A refresh restarts at offset 0; loading more starts at the number of rows already held,
		// e.g. 20 rows loaded gives startCount 20 for the next page.
		if (flag) {
			params.put("startCount", 0);
		} else {
			params.put("startCount", positionList.size());
		}
		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"position!searchNewPosition.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();

						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								arg0.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							// 成功返回

							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {
								JsonArray positionArray = result.get(
										"positionList").getAsJsonArray();
								// An empty page leaves the list as it was and shows nothing,
								// unlike queryNewPosition, which clears it.
								if (positionArray != null
										&& positionArray.size() > 0) {
									// Pull-down replaces the whole list with the first page.
									if (flag) {// 下拉刷新
										positionList = new Gson()
												.fromJson(
														positionArray
																.toString(),
														new TypeToken<List<Position>>() {
														}.getType());

									} else {// 上拉加载更多
										// Pull-up parses the page separately so it can be appended
										// after the rows already held.
										List<Position> positions = new Gson()
												.fromJson(
														positionArray
																.toString(),
														new TypeToken<List<Position>>() {
														}.getType());
										positionList.addAll(positions);
									}
									// The replaced or extended list is passed to the adapter in
									// both cases before notifying.
									adapter.setDatas(positionList);
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}

						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

				});
	}

	/**
	 * Builds a fresh popup for the given button key through initPopData and then shows it.
	 */
	private void showPopUpWindow(String type) {
		// 加载popupWindow的数据
		initPopData(type);
		// 如果当前的界面上已经有popupwindow就执行消失
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		} else if (type.equals("btnWorkCity")) {
			// Each of the six keys shows the popup the same way: bottom gravity within the window
			// that holds llBottomTab, with no offset; a key matching none of them shows nothing.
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

	/**
	 * Creates the popup for one filter: one-level lists for network, salary, publish time and
	 * maker, two-level cascades for city and job category. Each one-level branch fills a fixed
	 * string list, and its item click stores the chosen text in the matching filter field, sets
	 * the button label, runs searchPosition and dismisses the popup.
	 */
	private void initPopData(String type) {
		if (type.equals("btnNetworkType")) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			// 设置popupWindow展示的宽高
			pwMyPopWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置popupWindow点击外面是否收起
			pwMyPopWindow.setOutsideTouchable(false);
			// 设置popupWindow可以获得焦点
			pwMyPopWindow.setFocusable(true);
			// 设置弹出框的背景
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// 网络类型列表的数据
			final List<String> netWorkList = new ArrayList<String>();
			// Index 0 is the "不限" entry, which the click handler treats as clearing the choice;
			// the rest are sent as shown.
			netWorkList.add("不限");
			netWorkList.add("其它");
			netWorkList.add("GSM");
			netWorkList.add("TD-SCDMA");
			netWorkList.add("WCDMA");
			netWorkList.add("CDMA2000");
			netWorkList.add("LTE");
			netWorkList.add("WLAN");

			// 设置适配器
			NormalStringAdapter normalAdapter = new NormalStringAdapter(
					getActivity(), netWorkList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			// 设置popupWindow的点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 indexes netWorkList directly because this plain ListView has no header
					// row.
					networkTypeTxt = netWorkList.get(arg2);
					// Choosing "不限" puts back the default label "网络" while networkTypeTxt keeps
					// "不限", which searchPosition sends as an empty networkType.
					if (networkTypeTxt.equals("不限")) {
						btnNetworkType.setText("网络");
					} else {
						btnNetworkType.setText(networkTypeTxt);
					}
					// 查询职位
					searchPosition();
					// The search request runs asynchronously, so the popup closes before its
					// results arrive; the search also uses every other filter already chosen.
					pwMyPopWindow.dismiss();
				}
			});
		} else if ("btnWorkCity".equalsIgnoreCase(type)) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) layout.findViewById(R.id.lv_left);
			lvRight = (ListView) layout.findViewById(R.id.lv_right);
			// Height is half of DensityUtil's window height, e.g. 1920 gives 960; the network and
			// publish time popups wrap their content instead.
			pwMyPopWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// Fills the left list with provinces and sets up both click handlers; the right list
			// stays empty until a province is tapped.
			initCountryData();

		}
		// 月薪
		else if ("btnSalary".equalsIgnoreCase(type)) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(layout,
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// 月薪列表的数据
			final List<String> salaryList = new ArrayList<String>();
			// Salary ranges are sent as the displayed strings, e.g. "4-6K"; no numeric conversion
			// happens here.
			salaryList.add("不限");
			salaryList.add("面议");
			salaryList.add("2K以下");
			salaryList.add("2-4K");
			salaryList.add("4-6K");
			salaryList.add("6-8K");
			salaryList.add("8-10K");
			salaryList.add("10K-15K");
			salaryList.add("15K以上");

			// 设置适配器
			NormalStringAdapter normalAdapter = new NormalStringAdapter(
					getActivity(), salaryList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();

			// 设置popupWindow的点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Same pattern as the network list: "不限" restores the label "月薪" and later
					// becomes an empty monthlySalary parameter.
					monthSalaryTxt = salaryList.get(arg2);
					if (monthSalaryTxt.equals("不限")) {
						btnSalary.setText("月薪");
					} else {
						btnSalary.setText(monthSalaryTxt);
					}
					// 查询职位
					searchPosition();
					pwMyPopWindow.dismiss();
				}
			});
		}
		// 发布时间
		else if ("btnPublishTime".equalsIgnoreCase(type)) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			// 设置popupWindow展示的宽高
			pwMyPopWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置popupWindow点击外面是否收起
			pwMyPopWindow.setOutsideTouchable(false);
			// 设置popupWindow可以获得焦点
			pwMyPopWindow.setFocusable(true);
			// 设置弹出框的背景
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// 发布时间列表的数据
			final List<String> timeList = new ArrayList<String>();
			// Periods are sent as displayed, e.g. "一周", under the releaseTime key.
			timeList.add("不限");
			timeList.add("一周");
			timeList.add("一个月");
			timeList.add("三个月");
			timeList.add("半年");

			// 设置适配器
			NormalStringAdapter normalAdapter = new NormalStringAdapter(
					getActivity(), timeList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			// 设置popupWindow的点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// "不限" restores the label "发布时间"; this search runs while type is already 3,
					// set in onClick.
					publishTimeTxt = timeList.get(arg2);
					if (publishTimeTxt.equals("不限")) {
						btnPublishTime.setText("发布时间");
					} else {
						btnPublishTime.setText(publishTimeTxt);
					}
					// 查询职位
					searchPosition();
					pwMyPopWindow.dismiss();
				}
			});
		}
		// 职能类别
		else if ("btnQuarters".equals(type)) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) layout.findViewById(R.id.lv_left);
			lvRight = (ListView) layout.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// Builds the category cascade from the cached categories, with a "不限" entry first.
			initQuarters();
		}
		// 手机厂家
		else if ("btnManufactuer".equals(type)) {
			View layout = View.inflate(getActivity(),
					R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			// 设置popupWindow展示的宽高(注意这里添加了固定高,并没有自动适应)
			pwMyPopWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			// 设置popupWindow点击外面是否收起
			pwMyPopWindow.setOutsideTouchable(false);
			// 设置popupWindow可以获得焦点
			pwMyPopWindow.setFocusable(true);
			// 设置弹出框的背景
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

			// 厂家列表的数据
			final List<String> manufactuerList = new ArrayList<String>();
			// Makers are sent as displayed under manufacturerType; "不限" and "其它" occupy the first
			// two rows.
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

			// 设置适配器
			NormalStringAdapter normalAdapter = new NormalStringAdapter(
					getActivity(), manufactuerList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();

			// 设置popupWindow的点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// "不限" restores the label "厂家"; any other row's text becomes the button label.
					manufactuerTxt = manufactuerList.get(arg2);
					if (manufactuerTxt.equals("不限")) {
						btnManufactuer.setText("厂家");
					} else {
						btnManufactuer.setText(manufactuerTxt);
					}
					// 查询职位
					searchPosition();
					pwMyPopWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Prepares the job category cascade: a placeholder category with id "0" and a single "不限"
	 * member is built on each call, compared with the first cached entry and inserted when they
	 * differ.
	 */
	private void initQuarters() {
		quarterData = AppManager.getInstance().getQuarterCache();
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

		// Puts a "不限" category at the front of this screen's copy of the cache, at most once, so every later
		// opening reuses it. This depends on Quarter.equals recognising an earlier placeholder.
		// The cache must hold at least one entry before this check.
		if (!quarterData.get(0).equals(q)) {
			quarterData.add(0, q);
		}

		leftAdapter = new ChooseCascadeLeftAdapter(getActivity(), quarterData,
				"CHOOSE_SEARCH_TYPE_QUARTER");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Marks the tapped category as selected and invalidates the list so the left rows
				// redraw their highlight.
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();

				// Tapping the placeholder at index 0 yields its single "不限" member, so the right
				// list then offers only that row.
				quarterSubType = quarterData.get(position).getSubType();

				rightAdapter = new ChooseCascadeRightAdapter(getActivity(),
						quarterSubType, "CHOOSE_SEARCH_TYPE_QUARTER");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		// set右边listview的点击事件
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Row 0 counts as clearing only when its name is "不限"; then quartersTxt becomes
				// "不限", which searchPosition sends as an empty quarters value, and the label goes
				// back to "职能".
				if (position == 0 && quarterSubType.get(0).getName().equals("不限")) {
					QuarterSubType subType = quarterSubType.get(0);
					subType.getName();
					quartersTxt = "不限";
					btnQuarters.setText("职能");
				} else {
					// Any other row's name is both shown on the button and sent as the quarters
					// filter.
					QuarterSubType subType = quarterSubType.get(position);
					String name = subType.getName();
					btnQuarters.setText(name);
					quartersTxt = name;
				}
				// 查询职位
				searchPosition();
				pwMyPopWindow.dismiss();
			}
		});
	}

	/**
	 * 查询职位
	 */
	protected void searchPositionForRefresh(final boolean flag) {
		// Sends the same filter parameters as searchPosition but pages: a refresh starts at 0,
		// loading more starts at positionList.size().
		Map<String, Object> params = new HashMap<String, Object>();
		if (flag) {
			params.put("startCount", 0);
		} else {
			params.put("startCount", positionList.size());
		}

		// Each filter is added only after it has been chosen at least once; "不限" is sent as an
		// empty string, other values as chosen. Example: salary "4-6K" chosen and the network
		// popup never used sends monthlySalary=4-6K and no networkType key.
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
		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"position!searchPosition.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();

						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								arg0.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							// 成功返回

							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {
								JsonArray positionArray = result.get(
										"positionList").getAsJsonArray();
								// An empty page changes nothing and shows no message.
								if (positionArray != null
										&& positionArray.size() > 0) {
									// A refresh drops the adapter's rows and the old list, then
									// hands the adapter the newly parsed first page.
									if (flag) {
										adapter.clear();
										positionList.clear();
										positionList = new Gson()
												.fromJson(
														positionArray
																.toString(),
														new TypeToken<List<Position>>() {
														}.getType());
										adapter.setDatas(positionList);

									} else {
										// Loading more appends in place and only notifies, so the
										// new rows reach the screen only while the adapter holds
										// this same list object.
										List<Position> positions = new Gson()
												.fromJson(
														positionArray
																.toString(),
														new TypeToken<List<Position>>() {
														}.getType());
										positionList.addAll(positions);
									}
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}

						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

				});
	}

	/**
	 * 查询职位
	 */
	protected void searchPosition() {
		// Always fetches the first page for the current filters; every popup choice calls this.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startCount", 0);

		// Parameters are built exactly as in searchPositionForRefresh, so a change to one filter
		// key has to be made in both methods.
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
		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"position!searchPosition.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();

						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								arg0.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							// 成功返回

							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {
								JsonArray positionArray = result.get(
										"positionList").getAsJsonArray();
								if (positionArray != null
										&& positionArray.size() > 0) {
									// Replaces the list with the first page; an empty result
									// clears the screen and shows a no-data toast instead.
									adapter.clear();

									positionList = new Gson()
											.fromJson(
													positionArray.toString(),
													new TypeToken<List<Position>>() {
													}.getType());
									adapter.setDatas(positionList);
									adapter.notifyDataSetChanged();
								} else {
									adapter.clear();
									adapter.notifyDataSetChanged();
									PromptUtil.toast(getActivity(), "暂无数据！");
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}

						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

				});
	}

	/**
	 * Fills the left city-popup list with province keys from Country and wires both lists; the
	 * chosen city name becomes workCityTxt.
	 */
	private void initCountryData() {
		provinceData = new ArrayList<String>();
		// A new list on each opening, so left-list positions match the key set order at this
		// moment.
		provinceData.addAll(Country.getInstance().keySet());

		leftAdapter = new ChooseCascadeLeftAdapter(getActivity(), provinceData,
				"CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		// 左边listview的点击事件
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();

				String key = provinceData.get(position);

				cityData = new ArrayList<String>();
				// Country maps each province key to an array of city names; the array is copied
				// into a new list that the right adapter and its click handler share.
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));

				// 用所选省份的城市数据创建二级adapter
				rightAdapter = new ChooseCascadeRightAdapter(getActivity(),
						cityData, "CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		// set右边listview的点击事件
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// "不限" among the cities restores the label "地点" and becomes an empty workCity
				// parameter; any other city is sent by name.
				String value = cityData.get(position);
				if (value.equals("不限")) {
					workCityTxt = "不限";
					btnWorkCity.setText("地点");
				} else {
					workCityTxt = value;
					btnWorkCity.setText(value);
				}
				// 查询职位
				searchPosition();
				pwMyPopWindow.dismiss();
			}
		});
	}

	/**
	 * 获取首页职位信息
	 */
	private void getPositions() {
		// Loads the first page of recommended positions with only startCount, so no filter fields
		// are sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startCount", 0);
		HttpUtil.getInstance().doPostAfterLogin(getActivity(),
				"position!searchPosition.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();

						loadingDialog = PromptUtil.showLoadingDialog(
								getActivity(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								arg0.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							// 成功返回

							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {
								result.get("matching").getAsString();
								JsonArray positionArray = result.get(
										"positionList").getAsJsonArray();
								if (positionArray != null
										&& positionArray.size() > 0) {
									// The parsed list replaces positionList; a list that parses to
									// null or empty clears the screen just as an empty array does.
									positionList = new Gson()
											.fromJson(
													positionArray.toString(),
													new TypeToken<List<Position>>() {
													}.getType());
									if (positionList != null
											&& positionList.size() > 0) {

										adapter.setDatas(positionList);
										adapter.notifyDataSetChanged();
									} else {// 没有匹配职位圈数据
										adapter.clear();
										adapter.notifyDataSetChanged();
										PromptUtil.toast(getActivity(), "暂无数据！");
									}
								} else {
									adapter.clear();
									adapter.notifyDataSetChanged();
									PromptUtil.toast(getActivity(), "暂无数据！");
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
					}

				});
	}

	/**
	 * 获取首页职位信息
	 */
	private void getPositionsForRefresh(final boolean isRefresh) {
		// Pages through the recommended list for the refresh gestures, using
		// doPostAfterLoginForRefresh with the list view passed in and without a loading dialog;
		// the pull-to-refresh header is the only progress shown.
		Map<String, Object> params = new HashMap<String, Object>();
		if (isRefresh) {
			// Pull-down starts over at offset "0", put here as a string; pull-up continues from
			// the row count, e.g. 30 rows loaded sends 30.
			params.put("startCount", "0");
			Log.v("devlog", "刷新执行了");
		} else {
			params.put("startCount", positionList.size());
			Log.v("devlog", "下拉执行了");
		}

		HttpUtil.getInstance().doPostAfterLoginForRefresh(lvPosition,
				getActivity(), "position!searchPosition.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("devlog", arg0.result);

						ResponseData responseInfo = JsonUtil.parseToObject(
								arg0.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							// 成功返回

							JsonObject result = responseInfo.getResponse().getResult();
							if (result != null) {

								JsonArray positionArray = result.get(
										"positionList").getAsJsonArray();
								if (positionArray != null
										&& positionArray.size() > 0) {
									if (isRefresh) {
										positionList = new Gson()
												.fromJson(
														positionArray
																.toString(),
														new TypeToken<List<Position>>() {
														}.getType());
										// On a refresh the result's matching field is read;
										// anything other than "1" produces a toast that no new
										// recommended positions were published, while the parsed
										// list is still shown.
										String matching = result.get(
												"matching").getAsString();
										if (!"1".equals(matching)) {
											PromptUtil.toast(getActivity(),
													"没有最新推荐职位发布");
										}

									} else {
										// Loading more appends the next page to the rows already
										// held.
										List<Position> positions = new Gson()
												.fromJson(
														positionArray
																.toString(),
														new TypeToken<List<Position>>() {
														}.getType());
										positionList.addAll(positions);
									}
									if (positionList != null
											&& positionList.size() > 0) {

										adapter.setDatas(positionList);
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty page matters only on refresh, where it clears the
									// screen; an empty page while loading more keeps the list and
									// shows nothing.
									if (isRefresh) {
										adapter.clear();
										adapter.notifyDataSetChanged();
										PromptUtil.toast(getActivity(),
												"没有匹配职位");
									}
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(
									getActivity(), responseInfo);
						}

						// Runs after every handled response, so the pull header or footer stops
						// spinning whether or not rows changed.
						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
						if (lvPosition.isRefreshing())
							lvPosition.onRefreshComplete();
					}

				});
	}

	/**
	 * ListView下拉刷新/上拉加载监听
	 */
	private class ListViewOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down asks the current mode for its first page again.
			if (type == 1) {
				getPositionsForRefresh(true);
			} else if (type == 2) {
				queryNewPositionForRefresh(true);
			} else if (type == 3) {
				searchPositionForRefresh(true);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up asks the current mode for the page after the rows already shown; a type
			// other than 1, 2 or 3 triggers nothing.
			if (type == 1) {
				getPositionsForRefresh(false);
			} else if (type == 2) {
				queryNewPositionForRefresh(false);
			} else if (type == 3) {
				searchPositionForRefresh(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking; the name here has to match the one passed to onPageEnd in onPause
		// so the two calls pair up.
		MobclickAgent.onPageStart("JobSeekerPositionFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JobSeekerPositionFragment");
	}

}
