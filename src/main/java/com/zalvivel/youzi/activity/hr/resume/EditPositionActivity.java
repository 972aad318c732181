/*
 * Loads one existing job position from the server, fills an editable form with it, lets the user
 * change fields through picker activities, and then previews or saves it from a popup menu.
 * onCreate runs view injection, initViews, initPopupData and initEditData in that order, and
 * initViews must come before initPopupData because it sets context, which the popup's adapter
 * uses. For each dictionary-backed row, the TextView shows the readable value while a String field
 * holds the key that updatePosition sends. showPositionDetail seeds both from the loaded position,
 * onActivityResult replaces them from picker results, and updatePosition checks the form and posts
 * it to the endpoint from getSaveAction.
 */
package com.zalvivel.youzi.activity.hr.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.common.ChooseAcceptGraduateActivity;
import com.zalvivel.youzi.activity.common.ChooseCityAndQuarterActivity;
import com.zalvivel.youzi.activity.common.ChooseMultiStaticDictionaryActivity;
import com.zalvivel.youzi.activity.common.ChoosePositionLabelActivity;
import com.zalvivel.youzi.activity.common.ChooseStaticDictionaryActivity;
import com.zalvivel.youzi.activity.common.ChooseValidTimeActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.model.jobseeker.PositionDetail;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DictionaryParseUtil;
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
 * 修改职位
 */
public class EditPositionActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Bound by ViewUtils.inject in onCreate; each rl_ row opens a picker in onClick, and the
	 * matching tv_ view shows what that picker returns.
	 */
	@ViewInject(R.id.rl_property)
	private RelativeLayout rlProperty;
	@ViewInject(R.id.rl_quarters)
	private RelativeLayout rlQuarters;
	@ViewInject(R.id.rl_work_city)
	private RelativeLayout rlWorkCity;
	@ViewInject(R.id.rl_month_salary)
	private RelativeLayout rlMonthSalary;
	@ViewInject(R.id.rl_label)
	private RelativeLayout rlLabel;
	@ViewInject(R.id.rl_education_background)
	private RelativeLayout rlEducationBackground;
	@ViewInject(R.id.rl_networkType)
	private RelativeLayout rlNetworkType;
	@ViewInject(R.id.rl_manufacturerType)
	private RelativeLayout rlManufacturerType;
	@ViewInject(R.id.rl_work_year)
	private RelativeLayout rlWorkYear;
	@ViewInject(R.id.rl_accept_graduate)
	private RelativeLayout rlAcceptGraduate;
	@ViewInject(R.id.rl_vilid_str)
	private RelativeLayout rlValidStr;
	@ViewInject(R.id.rl_use_qrcode)
	private RelativeLayout rlUseQrcode;

	@ViewInject(R.id.tv_property)
	private TextView tvProperty;
	@ViewInject(R.id.tv_quarters)
	private TextView tvQuarters;
	@ViewInject(R.id.tv_work_city)
	private TextView tvWorkCity;
	@ViewInject(R.id.tv_month_salary)
	private TextView tvMonthSalary;
	@ViewInject(R.id.tv_label)
	private TextView tvLabel;
	@ViewInject(R.id.tv_education_background)
	private TextView tvEducationBackground;
	@ViewInject(R.id.tv_networkType)
	private TextView tvNetworkType;
	@ViewInject(R.id.tv_manufacturerType)
	private TextView tvManufacturerType;
	@ViewInject(R.id.tv_work_year)
	private TextView tvWorkYear;
	@ViewInject(R.id.tv_accept_graduate)
	private TextView tvAcceptGraduate;
	@ViewInject(R.id.tv_vilid_str)
	private TextView tvValidStr;
	/**
	 * The ed_ fields are read directly at save time; only the TextView rows go through the key
	 * fields declared below.
	 */
	@ViewInject(R.id.ed_need_count)
	private EditText edNeedCount;
	@ViewInject(R.id.ed_reward)
	private  EditText edReward;
	@ViewInject(R.id.ed_name)
	private EditText edName;
	@ViewInject(R.id.ed_email)
	private EditText edEmail;
	@ViewInject(R.id.et_company_address)
	private EditText edCompanyAddress;
	@ViewInject(R.id.ed_description)
	private EditText edDescription;
	/**
	 * Set to this in initViews; the popup adapter, the loading dialog and the toasts all use it,
	 * so it stays null until initViews runs.
	 */
	private Context context;
	private PopupWindow pwMyPopWindow;// 弹出选择菜单  
	private ListView lvPopupList;// 弹出列表控件  
	/**
	 * Multiplier for the popup height in initPopupData, matching the two entries in moreList.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 2;// 指定要显示的个数 
	/**
	 * Backing data for the popup list: entry 0 is preview and entry 1 is save, the positions the
	 * item click listener dispatches on.
	 */
	List<Map<String,String>> moreList;
	/**
	 * Handed to ChooseCityAndQuarterActivity as selectedData; showPositionDetail seeds these by
	 * splitting the stored comma list, and onActivityResult replaces them with the picker's
	 * returned list.
	 */
	private ArrayList selectedQuarter = new ArrayList<String>();
	private ArrayList selectedWorkCitys = new ArrayList<String>();
	/**
	 * Dictionary entries passed as selectedData to ChooseMultiStaticDictionaryActivity; the
	 * network list stays null when the loaded network type is 不限.
	 */
	private ArrayList<StaticDictionary> selectedVendorTypeList;
	private ArrayList<StaticDictionary> selectedNetworkTypeList ;
	/**
	 * Holds the validity key (week, month, three_month or six_month), not the Chinese label shown
	 * in tvValidStr.
	 */
	private String validStr;
	private String description;
	private String workcity;
	private String positionId;
	/**
	 * property, educationBackground and workYear hold dictionary keys while their TextViews show
	 * the looked-up values; quarters and workcity hold the comma-joined text itself.
	 */
	private String property;
	private String quarters;
	/**
	 * Raw salary as stored, for example "5-10", which showPositionDetail displays as "5K-10K".
	 */
	private String monthsalary;
	/**
	 * Comma-joined label text built in onActivityResult; updatePosition checks it before sending
	 * arr.
	 */
	private String label;
	/**
	 * Label array sent under the "lable" parameter, rebuilt whenever selectedLabels is set.
	 */
	private  String[] arr;
	private String educationBackground ;
	private String manufacturerType;
	private String networkType;
	/**
	 * "Y" or "N", mapped from the 是/否 text shown in tvAcceptGraduate.
	 */
	private  String acceptGraduate;
	private String  workYear;
	private String email;
	private String companyAddress;
	private String name ;
	private String needcount ;
	private String reward ;
	/**
	 * Label list passed as selectedData to ChoosePositionLabelActivity and as the label extra to
	 * the preview.
	 */
	private ArrayList selectedLabels ;
	/**
	 * The position last parsed by initEditData's success callback.
	 */
	private PositionDetail detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_edit_position);	
		// Fills the @ViewInject fields; initViews registers listeners on them, so this has to run
		// first or those fields would be null.
		ViewUtils.inject(this);
		// initViews assigns context, which initPopupData and the request callbacks read.
		initViews();
		initPopupData();
		initEditData();
	}
	protected void initEditData() {
		// The caller must supply positionId as a decimal string; Integer.parseInt throws on null
		// or non-numeric text before any request is made.
		positionId = getIntent().getStringExtra("positionId");
		Map<String, Object> params = new HashMap<>();
		params.put("positionId", Integer.parseInt(positionId));
		// Posts the detail query; the form stays empty until onSuccess fills it.
		HttpUtil.getInstance().doPostAfterLogin(this, "position!queryPositionDetail.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog=null;
			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in both onSuccess and onFailure.
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(response.result,
						ResponseData.class);
				// Header status "1" counts as success; any other status, or a body that failed to
				// parse, goes to handleErrorResult.
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					
					// A success reply with no result, or a result that fails to parse, leaves the
					// form blank and shows no message.
					if (result != null) {
						detail = JsonUtil.parseToObject(result.toString(),  
								PositionDetail.class);
						if (detail != null) {
							showPositionDetail(detail);
							
						}
					}
				}else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	
	}
	/**
	 * 数据显示
	 * @param detail
	 */
	protected void showPositionDetail(PositionDetail detail) {
	// Each field is copied only when present and non-empty. Where a row is dictionary-backed, the
	// key field is set alongside the text, so a save without touching that picker resends the
	// loaded key.
	if(detail.getName()!=null&&!TextUtils.isEmpty(detail.getName())){
		edName.setText(detail.getName());
	}
	if(detail.getProperty()!=null&&!TextUtils.isEmpty(detail.getProperty())){
		  // Looks up the readable text for the stored key in the positionProperty dictionary,
		  // while the key itself goes into property.
		  String property_txt = AppManager.getInstance().getStaticDictionaryValue(
          		"positionProperty", detail.getProperty());
		  tvProperty.setText(property_txt);
		  property = detail.getProperty();
          }
	if(detail.getQuarters()!=null&&!TextUtils.isEmpty(detail.getQuarters())){
		tvQuarters.setText(detail.getQuarters());
		quarters = detail.getQuarters();
		// 将职能添加到已选集合中
        if (detail.getQuarters() != null) {
			// The stored comma list goes in entry by entry, and is passed to the quarter picker as
			// selectedData.
			selectedQuarter.addAll(Arrays.asList(detail.getQuarters().split(",")));
		}
	}
	if(detail.getWorkCity()!=null&&!TextUtils.isEmpty(detail.getWorkCity())){
		tvWorkCity.setText(detail.getWorkCity());
		workcity = detail.getWorkCity().toString();
		 // 将城市添加到已选集合中
        if (detail.getWorkCity() != null) {
			// Same split as for quarters: "A,B" becomes two entries handed to the city picker.
			selectedWorkCitys.addAll(Arrays.asList(detail.getWorkCity().split(",")));
		}
	}
	if(detail.getNeedCount()!=null&&!TextUtils.isEmpty(detail.getNeedCount())){
		edNeedCount.setText(detail.getNeedCount());
	}
	if(detail.getMonthlySalary()!=null){
		monthsalary = detail.getMonthlySalary();
		// A range such as "5-10" becomes "5K-10K", an empty string shows 不限, and any other text is
		// shown as is; monthsalary keeps the raw string in all three cases.
		if(detail.getMonthlySalary().contains("-")){
			String[] str = detail.getMonthlySalary().split("-");
			StringBuffer sb = new StringBuffer();
			sb.append(str[0]+"K"+"-"+str[1]+"K");
			tvMonthSalary.setText(sb);
		}else if(TextUtils.isEmpty(detail.getMonthlySalary())){
			tvMonthSalary.setText("不限");
		}else{
			tvMonthSalary.setText(detail.getMonthlySalary());
		}
	}
	if(detail.getReward()!=null&&!TextUtils.isEmpty(detail.getReward())){
		edReward.setText(detail.getReward());
	}
	// Labels are joined with commas and the trailing comma is cut off: ["a","b"] gives "a,b," and
	// then "a,b".
	if(detail.getLable()!=null&&detail.getLable().size()>0){
		String str = "";
		for (Object obj : detail.getLable()) {
			str += obj + ",";
		}
		if (!TextUtils.isEmpty(str)) {
			str = str.substring(0, str.length() - 1);
		}
		tvLabel.setText(str);
		selectedLabels = (ArrayList) detail.getLable();
		
		
		int  size = detail.getLable().size();
	    // arr mirrors the loaded labels so the save request can send them as an array.
	    arr = detail.getLable().toArray(new String[size]); 
		
	}
	
	if(detail.getEducationBackground()!=null&&!TextUtils.isEmpty(detail.getEducationBackground())){
		 String educationBackground_txt = AppManager.getInstance().getStaticDictionaryValue(
         		"educationBackground", detail.getEducationBackground());
		tvEducationBackground.setText(educationBackground_txt);
		educationBackground = detail.getEducationBackground();
	}
	if(detail.getNetworkType()!=null&&!TextUtils.isEmpty(detail.getNetworkType())){
		// 不限 is stored and shown as is with no preselection list; any other value is read as
		// comma-separated standard keys and turned into display text plus a dictionary list.
		if(detail.getNetworkType().equals("不限")){ 
		tvNetworkType.setText("不限");
		networkType = "不限";
	}else{
		tvNetworkType.setText(DictionaryParseUtil.parseDictCommaString("standard", detail.getNetworkType()));
				networkType = detail.getNetworkType();
				selectedNetworkTypeList= DictionaryParseUtil.parseDictKeysToList("standard", detail.getNetworkType());
			}		
	}
	if(detail.getManufacturerType()!=null&&!TextUtils.isEmpty(detail.getManufacturerType())){
		tvManufacturerType.setText(DictionaryParseUtil.parseDictCommaString("vendor", detail.getManufacturerType()));
		manufacturerType = detail.getManufacturerType();
		selectedVendorTypeList = DictionaryParseUtil.parseDictKeysToList("vendor", detail.getManufacturerType());
	}else if(TextUtils.isEmpty(detail.getManufacturerType())){
		tvManufacturerType.setText("不限");
		StaticDictionary dic = new StaticDictionary();
		dic.setDicKey("");
		dic.setDicValue("不限");
		selectedVendorTypeList = new ArrayList<StaticDictionary>();
		selectedVendorTypeList.add(dic);
	}
	if(detail.getWorkYear()!=null&&!TextUtils.isEmpty(detail.getWorkYear())){
		String workYear_txt = AppManager.getInstance().getStaticDictionaryValue(
         		"workYear", detail.getWorkYear());
		tvWorkYear.setText(workYear_txt);
		this.workYear = detail.getWorkYear();
	}else if(TextUtils.isEmpty(detail.getWorkYear())){
		tvWorkYear.setText("不限");
		workYear="不限";
	}
	if(detail.getAcceptGraduate()!=null&&!TextUtils.isEmpty(detail.getAcceptGraduate())){
		// Only "Y" maps to 是; any other non-empty value is treated as N.
		if(detail.getAcceptGraduate().equals("Y")){
		tvAcceptGraduate.setText("是");
		acceptGraduate = "Y";
		}else{
			tvAcceptGraduate.setText("否");
			acceptGraduate = "N";
		}
	}
	if(detail.getEmail()!=null&&!TextUtils.isEmpty(detail.getEmail())){
		edEmail.setText(detail.getEmail());
	}
	if(detail.getCompanyAddress()!=null&&!TextUtils.isEmpty(detail.getCompanyAddress())){
		edCompanyAddress.setText(detail.getCompanyAddress());
	}
	if(detail.getValidStr()!=null&&!TextUtils.isEmpty(detail.getValidStr())){
		String result = detail.getValidStr();
		// Only these four keys are recognised. Any other value leaves validStr unset and the label
		// empty. The reverse mapping is in onActivityResult.
		if(result.equals("week")){
			validStr = "week";
			tvValidStr.setText("一周内");
		}else if (result.equals("month")) {
			validStr = "month";
            tvValidStr.setText("一个月内");
        }else if (result.equals("three_month")) {
        	validStr = "three_month";
        	tvValidStr.setText("三个月内");
		}else if (result.equals("six_month")) {
        	validStr = "six_month";
        	tvValidStr.setText("六个月内");
		}
	}
	if(detail.getDescription()!=null&&!TextUtils.isEmpty(detail.getDescription())){
		edDescription.setText(detail.getDescription());
	}
	}
	private void initViews() {
		super.initCommonTopBar();
		// Must be set before initPopupData builds its adapter with it.
		context = this;
		tvTopbarTitle.setText("编辑职位");	
		ivTopbarMenu.setImageResource(R.drawable.icon_more);
		btnTopbarMenu.setOnClickListener(this);
		rlProperty.setOnClickListener(this);
		rlQuarters.setOnClickListener(this);
		rlWorkCity.setOnClickListener(this);
		rlMonthSalary.setOnClickListener(this);
		rlLabel.setOnClickListener(this);
		rlEducationBackground.setOnClickListener(this);
		rlNetworkType.setOnClickListener(this);
		rlManufacturerType.setOnClickListener(this);
		rlWorkYear.setOnClickListener(this);
		rlAcceptGraduate.setOnClickListener(this);
		rlValidStr.setOnClickListener(this);
	}

	 /**
     * 初始化弹出列表内部数据 
     */  
    private void initPopupData() {  
    	// Both maps use the key share_key, which the SimpleAdapter binds to tv_list_item; list
    	// order fixes the click positions 0 and 1.
    	moreList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("share_key", "预览");
        moreList.add(map);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("share_key", "保存");
        moreList.add(map1);
        LayoutInflater mLayoutInflater = (LayoutInflater)  
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View layout=mLayoutInflater.inflate(R.layout.task_detail_popupwindow, null);  
        lvPopupList=(ListView) (layout.findViewById(R.id.lv_popup_list));  
        // 创建弹出菜单  
        pwMyPopWindow = new PopupWindow(layout);
        pwMyPopWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件  
        // 设置popupwindow渲染适配器  
        lvPopupList.setAdapter(new SimpleAdapter(context, moreList,R.layout.list_item_popupwindow, new String[] { "share_key" }, new int[] { R.id.tv_list_item}));
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id) {  
            	// Position 0 opens the preview and position 1 saves; the popup is dismissed after
            	// either.
            	if (position == 0) {
					preViewPosition();
				}else if (position == 1) {
					updatePosition();
				}
            	pwMyPopWindow.dismiss();// 关闭对话框  
                }
            });  
        // Measuring with zero (unspecified) specs gives the list's natural size before it is
        // shown, and the width and height below come from it.
        lvPopupList.measure(0,0);  
        // 设置popupwindow的宽度和高度  
        pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());  
        // The height is the measured list height plus 15, times NUM_OF_VISIBLE_LIST_ROWS: a
        // measured 60 px gives (60 + 15) * 2 = 150 px.
        pwMyPopWindow.setHeight((lvPopupList.getMeasuredHeight()+15) * NUM_OF_VISIBLE_LIST_ROWS);  
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow));  
        pwMyPopWindow.setOutsideTouchable(true);  
    }  
    /**
     * 预览职位
     */
protected void preViewPosition() {
	// The preview gets the text shown in the TextViews, not the stored keys, plus the trimmed edit
	// fields and the raw label list.
	Intent intent = new Intent(context,PreViewPositionActivity.class);
	Bundle bundle = new Bundle();
	bundle.putString("name", edName.getText().toString().trim());
	bundle.putString("reward", edReward.getText().toString().trim());
	bundle.putString("monthSalary", tvMonthSalary.getText().toString());
	bundle.putString("workCity", tvWorkCity.getText().toString());
	bundle.putString("workYear", tvWorkYear.getText().toString());
	bundle.putString("educationBackground", tvEducationBackground.getText().toString());
	bundle.putString("property", tvProperty.getText().toString());
	bundle.putString("needCount", edNeedCount.getText().toString().trim());	
	// When networkType is 不限, an empty string is passed instead of the label.
	if("不限".equals(networkType)){
		bundle.putString("networkType", "");
	}else{
		bundle.putString("networkType", tvNetworkType.getText().toString());
	}
	bundle.putString("manufacturerType", tvManufacturerType.getText().toString());
	bundle.putString("acceptGraduate", tvAcceptGraduate.getText().toString());
	bundle.putString("email", edEmail.getText().toString().trim());
	bundle.putString("companyAddress", edCompanyAddress.getText().toString().trim());
	bundle.putStringArrayList("label", selectedLabels);
	bundle.putString("description", edDescription.getText().toString().trim());
	intent.putExtras(bundle);
	startActivity(intent);
	
}
/**
 * 修改职位网络请求
 */
protected void updatePosition() {
	// positionId is sent as the String read from the intent.
	Map<String, Object> params = new HashMap<>();
	params.put("positionId", positionId);
	// Optional fields are added only when their widget shows text; a failed required check returns
	// before any request is made.
	if(!TextUtils.isEmpty(edName.getText().toString().trim())){
		name = edName.getText().toString().trim(); 
		params.put("name", name);
	}
	if(!TextUtils.isEmpty(tvProperty.getText().toString())){
		params.put("property", property);
	}
	
	// Quarters is required: if neither the loaded position nor the quarter picker set it, a toast
	// is shown and nothing is sent.
	if(TextUtils.isEmpty(quarters)){ 
		PromptUtil.toast(context, "职能不能为空");
		return;
	 }else{
		 params.put("quarters", quarters);
		 System.out.println("->"+quarters);
	 }	
	if(!TextUtils.isEmpty(tvWorkCity.getText().toString())){
		params.put("workCity", tvWorkCity.getText().toString());
	}
	if(!TextUtils.isEmpty(edNeedCount.getText().toString().trim())){
		params.put("needCount", edNeedCount.getText().toString().trim());	
	}
	// The displayed 不限 is sent as "". Any other text sends monthsalary, which the loaded position
	// or the salary picker's result set.
	if(!TextUtils.isEmpty(tvMonthSalary.getText())){
		if(tvMonthSalary.getText().equals("不限")){
			params.put("monthlySalary", "");
		}else{
			params.put("monthlySalary", monthsalary);	
		}
	}
	// Reward is the second required field, and every remaining parameter and the request itself
	// sit inside its else branch.
	if(TextUtils.isEmpty(edReward.getText().toString().trim())){
		PromptUtil.toast(context, "悬赏金额不能为空");
		return;
	}else {
		reward = edReward.getText().toString().trim(); 
		params.put("reward", reward);
		if(!TextUtils.isEmpty(label)){
			System.out.println("->"+arr.length);
			
			params.put("lable",arr);
		}
			if(!TextUtils.isEmpty(tvEducationBackground.getText())){
			params.put("educationBackground", educationBackground);
		}
		if(!TextUtils.isEmpty(tvNetworkType.getText())){
			// The same rule applies to networkType, manufacturerType and workYear: a displayed 不限
			// is sent as "", and any other text sends the stored key.
			if(tvNetworkType.getText().equals("不限")){
				params.put("networkType", "");
			}else{
				params.put("networkType", networkType);
			}
		}
		if(!TextUtils.isEmpty(tvManufacturerType.getText())){
			if(tvManufacturerType.getText().equals("不限")){
				params.put("manufacturerType", "");
			}else{
				params.put("manufacturerType", manufacturerType);
			}
		}
		if(!TextUtils.isEmpty(tvWorkYear.getText())){
			if(tvWorkYear.getText().equals("不限")){
				params.put("workYear", "");
			}else{
				params.put("workYear", workYear);
			}
		}
		if(!TextUtils.isEmpty(tvAcceptGraduate.getText())){
			params.put("acceptGraduate", acceptGraduate);	
		}
		// Email falls back in order from the typed value to the current user's email to the
		// literal 没填写, so the parameter is always present; the company address follows the same
		// pattern with "" as the last step.
		if(!TextUtils.isEmpty(edEmail.getText().toString().trim())){
			params.put("email", edEmail.getText().toString().trim());
		}else if (!TextUtils.isEmpty(AppManager.getInstance().getCurrentUser().getEmail())) {
			params.put("email", AppManager.getInstance().getCurrentUser().getEmail());
		}else{
			params.put("email", "没填写");
		}
		if(!TextUtils.isEmpty(edCompanyAddress.getText().toString().trim())){
			params.put("companyAddress", edCompanyAddress.getText().toString().trim());
		}else if (!TextUtils.isEmpty(AppManager.getInstance().getCurrentUser().getAddress())) {
			params.put("companyAddress", AppManager.getInstance().getCurrentUser().getAddress());
		} else{
			params.put("companyAddress", "");
		}
		// The key kept in validStr is sent, not the displayed label.
		if(!TextUtils.isEmpty(tvValidStr.getText())){
			params.put("validStr", validStr);
		}
		if(!TextUtils.isEmpty(edDescription.getText().toString().trim())){
			description = edDescription.getText().toString().trim();
			params.put("description", description);
		}
		// The endpoint and success text come from protected methods, so a subclass can reuse this
		// form for another save action.
		HttpUtil.getInstance().doPostAfterLogin(context, getSaveAction(), params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}                               

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				ResponseData responseInfo = JsonUtil.parseToObject(response.result,
						ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					PromptUtil.toastBig(context, getSaveSuccessText());
					// On success a large toast is shown and ActivityStackManager.popActivity is
					// called; on a failure status the form stays filled so the user can retry.
					ActivityStackManager.getInstance().popActivity();
				}else {
					HttpUtil.getInstance().handleErrorResult(EditPositionActivity.this, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				PromptUtil.toast(EditPositionActivity.this, "请求失败,请稍后再试！");
			}
		});
		
		
	}
	
	
}
/**
 * 保存职位的接口
 */
protected String getSaveAction() {
	// Endpoint used by updatePosition; subclasses can override it.
	return "position!updatePosition.action";
}
/**
 * 保存成功的提示
 */
protected String getSaveSuccessText() {
	// Text shown after a successful save; it can be overridden together with getSaveAction.
	return "职位修改成功";
}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The menu button toggles the popup: it is dismissed if it is showing, otherwise dropped
		// below the button.
		case R.id.btn_topbar_menu:
			  // 判断当前窗体是现实还是隐藏状态
              if (pwMyPopWindow.isShowing()) {
                  pwMyPopWindow.dismiss();// 隐藏
              } else {
                  // 显示弹出选择栏
                  pwMyPopWindow.showAsDropDown(btnTopbarMenu);// 显示在某个控件的下面
              }
			break;
        case R.id.rl_property:
			// Every picker is started with request code 0, and onActivityResult routes each result
			// by the "type" extra it finds in the returned intent.
			Intent intent1 = new Intent(this,ChooseStaticDictionaryActivity.class);
			intent1.putExtra("type",
					"positionProperty");
			startActivityForResult(intent1, 0);
			break;
		case R.id.rl_quarters:
			Intent intent2 = new Intent(this, ChooseCityAndQuarterActivity.class);
			intent2.putExtra("type",
					"CHOOSE_SEARCH_TYPE_QUARTER");
			// The current choices go along as selectedData; for quarters and cities these are the
			// split comma lists.
			intent2.putExtra("selectedData", selectedQuarter);
			startActivityForResult(intent2, 0);
			break;
		case R.id.rl_work_city:
			Intent intent3 = new Intent(this, ChooseCityAndQuarterActivity.class);
			intent3.putExtra("type",
					"CHOOSE_SEARCH_TYPE_CITY");
			intent3.putExtra("selectedData", selectedWorkCitys);
			startActivityForResult(intent3, 0);
			break;
		case R.id.rl_month_salary:
			Intent intent4 = new Intent(this, ChooseStaticDictionaryActivity.class);
			intent4.putExtra("type", "monthlySalary");
			 startActivityForResult(intent4, 0);
			break;
	    case R.id.rl_label:
			Intent intent5 = new Intent(this, ChoosePositionLabelActivity.class);
			intent5.putExtra("type", "positionLabel");
			intent5.putExtra("selectedData",selectedLabels);
			startActivityForResult(intent5, 0);
			break;
		case R.id.rl_education_background:
			Intent intent6 = new Intent(this, ChooseStaticDictionaryActivity.class);
			intent6.putExtra("type", "educationBackground");
			startActivityForResult(intent6, 0);
			break;
	    case R.id.rl_networkType:
			// Network and vendor types share ChooseMultiStaticDictionaryActivity and differ only
			// in type and the preselected dictionary list.
			Intent intent7 = new Intent(this,ChooseMultiStaticDictionaryActivity.class);
			intent7.putExtra("type", "standard");
			intent7.putExtra("selectedData", selectedNetworkTypeList);
			startActivityForResult(intent7, 0);
			break;
		case R.id.rl_manufacturerType:
			Intent intent8 = new Intent(this,ChooseMultiStaticDictionaryActivity.class);
			intent8.putExtra("type", "vendor");
			intent8.putExtra("selectedData", selectedVendorTypeList);
			startActivityForResult(intent8, 0);
			break;
		case R.id.rl_work_year:
			Intent intent9 = new Intent(this, ChooseStaticDictionaryActivity.class);
			intent9.putExtra("type", "workYear");
			 startActivityForResult(intent9, 0);
			break;
		case R.id.rl_accept_graduate:
			Intent intent10 = new Intent(this, ChooseAcceptGraduateActivity.class);
			intent10.putExtra("type", "CHOOSE_SEARCH_TYPE_ACCEPT_GRADUATE");
			 startActivityForResult(intent10, 0);
			break;
		case R.id.rl_vilid_str:
			Intent intent11 = new Intent(this, ChooseValidTimeActivity.class);
			intent11.putExtra("type", "CHOOSE_SEARCH_TYPE_VALID_TIME");
			startActivityForResult(intent11, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is by the "type" extra rather than requestCode, because all pickers share
		// request code 0. A picker that gave back no intent matches no type.
		String type = data == null ? null : data.getStringExtra("type");
        // resultCode is not consulted: any returned intent whose type matches a branch is applied.
        if ("positionProperty".equals(type)) {
        	// Single-choice dictionary pickers return a StaticDictionary under dict; its value
        	// goes to the label and its key to the state field.
        	StaticDictionary dict = (StaticDictionary) data
					.getSerializableExtra("dict");
			tvProperty.setText(dict.getDicValue());
			property = dict.getDicKey();
          } else if ("CHOOSE_SEARCH_TYPE_QUARTER"
  				.equals(type)) {
  			selectedQuarter = (ArrayList) data.getSerializableExtra("selectedData");
  			// Quarter picks are joined as labels are: ["x","y"] gives "x,y". An empty pick gives
  			// "" and an empty label, which updatePosition then rejects.
  			quarters = "";
  			for (Object obj : selectedQuarter) {
  				quarters += obj + ",";
  			}
  			if (!TextUtils.isEmpty(quarters)) {
  				quarters = quarters.substring(0, quarters.length() - 1);
  			}
  			tvQuarters.setText(quarters);
  		} else if ("CHOOSE_SEARCH_TYPE_CITY"
  				.equals(type)) {
  			// Cities are joined the same way; updatePosition sends the label text, not workcity.
  			selectedWorkCitys = (ArrayList) data.getSerializableExtra("selectedData");
  			workcity = "";
  			for (Object obj : selectedWorkCitys) {
  				workcity += obj + ",";
  			}
  			if (!TextUtils.isEmpty(workcity)) {
  				workcity = workcity.substring(0, workcity.length() - 1);
  			}
  			tvWorkCity.setText(workcity);
  		}else if ("monthlySalary".equals(type)) {
  			// The salary extra is both shown and stored, so a picked salary is sent exactly as the
  			// picker returned it.
  			tvMonthSalary.setText(data.getStringExtra("salary"));
  			monthsalary = data.getStringExtra("salary");
  		}else if ("positionLabel".equals(type)) {
  			selectedLabels= (ArrayList) data.getSerializableExtra("selectedData");
  			
  			// arr is rebuilt from the new list, so the labels sent on save are the ones last
  			// picked.
  			int  size = selectedLabels.size();
  		    arr = (String[]) selectedLabels.toArray(new String[size]); 
  			label = "";
  			for (Object obj : selectedLabels) {
  				label += obj + ",";
  			}
  			if (!TextUtils.isEmpty(label)) {
  				label = label.substring(0, label.length() - 1);
  			}
  			tvLabel.setText(label);
  			
  			for(int i=0;i<arr.length;i++){
  			    System.out.println("->"+arr[i]);
  			}
  		}else if ("educationBackground".equals(type)) {
  			StaticDictionary dict = (StaticDictionary) data
  					.getSerializableExtra("dict");
  			tvEducationBackground.setText(dict.getDicValue());
  			educationBackground = dict.getDicKey();
  		}else if ("standard".equals(type)) {
  			// Multi-select results return the whole dictionary list: values are joined for display
  			// and keys for networkType, and the list is kept as the next preselection.
  			selectedNetworkTypeList = (ArrayList<StaticDictionary>) data.getSerializableExtra("selectedData");
  			tvNetworkType.setText(DictionaryParseUtil.parseValueByDictList(selectedNetworkTypeList));
  			networkType = DictionaryParseUtil.parseKeyByDictList(selectedNetworkTypeList);
  		}else if ("vendor".equals(type)) {
  			selectedVendorTypeList = (ArrayList<StaticDictionary>) data.getSerializableExtra("selectedData");
  			tvManufacturerType.setText(DictionaryParseUtil.parseValueByDictList(selectedVendorTypeList));
  			manufacturerType = DictionaryParseUtil.parseKeyByDictList(selectedVendorTypeList);
  		}else if ("workYear".equals(type)) {
  			StaticDictionary dict = (StaticDictionary) data
  					.getSerializableExtra("dict");
  			tvWorkYear.setText(dict.getDicValue());	
  			workYear = dict.getDicKey();
  		}else if ("CHOOSE_SEARCH_TYPE_ACCEPT_GRADUATE".equals(type)) {
  			// 是 maps to Y; any other text, including 否, maps to N.
  			String result = data.getStringExtra("acceptgraduate");
  			tvAcceptGraduate.setText(result);
  			if(result.equals("是")){
  				acceptGraduate = "Y";
  			}else{
  				acceptGraduate = "N";
  			}
  		}else if ("CHOOSE_SEARCH_TYPE_VALID_TIME".equals(type)) {
  			// validTime carries the Chinese label, which is shown unchanged.
  			String result = data.getStringExtra("validTime");
  			tvValidStr.setText(result);
  			// This is the inverse of the mapping in showPositionDetail. Text outside these four
  			// values leaves validStr unchanged.
  			if(result.equals("一周内")){
  				validStr = "week";
  				}else if (result.equals("一个月内")){
  	               validStr = "month";
  	            }else if (result.equals("三个月内")) {
  	        		 validStr = "three_month";
  	        	 }else if (result.equals("六个月内")) {
  	        		validStr = "six_month";
  	        	 }
  			}
	}

}
