/*
 * Lets a logged-in company user edit the company profile and upload a new logo. Starting values
 * arrive as Intent extras and fill the form. Property and scale are picked from a dictionary
 * screen, which supplies both a display value and an upload key. The logo comes from the camera or
 * gallery, goes through the system crop screen, is written to a JPEG in the cache and is posted to
 * the server. Save posts the form, then stores the changed fields on the cached current user. A QR
 * scan from the same screen reports a web login to the server.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dtr.zbar.scan.CaptureActivity;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.common.ChooseStaticDictionaryActivity;
import com.zalvivel.youzi.activity.jobseeker.me.PcEditResumePromptActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectPicPopupWindow;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every child screen launched here returns through onActivityResult. The QR scanner and both
 * dictionary pickers share request code 0, and the image flow uses codes 1 to 3.
 */
public class CompanyEditActivity extends BaseActivity implements View.OnClickListener {
	private Context context ;
	@ViewInject(R.id.im_company_logo) ImageView imCompanyLogo;
	@ViewInject(R.id.rl_upload_img) RelativeLayout rlUploadImg;
	@ViewInject(R.id.rl_edit_company) RelativeLayout rlEditCompany;
	@ViewInject(R.id.tv_company_name) TextView tvCompanyName;
	@ViewInject(R.id.rl_company_property) RelativeLayout rlCompanyProperty;
	@ViewInject(R.id.tv_company_property) TextView tvCompanyProperty;
	@ViewInject(R.id.rl_company_scale) RelativeLayout rlCompanyScale;
	@ViewInject(R.id.tv_company_scale) TextView tvCompanyScale;
	@ViewInject(R.id.ed_company_address) EditText edCompanyAddress;
	@ViewInject(R.id.ed_company_url) EditText edCompanyUrl;
	@ViewInject(R.id.ed_company_brief) EditText edCompanyBrief;
	@ViewInject(R.id.btn_save) Button btnSave;
	
	/**
	 * Dictionary key for the company property, sent to the server as "property"; tvCompanyProperty
	 * shows the matching display value instead.
	 */
	private String tvCompanyPropertyForUpload;
	/**
	 * Dictionary key for the company scale, sent as "scale". It stays as received from the Intent
	 * until the scale picker replaces it.
	 */
	private String tvCompanyScaleForUpload;
	private String 	companyName;
	/**
	 * Read from the Intent but not used by any method shown here.
	 */
	private String companyId;
	private String companyProperty;
	private String companyScale;
	private String companyAddress;
	private String companyUrl;
	private String companyDescription;
	
	/**
	 * Gallery pick result; its content Uri is passed straight to the crop step.
	 */
	private static final int IMAGE_REQUEST_CODE = 1;
    /**
     * Camera result; the photo is read back from the fixed external-storage file that the capture
     * intent was told to write.
     */
    private static final int CAMERA_REQUEST_CODE = 2;
    /**
     * Crop result; the cropped bitmap is read from the returned extras.
     */
    private static final int RESULT_REQUEST_CODE = 3;
    /**
     * Used twice: as the camera output file under DCIM/camera and as the cache file that holds the
     * cropped JPEG before upload.
     */
    private static final String IMAGE_FILE_NAME = "CompanyImage.JPEG";
    private SelectPicPopupWindow popupWindow;
    /**
     * Holds the last cropped bitmap, which is shown in the logo view and compressed for upload.
     */
    private Bitmap photo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_edit);
		// Injection must run before initViews, because every @ViewInject field is null until then.
		ViewUtils.inject(this);
		initViews();
	}
	
	
	private void initViews(){
		// Sets up the shared top bar from BaseActivity, so tvTopbarTitle is usable on the next
		// line.
		super.initCommonTopBar();
		tvTopbarTitle.setText("编辑公司主页");
		rlUploadImg.setOnClickListener(this);
		rlEditCompany.setOnClickListener(this);
		rlCompanyProperty.setOnClickListener(this);
		rlCompanyScale.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		// Set before any click can occur; every handler and callback below uses this context.
		context = this;
		initCompanyInfo();
	}
	
	private void initCompanyInfo(){
		// A non-empty stored logo name is loaded from the server's upload folder; otherwise the
		// bundled company icon is shown.
		if(AppManager.getInstance().getCurrentUser().getLogo()!=null&&!TextUtils.isEmpty(AppManager.getInstance().getCurrentUser().getLogo())){
			CustomApplication.getBitmapUtils().display(imCompanyLogo, "http://203.0.113.10:8080/YoursBack/upload/images/"+AppManager.getInstance().getCurrentUser().getLogo());
		}else{
			imCompanyLogo.setImageResource(R.drawable.icon_company);
		}
		
		// Each value comes from the launching Intent. A missing extra gives null, which then
		// reaches setText and the save request.
		companyName = getIntent().getStringExtra("companyName");
		companyId = getIntent().getStringExtra("companyId");
		companyProperty = getIntent().getStringExtra("property");
		companyScale = getIntent().getStringExtra("scale");
		companyAddress = getIntent().getStringExtra("address");
		companyUrl = getIntent().getStringExtra("url");
		companyDescription = getIntent().getStringExtra("description");
		
		// These two extras carry the dictionary keys, while "property" and "scale" carry only
		// display text. A save without re-picking still sends the original keys.
		tvCompanyPropertyForUpload = getIntent().getStringExtra("tvCompanyPropertyForUpload");
		tvCompanyScaleForUpload = getIntent().getStringExtra("tvCompanyScaleForUpload");
	
		// The name is shown with a suffix marking it as read-only; no control here changes it.
		tvCompanyName.setText(companyName+"(不可修改)");
		tvCompanyProperty.setText(companyProperty);
		tvCompanyScale.setText(companyScale);
		edCompanyAddress.setText(companyAddress);
		edCompanyUrl.setText(companyUrl);
		edCompanyBrief.setText(companyDescription);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_save:
			// Address is the only required field; a blank or whitespace-only address stops the
			// save before any request is sent.
			if(TextUtils.isEmpty(edCompanyAddress.getText().toString().trim())){
				PromptUtil.toast(context, "请填写公司地址");
				return ;
			}
			saveEditInfo();
			break;
		case R.id.rl_edit_company:
			// The scanner returns "type" and "result" extras, which onActivityResult checks before
			// calling qrLoginWeb.
			Intent intent = new Intent(context,CaptureActivity.class);
			intent.putExtra("type", "scanQrcode");
		    startActivityForResult(intent, 0);
			break;
		case R.id.rl_upload_img:
			// The popup's buttons go to itemsOnClick; btn_save is used only as an anchor so the
			// popup sits at the bottom of the window.
			popupWindow = new SelectPicPopupWindow(context, itemsOnClick);
			popupWindow.showAtLocation((View) this.findViewById(R.id.btn_save), Gravity.BOTTOM, 0, 0);
			break;
		
		case R.id.rl_company_property:
			// The "type" extra comes back in the result Intent, which is how onActivityResult
			// tells a property pick from a scale pick when both use code 0.
			Intent intent1 = new Intent(this,ChooseStaticDictionaryActivity.class);
			intent1.putExtra("type", "companyProperty");
			startActivityForResult(intent1, 0);
			break;
		
		case R.id.rl_company_scale:
			Intent intent2 = new Intent(this,ChooseStaticDictionaryActivity.class);
			intent2.putExtra("type", "companyScale");
			startActivityForResult(intent2, 0);
			break;
		default:
			break;
		}
	}
	
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		// The popup is dismissed first, so it also closes for taps on ids not handled below.
		popupWindow.dismiss();
		switch (v.getId()) {
		// 拍照
		case R.id.btn_take_photo:
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// EXTRA_OUTPUT makes the camera write the full photo to this file. The
				// CAMERA_REQUEST_CODE branch rebuilds the same path to read it back.
				File file = new File(Environment
						.getExternalStorageDirectory()
						+ "/DCIM/camera/", IMAGE_FILE_NAME);
				Uri imageUri = Uri.fromFile(file);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intentFromCapture,
						CAMERA_REQUEST_CODE);
            } catch (Exception e) {
            	e.printStackTrace();
			}
			break;
		
			// 图库
		case R.id.btn_pick_photo:
			// ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image the app can open; the
			// result's data Uri is handed to startPhotoZoom.
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
			intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);

			intentFromGallery.setType("image/*");
			startActivityForResult(intentFromGallery,
					IMAGE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	};

	private void saveEditInfo(){
		// The server gets only the fields that hold a value. The name is always sent, and the
		// address always goes trimmed. Url and brief are tested trimmed but sent as typed, keeping
		// their outer spaces. Property and scale are sent only when a dictionary key is present.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", companyName);
		if(!TextUtils.isEmpty(tvCompanyPropertyForUpload))
			params.put("property", tvCompanyPropertyForUpload);
		if(!TextUtils.isEmpty(tvCompanyScaleForUpload))
			params.put("scale", tvCompanyScaleForUpload);//公司规模
		params.put("address", edCompanyAddress.getText().toString().trim());
		if(!TextUtils.isEmpty(edCompanyUrl.getText().toString().trim()))
			params.put("url", edCompanyUrl.getText().toString());
		if(!TextUtils.isEmpty(edCompanyBrief.getText().toString().trim()))
			params.put("brief", edCompanyBrief.getText().toString());
		HttpUtil.getInstance().doPostAfterLogin(this, "companyFront!updateCompany.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;			
			
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}


			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				// Status "1" in the response header counts as success; an unparseable body gives
				// null and goes to handleErrorResult.
				ResponseData responseInfo = JsonUtil.parseToObject(response.result,ResponseData.class);
				if(responseInfo!=null&&"1".equals(responseInfo.getHeader().getStatus())){
					// Only address and property are copied to the cached user and written to the
					// local database. Scale, url and brief are not stored locally.
					User user = AppManager.getInstance().getCurrentUser();
					user.setAddress(edCompanyAddress.getText().toString().trim());
					user.setProperty(tvCompanyPropertyForUpload);
					try {
						CustomApplication.getDbUtils().update(user);
					} catch (DbException e) {
						e.printStackTrace();
					}
					PromptUtil.toast(context, "修改信息成功");
					// Closes this screen through the app's own activity stack after a successful
					// save.
					ActivityStackManager.getInstance().popActivity();
				}else{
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // A result code of 0 (RESULT_CANCELED) skips this branch. QR and image results are acted
	    // on only when the child reports another code.
	    if (resultCode != 0) {
		switch (requestCode) {
		// Code 0 is shared, so the "type" extra must equal "scanQrcode" and the result must be
		// non-empty before a QR login is attempted.
		case 0:
			if(data!=null){
				String type = data.getStringExtra("type");
				String result = data.getStringExtra("result");
				if("scanQrcode".equals(type)&&!TextUtils.isEmpty(result)){
					qrLoginWeb(result);
				}
			}
			
			break;
		case IMAGE_REQUEST_CODE:
			startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			// The camera returns no data Uri when EXTRA_OUTPUT is set, so the photo is reopened
			// from its known path, and only while external storage is mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File tempFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/DCIM/camera/CompanyImage.JPEG");
			 
				startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(context, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
			
			
			break;
		case RESULT_REQUEST_CODE:
			if (data != null) {
				getImageToView(data);
			}
			
			break;
		 
		default:
			break;
		}
	    }else{
	    	// Dictionary picks are handled only when the result code is 0. The returned "type"
	    	// chooses which label and upload key the selected StaticDictionary updates.
	    	if(data!=null){
	    		String type = data.getStringExtra("type");
	    		if("companyProperty".equals(type)){
	    			StaticDictionary dict = (StaticDictionary)data.getSerializableExtra("dict");
	    			tvCompanyProperty.setText(dict.getDicValue());
	    			tvCompanyPropertyForUpload = dict.getDicKey();
				}else if("companyScale".equals(type)){
					StaticDictionary dict = (StaticDictionary)data.getSerializableExtra("dict");
					tvCompanyScale.setText(dict.getDicValue());
					tvCompanyScaleForUpload = dict.getDicKey();
				}
	    	}
	    }
	    // The superclass still receives every result after local handling.
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Reports the scanned code to the server with status "company". On success the user is sent to
	 * the prompt screen for editing on a PC.
	 */
	private void qrLoginWeb(String result){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("qrCode", result);
		params.put("status", "company");
		
		HttpUtil.getInstance().doPostAfterLogin(context, "qr!operStatus.action", params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				ResponseData responseInfo = JsonUtil.parseToObject(response.result,ResponseData.class);
				if(responseInfo!=null&&"1".equals(responseInfo.getHeader().getStatus())){
					startActivity(new Intent(context,PcEditResumePromptActivity.class));
				}else{
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}
			@Override
			public void onFailure(HttpException error, String message) {
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
			
		});
	}

	 /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {

	// Asks the system crop activity for a square crop scaled to 320 by 320. With return-data set,
	// the bitmap comes back in the result extras under "data", which getImageToView reads.
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, "image/*");
	// 设置裁剪
	intent.putExtra("crop", "true");
	// aspectX aspectY 是宽高的比例
	intent.putExtra("aspectX", 1); 
	intent.putExtra("aspectY", 1); 
	// outputX outputY 是裁剪图片宽高
	intent.putExtra("outputX", 320);
	intent.putExtra("outputY", 320);
	intent.putExtra("scale", true); 
	intent.putExtra("return-data", true);
	// The file lookup only prints whether the source exists; the crop intent uses the Uri whatever
	// the outcome.
	File f = getFileByUri(uri);
	if(f != null && f.exists()){
		System.out.println("文件存在");
	}else{
		System.out.println("文件不存在");
	}
	startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    
    /**
     * Sends the logo as a multipart "file" part through a plain HttpUtils instance. The session
     * travels as a JSESSIONID cookie built from the stored session id. A null file sends nothing.
     */
    private void saveImgToWeb(File file){
    	if(file!=null){
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("file",file);
			StringBuffer cookie = new StringBuffer();   
			cookie.append("JSESSIONID=");                
			cookie.append(AppManager.getInstance().getSessionId()+";");  
			params.addHeader("Cookie",cookie.toString());  
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/YoursBack/mobile/companyFront!uploadCompanyLogo.action", params, new RequestCallBack<String>() {
				private ProgressDialog dialog;  
				
				@Override
				public void onStart() {
					dialog = new ProgressDialog(context);
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					dialog.setMessage("上传中...");   
					dialog.setCancelable(false);  
					dialog.show();
				}
	
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					// Progress values are cast to int, so the bar follows byte counts directly.
					dialog.setMax((int) total);   
			        dialog.setProgress((int) current);  
				}
	
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("->"+ responseInfo.result);
					ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
					if (responseData!=null&&"1".equals(responseData.getHeader().getStatus())) {
						// On success the server's "pic" value becomes the user's logo and the SDK
						// portrait. The user is saved locally. The dialog is dismissed on success,
						// on a server error and on a request failure.
						JsonObject result = responseData.getResponse().getResult();
			        	if(result!=null){
							User user = AppManager.getInstance().getCurrentUser();
							user.setLogo(result.get("pic").getAsString());
							ECDeviceKit.setPortrait(result.get("pic").getAsString());
			        		try {
			        			CustomApplication.getDbUtils().update(user);
							} catch (DbException e) {
								e.printStackTrace();
							}
			        	}
						Toast.makeText(context, "图片保存成功！", Toast.LENGTH_LONG).show();  
					}else{
						HttpUtil.getInstance().handleErrorResult(context, responseData);
					}
					  
			        dialog.dismiss();  
				}
	
				@Override
				public void onFailure(HttpException error, String message) {
					Toast.makeText(context, "图片保存失败！", Toast.LENGTH_LONG).show();  
					dialog.dismiss();
				}
	        });
    	}
    }
    
    /**
     * 保存裁剪之后的图片数据
     * 
     * @param data
     */
    private void getImageToView(Intent data) {
	// Runs only when the crop returned extras. A null bitmap updates the view but uploads nothing.
	Bundle extras = data.getExtras();
	if (extras != null) {
	     photo = extras.getParcelable("data");
	     
	     imCompanyLogo.setImageBitmap(photo);
	     // 上传裁剪后的图片
	     if (photo != null) {
	    	 // The bitmap is written at JPEG quality 100 into the app cache, replacing any earlier
	    	 // copy. The upload starts only after the stream is closed, so the whole image is on
	    	 // disk.
	    	 File file = new File(getCacheDir(), IMAGE_FILE_NAME);
	    	 try {
	    		 FileOutputStream out = new FileOutputStream(file);
	    		 photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    		 out.close();
	    		 saveImgToWeb(file);
	    	 } catch (IOException e) {
	    		 e.printStackTrace();
	    	 }
	     }
	}

    }
    
    
    // 根据file或content类型的Uri获取本地文件
    @Override
    public File getFileByUri(Uri uri){
        // File Uris resolve through MediaStore by matching their decoded path, and content Uris
        // through their DATA column. Any other scheme is logged and gives null.
        String path = null;
        if("file".equals(uri.getScheme())){
             path = uri.getEncodedPath();
            if(path != null){
                 path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")");
                // With no matching row the loop does nothing, index stays 0 and path keeps the
                // decoded Uri path, so a File is still returned. With several rows the last one
                // wins.
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA }, buff.toString(), new String[] { path }, null);
                int index = 0;
                int dataIdx = 0;
                for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                     // index first holds the column position and is then overwritten with the
                     // row's _ID value. A non-zero id only builds a content Uri for logging.
                     index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                 }
                cur.close();
                if(index != 0){
                    Uri u = Uri.parse("content://media/external/images/media/" + index); 
                    System.out.println("temp uri is :" + u);
                }
            }
            if(path != null){
                 return new File(path);
            }
        }else if("content".equals(uri.getScheme())){
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
             // An empty cursor or a missing DATA column leaves path null, so this branch returns
             // null.
             if(cursor.moveToFirst()){
                 int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                 if(column_index >= 0){
                      path = cursor.getString(column_index);
                 }
            }
             cursor.close();
             
            return path != null ? new File(path) : null;
        }else{
             Log.i("d", "Uri Scheme:" + uri.getScheme());
        }
        return null;
    }

	

}
