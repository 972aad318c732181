/*
 * Second step of company registration. It lets the user pick a licence image from a content picker
 * and uploads it as a multipart POST while showing a progress dialog. On success, it stores the
 * server's image path in the extras received from the base-info page. The next button forwards
 * those extras to RegisterInfoActivity only after an upload has succeeded, as tracked by isUpload.
 */
package com.zalvivel.youzi.activity.user.registerforhr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;

import java.io.File;

public class RegistertUploadPicActivity extends BaseActivity{

	@ViewInject(R.id.btn_uplaod)
	private Button btnUpload;
	@ViewInject(R.id.btn_next)
	private Button btnNext;
	@ViewInject(R.id.tv_respond)
	private TextView tvRespond;
	@ViewInject(R.id.iv_img)
	private ImageView ivImg;
	
	/**
	 * Set to true only in the upload success callback and never reset. A later failed upload
	 * therefore leaves it true.
	 */
	private Boolean isUpload = false;
	private static final int IMAGE_REQUEST_CODE = 1;
	/**
	 * Changed in place: a successful upload adds "imguri" to it before it is forwarded.
	 */
	private Bundle bundle;//上页基本信息传递过来的数值
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_uploadpic_for_hr);
		ViewUtils.inject(this);
		initViews();
		bundle= getIntent().getExtras();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("上传营业执照");
		btnUpload.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == btnUpload){
			//上传图片
			upLoadPic();
		}else if(v == btnNext){
			if(isUpload){
				Intent intent = new Intent(context,RegisterInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				PromptUtil.toast(context,"营业执照还未上传");
			}
		}
	}
	
	private void upLoadPic() {
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);  
		intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
		intentFromGallery.setType("image/*");  
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// Continues only when a result Intent came back. getFileByUri turns the chosen content
			// Uri into a File, and the upload starts only if that file exists.
			if(data != null){
				Uri uri = data.getData();
				File file =  getFileByUri(uri);
				if (file.exists()) {
					saveImgToWeb(file,uri);
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	private void saveImgToWeb(File file,final Uri uri) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("file", file);
		// Sent through a fresh xUtils HttpUtils with a full URL rather than the HttpUtil helper
		// used by the other requests. The image goes in the body part named "file".
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/YoursBack/mobile/companyFront!uploadCompanyImg.action", params, new RequestCallBack<String>() {
			
			private ProgressDialog dialog;
			
			@Override
			public void onStart() {
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setMessage("上传中...");
				dialog.setCancelable(false);
				dialog.show();
			};
			
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				// Byte counts are cast to int for the dialog. For example, 524288 total with
				// 131072 sent fills a quarter of the bar.
				dialog.setMax((int)total);
				dialog.setProgress((int)current);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "图片保存失败！", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				if(responseData != null && "1".equals(responseData.getHeader().getStatus())){
					JsonObject jresult = responseData.getResponse().getResult();
					if(jresult != null){
						// The server's "pic" value is stored under "imguri", which
						// RegisterInfoActivity sends as companyImageLink.
						String imguri =  jresult.get("pic").getAsString();
						bundle.putString("imguri", imguri);
						isUpload = true;
						Toast.makeText(context, "图片保存成功！", Toast.LENGTH_LONG).show();
						if(isUpload){
							// The preview shows the local Uri the user picked, not the uploaded
							// copy.
							ivImg.setImageURI(uri);
							tvRespond.setText("图片上传成功！");
							tvRespond.setTextColor(getResources().getColor(R.color.bg_color_red));
						}
					}
				}else{
					HttpUtil.getInstance().handleErrorResult(context, responseData);
				}
				// Dismissed on every success path, including when the server reports an error
				// result.
				dialog.dismiss();
			}
		});
	}
}
