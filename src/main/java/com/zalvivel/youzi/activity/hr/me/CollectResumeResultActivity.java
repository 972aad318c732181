/*
 * Shows the resumes and target jobs collected into one directory and lets the user narrow them
 * with five filter buttons. The directory id arrives as the "directoryId" intent extra. onCreate
 * injects the views, wires the buttons and loads the list from queryCollectResume. The success
 * callback builds the list adapter and attaches the tap handler (open detail) and the long-press
 * handler (share or delete popup). Each filter button rebuilds a bottom popup through initPopData;
 * picking an option stores its text in a field and calls searchResume, which resends the directory
 * id with every chosen filter and refills the same adapter.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.hr.resume.PersonalResumeDetailActivity;
import com.zalvivel.youzi.adapter.ChooseCascadeLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCascadeRightAdapter;
import com.zalvivel.youzi.adapter.HrResumeCollectResultAdapter;
import com.zalvivel.youzi.adapter.NormalStringAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.Quarter;
import com.zalvivel.youzi.model.dictionary.QuarterSubType;
import com.zalvivel.youzi.model.global.Country;
import com.zalvivel.youzi.model.hr.ResumeCollectResult;
import com.zalvivel.youzi.model.hr.ResumeEntity;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DensityUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ScreenUtil;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.CustomInputDialog;
import com.zalvivel.youzi.view.LoadingDialog;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:搜索到的收藏简历
 */
public class CollectResumeResultActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.lv_listview) private ListView lvListView; 
	@ViewInject(R.id.btn_work_city) private Button btnWorkCity; 
	@ViewInject(R.id.btn_network_type) private Button btnNetworkType; 
	@ViewInject(R.id.btn_salary) private Button btnSalary;
	@ViewInject(R.id.btn_quarters) private Button btnQuarters;
	@ViewInject(R.id.btn_manufactuer) private Button btnManufactuer;
	@ViewInject(R.id.view_bottom) private View viewBottom;
	/**
	 * Created only by the first load that returns a non-empty list; searchResume and deleteResume
	 * refresh it and never create it, so it stays null if that first load was empty.
	 */
	private HrResumeCollectResultAdapter adapter;
	/**
	 * Parsed body of the latest successful query; the long-press handler reads its list size to
	 * decide where to place the action popup.
	 */
	private ResumeCollectResult resumeCollectResult;
	private List<String> cityData;
	private List<Quarter> quarterData;
	private List<QuarterSubType> quarterSubType;
	private List<String> provinceData;
	private Context context;
	private PopupWindow pwMyPopWindow;
	private PopupWindow popWin;
	private RelativeLayout rlShareResume,rlDeleteResume;
	private ListView listView,lvLeft,lvRight;
	private int type = 1;
	/**
	 * Current filter choices, one per button. An empty string means the filter was never picked
	 * and its key is left out of the search; "不限" sends the key with an empty value.
	 */
	private String workCityTxt = "",monthSalaryTxt = "",networkTypeTxt = "",quartersTxt = "",manufactuerTxt = "";
	/**
	 * Directory id from the intent, sent as resumeDicId by the first load and by every filtered
	 * search.
	 */
	private String  dirId;
	/**
	 * Entries from the latest successful query; deleteResume removes the deleted entry from here
	 * before it refreshes the adapter.
	 */
	private ArrayList<ResumeEntity> resumeList;
	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;
	/**
	 * Kept in a field, so the positive-button listener can reach the dialog built after it.
	 */
	private CustomInputDialog inputDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_collect_resume_result);
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		super.initCommonTopBar();
		tvTopbarTitle.setText("收藏简历列表");
		btnWorkCity.setOnClickListener(this);
		btnNetworkType.setOnClickListener(this);
		btnSalary.setOnClickListener(this);
		btnManufactuer.setOnClickListener(this);
		btnQuarters.setOnClickListener(this);
		context = this;
		dirId = getIntent().getStringExtra("directoryId");
		// Loads the whole directory with no filters; the filter buttons work on this directory
		// from then on.
		showResumeDetail(dirId);
	}
	
	/**
	 * 点击进入目录，显示目录下的简历详情
	 * @param dirId
	 */
	private void showResumeDetail(String dirId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("resumeDicId", dirId);
		// Success, server error and network failure each close the loading dialog opened in
		// onStart; only a success with a non-empty list puts rows on screen.
		HttpUtil.getInstance().doPostAfterLogin(this, "companyCollectResume!queryCollectResume.action", params, new RequestCallBack<String>() {
			// Held by the callback instance, so onSuccess and onFailure close the same dialog that
			// onStart opened.
			private LoadingDialog loadingDialog = null;
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context,null);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result,
						ResponseData.class);
				// Only status "1" counts as success. A body that fails to parse, or any other
				// status, goes to handleErrorResult.
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if(result != null){
						resumeCollectResult = JsonUtil.parseToObject(result.toString(), ResumeCollectResult.class);
						resumeList = resumeCollectResult.getCollectResumeList();
						// An empty or missing list only shows a toast. No adapter or row listeners
						// are set, and later filtered searches have no adapter to fill.
						if(resumeList!=null&& resumeList.size() > 0){
							adapter = new HrResumeCollectResultAdapter(context, resumeCollectResult.getCollectResumeList());
							lvListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// 点击收藏简历,进入简历详情
							lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								
								@Override
								public void onItemClick(AdapterView<?> parent, View arg1, int position,
										long arg3) {
									// The row is read back from the adapter, so the position
									// indexes the list the adapter currently holds, including
									// after a filtered search.
									ResumeEntity entity=(ResumeEntity) parent.getAdapter().getItem(position);
									String focusResumeId = entity.getFocusResumeId();
									String focusTargetJobId = entity.getFocusTargetJobId();
									// A focusTargetJobId of "0" marks a collected resume, opened
									// by resume and user id in "showResume" mode. A focusResumeId
									// of "0" marks a target job, opened by its id in "target"
									// mode. If neither is "0", the tap does nothing.
									if(focusTargetJobId.equals("0")){
										Intent intent = new Intent(context,PersonalResumeDetailActivity.class);
										intent.putExtra("resumeId", entity.getResumeId());
										intent.putExtra("userId", entity.getUserId());
										intent.putExtra("type", "showResume");
										startActivity(intent);
									}else if(focusResumeId.equals("0")){
										Intent intent = new Intent(context,PersonalResumeDetailActivity.class);
										intent.putExtra("targetJobId", focusTargetJobId);
										intent.putExtra("type", "target");
										startActivity(intent);
									}
								}
							});
							
							// 长按对收藏的简历分享或删除操作
							lvListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(AdapterView<?> parent,
										View view, int position, long arg3) {
									// Declared final so the share and delete listeners below act
									// on this row's entity.
									final ResumeEntity entity=(ResumeEntity) parent.getAdapter().getItem(position);
									// 弹出popubWindow收藏操作
									View itemView = View.inflate(context, R.layout.item_popup, null);
									View collectLayout = View.inflate(context, R.layout.item_hr_collect_resume_result, null);
									int w=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
									int h=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
									// Measures an unbound row layout with no size limits to get
									// one row's natural height, which is used below to guess
									// whether a popup under the row would run off the screen.
									collectLayout.measure(w, h);
									int height=collectLayout.getMeasuredHeight();
									rlShareResume = (RelativeLayout) itemView.findViewById(R.id.rl_share_resume);
									rlDeleteResume = (RelativeLayout) itemView.findViewById(R.id.rl_delete_resume);
									popWin = new PopupWindow(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									popWin.setOutsideTouchable(true);
									popWin.setFocusable(true);
									// A background drawable is set so that outside touches and the
									// back key can dismiss the popup on older Android versions.
									popWin.setBackgroundDrawable(new BitmapDrawable());
									// 获取屏幕高度
									ScreenUtil.initScreen(CollectResumeResultActivity.this);
									int ScreenH=ScreenUtil.getScreenH();
									// Only the last row is moved, and only when the rows stacked
									// from the top would pass the screen height; the popup then
									// opens 144 px higher. Example: with a 200 px row, a 1920 px
									// screen and ten rows, the last position 9 gives
									// 10*200=2000>1920, so the popup is shifted up; with six rows,
									// 6*200=1200 and it drops down normally.
									if(position==resumeCollectResult.getCollectResumeList().size()-1 &&(position+1)*height>ScreenH){
										popWin.showAsDropDown(view,0,-144);
									}else{
										popWin.showAsDropDown(view);	
									}
									// 分享此简历
									rlShareResume.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											shareResume(entity);
											popWin.dismiss();
										}
									});
									// 删除此简历
									rlDeleteResume.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											deleteResume(entity);
											popWin.dismiss();
										}
									});
									// Returning true consumes the long press, so the item click
									// handler does not also open the detail screen.
									return true;
								}
							});
						}else{
							PromptUtil.toast(context, "该目录没有收藏简历");
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context,responseInfo);
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
			});
	}
	
	/**
	 * 删除收藏的简历和人才
	 * @param entity
	 */
	private void deleteResume(final ResumeEntity entity) {
		String url = "";
		String focusResumeId = entity.getFocusResumeId();
		String focusTargetJobId = entity.getFocusTargetJobId();
		Map<String, Object> params = new HashMap<String, Object>();
		// Uses the same rule as the tap handler to choose between deleting a collected resume and
		// a collected target job.
		if(focusTargetJobId.equals("0")){
			url ="companyCollectResume!delCollectResume.action";
			// Both branches send their id through Integer.parseInt, so it must be a decimal
			// integer string. Otherwise a NumberFormatException is thrown before any request is
			// made.
			params.put("resumeId", Integer.parseInt(entity.getResumeId()));
		}else if(focusResumeId.equals("0")){
			url = "companyCollectTargetJob!delCollectTargetJob.action";
			params.put("targetJobId", Integer.parseInt(focusTargetJobId));
		}
		
		// The request goes out once the url and params are chosen; the local list changes only
		// after the server confirms.
		HttpUtil.getInstance().doPostAfterLogin(this,url, params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;
			
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context,null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result,
						ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if(result != null){
						PromptUtil.toastBig(context, "删除成功");
						// Removes the entity locally and redraws, so the list shrinks without
						// reloading. The adapter exists here because this popup can only appear
						// after the adapter was built.
						resumeList.remove(entity);
						adapter.notifyDataSetChanged();
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context,responseInfo);
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}

	/**
	 * 分享收藏的简历
	 * @param entity
	 */
	private void shareResume(final ResumeEntity entity) {
		// The builder is final so the positive-button listener can read its EditText once the
		// dialog is showing.
		final CustomInputDialog.Builder customBuilder = new CustomInputDialog.Builder(this);
		customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				// An invalid or empty address keeps the dialog open with a toast; only a valid
				// address closes it and sends the request.
				if(which == DialogInterface.BUTTON_POSITIVE){
					EditText editEmail = customBuilder.getEditText();
					String email = editEmail.getText().toString();
					if(!TextUtil.isEmpty(email) && ValidateUtil.isEmail(email)){
						inputDialog.dismiss();
						shareToEmailRequest(email,entity);
					}else{
						PromptUtil.toast(context, "请输入正确的邮箱格式！");
					}
				}else{
					inputDialog.dismiss();
				}
			}
		});
		customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		// The dialog is created and shown first; the EditText hint, focus and keyboard are then
		// set on the builder's field.
		inputDialog = customBuilder.create();
		inputDialog.show();
		EditText editEmail = customBuilder.getEditText();
		editEmail.setHint("请输入邮箱地址");
		editEmail.setFocusable(true);
		showKeyboard(editEmail);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		Window dialogWindow = inputDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sizes the dialog at 80% of the screen width, for example 1080 px wide gives 864 px;
		// alpha 0.7 makes the whole dialog window partly see-through.
		lp.width = (int) (dm.widthPixels*0.8);
		lp.alpha = 0.7f; // 透明度
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 分享收藏的简历到邮箱
	 * @param email
	 * @param entity
	 */
	private void shareToEmailRequest(String email,ResumeEntity entity) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The entry's resume id is sent under the targetJobId key, with the typed address as
		// toMail and the entry's user id as jobseekerId.
		params.put("targetJobId", entity.getResumeId());
		params.put("toMail", email);
		params.put("jobseekerId", entity.getUserId());
		HttpUtil.getInstance().doPostAfterLogin(this, "share!sendTargetJobToEmail.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context,null);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result,
						ResponseData.class);
				// Success only shows a toast; the list and dialog are not touched.
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					PromptUtil.toastBig(context, "分享成功！");
				} else {
					HttpUtil.getInstance().handleErrorResult(context,responseInfo);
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
		// Each filter button rebuilds and shows its own popup, then sets its text to the pressed
		// color.
		switch (view.getId()) {
		case R.id.btn_work_city://工作地点
			type = 2;
			showPopUpWindow("btnWorkCity");
			btnWorkCity.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
			break;
		case R.id.btn_salary://月薪
			type = 2;
			showPopUpWindow("btnSalary");
			btnSalary.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
			break;
		case R.id.btn_network_type://网络类型
			type = 2;
			showPopUpWindow("btnNetworkType");
			btnNetworkType.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
			break;
		case R.id.btn_quarters://职能
			type = 2;
			showPopUpWindow("btnQuarters");
			btnQuarters.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
			break;
		case R.id.btn_manufactuer: //厂家
			type = 2;
			showPopUpWindow("btnManufactuer");
			btnManufactuer.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
			break;
		default:
			break;
		}
		
	}

	/**
	 * 显示且筛选条件PopWindow
	 * @param type：用来标识button
	 */
	private void showPopUpWindow(String type){
		// initPopData builds a new popup for each known key, so isShowing is checked on that fresh
		// window and the popup is then shown.
		initPopData(type);
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		} else {
			// Every branch shows the popup the same way, pinned to the bottom of the window that
			// holds viewBottom with no offset.
			if (type.equals("btnWorkCity")) {
				pwMyPopWindow.showAtLocation(viewBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnNetworkType")) {
				pwMyPopWindow.showAtLocation(viewBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnSalary")) {
				pwMyPopWindow.showAtLocation(viewBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnPublishTime")) {
				pwMyPopWindow.showAtLocation(viewBottom, Gravity.BOTTOM, 0, 0);
			} else if (type.equals("btnQuarters")) {
				pwMyPopWindow.showAtLocation(viewBottom, Gravity.BOTTOM, 0, 0);
			}else if (type.equals("btnManufactuer")) {
				pwMyPopWindow.showAtLocation(viewBottom, Gravity.BOTTOM, 0, 0);
			}
		}
	}
	
	/**
	 * 初始化筛选条件布局
	 * @param type：用来标识button
	 */
	private void initPopData(String type) {
		// The network list is a single column sized to its content; the other popups are half the
		// window height.
		if (type.equals("btnNetworkType")) {
			View view = View.inflate(context, R.layout.task_detail_popupwindow, null);
			listView = (ListView) view.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			final List<String> netWorkList = new ArrayList<String>();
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
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Picking "不限" puts the button label back to "网络" but keeps "不限" in
					// networkTypeTxt, so searchResume sends an empty networkType and clears the
					// filter instead of leaving it out.
					networkTypeTxt = netWorkList.get(arg2);
					if (networkTypeTxt.equals("不限")) {
						btnNetworkType.setText("网络");
					} else {
						btnNetworkType.setText(networkTypeTxt);
					}
					// The search runs asynchronously, so the popup closes at once and the list
					// refreshes when the response arrives.
					searchResume();
					pwMyPopWindow.dismiss();
				}
			});
		} else if ("btnWorkCity".equalsIgnoreCase(type)) {
			// City uses the two-pane layout: provinces on the left, that province's cities on the
			// right; initCountryData fills and wires both panes.
			View view = View.inflate(context, R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) view.findViewById(R.id.lv_left);
			lvRight = (ListView) view.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight()/2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			initCountryData();
		} else if ("btnSalary".equalsIgnoreCase(type)) {
			View view = View.inflate(context, R.layout.task_detail_popupwindow, null);
			listView = (ListView) view.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight() / 2);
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
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context, salaryList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Same pattern as the network filter: "不限" resets the label to "月薪" and clears
					// the salary filter in the next search.
					monthSalaryTxt = salaryList.get(arg2);
					if(monthSalaryTxt.equals("不限")){
						btnSalary.setText("月薪");
					}else{
						btnSalary.setText(monthSalaryTxt);
					}
					searchResume();
					pwMyPopWindow.dismiss();
				}
			});
		}else if("btnQuarters".equals(type)){
			// Function uses the two-pane layout with quarter types on the left and their sub types
			// on the right, filled by initQuarters.
			View view = View.inflate(context, R.layout.task_detail_popupwindow2, null);
			lvLeft = (ListView) view.findViewById(R.id.lv_left);
			lvRight = (ListView) view.findViewById(R.id.lv_right);
			pwMyPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight() / 2);
			pwMyPopWindow.setOutsideTouchable(false);
			pwMyPopWindow.setFocusable(true);
			pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
			initQuarters();
		}else if("btnManufactuer".equals(type)){
			View view = View.inflate(context, R.layout.task_detail_popupwindow, null);
			listView = (ListView) view.findViewById(R.id.lv_popup_list);
			pwMyPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, DensityUtil.getWindowHeight() / 2);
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
			NormalStringAdapter normalAdapter = new NormalStringAdapter(context, manufactuerList);
			listView.setAdapter(normalAdapter);
			normalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Same pattern: "不限" resets the label to "厂家" and clears the manufacturer
					// filter in the next search.
					manufactuerTxt = manufactuerList.get(arg2);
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

	/**
	 * Sends the same query as the first load plus the chosen filters, and replaces the adapter's
	 * rows with the result.
	 */
	protected void searchResume() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The directory id is always sent; each filter below adds its key only when its text is
		// non-empty, and "不限" maps to an empty value. Example: city "不限", salary "4-6K", others
		// unpicked gives {resumeDicId, workCity:"", monthlySalary:"4-6K"}.
		params.put("resumeDicId", dirId);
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
		HttpUtil.getInstance().doPostAfterLogin(this, "companyCollectResume!queryCollectResume.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context,null);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result,
						ResponseData.class);
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					JsonObject result = responseInfo.getResponse().getResult();
					if(result != null){
						resumeCollectResult = JsonUtil.parseToObject(result.toString(), ResumeCollectResult.class);
						resumeList = resumeCollectResult.getCollectResumeList();
						if(resumeList!=null&& resumeList.size() > 0){
							// If the first load was empty the adapter is null, so a non-empty
							// filtered result is parsed but not shown.
							if(adapter != null){
								// clear then setDatas swaps the rows; resumeList now refers to the
								// new result, so a later delete removes the entry from this list.
								adapter.clear();
								adapter.setDatas(resumeList);
								adapter.notifyDataSetChanged();
							}
						}else{
							// An empty result clears the visible rows; the toast is shown only
							// when an adapter exists.
							if(adapter != null){
								adapter.clear();
								adapter.notifyDataSetChanged();
								PromptUtil.toast(context, "没有符合条件的简 历");
							}
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context,responseInfo);
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
			});
		
	}
	
	/**
	 * 地点
	 */
	private void initCountryData() {
		// Provinces are the keys of the Country map, listed in its keySet iteration order.
		provinceData = new ArrayList<String>();
		provinceData.addAll(Country.getInstance().keySet());
		leftAdapter = new ChooseCascadeLeftAdapter(context, provinceData,"CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
				// Invalidating redraws the left pane so the selected province is highlighted.
				leftAdapter.notifyDataSetInvalidated();

				String key = provinceData.get(position);

				cityData = new ArrayList<String>();
				// The right pane is rebuilt from the selected province's city array; cityData is
				// what the right-pane click handler reads.
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));

				rightAdapter = new ChooseCascadeRightAdapter(context,cityData,"CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// The right pane is empty until a province is picked, so cityData is always filled
				// by the time a city is clicked.
				String value = cityData.get(position);
				if(value.equals("不限")){
					// "不限" is stored as-is, so searchResume sends an empty workCity; the label
					// goes back to "地点".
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
	 * 初始化职位类型
	 */
	private void initQuarters() {
		// quarterData is this screen's copy of the app-wide quarter cache, and the placeholder is
		// inserted into that copy.
		quarterData = AppManager.getInstance().getQuarterCache();
		// Builds a "不限" quarter with id "0" and one "不限" sub type, and puts it first unless the
		// first entry already equals it. Whether a repeat call detects the earlier placeholder
		// depends on Quarter.equals.
		Quarter q = new Quarter();
		q.setSubType(null);
		q.setTypeName("不限");
		q.setId("0");
		QuarterSubType unlimitedSubType = new QuarterSubType();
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
		if(!quarterData.get(0).equals(q)){
			quarterData.add(0, q);
		}
		leftAdapter = new ChooseCascadeLeftAdapter(context, quarterData,"CHOOSE_SEARCH_TYPE_QUARTER");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
				leftAdapter.notifyDataSetInvalidated();

				// The right pane shows the chosen quarter's sub types; for the placeholder that is
				// the single "不限" entry.
				quarterSubType = quarterData.get(position).getSubType();
				rightAdapter = new ChooseCascadeRightAdapter(context, quarterSubType,"CHOOSE_SEARCH_TYPE_QUARTER");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) {
				// A leading "不限" sub type clears the function filter: the label goes back to "职能"
				// and quartersTxt becomes "不限", which searchResume sends as an empty quarters
				// value.
				if (position == 0 && quarterSubType.get(0).getName().equals("不限")) {
					QuarterSubType subType = quarterSubType.get(0);
					subType.getName();
					quartersTxt = "不限";
					btnQuarters.setText("职能");
				} else {
					// Any other sub type's name is used both as the button label and as the
					// quarters filter value.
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
}
