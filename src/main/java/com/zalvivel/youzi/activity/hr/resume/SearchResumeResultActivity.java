/*
 * Shows the resumes found by a search, lets the user narrow them with five bottom filter buttons,
 * and pages them with pull-to-refresh. onCreate reads the search text and passed-in conditions
 * from the Intent, then searchResume runs the first search; each filter popup stores its choice in
 * a text field and calls searchResume again. The field type picks the refresh path: 1 sends only
 * the passed-in conditions through searchPositionsForRefresh, 2 sends the popup filter texts
 * through searchResumeForRefresh. All three requests post to the same action and share resumeList,
 * adapter and mResult, and pull-up pages use resumeList.size() as their start offset.
 */
package com.zalvivel.youzi.activity.hr.resume;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索简历结果
 */
public class SearchResumeResultActivity extends BaseActivity {
    /**
     * Set in initViews and used by every request callback and adapter, so initViews has to run
     * before the first request.
     */
    private Context context;
    @ViewInject(R.id.lv_resume)
    private PullToRefreshListView lvResume;//简历列表
    /**
     * Rows the adapter shows. searchResume and a pull-down refresh replace this reference with the
     * returned list instead of filling it, and its size is the start offset that a pull-up sends.
     */
    private ArrayList<ResumeForSearch> resumeList;
    /**
     * Last parsed search result, overwritten by every successful response from any of the three
     * requests.
     */
    private ResumeForSearchResult mResult;
    private HrResumeAdapter adapter;
    
    @ViewInject(R.id.tv_search_text)
    private TextView tvSearchText;
    @ViewInject(R.id.rl_search_bar)
    private RelativeLayout rlSearchBar;//搜索栏
    /**
     * Anchor for showAtLocation; initViews also sets it again with findViewById.
     */
    @ViewInject(R.id.bottom)
    private View ivBottom;
    private String searchText;
    @ViewInject(R.id.btn_work_city)
    private Button btnWorkCity;
    @ViewInject(R.id.btn_salary)
    private Button btnSalary;
    @ViewInject(R.id.btn_quarters)
    private Button btnQuarters;
    @ViewInject(R.id.btn_manufactuer)
    private Button btnManufactuer;
    @ViewInject(R.id.btn_network_type)
    private Button btnNetworkType;
    private LinearLayout llBottomTab;
 
    /**
     * Rebuilt by initPopData on every filter button press, so it only ever refers to the popup of
     * the last button tapped.
     */
    private PopupWindow pwMyPopWindow;
    /**
     * lvLeft and lvRight belong to the two-column layout used by the city and quarters popups;
     * listView belongs to the single-list layout of the other three.
     */
    private ListView lvLeft,lvRight,listView;
    private ChooseCascadeLeftAdapter leftAdapter;
    private ChooseCascadeRightAdapter rightAdapter;
    
    /**
     * Keys of Country, shown in the left column of the city popup.
     */
    private List<String> provinceData;
    /**
     * Cities of the province last tapped; the right-column click reads from it by position.
     */
    private List<String> cityData;
    /**
     * Quarters for the left column, with a local 不限 row placed at index 0 by initQuarters.
     */
    private List<Quarter> quarterData;
    /**
     * Subtypes of the left row last tapped; the right-column click reads from it by position.
     */
    private List<QuarterSubType> quarterSubType;


    
    /**
     * 1 means pulls use the passed-in conditions, 2 means they use the popup filter texts. Any
     * filter button sets 2; the pull handlers set it back to 1 only when all five texts are 不限.
     */
    private int type = 1;
    /**
     * An empty text means never chosen and leaves its key out of requests; 不限 sends the key with
     * an empty value; any other text is sent as is.
     */
    private String workCityTxt ="";
    private String monthSalaryTxt = "";
    private String networkTypeTxt ="";
    private String quartersTxt = "";
    private String manufactuerTxt ="";
    /**
     * Conditions from the Intent; each may be null, which the TextUtils.isEmpty checks treat as
     * absent.
     */
    private String citys;
    private String quarters;
    private String manufactuer;
    private String network;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_resume_result);
		// Fills the @ViewInject fields from the layout; it must follow setContentView and come
		// before tvSearchText is used below.
		ViewUtils.inject(this);
		// These extras are the filters of the first search screen. The first search and the type 1
		// pull refresh read them.
		citys = getIntent().getStringExtra("citys");
		quarters = getIntent().getStringExtra("quarters");
		manufactuer = getIntent().getStringExtra("manufactuer");
		network = getIntent().getStringExtra("network");
		
		searchText = getIntent().getStringExtra("searchText");
		// Shows the search text only when one was passed; otherwise the layout's own text stays.
		if(!TextUtils.isEmpty(searchText)){
			tvSearchText.setText(searchText);
		}
		initViews();
		// Runs after initViews because the request needs context and the callback needs lvResume
		// and adapter.
		searchResume();
	}
    private void initViews(){
    	context = this;
		resumeList = new ArrayList<ResumeForSearch>();
		// The list has its adapter before the first search answers, so pulls after a failed search
		// have one to fill.
		adapter = new HrResumeAdapter(context, resumeList);
		lvResume.setAdapter(adapter);
		
		ivBottom = findViewById(R.id.bottom);
		
		// The back button and the search bar share this activity as listener, and onClick sends
		// both to back().
		btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarBack.setOnClickListener(this);
		rlSearchBar.setOnClickListener(this);
		
		btnWorkCity.setOnClickListener(this);
		btnNetworkType.setOnClickListener(this);
		btnSalary.setOnClickListener(this);
		btnManufactuer.setOnClickListener(this);
		btnQuarters.setOnClickListener(this);
		
		// BOTH enables pull-down, which reloads from offset 0, and pull-up, which fetches the next
		// page.
		lvResume.setMode(Mode.BOTH);
		lvResume.setOnRefreshListener(new ListViewOnRefreshListener());
		lvResume.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is treated as the list's header row, so the data index is position -
				// 1; tapping the first resume gives position 1 and reads resumeList.get(0).
				String resumeId = resumeList.get(position-1).getResumeId();
				String userId = resumeList.get(position-1).getUserId();
				Intent intent = new Intent(context,PersonalResumeDetailActivity.class);
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("userId", userId);
				intent.putExtra("type", "showResume");
				startActivity(intent);
			}
		});
    }
    
    /**
     * Both directions run the same type check, then differ only in the isRefresh flag they pass.
     */
    private class ListViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Example: after choosing 不限 in all five popups, type returns to 1 and the pull uses
			// the Intent conditions. If any text is still empty because its popup was never used,
			// the check fails and type is kept.
			if(quartersTxt.equals("不限") && manufactuerTxt.equals("不限")
					&&monthSalaryTxt.equals("不限")&&networkTypeTxt.equals("不限")
					&&workCityTxt.equals("不限")){
				type = 1;
			}
			if(type == 1){
				// true reloads from offset 0 and replaces the rows.
				searchPositionsForRefresh(true);
			}else if(type ==2){
				searchResumeForRefresh(true);
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Same reset rule as the pull-down handler, so both directions agree on which request
			// runs.
			if(quartersTxt.equals("不限") && manufactuerTxt.equals("不限")
					&&monthSalaryTxt.equals("不限")&&networkTypeTxt.equals("不限")
					&&workCityTxt.equals("不限")){
				type = 1;
			}
			if(type ==1){
				// false asks for the page after the rows already shown.
				searchPositionsForRefresh(false);
			}else if(type == 2){
				searchResumeForRefresh(false);
			}

		}
		
    }
    /**
	 * 搜索简历
	 * @param isRefresh
	 */
    public void searchResumeForRefresh(final boolean isRefresh){
    	// Pull request built from the popup filter texts plus the search text; used when type is
    	// 2.
    	Map<String, Object> params = new HashMap<String, Object>();
    	// Offset of the page to load: 0 to reload, or the current row count to append; with 20
    	// rows shown, a pull-up sends startCount 20.
    	if(isRefresh){
			params.put("startCount", 0);
    	}else{
			params.put("startCount", resumeList.size());
    	}
    	
    	// The name key is sent only when a search text was passed in.
    	if(!TextUtils.isEmpty(searchText)){
    		params.put("name", searchText);
    	}
    	// Each of the five filters follows the same rule: never chosen leaves the key out, 不限
    	// sends an empty value, anything else is sent; e.g. workCityTxt "" omits workCity, while
    	// 不限 sends workCity "".
    	if(!TextUtils.isEmpty(workCityTxt)){
    		if(workCityTxt.equals("不限")){
    			params.put("workCity", "");
    		}else{
    			params.put("workCity", workCityTxt);
    		}
    
    	}
    	if(!TextUtils.isEmpty(quartersTxt)){
    		if(quartersTxt.equals("不限")){
    			params.put("quarters", "");
    		}else{
    			params.put("quarters", quartersTxt);
    		}
    		
    	}
    	if(!TextUtils.isEmpty(manufactuerTxt)){
    		if(manufactuerTxt.equals("不限")){
    			params.put("manufacturerType", "");
    		}else{
    			params.put("manufacturerType", manufactuerTxt);
    		}

    	}
    	if(!TextUtils.isEmpty(networkTypeTxt)){
    		if(networkTypeTxt.equals("不限")){
	    		params.put("networkType", "");
    		}else{
    			params.put("networkType", networkTypeTxt);	
    		}
    		
    	}
    	if(!TextUtils.isEmpty(monthSalaryTxt)){
    		if(monthSalaryTxt.equals("不限")){
    			params.put("monthlySalary", "");
    		}else{
    			params.put("monthlySalary", monthSalaryTxt);
    		}

    	}
    	
    	//发起请求
		HttpUtil.getInstance().doPostAfterLogin(context, "resume!searchResume.action",
				params, new RequestCallBack<String>() {
					// Held by the callback so onSuccess and onFailure close the dialog that
					// onStart of this same request opened.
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
						// Only header status "1" counts as success; any other status, or a
						// response that could not be parsed, goes to handleErrorResult.
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader().getStatus())) {
							// 处理正常逻辑
							// 获取响应数据
							JsonObject result = responseInfo.getResponse()
									.getResult();

							if (result != null) {

								mResult = JsonUtil.parseToObject(result.toString(),ResumeForSearchResult.class);
									
								// When the result has no rows, the current rows are left as they
								// are, so an empty pull neither clears nor adds anything.
								if(mResult!=null&&mResult.getResumeList()!=null&&mResult.getResumeList().size()>0){
									if(isRefresh){
										// Reload: the old list and adapter are cleared, then
										// resumeList is swapped for the returned list and passed
										// to setDatas.
										resumeList.clear();
										adapter.clear();
										resumeList = mResult.getResumeList();
										adapter.setDatas(resumeList);
									}else{
										ArrayList<ResumeForSearch> newResumesList = mResult.getResumeList();
										// Append: the new page goes onto resumeList, so the next
										// offset grows by its size; 20 rows plus 10 returned makes
										// the next startCount 30.
										resumeList.addAll(newResumesList);
									}
									adapter.notifyDataSetChanged();
								}
								
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
						}
						// Runs after the success and the error branches alike, so the pull spinner
						// stops either way; the isRefreshing check skips it when no pull is in
						// progress.
						if (lvResume.isRefreshing()) {
							lvResume.onRefreshComplete();
						}
	                  
					}

					@Override
					public void onFailure(HttpException error, String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
						if (lvResume.isRefreshing()) {
							lvResume.onRefreshComplete();
						}
					}
				});
    }

	@Override
	public void onClick(View v) {
		// BaseActivity handles its own clicks first; the branches below handle this screen's
		// views.
		super.onClick(v);
		
		if (v == btnTopbarBack || v ==rlSearchBar) {
			back();
		} else if (v == btnWorkCity) {
			// type becomes 2 as soon as a filter button is tapped, before and whether or not a
			// choice is made, so later pulls use the popup texts.
			type = 2;
			showPopUpWindow("btnWorkCity");
			btnWorkCity.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			
		} else if (v == btnNetworkType) {
			type = 2;
			showPopUpWindow("btnNetworkType");
			btnNetworkType.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
			
		} else if (v == btnSalary) {
			type = 2;
			showPopUpWindow("btnSalary");
			btnSalary.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));

		} else if(v ==btnManufactuer){
			type = 2;
			showPopUpWindow("btnManufactuer");
			btnManufactuer.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
		}else if(v ==btnQuarters){
			type = 2;
			showPopUpWindow("btnQuarters");
			btnQuarters.setTextColor(getResources().getColor(
					R.color.bottomn_tab_text_press));
		}
	}
	
	/**
	 * The key passed in is the one onClick gives for the tapped button; initPopData builds a new
	 * popup for that key before it is shown at the bottom, anchored on ivBottom.
	 */
	private void showPopUpWindow(String type) {
		initPopData(type);
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		} else {
			if (type.equals("btnWorkCity")) {
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnNetworkType")) {
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnSalary")) {
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnPublishTime")) {
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			}else if(type.equals("btnQuarters")){
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			}else if(type.equals("btnManufactuer")){
				pwMyPopWindow.showAtLocation(ivBottom, Gravity.BOTTOM, 0, 0);
			}
		}
	}
	/**
	 * Inflates the single-list layout for network, salary and manufacturer, or the two-column
	 * layout for city and quarters, and builds a new PopupWindow around it; the network popup
	 * wraps its content, the others take half the window height.
	 */
	private void initPopData(String type) {
		if (type.equals("btnNetworkType")) {
			View layout = View.inflate(context,R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			// Item click reads this list by position, so the adapter must show it in this same
			// order.
			final List<String> netWorkList = new ArrayList<String>();
			netWorkList.add("不限");
			netWorkList.add("其它");
			netWorkList.add("GSM");
			netWorkList.add("TD-SCDMA");
			netWorkList.add("WCDMA");
			netWorkList.add("CDMA2000");
			netWorkList.add("LTE");
			netWorkList.add("WLAN");
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context,
					netWorkList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// 不限 stores the value but puts the button's default label back; any other
					// choice becomes the label. The new search starts before dismiss, and since
					// the request is asynchronous the popup closes at once.
					networkTypeTxt = netWorkList.get(position);
					if(networkTypeTxt.equals("不限")){
						btnNetworkType.setText("网络");
					}else{
						btnNetworkType.setText(networkTypeTxt);
					}
					searchResume();
					pwMyPopWindow.dismiss();
				}
			});
		} else if ("btnWorkCity".equalsIgnoreCase(type)) {
			View layout = View.inflate(context,R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) layout.findViewById(R.id.lv_left);
			lvRight = (ListView) layout.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			// Fills the left column and wires both column clicks; the right column stays empty
			// until a province is tapped.
			initCountryData();

		} else if ("btnSalary".equalsIgnoreCase(type)) {
			View layout = View.inflate(context,R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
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
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context,
					salaryList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Same pattern as the network popup: store the choice, set the label or
					// restore 月薪 for 不限, search from offset 0, close.
					monthSalaryTxt = salaryList.get(position);
					if(monthSalaryTxt.equals("不限")){
						btnSalary.setText("月薪");
					}else{
						btnSalary.setText(monthSalaryTxt);
					}
					searchResume();
					pwMyPopWindow.dismiss();
				}
			});
		}
		else if("btnQuarters".equals(type)){
			View layout = View.inflate(context,R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) layout.findViewById(R.id.lv_left);
			lvRight = (ListView) layout.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			// Fills the left column with quarters and wires both column clicks; the right column
			// stays empty until a quarter is tapped.
			initQuarters();
		}
		else if("btnManufactuer".equals(type)){
			View layout = View.inflate(context,R.layout.task_detail_popupwindow, null);
			listView = (ListView) layout.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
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
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context,
					manufactuerList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Same pattern: store the choice, set the label or restore 厂家 for 不限, search
					// from offset 0, close.
					manufactuerTxt = manufactuerList.get(position);
					if(manufactuerTxt.equals("不限")){
						btnManufactuer.setText("厂家");
					}else{
						btnManufactuer.setText(manufactuerTxt);
					}
					searchResume();
					pwMyPopWindow.dismiss();
				}
			});
		}
	}
	
	
	// 初始化职能类型的数据
	private void initQuarters() {

		// Source rows for the left column; the 不限 row built below is placed in front of them.
		quarterData = AppManager.getInstance().getQuarterCache();
		//本地添加不限属性
		Quarter q =new Quarter();
		q.setSubType(null);
		q.setTypeName("不限");
		q.setId("0");
		QuarterSubType unlimitedSubType =new QuarterSubType();
		unlimitedSubType.setId(null);
		unlimitedSubType.setName("不限");
		unlimitedSubType.setParentId("0");
		unlimitedSubType.setTypeName("不限");
		unlimitedSubType.setpId(null);
		unlimitedSubType.setType(null);
		unlimitedSubType.setTypeName(null);
		List<QuarterSubType> subType = new ArrayList<QuarterSubType>();
		subType.add(unlimitedSubType);
		q.setSubType(subType);
		// Inserts q at index 0 unless the current first row equals it by Quarter.equals; an empty
		// list makes get(0) throw IndexOutOfBoundsException.
		if(!quarterData.get(0).equals(q)){
			quarterData.add(0, q);
		}

		leftAdapter = new ChooseCascadeLeftAdapter(context, quarterData,
				"CHOOSE_SEARCH_TYPE_QUARTER");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Marks the tapped row as selected, then builds a new right adapter from that
				// row's subtypes, which the right-column click reads.
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();
				quarterSubType = quarterData.get(position).getSubType();
				rightAdapter = new ChooseCascadeRightAdapter(context,
						quarterSubType,"CHOOSE_SEARCH_TYPE_QUARTER");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});
		lvRight.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any subtype list whose first entry is named 不限 takes this branch at position 0:
				// quartersTxt becomes 不限 and the label goes back to 职能; any other entry sets both
				// to its name.
				if(position==0&&quarterSubType.get(0).getName().equals("不限")){
					QuarterSubType subType = quarterSubType.get(0);
					subType.getName();
					quartersTxt = "不限";
					btnQuarters.setText("职能");
				}else{
					QuarterSubType subType = quarterSubType.get(position);
					String name = subType.getName();
					btnQuarters.setText(name);
					quartersTxt = name;
				}
				
				searchResume();
				pwMyPopWindow.dismiss();
			}
		});
	}

	private void initCountryData() {
		provinceData = new ArrayList<String>();
		// Province order follows the iteration order of Country's key set.
		provinceData.addAll(Country.getInstance().keySet());
		leftAdapter = new ChooseCascadeLeftAdapter(context, provinceData,
				"CHOOSE_SEARCH_TYPE_CITY");

		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();
				String key = provinceData.get(position);
				cityData = new ArrayList<String>();
				// Copies the province's city array into a fresh list, which the right-column click
				// indexes by position.
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));
				rightAdapter = new ChooseCascadeRightAdapter(context, cityData,
						"CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		lvRight.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String value = cityData.get(position);
				// 不限 puts the label back to 地点; any other city becomes both the filter and the
				// label.
				if(value.equals("不限")){
					workCityTxt = "不限";
					btnWorkCity.setText("地点");
				}else{
					workCityTxt = value;
					btnWorkCity.setText(value);
				}
				
				searchResume();
				pwMyPopWindow.dismiss();
			}
		});
	}

    /**
     * Runs a new search from offset 0 with the current search text and popup filters (the
     * conditions passed in while no popup filter has been chosen). It builds a
     * fresh adapter on every non-empty result, and clears the list and shows a toast when nothing
     * matches.
     */
    private void searchResume() {
    	// Always starts from offset 0 because it rebuilds the whole list.
    	Map<String, Object> params = new HashMap<String, Object>();
			params.put("startCount", 0);
    	
    	if(!TextUtils.isEmpty(searchText)){
    		params.put("name", searchText);
    	}
    	// Until a bottom filter is chosen (type 1), the search also takes the conditions passed in.
    	if(type == 1){
    		if(!TextUtils.isEmpty(citys)) params.put("workCity", citys);
    		if(!TextUtils.isEmpty(quarters)) params.put("quarters", quarters);
    		if(!TextUtils.isEmpty(manufactuer)) params.put("manufacturerType", manufactuer);
    		if(!TextUtils.isEmpty(network)) params.put("networkType", network);
    	}
    	// These puts come after the passed-in ones and use the same keys, so a chosen popup value
    	// replaces the passed-in one, and 不限 replaces it with an empty value.
    	if(!TextUtils.isEmpty(workCityTxt)){
    		if(workCityTxt.equals("不限")){
    			params.put("workCity", "");
    		}else{
    			params.put("workCity", workCityTxt);
    		}
    
    	}
    	if(!TextUtils.isEmpty(quartersTxt)){
    		if(quartersTxt.equals("不限")){
    			params.put("quarters", "");
    		}else{
    			params.put("quarters", quartersTxt);
    		}
    		
    	}
    	if(!TextUtils.isEmpty(manufactuerTxt)){
    		if(manufactuerTxt.equals("不限")){
    			params.put("manufacturerType", "");
    		}else{
    			params.put("manufacturerType", manufactuerTxt);
    		}

    	}
    	if(!TextUtils.isEmpty(networkTypeTxt)){
    		if(networkTypeTxt.equals("不限")){
	    		params.put("networkType", "");
    		}else{
    			params.put("networkType", networkTypeTxt);	
    		}
    		
    	}
    	if(!TextUtils.isEmpty(monthSalaryTxt)){
    		if(monthSalaryTxt.equals("不限")){
    			params.put("monthlySalary", "");
    		}else{
    			params.put("monthlySalary", monthSalaryTxt);
    		}

    	}
    	

    	
    	//发起请求
		HttpUtil.getInstance().doPostAfterLogin(context, "resume!searchResume.action",
				params, new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(SearchResumeResultActivity.this,
								null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader().getStatus())) {
							// 处理正常逻辑
							// 获取响应数据
							JsonObject result = responseInfo.getResponse()
									.getResult();

							if (result != null) {

								// Parsed into the shared mResult, which the pull requests also
								// overwrite.
								mResult = JsonUtil.parseToObject(result.toString(),ResumeForSearchResult.class);
								
								// resumeList takes the returned list (an empty one when none came
								// back), so later pull-up offsets count from this result.
								resumeList = mResult != null && mResult.getResumeList() != null
										? mResult.getResumeList() : new ArrayList<ResumeForSearch>();
								// The adapter is set even when the list is empty, so later pulls
								// have one to fill.
								adapter = new HrResumeAdapter(context, resumeList);
								lvResume.setAdapter(adapter);
								// resumeList is never null here after the assignment above, so
								// this only tells rows from no rows.
								if(resumeList != null&&resumeList.size()>0){
									adapter.notifyDataSetChanged();
								}else{
									PromptUtil.toast(context, "没有匹配的简历");
								}
								
							}
						} else {
							// This path does not stop a pull spinner because searchResume is never
							// started by a pull.
							HttpUtil.getInstance().handleErrorResult(SearchResumeResultActivity.this,
									responseInfo);
						}
	                  
					}

					@Override
					public void onFailure(HttpException error, String message) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						PromptUtil.toast(SearchResumeResultActivity.this, "请求失败,请稍后再试！");
					}
				});
    }
    
	/**
	 * 搜索
	 * @param isRefresh
	 */
    private void searchPositionsForRefresh(final boolean isRefresh) {
    	// Pull request for type 1: it sends only the Intent conditions and the search text,
    	// ignores the popup texts, and shows no loading dialog.
    	Map<String, Object> params = new HashMap<String, Object>();
    	// Offset of the page to load: 0 to reload, the current row count to append.
    	if(isRefresh){
			params.put("startCount", "0");
    	}else{
			params.put("startCount", resumeList.size());
   	}
    	if(!TextUtils.isEmpty(citys)){
    		params.put("workCity", citys);
    	}
    	if(!TextUtils.isEmpty(quarters)){
    		params.put("quarters", quarters);
    	}
    	if(!TextUtils.isEmpty(manufactuer)){
    		params.put("manufacturerType", manufactuer);
    	}
    	if(!TextUtils.isEmpty(network)){
    		params.put("networkType", network);
    	}
    	if(!TextUtils.isEmpty(searchText)){
    		params.put("name", searchText);
    	}
    	// Posts through doPostAfterLoginForRefresh, which also receives lvResume.
    	HttpUtil.getInstance().doPostAfterLoginForRefresh(lvResume,SearchResumeResultActivity.this, "resume!searchResume.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
			
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
					
						
						ResponseData responseInfo = JsonUtil.parseToObject(
								response.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader().getStatus())) {
							//处理正常逻辑
							// 获取响应数据
							JsonObject result = responseInfo.getResponse()
									.getResult();

							if (result != null) {

								mResult = JsonUtil.parseToObject(result.toString(),ResumeForSearchResult.class);
									
								if(mResult!=null&&mResult.getResumeList()!=null&&mResult.getResumeList().size()>0){
									// Reload swaps in the returned list; append adds the page to
									// the current one. In both cases the result goes to setDatas
									// before notifyDataSetChanged.
									if(isRefresh){
										resumeList.clear();
										resumeList = mResult.getResumeList();
									}else{
										ArrayList<ResumeForSearch> newResumesList = mResult.getResumeList();
										resumeList.addAll(newResumesList);
									}
									adapter.setDatas(resumeList);
									adapter.notifyDataSetChanged();
								}
								
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(SearchResumeResultActivity.this,
									responseInfo);
						}
						// Always called here because this request runs only from a pull, so the
						// spinner stops after success and error alike.
						lvResume.onRefreshComplete();
	                  
					}

					@Override
					public void onFailure(HttpException error, String message) {
						
						// On failure the rows stay as they were and only the spinner is stopped.
						PromptUtil.toast(SearchResumeResultActivity.this, "请求失败,请稍后再试！");
						lvResume.onRefreshComplete();
					}
				});

	}
}
