/*
 * Shows the candidates for one published job posting, fetched by the id passed in the intent, and
 * lets an HR user act on the posting and on each candidate. onStart reads the id and loads the
 * applicant list; tapping the applicant or match counter reloads the list from the matching
 * endpoint. The top-bar menu popup offers refresh, take offline and edit for the posting, and a
 * long press on a row opens a popup to email or delete that candidate's entry. Every request goes
 * through HttpUtil.doPostAfterLogin with a callback that shows a loading dialog and treats header
 * status "1" as success. The fields adapter and mResult are shared by both list loaders and the
 * row handlers.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.zalvivel.youzi.activity.hr.resume.EditPositionActivity;
import com.zalvivel.youzi.activity.hr.resume.PersonalResumeDetailActivity;
import com.zalvivel.youzi.adapter.HrHavePublishPositionDeatilResultAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.HavePublishPositionDetailResult;
import com.zalvivel.youzi.model.hr.TargetJobEntity;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ScreenUtil;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.CustomInputDialog;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.WarnDialog;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已发布职位结果
 */
public class HavePublishPositionResultActivity extends BaseActivity
		implements OnClickListener{
	/**
	 * Set to this activity in initViews and used as the context by every dialog, toast, adapter
	 * and intent here, so initViews must run before initPopupData.
	 */
	private Context context ;
	/**
	 * The posting id from the "positionId" intent extra; query requests send it as a string, while
	 * the refresh and offline requests parse it with Integer.parseInt, so it must hold a numeric
	 * string.
	 */
	private String positionId ;
	
	@ViewInject(R.id.lv_listview)
	private ListView lvListView ;
	@ViewInject(R.id.tv_match_sum)
	private TextView tvMatchSum ;		//匹配简历
	@ViewInject(R.id.tv_numSum)
	private TextView tvNumSum ;			//应聘简历
	@ViewInject(R.id.tv_viewSum)
	private TextView tvViewSum ;		//查看人数
	private HrHavePublishPositionDeatilResultAdapter adapter ;
	/**
	 * The most recent parsed result from either list query; the long-press handler reads its list
	 * size to place the row popup.
	 */
	private HavePublishPositionDetailResult mResult ;
	/**
	 * The take-offline confirmation dialog, kept in a field so its positive button handler can
	 * dismiss it.
	 */
	private WarnDialog dialog ;
	

	
	/* popupwindow */
	private PopupWindow pwMyPopWindow;             // popupwindow
	private ListView lvPopupList;                  // popupwindow中的ListView
	/**
	 * Multiplier for the menu popup's height: the popup is sized to this many copies of the
	 * measured list height plus padding.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 3;      // 指定popupwindow中Item的显示个数
	/**
	 * Recreated on every long press, so it only ever refers to the row popup shown last.
	 */
	private PopupWindow popWin;
	private RelativeLayout rlShareResume;
	private RelativeLayout rlDeleteResume;
	
	private TargetJobEntity targetJobEntity;
	/**
	 * Assigned in shareResume before the dialog is shown, which lets the positive button handler
	 * dismiss it through this field.
	 */
	private CustomInputDialog inputDialog = null;
	/**
	 * Menu labels stored under "share_key"; their order fixes the click positions, 0 refresh, 1
	 * offline, 2 edit.
	 */
	List<Map<String, String>> moreList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_hava_publish_position_result);
		ViewUtils.inject(this);
		initViews();
		// Runs after initViews so that the context field is already set when the SimpleAdapter is
		// created.
		initPopupData();
	}
	/**
	 * 初始化弹窗数据
	 */
	private void initPopupData() {
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();	
		map.put("share_key", "刷新职位");
		moreList.add(map);
		
		Map<String, String> map2 = new HashMap<String, String>();	
		map2.put("share_key", "下线职位");
		moreList.add(map2);
		
		Map<String, String> map3 = new HashMap<String, String>();	
		map3.put("share_key", "编辑职位");
		moreList.add(map3);
		
		// 得到PopupWindow及ListView
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.task_detail_popupwindow, null);
        // The popup content is inflated once here and reused for every menu open, so the three
        // entries are built only on creation.
        lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);

        pwMyPopWindow = new PopupWindow(layout);
        pwMyPopWindow.setFocusable(true);

        // 设置ListView的内容及Item点击监听
        lvPopupList.setAdapter(new SimpleAdapter(context, moreList, R.layout.list_item_popupwindow,
                new String[] { "share_key"}, new int[] {R.id.tv_list_item }));
        lvPopupList.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
        		// Picks the action by row position, so reordering moreList changes which action
        		// each label triggers.
        		if(position == 0) {
        			refreshPosition();
        		} else if (position == 1) {
        			WarnDialog.Builder customBuilder = new WarnDialog.Builder(context);
        			customBuilder.setTitle("是否下线职位？");

        			customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog1, int which) {
        					// Only the positive button reaches this handler, yet both branches
        					// dismiss the dialog; the offline request is sent only when the button
        					// is BUTTON_POSITIVE.
        					if (which == DialogInterface.BUTTON_POSITIVE) {
        						dialog.dismiss();
        						offLinePosition();
        					} else {
        						dialog.dismiss();
        					}
        				}
        			});
        			customBuilder.setNegativeButton("取消",
        					new DialogInterface.OnClickListener() {
        						@Override
        						public void onClick(DialogInterface arg0, int arg1) {
        						}
        					});
        			dialog = customBuilder.create();
        			dialog.show();
        		} else if (position == 2) {
        			editPosition();
        		}

                // Runs for every entry, so the menu closes before any confirmation dialog gets a
                // response.
                pwMyPopWindow.dismiss();
            }
        });
        // 控制popupwindow的宽度和高度自适应
        lvPopupList.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
        // The list is measured unconstrained, so its height stands for one row; e.g. a measured
        // height of 40 px gives (40 + 10) * 3 = 150 px.
        pwMyPopWindow.setHeight((lvPopupList.getMeasuredHeight() + 10) * NUM_OF_VISIBLE_LIST_ROWS);
        // 控制popupwindow点击屏幕其他地方消失
        pwMyPopWindow.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.bg_popupwindow));    // 设置背景图片
        // Together with the background drawable set above, lets a touch outside the popup close
        // it.
        pwMyPopWindow.setOutsideTouchable(true);
	}
	/**
	 * 编辑职位
	 */
	protected void editPosition() {
		Intent intent = new Intent(context, EditPositionActivity.class) ;
		intent.putExtra("positionId", positionId) ;
		startActivity(intent) ;	
	}
	/**
	 * 下线职位
	 */
	protected void offLinePosition() {
		Map<String,Object> params = new HashMap<String, Object>() ;
		// Sends the id as an integer and the status "private"; a non-numeric positionId makes
		// parseInt throw before any request is made.
		params.put("positionId", Integer.parseInt(positionId)) ;
		params.put("positionStatus", "private") ;
		HttpUtil.getInstance().doPostAfterLogin(this, "position!updatePositionStatus.action", params, new RequestCallBack<String>(){
			private LoadingDialog loadingDialog = null ;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null) ;
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class) ;
				// Success requires a parsed body with header status "1" and a non-null result; a
				// null parse or any other status goes to the shared error handler.
				if(null != responseInfo && "1".equals(responseInfo.getHeader().getStatus())){
					JsonObject result = responseInfo.getResponse().getResult() ;
					if(null != result) {
						// Asks ActivityStackManager to pop its top activity, then shows the
						// confirmation toast.
						ActivityStackManager.getInstance().popActivity();
						PromptUtil.toastBig(context, "职位已下线") ;
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo) ;
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				PromptUtil.toast(context, "请求失败,请稍后再试！") ;
			}
		}) ;
	}
	/**
	 * 刷新职位
	 */
	protected void refreshPosition() {
		Map<String,Object> params = new HashMap<String, Object>() ;
		// The refresh endpoint takes a list of ids under "positionIds", so the single posting is
		// wrapped in a one-element int array.
		int[] idArr = {Integer.parseInt(positionId)} ;
		params.put("positionIds", idArr) ;
		HttpUtil.getInstance().doPostAfterLogin(this, "position!refreshPosition.action", params, new RequestCallBack<String>(){
			private LoadingDialog loadingDialog = null ;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null) ;
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class) ;
				if(null != responseInfo && "1".equals(responseInfo.getHeader().getStatus())){
					JsonObject result = responseInfo.getResponse().getResult() ;
					if(null != result) {
						// Shows a toast only; the counts and list on screen are not reloaded after
						// a refresh.
						PromptUtil.toastBig(context, "刷新职位成功") ;
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo) ;
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				PromptUtil.toast(context, "请求失败,请稍后再试！") ;
			}
		}) ;
	}
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("已发布职位列表");
		// Must run before the popup adapter and any request, since they all read this field.
		context = this ;
		ivTopbarMenu.setImageResource(R.drawable.icon_more);
		btnTopbarMenu.setOnClickListener(this);
		tvMatchSum.setOnClickListener(this);
		tvNumSum.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Reading the extra in onStart rather than onCreate means the list reloads each time the
		// screen comes back into view, for example after EditPositionActivity or a candidate
		// detail screen returns.
		positionId = getIntent().getStringExtra("positionId") ;
		getHavePublishPositionResult(positionId) ;
	}
	//获取已发布职位投递简历列表
	private void getHavePublishPositionResult(String id) {
		Map<String,Object> params = new HashMap<String, Object>() ;
		params.put("positionId", id) ;
		HttpUtil.getInstance().doPostAfterLogin(this, "companyTargetJob!queryTargetJob.action", params, new RequestCallBack<String>(){
			private LoadingDialog loadingDialog = null ;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null) ;
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The loading dialog is closed first on every response, whatever the outcome of
				// parsing and status checks.
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class) ;
				if(null != responseInfo && "1".equals(responseInfo.getHeader().getStatus())){
					JsonObject result = responseInfo.getResponse().getResult() ;
					if(null != result) {
						mResult = JsonUtil.parseToObject(result.toString(), HavePublishPositionDetailResult.class) ;
						// A non-empty list fills the counter labels and replaces the adapter; an
						// empty list falls to the else branch that resets the labels and clears
						// any existing adapter.
						if(null != mResult && mResult.getTargetJobList().size() > 0) { 
							if(mResult.getSumNum().equals("0")){
								tvNumSum.setText("应聘简历(0)");
							}else{
								tvNumSum.setText("应聘简历("+mResult.getSumNum()+")");
							}
							if(mResult.getViewNum().equals("0")){
								tvViewSum.setText("查看人数(0)");
							}else{
								tvViewSum.setText("查看人数("+mResult.getViewNum()+")");
							}
							if(mResult.getMatchNum().equals("0")){
								tvMatchSum.setText("匹配简历(0)");
							}else{
								tvMatchSum.setText("匹配简历("+mResult.getMatchNum()+")");
							}
							// A fresh adapter is built on each load, unlike
							// getMatchPositionResult, which reuses an existing one.
							adapter = new HrHavePublishPositionDeatilResultAdapter(context, mResult.getTargetJobList()) ;
							lvListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							//添加事件
							lvListView.setOnItemClickListener(new OnItemClickListener() {
								
								@Override
								public void onItemClick(AdapterView<?> parent, View arg1, int position,
										long arg3) {
									// Items come from the adapter, so a row tap opens whichever
									// list is showing, applicants or matches.
									TargetJobEntity entity = (TargetJobEntity) parent.getAdapter().getItem(position);
									if(null != entity) {
										Intent intent = new Intent(context, PersonalResumeDetailActivity.class) ;
										intent.putExtra("targetJobId", entity.getTargetJobId()) ;
										intent.putExtra("type", "target");
										startActivity(intent);
									}
								}
							});
							//设置长按事件
							lvListView.setOnItemLongClickListener(new OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
									
									final TargetJobEntity entity = (TargetJobEntity) parent.getAdapter().getItem(position);							
									View container = View.inflate(context, R.layout.item_popup, null);
									// A row layout is inflated only to measure its natural height,
									// which serves as an estimate of each row's height for placing
									// the popup.
									View itemView = View.inflate(context, R.layout.item_hr_have_publish_position_detail, null);
									int w =MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
									int h =MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
									itemView.measure(w, h);
									int height =itemView.getMeasuredHeight(); 
									rlShareResume = (RelativeLayout) container.findViewById(R.id.rl_share_resume);
									rlDeleteResume = (RelativeLayout) container.findViewById(R.id.rl_delete_resume);
									popWin = new PopupWindow(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									popWin.setOutsideTouchable(true);
									popWin.setFocusable(true);
									// A background drawable is set so the outside-touch setting
									// above takes effect.
									popWin.setBackgroundDrawable(new BitmapDrawable());
									ScreenUtil.initScreen(HavePublishPositionResultActivity.this);
									int ScreenH = ScreenUtil.getScreenH();
									// Only the last row is shifted, and only when rows could
									// overflow the screen; e.g. with 10 rows of 200 px on a 1920
									// px screen, position 9 gives 10 * 200 = 2000 > 1920, so the
									// popup opens 144 px higher.
									if(position == (mResult.getTargetJobList().size()-1)&&(position+1)*height>ScreenH){
										popWin.showAsDropDown(view, 0, -144);
									}else{
										popWin.showAsDropDown(view, 0, 0);
									}	
									//分享简历
									rlShareResume.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											// entity is captured from the long-pressed row, so
											// each popup acts on its own row even though popWin is
											// shared.
											shareResume(entity);
											popWin.dismiss();
										}
									});
									rlDeleteResume.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											deleteResume(entity);
											popWin.dismiss();
										}
									});
									// Returning true consumes the long press so the row's click
									// listener does not also open the detail screen.
									return true;
								}
							});
						}else {
							tvNumSum.setText("应聘简历");
							tvMatchSum.setText("匹配简历");
							tvViewSum.setText("查看人数");
							if(null != adapter) {
								adapter.clear();
								adapter.notifyDataSetChanged();
							}
							PromptUtil.toast(context, "该职位，目前没有求职者投递简历") ;
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo) ;
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				PromptUtil.toast(context, "请求失败,请稍后再试！") ;
			}
		}) ;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view) ;
		// The menu button toggles the popup: a second tap while it is showing closes it.
		if(view == btnTopbarMenu) {
            if (pwMyPopWindow.isShowing())
            {
                pwMyPopWindow.dismiss();
            }else {
            pwMyPopWindow.showAsDropDown(btnTopbarMenu);
			}
		}else if(view == tvMatchSum){//匹配简历
			// The two counters switch the list between matching candidates and applicants.
			getMatchPositionResult(positionId);
		}else if(view == tvNumSum){//应聘简历
			getHavePublishPositionResult(positionId);
		}
	}

	/**
	 * 删除简历
	 */
	private void deleteResume(final TargetJobEntity entity) {
		Map<String,Object> params = new HashMap<String, Object>() ;
		// The delete endpoint takes an array of ids, so the row's id is parsed and wrapped in a
		// one-element array; a non-numeric id throws before the request is sent.
		int[] arr = {Integer.parseInt(entity.getTargetJobId())} ;
		params.put("targetJobIds", arr) ;
		HttpUtil.getInstance().doPostAfterLogin(this, "companyTargetJob!delTargetJob.action", params, new RequestCallBack<String>(){
			private LoadingDialog loadingDialog = null ;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null) ;
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class) ;
				if(null != responseInfo && "1".equals(responseInfo.getHeader().getStatus())){
					JsonObject result = responseInfo.getResponse().getResult() ;
					if(null != result) {
						PromptUtil.toastBig(context, "删除成功") ;
						// After a delete the applicant list is reloaded, even if the match list
						// was on screen.
						getHavePublishPositionResult(positionId);
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo) ;
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				PromptUtil.toast(context, "请求失败,请稍后再试！") ;
			}
		}) ;
		
		

	}
	//获取匹配简历列表数据
	private void getMatchPositionResult(String positionId) {
		Map<String,Object> params = new HashMap<String, Object>() ;
		params.put("positionId", positionId) ;
		HttpUtil.getInstance().doPostAfterLogin(this, "companyTargetJob!queryMatchingTargetJob.action", params, new RequestCallBack<String>(){
			private LoadingDialog loadingDialog = null ;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null) ;
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class) ;
				if(null != responseInfo && "1".equals(responseInfo.getHeader().getStatus())){
					JsonObject result = responseInfo.getResponse().getResult() ;
					if(null != result) {
						mResult = JsonUtil.parseToObject(result.toString(), HavePublishPositionDetailResult.class) ;
						// Unlike the applicant loader, this path leaves the counter labels and row
						// listeners unchanged and swaps data into the existing adapter when one
						// exists.
						if(null != mResult && mResult.getTargetJobList().size() > 0) { 
							if(null == adapter) {
								adapter = new HrHavePublishPositionDeatilResultAdapter(context, mResult.getTargetJobList()) ;
								lvListView.setAdapter(adapter);
							} else {
								// Clearing before setList keeps the old rows from mixing with the
								// new ones; when no adapter exists yet, one is created and
								// attached instead.
								adapter.clear();
								adapter.setList(mResult.getTargetJobList());
							}
							adapter.notifyDataSetChanged();
						}else {
							if(null != adapter) {
								adapter.clear();
								adapter.notifyDataSetChanged();
							}
							// On an empty match list the adapter, if any, is emptied so no stale
							// rows stay visible.
							PromptUtil.toast(context, "该职位，目前没有匹配简历") ;
						}
					}
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo) ;
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				PromptUtil.toast(context, "请求失败,请稍后再试！") ;
			}
		}) ;
	}
	
	//弹窗分享输入邮箱
	private void shareResume(final TargetJobEntity entity) {
		final CustomInputDialog.Builder customBuilder = new CustomInputDialog.Builder(
				HavePublishPositionResultActivity.this);
		
		customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes only after an address passes both the emptiness and the
				// ValidateUtil.isEmail check; otherwise it stays open with a toast so the user can
				// correct the input.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					EditText editEmail = customBuilder.getEditText();
					String email = editEmail.getText().toString();
					if (!TextUtil.isEmpty(email)&&ValidateUtil.isEmail(email)) {
						inputDialog.dismiss();
						// 请求服务器
						shareToEmailRequest(email,entity);
					}else {
						PromptUtil.toast(context, "请输入正确的邮箱格式！");
					}
					
				} else {
					inputDialog.dismiss();
				}
			}
		});
		customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		// The field must be set before the dialog is shown, because the positive button handler
		// dismisses it through inputDialog.
		inputDialog = customBuilder.create();
		inputDialog.show();
		EditText editEmail = customBuilder.getEditText();
		editEmail.setHint("请输入邮箱地址");
		editEmail.setFocusable(true);
		// The hint, focus and keyboard are applied to the builder's edit text after the dialog is
		// shown.
		showKeyboard(editEmail);
		
		DisplayMetrics dm = new DisplayMetrics();
		//取得屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//设置窗口的宽度和透明度
		Window dialogWindow = inputDialog.getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog width is 80% of the screen; e.g. a 1080 px wide display gives (int)(1080 *
		// 0.8) = 864 px, and alpha 0.7 makes the whole dialog window partly transparent.
		lp.width = (int) (dm.widthPixels * 0.8); //宽度 整个屏幕0.8
		lp.alpha = 0.7f;
		dialogWindow.setAttributes(lp);
	}
	
	//分享于邮箱
	protected void shareToEmailRequest(String email,TargetJobEntity entity) {
		Map<String,Object> params = new HashMap<String, Object>() ;
		// The body carries the candidate entry id, the target address and the job seeker id, all
		// taken from the row entity.
		params.put("targetJobId", entity.getTargetJobId()) ;
		params.put("toMail", email) ;
		params.put("jobseekerId", entity.getJobseekerId()) ;
		
		HttpUtil.getInstance().doPostAfterLogin(this, "share!sendTargetJobToEmail.action", params, new RequestCallBack<String>(){
			private LoadingDialog loadingDialog = null ;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null) ;
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class) ;
				// Unlike the other requests, success here depends on header status "1" alone, with
				// no check for a non-null result.
				if(null != responseInfo && "1".equals(responseInfo.getHeader().getStatus())){
					PromptUtil.toastBig(context, "分享成功！");
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo) ;
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				PromptUtil.closeLoadingDialog(loadingDialog) ;
				PromptUtil.toast(context, "请求失败,请稍后再试！") ;
			}
		}) ;
	}
}
