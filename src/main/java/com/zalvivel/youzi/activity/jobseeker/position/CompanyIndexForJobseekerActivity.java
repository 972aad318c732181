/*
 * Shows a company's profile to a job seeker. On every onStart it posts the company id from the
 * launching Intent to the server, takes the first entry of the returned companyList as a Company
 * and fills the text views, showing either the logo image or a text placeholder. onClick routes
 * taps on the logo, the website text and the open-positions row. A logo tap downloads the full
 * image on a background thread, which stores it in the shared bitmap field and posts a message;
 * the handler then shows it in a dialog on the main thread, so imgView and alertdialog are created
 * before that thread starts.
 */
package com.zalvivel.youzi.activity.jobseeker.position;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvivel.youzi.activity.hr.me.HavePublishPositionForUserActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.Company;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 求職者-公司首页
 * 
 * 
 */
public class CompanyIndexForJobseekerActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Fields marked with ViewInject are bound by ViewUtils.inject in onCreate and stay null until
	 * that call.
	 */
	@ViewInject(R.id.first_word)
	private TextView firstWord;
	@ViewInject(R.id.im_company_logo)
	private ImageView imCompanyLogo;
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
	@ViewInject(R.id.rl_publish_position)
	private RelativeLayout rlPublishPosition;
	/**
	 * Bound to the same view id as rlPublishPosition; this is the field that initViews gives the
	 * click listener.
	 */
	@ViewInject(R.id.rl_publish_position)
	private RelativeLayout rlPublishPositon;
	private Context context;
	private String companyId;
	/**
	 * Raw dictionary codes kept beside the translated labels; each is set only when the company
	 * record carries a property or scale.
	 */
	private String tvCompanyPropertyForUpload;
	private String tvCompanyScaleForUpload;
	private List<Company> companyList;
	private Company company;
	//链接网络，并把从网络中得到的图片存进内存中。  
	private URL url=null;  
	/**
	 * Written by the download thread and read by the handler; it is reset to null before each
	 * download so a failed download reaches the handler as null.
	 */
	private Bitmap bitmap=null;
	private AlertDialog alertdialog;  
    private ImageView imgView;
	private int[] color = {R.color.color_ab,R.color.color_cd,R.color.color_ef,R.color.color_gh,
						   R.color.color_ij,R.color.color_kl,R.color.color_mn,R.color.color_op,
						   R.color.color_st};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_inde_for_jobseeker);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refreshes the page each time the activity becomes
		// visible again, for example after returning from the positions list.
		getCompanyInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("公司简介");
		btnTopbarMenu.setVisibility(View.INVISIBLE);

		tvCompanyUrl.setOnClickListener(this);
		imCompanyLogo.setOnClickListener(this);
		rlPublishPositon.setOnClickListener(this);
		// The request callbacks and dialogs use this context, so it must be set before
		// getCompanyInfo runs in onStart.
		context = this;
	}

	/**
	 * 获取公司信息
	 */
	private void getCompanyInfo() {
		// If the launching Intent has no "companyId" extra, null is sent as the parameter value.
		companyId = getIntent().getStringExtra("companyId");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", companyId);
		HttpUtil.getInstance().doPostAfterLogin(this,
				"companyFront!queryCompany.action", params,
				new RequestCallBack<String>() {
					// One loading dialog per request: opened in onStart and closed in both
					// onSuccess and onFailure.
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(context,
								null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								arg0.result, ResponseData.class);
						// Status "1" marks success; an unparseable body or any other status is
						// handed to handleErrorResult.
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								JsonArray jsonArray = result
										.get("companyList").getAsJsonArray();
								if (jsonArray.size() > 0 && jsonArray != null) {
									companyList = new Gson()
											.fromJson(
													jsonArray.toString(),
													new TypeToken<List<Company>>() {
													}.getType());
									// Only the first company in the list is shown, even if the
									// server returns several.
									company = companyList.get(0);
									if (company.getLogo() != null
											&& !TextUtils.isEmpty(company
													.getLogo())) {
										imCompanyLogo
												.setVisibility(View.VISIBLE);
										firstWord.setVisibility(View.GONE);
										// The logo is fetched and set asynchronously through the
										// application's shared BitmapUtils.
										CustomApplication.getBitmapUtils().display(
												imCompanyLogo, "http://203.0.113.10:8080/YoursBack/upload/images/" + company.getLogo());
									} else {
										imCompanyLogo.setVisibility(View.GONE);
										firstWord.setVisibility(View.VISIBLE);
										Random rd=new Random();
										rd.nextInt(8);
										firstWord.setBackgroundColor(getResources().getColor(R.color.btn_blue_normal));
										// Without a logo, the placeholder text comes from the
										// Intent extra "logoAddress", not from the company record,
										// on a fixed blue background.
										firstWord.setText(getIntent().getStringExtra("logoAddress"));
									}
									if (company.getName() != null
											&& !TextUtils.isEmpty(company
													.getName())) {
										tvCompanyName.setText(company
												.getName());
									}
									if (company.getProperty() != null) {
										// Property and scale arrive as codes and are shown as
										// labels looked up in the static dictionary.
										tvCompanyProperty
												.setText(AppManager
														.getInstance()
														.getStaticDictionaryValue(
																"companyProperty",
																company.getProperty()));
										tvCompanyPropertyForUpload = company
												.getProperty();
									}
									if (company.getScale() != null) {
										tvCompanyScale
												.setText(AppManager
														.getInstance()
														.getStaticDictionaryValue(
																"companyScale",
																company.getScale()));
										tvCompanyScaleForUpload = company
												.getScale();
									}
									if (company.getAddress() != null) {
										tvCompanyAddress.setText(company
												.getAddress());
									}
									if (company.getUrl() != null) {
										tvCompanyUrl.setText(company.getUrl());
									}
									if (company.getBrief() != null) {
										tvCompanyDescription.setText(company
												.getBrief());
									}
								} else {
									PromptUtil.toast(context, "查询公司信息没有返回数据");
								}
							}
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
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
		case R.id.im_company_logo:
			showBigPic(imCompanyLogo);
			break;
	    // 公司外链
		case R.id.tv_company_url:
			// Opens whatever text the view shows; if the company has no URL, the view keeps its
			// earlier or layout text. An empty text opens nothing, and one without a scheme is
			// opened as http.
			String site = tvCompanyUrl.getText().toString().trim();
			if (TextUtils.isEmpty(site)) {
				break;
			}
			Uri uri = Uri.parse(site.contains("://") ? site : "http://" + site);
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent2);
			break;
	    // 在招职位
		case R.id.rl_publish_position:
			Intent intent = new Intent(context, HavePublishPositionForUserActivity.class);
			// Passes the displayed name, which keeps its earlier or layout text when the response
			// carried no name.
			intent.putExtra("companyName", tvCompanyName.getText().toString());
			startActivity(intent);
			break;

		default:
			break;
		}		
	}
	private void showBigPic(ImageView img) {
		// 公司信息还没有取到
		if (company == null) {
			return;
		}
		// With a logo, the dialog and image view are built now on the main thread so the handler
		// can fill them once the download ends.
		if(company.getLogo()!=null&&!TextUtils.isEmpty(company.getLogo())){
			alertdialog =new AlertDialog.Builder(context).create();  
		    imgView = new ImageView(context);  
			imgView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));  
			new Thread(new Runnable() {
				// This field initializer runs when the Runnable is constructed on the calling
				// thread, so the loading dialog appears before the download starts.
				LoadingDialog dialog=PromptUtil.showLoadingDialog(context, "");
				public void run() {  
					try {  
				        bitmap = null;
				        url = new URL("http://203.0.113.10:8080/YoursBack/upload/images/"+company.getLogo());  
				        InputStream is = url.openConnection().getInputStream();  
				        BufferedInputStream bis = new BufferedInputStream(is);  
				        bitmap = BitmapFactory.decodeStream(bis);  
				        bis.close();  
				        is.close();
				    } catch (MalformedURLException e) {  
				        e.printStackTrace();  
				    } catch (IOException e) {  
				        e.printStackTrace();  
				    }finally{
				    	// The finally block always posts message 1, whether the download worked or
				    	// not; the handler tells the cases apart by whether bitmap is null.
				    	PromptUtil.closeLoadingDialog(dialog);
				    	Message message = new Message();  
			            message.what = 1;  
			            handler.sendMessage(message);
					} 
				       
				}  
			}).start();  
		}else{
			alertdialog =new AlertDialog.Builder(context).create();  
		    imgView = new ImageView(context);  
			imgView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));  
			// Without a logo, the bundled default company icon is shown at once with no download.
			imgView.setImageResource(R.drawable.icon_company);
			alertdialog.show();
			alertdialog.setContentView(imgView);
		}
		// Both branches register this listener, so a tap on the enlarged image closes the dialog.
		imgView.setOnClickListener(new View.OnClickListener() {  
			  
            @Override  
            public void onClick(View v) {  
                alertdialog.dismiss();  
            }  
        });  
		
	} 
//定义Handler对象  
    private Handler handler = new Handler(){  
      
        @Override  
        public void handleMessage(Message msg) {  
            if(msg.what == 1){  
                // 大图没有下载到
                if(bitmap == null){
                    PromptUtil.toast(context, "请求失败,请稍后再试！");
                    return;
                }
                imgView.setImageBitmap(bitmap);  
                // The content is set after show(), since AlertDialog installs its own layout when
                // first shown and would replace a view set before that.
                alertdialog.show();  
                alertdialog.setContentView(imgView);  
            }  
        }  
    };  

}
