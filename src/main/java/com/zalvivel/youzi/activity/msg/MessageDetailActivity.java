/*
 * Shows one push message received as the "msg" extra: "inChain" messages are fetched from the
 * server by id and their HTML is rendered into a TextView, while any other kind loads its outChain
 * URL in a WebView. HTML parsing runs on a worker thread because imgGetter downloads each image
 * synchronously, and the result is handed back to the UI thread through handler. Opening the
 * message also marks its row read in the local PushMessage table.
 */
package com.zalvivel.youzi.activity.msg;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.PushMessage;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity {

	@ViewInject(R.id.sv)private View sv;
	@ViewInject(R.id.txt)private TextView txt;
	@ViewInject(R.id.webview)private WebView  webview;
	private PushMessage msg;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Spanned s = (Spanned) msg.obj;
				if(s!=null){
					txt.setText(s);
				}else{
					sv.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		};
	};
	
	private int pictureWidth;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		ViewUtils.inject(this);
		// Images are drawn at the screen width minus a margin on each side; for example a 1080 px
		// screen with a 30 px margin gives 1020.
		pictureWidth = getWindowManager().getDefaultDisplay().getWidth()
				- getResources().getDimensionPixelSize(R.dimen.margin) * 2;
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("消息详情");
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);//关闭内置的缩放控件
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//将内容大小撑到适合屏幕大小

		msg = (PushMessage) getIntent().getSerializableExtra("msg");
		if (msg != null) {

			//消息分为两种：inChain、outChain
			if ("inChain".equalsIgnoreCase(msg.getClassifyKey())) {
				
				// The text container is shown only for inChain messages; the WebView stays hidden
				// for them.
				sv.setVisibility(View.VISIBLE);
				getMessageDetail();
			
			} else {

				webview.setVisibility(View.VISIBLE);
				
				String url = msg.getOutChain();
				webview.loadUrl(url);
				webview.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                    // 返回值是true的时候控制去WebView打开
	                    view.loadUrl(url);
	                    return true;
	                }
				});
			}
			
			try {
				// Runs for both kinds of message once the view is set up, whether or not the
				// detail request later succeeds.
				CustomApplication.getDbUtils().execNonQuery("update PushMessage set isRead=1 where id=" + msg.getId());
			} catch (Exception e){
				
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void back() {
		// Back first walks the WebView history; only when none is left is this activity popped
		// from the stack.
		if (webview.canGoBack()) {
            webview.goBack();
        } else {
        	ActivityStackManager.getInstance().popActivity();
        }
	}
	
	/**
	 * 根据消息id获取消息详情
	 */
	private void getMessageDetail() {

		Map<String, Object> params = new HashMap<String,Object>();
		params.put("messageId", msg.getId());
		HttpUtil.getInstance().doPostAfterLogin(this, "message!getMessageDetail.action", params, new RequestCallBack<String>() {

			private LoadingDialog loadingDialog = null;
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseData = JsonUtil.parseToObject(response.result, ResponseData.class);
				if(responseData!=null && "1".equals(responseData.getHeader().getStatus())){
				
					JsonObject result = responseData.getResponse().getResult();
					if(result!=null){
						JsonObject message = result.get("message").getAsJsonObject();
						if(message!=null){
							final String contentHtml = message.get("content").getAsString();
							// Html.fromHtml calls imgGetter, which opens network streams, so it
							// runs off the UI thread; handler brings the result back to it.
							new Thread(new Runnable(){

								@Override
								public void run() {
									try {
										Message msg = handler.obtainMessage(0);
										msg.obj = Html.fromHtml(contentHtml, imgGetter, null);
										msg.sendToTarget();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
							}).start();
							
						}
					}
				
				}else{
					// A response that fails to parse or has a status other than "1" goes to the
					// shared error handler.
					HttpUtil.getInstance().handleErrorResult(context, responseData);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}
	
	/**
	 * 从网络获取图片
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {  
	        public Drawable getDrawable(String source) {  
	        	
	             Drawable drawable = null;  
	             Drawable loaded;
	             URL url;  
	             try {  
	                 url = new URL(source);  
	                 InputStream in = url.openStream();
	                 loaded = Drawable.createFromStream(in, "");
	                 in.close();
	             } catch (Exception e) {  
	                  e.printStackTrace();
	                  return drawable;  
	             }  
	  
	             // 按屏幕可用宽度等比缩放，缩放失败时不返回图片
	             try {  
	                 // The height keeps the aspect ratio at the fixed width: with pictureWidth
	                 // 1020, a 400x300 image gets 1020*300/400 = 765. A zero intrinsic width
	                 // throws on the division, which is caught, leaving drawable null.
	                 int height = pictureWidth * loaded.getIntrinsicHeight() / loaded.getIntrinsicWidth();
	                 loaded.setBounds(0, 0, pictureWidth, height);
	                 drawable = loaded;
	             } catch (Exception e) { 
	            	 e.printStackTrace();
	             }  
	             
	             return drawable;  
	        }
	};  
	
}
