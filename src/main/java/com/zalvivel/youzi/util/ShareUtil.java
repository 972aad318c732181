/*
 * Shows a bottom sheet of share targets and sends one page link, with title, text and image,
 * through ShareSDK. The constructor keeps the share data, and showShareDialog builds the sheet and
 * stores the dialog. onClick then dismisses that dialog and sends to the tapped platform, or calls
 * EmailClickListener for the copy entry. ShareSDK reports the outcome to this same object, which
 * shows a toast on the activity's UI thread.
 */
package com.zalvivel.youzi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.view.ActionSheetDialog;

import java.util.HashMap;

public class ShareUtil implements View.OnClickListener, PlatformActionListener {
	private Activity context;
	private String title;
	private String content;
	private String imgUrl;
	private String shareUrl;
	private EmailClickListener listener;
	private Dialog dialog;
	private int type;// 1 hides the moments entry
	
	public ShareUtil(int type,Activity context, String title, String content, String imgUrl,String shareUrl,EmailClickListener listener) {
		this.type = type;
		this.context = context;
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
		this.shareUrl = shareUrl;
		this.listener = listener;
		// An empty or null image URL falls back to the app's logo, which lives in the same folder
		// as URLConfig.SERVER_HOST_IMAGE.
		if(TextUtils.isEmpty(imgUrl)){
			this.imgUrl = "http://203.0.113.10:8080/YoursBack/upload/images/youzi_logo.png";
		}
	}

	/**
	 * ShareSDK is initialised on every call before the sheet is built. The dialog stored here is
	 * the one onClick dismisses, so onClick relies on this method having run first.
	 */
	public void showShareDialog(){
		ShareSDK.initSDK(context);
		dialog = new ActionSheetDialog(context, R.style.ActionSheetDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(context, R.layout.dialog_share, null);
		
		view.findViewById(R.id.ll_share_to_wechat).setOnClickListener(this);
		if(type==1){
			view.findViewById(R.id.ll_share_to_circle_of_friend).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.ll_share_to_circle_of_friend).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_share_to_circle_of_friend).setOnClickListener(this);
		}
		view.findViewById(R.id.ll_share_to_sina).setOnClickListener(this);
		view.findViewById(R.id.ll_copy_url).setOnClickListener(this);
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Every share branch dismisses the sheet first, registers this object as the platform's
		// listener, and then calls share.
		switch (v.getId()) {
			case R.id.ll_share_to_wechat:
				
				dialog.dismiss();
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(title);
				sp.setTitleUrl(shareUrl); // 标题的超链接
				sp.setUrl(shareUrl);
				// Content longer than 100 characters keeps only its first 99; a 150-character text
				// is sent as characters 0 to 98.
				String sendText = content;
				if(content.length() > 100){
					sendText = content.substring(0, 99);
				}
				sp.setText(sendText);
				sp.setImageUrl(imgUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				 Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				 wechat.setPlatformActionListener(this); // 设置分享事件回调
				 // 执行图文分享
				 wechat.share(sp);
				
				
				break;
			case R.id.ll_share_to_circle_of_friend:
				dialog.dismiss();
				Platform.ShareParams sp2 = new Platform.ShareParams();
				sendText = content;
				if(content.length() > 100){
					sendText = content.substring(0, 99);
				}
				
				// Moments gets the trimmed content as its title and an empty text, unlike the
				// WeChat branch, which sends title and text separately.
				sp2.setTitle(sendText);
				sp2.setTitleUrl(shareUrl); // 标题的超链接
				sp2.setUrl(shareUrl);
				sp2.setText("");
				sp2.setImageUrl(imgUrl);
				sp2.setShareType(Platform.SHARE_WEBPAGE);
				Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
				wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
				// 执行图文分享
				wechatMoments.share(sp2);
				break;
			// This entry shares through the QQ platform and appends the link to the text instead
			// of trimming at 100.
			case R.id.ll_share_to_sina:
				
				dialog.dismiss();
				Platform.ShareParams sp3 = new Platform.ShareParams();
				sp3.setTitle(title);
				String sendText2 = content+shareUrl;
				int textLength = shareUrl.length();
				// The text is kept to 139 characters when the link is shorter than 140 and the two
				// together exceed 140. For a 40-character link and 120 characters of content, 99
				// characters of content are kept, plus the link, giving 139. A link of 140 or more
				// characters is sent untrimmed.
				if(textLength<140&&(content.length()+textLength)>140)
				{
					sendText2 = content.substring(0, 139-textLength)+shareUrl;
				}
				sp3.setTitleUrl(shareUrl); // 标题的超链接
				sp3.setText(sendText2);
				sp3.setImageUrl(imgUrl);
				sp3.setShareType(Platform.SHARE_WEBPAGE);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(this); // 设置分享事件回调
				qq.share(sp3);
				break;
			case R.id.ll_copy_url:
				
				dialog.dismiss();
				// With no listener, tapping this entry only closes the sheet.
				if(null!=listener){
					listener.shareEmail();
				}
				
				break;


			default:
				break;
		}
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		// Each callback posts its toast through runOnUiThread, so the toast runs on the UI thread
		// whichever thread ShareSDK calls back on.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PromptUtil.toast(context, "分享取消");
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PromptUtil.toast(context, "分享成功");
			}
		});
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PromptUtil.toast(context, "分享失败");
			}
		});
	}

	
	public interface EmailClickListener{
		void shareEmail();
	}
}
