/*
 * Edits the signed-in user's profile, job-seeking preferences and portrait. initViews fills the
 * fields from AppManager's current user, and onClick sends each tap to a dialog or to a picker
 * activity. Pickers are started with request code 0 and their results come back in
 * onActivityResult, sorted by the "type" extra the child returns. A portrait goes through pick or
 * capture, then crop, then a cache file, then a multipart upload. Saving posts personal info
 * first; only if that succeeds does savePreference post preferences, then open
 * JobSeekerIndexActivity and pop this screen.
 */
package com.zalvivel.youzi.activity.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalvivel.youzi.activity.common.ChooseCityActivity;
import com.zalvivel.youzi.activity.common.ChooseCityAndQuarterActivity;
import com.zalvivel.youzi.activity.common.ChooseStaticDictionaryActivity;
import com.zalvivel.youzi.activity.jobseeker.JobSeekerIndexActivity;
import com.zalvivel.youzi.model.base.Preference;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectPicPopupWindow;
import com.zalvivel.youzi.view.circleimageview.CircleImageView;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps picker results in fields between taps so that both save requests can read them later.
 */
public class EditPersonalInfoActivity extends BaseActivity{
	
	@ViewInject(R.id.iv_portrait)
	private CircleImageView ivPortrait;
	@ViewInject(R.id.edit_nickname)
	private EditText editNickname;
	@ViewInject(R.id.tv_gender)
	private TextView tvGender;
	@ViewInject(R.id.tv_city)
	private TextView tvCity;
	@ViewInject(R.id.edit_current_position)
	private EditText editCurrentPosition;
	@ViewInject(R.id.edit_email)
	private EditText editEmail;
	@ViewInject(R.id.btn_topbar_menu)
	private RelativeLayout btnSave;
	
	@ViewInject(R.id.rl_upload_img)
	private RelativeLayout btnUploadImg;
	@ViewInject(R.id.rl_gender)
	private RelativeLayout btnChooseGender;
	@ViewInject(R.id.rl_choose_city)
	private RelativeLayout btnChooseCity;
	
	/**
	 * Created fresh on each upload tap; itemsOnClick dismisses it, so it must exist before any
	 * popup button is pressed.
	 */
	private SelectPicPopupWindow popupWindow;//头像图片选择弹窗
	/**
	 * Names both the camera output under DCIM/camera and the cropped JPEG written to the cache
	 * directory.
	 */
	private static final String IMAGE_FILE_NAME = "user_portrait.JPEG";// 头像文件名称  
	/**
	 * Photo request codes; the picker activities use 0, which matches none of these, so only the
	 * type-extra branch handles their results.
	 */
	private static final int IMAGE_REQUEST_CODE = 1;// requestCode 
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int RESULT_REQUEST_CODE = 3;
    /**
     * Set from the source uri when cropping starts, then replaced by the cache file once the crop
     * returns; the upload sends whatever it holds.
     */
    private File imgFile = null;
    
    @ViewInject(R.id.tv_birthday)private TextView tvBirthday;
    @ViewInject(R.id.tv_workyear)private TextView tvWorkyear;
    @ViewInject(R.id.tv_education)private TextView tvEducation;
    @ViewInject(R.id.tv_monthly_salary)private TextView tvMonthlySalary;
    
    @ViewInject(R.id.edit_company)private EditText editCompany;
    @ViewInject(R.id.edit_position)private EditText editPosition;
    
    private Preference preference;
    
    @ViewInject(R.id.rl_choose_birthday)private RelativeLayout btnChooseBirthday;
    @ViewInject(R.id.rl_choose_education)private RelativeLayout btnChooseEducation;
    @ViewInject(R.id.rl_choose_work_year)private RelativeLayout btnChooseWorkYear;
    @ViewInject(R.id.btn_add_company)private RelativeLayout btnAddCompany;
    @ViewInject(R.id.btn_add_position)private RelativeLayout btnAddPosition;
    @ViewInject(R.id.ll_company_view_group)private LinearLayout llCompanyViewGroup;
    @ViewInject(R.id.ll_position_view_group)private LinearLayout llPositionViewGroup;
    @ViewInject(R.id.tv_work_city)private TextView tvWorkCity;
    @ViewInject(R.id.rl_choose_work_city)private RelativeLayout btnChooseWorkCity;
    /**
     * Raw list sent to ChooseCityAndQuarterActivity as "selectedData" and replaced by its result,
     * so reopening the picker shows the earlier choice.
     */
    private ArrayList selectedCitys = new ArrayList();
    /**
     * Mirrors the rows in llCompanyViewGroup; used to ignore a company that is already listed.
     */
    private List<String> selectedCompanyList = new ArrayList<String>();
    /**
     * Dictionary key sent to the server, while tvEducation shows the display value; stays null
     * until a value is picked.
     */
    private String educationKey;
    private String workYearKey;
    /**
     * Stays null until a salary is picked, and is sent as it stands.
     */
    private String monthlySalary = null;
    @ViewInject(R.id.btn_monthly_salary)private RelativeLayout btnMonthlySalary;
    private List<String> selectedPositionList = new ArrayList<String>();
    
    /**
     * Captured in initViews; savePreference reads the preference object from this reference.
     */
    private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personal_info);
		ViewUtils.inject(this);
		initViews();
	}
	
	/**
	 * Fills views only when a user is logged in; the listeners are attached in either case.
	 */
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("编辑个人资料");
		user = AppManager.getInstance().getCurrentUser();
		if(user != null) {
			if(!TextUtils.isEmpty(user.getPortrait())) {
				CustomApplication.getBitmapUtils().display(ivPortrait, "http://203.0.113.10:8080/YoursBack/upload/images/"+ user.getPortrait());
			} else {
				ivPortrait.setImageResource(R.drawable.male);
			}
			// The match ignores case; any other sex value leaves the gender text as the layout
			// sets it.
			if("male".equalsIgnoreCase(user.getSex())) {
				tvGender.setText("男");
			}else if("female".equalsIgnoreCase(user.getSex())) {
				tvGender.setText("女");
			}
			tvCity.setText(user.getLivingPlace());
			editCurrentPosition.setText(user.getCurrentPosition());
			editEmail.setText(user.getEmail());
		}

		btnUploadImg.setOnClickListener(this);
		btnChooseGender.setOnClickListener(this);
		btnChooseCity.setOnClickListener(this);
		// The save tap is matched against the base class's top-bar menu view, not against btnSave.
		btnTopbarMenu.setOnClickListener(this);
		btnAddCompany.setOnClickListener(this);
		btnAddPosition.setOnClickListener(this);
		btnChooseWorkCity.setOnClickListener(this);
		btnMonthlySalary.setOnClickListener(this);
		btnChooseBirthday.setOnClickListener(this);
		btnChooseEducation.setOnClickListener(this);
		btnChooseWorkYear.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Runs the base handling first so shared top-bar taps still work.
		super.onClick(view);
		if(view == btnUploadImg) {//点击选择头像图片
			popupWindow = new SelectPicPopupWindow(context, itemsOnClick);
			// Anchored to the bottom of the root layout so it slides over the form.
			popupWindow.showAtLocation((View) this.findViewById(R.id.rl_edit_positon), Gravity.BOTTOM, 0, 0);
		} else if(view == btnChooseGender) {//选择性别
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("请选择性别");
			final String[] genders = {"男","女"};
			builder.setItems(genders, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The index of the tapped item picks from the same array, so 0 gives 男 and 1
					// gives 女.
					tvGender.setText(genders[which]);
				}
			});
			builder.show();
		} else if(view == btnChooseCity) {//跳转到选择城市界面
			Intent intent = new Intent(this,ChooseCityActivity.class);
			intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
			// All pickers share request code 0; the result is told apart by the "type" extra that
			// the child sends back.
			startActivityForResult(intent, 0);
		} else if(view == btnTopbarMenu) {//保存修改的信息
			save();
		}
		else if(view == btnAddCompany) {
			String company = editCompany.getText().toString();
			
			if(!TextUtils.isEmpty(company)) {
				// Exact string match, so "ABC" and "ABC " count as different companies; an exact
				// duplicate is ignored without a prompt.
				if(!selectedCompanyList.contains(company)) {//列表中不存在新输入的公司
					addCompanyAndPositionView(btnAddCompany, company);
				}
			} else {
				PromptUtil.toast(context, "请输入公司名称！");
			}
		} else if(view == btnAddPosition) {
			
			String position = editPosition.getText().toString();
			if(!TextUtils.isEmpty(position)) {
				if(!selectedPositionList.contains(position)) {//列表中不存在新输入的职位
					addCompanyAndPositionView(btnAddPosition, position);
				}
			} else {
				PromptUtil.toast(context, "请输入职位名称！");
			}
		} else if(view == btnChooseWorkCity) {//求职区域
			Intent intent = new Intent(this,ChooseCityAndQuarterActivity.class);
			intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY_TWO");
			intent.putExtra("selectedData", selectedCitys);
			startActivityForResult(intent, 0);
		} else if(view == btnMonthlySalary) {
			Intent intent = new Intent(this,ChooseStaticDictionaryActivity.class);
			intent.putExtra("type", "monthlySalary");
			startActivityForResult(intent, 0);
		} else if(view == btnChooseBirthday) {
			// Starts the dialog at the date already shown; Calendar.MONTH is 0-based, which
			// matches what the dialog expects.
			Calendar cal = DateUtil.stringToCalendar(tvBirthday.getText().toString());
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, 
					DatePickerDialog.THEME_HOLO_LIGHT, 
					new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is 0-based, so 1 is added, with no zero padding: 1990, 2, 5
					// gives "1990-3-5".
					tvBirthday.setText(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth));
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setTitle("请选择出生日期");
			datePickerDialog.show();
		} else if(view == btnChooseEducation) {
			Intent intent = new Intent(this,ChooseStaticDictionaryActivity.class);
			intent.putExtra("type", "educationBackground");
			startActivityForResult(intent, 0);
		} else if(view == btnChooseWorkYear) {
			Intent intent = new Intent(this,ChooseStaticDictionaryActivity.class);
			intent.putExtra("type", "workYear");
			startActivityForResult(intent, 0);
		}
	}
	
	//为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Dismissed first so the popup closes whichever button was pressed.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo://拍照
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// The camera writes the full image to this fixed path, and the
					// CAMERA_REQUEST_CODE branch reads the same path back.
					File file = new File(Environment
							.getExternalStorageDirectory()+"/DCIM/camera/", IMAGE_FILE_NAME);  
					Uri imageUri = Uri.fromFile(file);  
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.btn_pick_photo://相册选取
				// GET_CONTENT limited to openable images; the returned uri goes straight to
				// cropping.
				Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);  
				intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
				intentFromGallery.setType("image/*");  
				startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results carry a "type" extra; the first three branches return early, and the
		// education and work-year branches fall into the switch, where request code 0 matches
		// nothing.
		if(data != null) {
			String type = data.getStringExtra("type");
			
			if("CHOOSE_SEARCH_TYPE_CITY".equals(type)) {
				tvCity.setText(data.getStringExtra("city"));
				return ;
			} 
			if("CHOOSE_SEARCH_TYPE_CITY_TWO".equals(type)) {
				selectedCitys = (ArrayList) data.getSerializableExtra("selectedData");
				String citys = DictionaryParseUtil.parseListToString(selectedCitys);
				
				tvWorkCity.setText(citys);
				return ;
			} 
			if("monthlySalary".equals(type)) {
				String salary = data.getStringExtra("salary");
				tvMonthlySalary.setText(salary);
				monthlySalary = salary;
				return ;
			} 
			if("educationBackground".equals(type)) {
				StaticDictionary dict = (StaticDictionary) data.getSerializableExtra("dict");
				if(dict != null) {
					educationKey = dict.getDicKey();
					tvEducation.setText(dict.getDicValue());
				}
			} else if("workYear".equals(type)) {
				StaticDictionary dict = (StaticDictionary) data.getSerializableExtra("dict");
				if(dict != null) {
					workYearKey = dict.getDicKey();
					tvWorkyear.setText(dict.getDicValue());
				}
			}
		}
		
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// A cancelled pick returns no data, so cropping is skipped.
			if(data != null && data.getData() != null)
				startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			// The captured file is read from external storage, so a missing card only shows a
			// toast.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
				File tempFile = new File(Environment.getExternalStorageDirectory()
						+"/DCIM/camera/" +IMAGE_FILE_NAME);  
				// tempFile is never null here; the resultCode check skips a cancelled capture even
				// if an old file exists.
				if(tempFile != null && resultCode == RESULT_OK) {
					startPhotoZoom(Uri.fromFile(tempFile));
				}
				
			} else {  
				PromptUtil.toast(context, "未找到存储卡，无法存储照片！");  
			}  
			break;
		case RESULT_REQUEST_CODE:
			// 取得裁剪后的图片  
			if (data != null) {
				Bundle extras = data.getExtras();  
				// 将extras作为参数传给uploadPortrait()函数  
				Bitmap photo = extras != null ? (Bitmap) extras.getParcelable("data") : null;
				if(photo != null) {
					try {
						// 上传的是裁剪后的图片：先写入缓存目录
						imgFile = new File(getCacheDir(), IMAGE_FILE_NAME);
						FileOutputStream out = new FileOutputStream(imgFile);
						photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						uploadPortrait(extras);  
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}  
			break;
		default:
			break;
		}
		// The base handler runs last, after every branch above that does not return early.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 
     * 裁剪图片方法实现 
     *  
     * @param uri 
     */  
	private void startPhotoZoom(Uri uri) {
        if(uri != null) {
        	Intent intent = new Intent("com.android.camera.action.CROP");  
        	intent.setDataAndType(uri, "image/*");  
        	intent.putExtra("crop", "true");  
        	intent.putExtra("aspectX", 1);  
        	intent.putExtra("aspectY", 1);  
        	intent.putExtra("outputX", 320);  
        	intent.putExtra("outputY", 320);  
        	intent.putExtra("scale", true);  
        	intent.putExtra("return-data", true);  
        	// Holds the source file only until the crop result replaces it.
        	imgFile = getFileByUri(uri);
        	startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }
	
	/**
	 * Multipart POST of imgFile under the field "file", with the session sent as a cookie, e.g.
	 * "JSESSIONID=abc;".
	 */
	private void uploadPortrait(final Bundle extras) {
		HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams("UTF-8");
        
		params.addBodyParameter("file",  imgFile);
		
		StringBuffer cookie = new StringBuffer();
		cookie.append("JSESSIONID=");
		cookie.append(AppManager.getInstance().getSessionId()+";");
		
		params.addHeader("Cookie", cookie.toString());
	    http.send(HttpRequest.HttpMethod.POST,
	                "http://203.0.113.10:8080/YoursBack/mobile/userUpload!modifyPortrait.action",
	                params,
	                new RequestCallBack<String>() {
	            // Created in onStart, so onLoading, onSuccess and onFailure all use the same
	            // dialog.
	            private ProgressDialog dialog;
	            @Override
	            public void onStart() {
	                dialog = new ProgressDialog(EditPersonalInfoActivity.this);
	                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	                dialog.setMessage("上传中...");
	                dialog.setCancelable(true);
	                dialog.show();
	            }
	            @Override
	            public void onLoading(long total, long current, boolean isUploading) {
	                // Byte counts are cut down to int for the progress bar.
	                dialog.setMax((int) total);
	                dialog.setProgress((int) current);
	            }
	            @Override
	            public void onSuccess(ResponseInfo<String> responseInfo) {
	            	ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
	            	
					// Status "1" from the response header means success; anything else, including
					// a failed parse, goes to the shared error handler.
					if(responseData != null && "1".equals(responseData.getHeader().getStatus())) {// 请求成功
						JsonObject result = responseData.getResponse().getResult();
						if(result != null) {
							User user = AppManager.getInstance().getCurrentUser();
							// The server returns the stored file name as "pic"; it is copied to
							// the current user, the ECDeviceKit profile and the local database.
							user.setPortrait(result.get("pic").getAsString());
							ECDeviceKit.setPortrait(result.get("pic").getAsString());
							try {
								CustomApplication.getDbUtils().update(user);
							} catch (DbException e) {
								e.printStackTrace();
							}
							// Shows the local cropped bitmap instead of loading it again from the
							// server.
							Bitmap photo = extras.getParcelable("data");
							ivPortrait.setImageBitmap(photo);
						}
						Toast.makeText(EditPersonalInfoActivity.this, "上传成功！", Toast.LENGTH_LONG).show();
					} else {
						HttpUtil.getInstance().handleErrorResult(EditPersonalInfoActivity.this,responseData);
					}
	                dialog.dismiss();
	            }
	            @Override
	            public void onFailure(HttpException error, String msg) {
	                Toast.makeText(EditPersonalInfoActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
	                dialog.dismiss();
	            }
	        });
	}
	
	private void save() {
		savePersonalInfo();
	}
	
	/**
	 * Checks nickname, birthday, work years and education, then email, in that order; the first
	 * failure shows a toast and nothing is sent.
	 */
	private void savePersonalInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		final String nickName = editNickname.getText().toString();//昵称
		if(TextUtils.isEmpty(nickName)) {
			PromptUtil.toast(context, "姓名不可为空！");
		} else if(TextUtils.isEmpty(tvBirthday.getText().toString())) {
			PromptUtil.toast(context, "生日不可为空！");
		} else if(TextUtils.isEmpty(tvWorkyear.getText().toString())) {
			PromptUtil.toast(context, "工作年限不可为空！");
		} else if(TextUtils.isEmpty(tvEducation.getText().toString())) {
			PromptUtil.toast(context, "学历不可为空！");
		} else {
			params.put("educationBackground", educationKey);
			params.put("workYear", workYearKey);
			// Puts the CharSequence from the view, not a String.
			params.put("birthDay", tvBirthday.getText());
			
			params.put("nickName", editNickname.getText().toString().trim());
			// Turns the shown gender back into "male", "female" or an empty string.
			params.put("sex", "男".equals(tvGender.getText().toString()) ? "male" : "女".equals(tvGender.getText().toString()) ? "female" : "");
			
			final String city = tvCity.getText().toString();//所在城市
			params.put("livingPlace", TextUtils.isEmpty(city) ? "" : city);
			final String currentPosition = editCurrentPosition.getText().toString();//现任职位
			params.put("currentPosition", TextUtils.isEmpty(currentPosition) ? "" : currentPosition);
			final String email = editEmail.getText().toString();//邮箱
			// An empty or invalid email stops the save here, after the other fields were put into
			// params.
			if(TextUtils.isEmpty(email) || !ValidateUtil.isEmail(email)) {
				PromptUtil.toast(context, "请输入正确的邮箱地址！");
				return ;
			}
			params.put("email", TextUtils.isEmpty(email) ? "" : email);
			
			// doPostAfterLogin takes only the action path.
			HttpUtil.getInstance().doPostAfterLogin(this,"user!modifyPersonalInfo.action", params, new RequestCallBack<String>() {
				private LoadingDialog loadingDialog = null;
				
				@Override
				public void onStart() {
					super.onStart();
					loadingDialog = PromptUtil.showLoadingDialog(context, null);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					PromptUtil.closeLoadingDialog(loadingDialog);
					
					ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
					
					if(responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {// 请求成功
						
						// Updates the cached user from values captured when save was tapped; sex
						// alone is read again from the view when the response arrives.
						User user = AppManager.getInstance().getCurrentUser();
						
						user.setNickName(nickName);
						// The real name is set to the nickname as well.
						user.setRealName(nickName);
						ECDeviceKit.setNickname(nickName);
						
						user.setSex("男".equals(tvGender.getText().toString()) ? "male" : "女".equals(tvGender.getText().toString()) ? "female" : "");
						user.setLivingPlace(city);
						user.setCurrentPosition(currentPosition);
						user.setEmail(email);
						
						try {
							CustomApplication.getDbUtils().update(user);
						} catch (DbException e) {
							e.printStackTrace();
						}
						
						// Preferences are posted only after personal info succeeds, so the two
						// requests run one after the other.
						savePreference();
						
					} else {
						HttpUtil.getInstance().handleErrorResult(context,responseInfo);
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					PromptUtil.closeLoadingDialog(loadingDialog);
					
					PromptUtil.toast(context, "请求失败,请稍后再试！");
				}
			});
		}
	}

	/**
	 * Both kinds of row use the same layout; the delete button's tag holds the value, so one tap
	 * removes that entry from the list and its row from the group.
	 */
	private void addCompanyAndPositionView(View btn,String value) {
		if(btn == btnAddCompany) {
			final View view = View.inflate(context, R.layout.item_perference_company_position, null);
			TextView tvText = (TextView) view.findViewById(R.id.tv_text);
			tvText.setText(value);
			RelativeLayout btnDelete = (RelativeLayout) view.findViewById(R.id.btn_delete);
			
			btnDelete.setTag(value);
			btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					selectedCompanyList.remove(tag);
					llCompanyViewGroup.removeView(view);
				}
			});
			
			// The list and the view group change together, so they stay in step for the duplicate
			// check and for savePreference.
			selectedCompanyList.add(value);
			llCompanyViewGroup.addView(view);
		} else if(btn == btnAddPosition) {
			final View view = View.inflate(context, R.layout.item_perference_company_position, null);
			TextView tvText = (TextView) view.findViewById(R.id.tv_text);
			tvText.setText(value);
			RelativeLayout btnDelete = (RelativeLayout) view.findViewById(R.id.btn_delete);
			
			btnDelete.setTag(value);
			btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					selectedPositionList.remove(tag);
					llPositionViewGroup.removeView(view);
				}
			});
			
			selectedPositionList.add(value);
			llPositionViewGroup.addView(view);
		}
	}
	
	/**
	 * Copies salary, the shown work-city text and the company and position lists into the user's
	 * preference, using an empty string when a list is empty, then posts them.
	 */
	private void savePreference() {
		//保存求职偏好信息
		preference = user.getPreferenceList();
		
		preference.setPreferenceSalary(monthlySalary);
		preference.setPreferenceCity(tvWorkCity.getText().toString());
		if(selectedCompanyList != null && selectedCompanyList.size() > 0) {
			preference.setPreferenceCompany(DictionaryParseUtil.parseListToString(selectedCompanyList));
		} else {
			preference.setPreferenceCompany("");
		}
		if(selectedPositionList != null && selectedPositionList.size() > 0) {
			preference.setPreferencePosition(DictionaryParseUtil.parseListToString(selectedPositionList));
		} else {
			preference.setPreferencePosition("");
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("preferenceId", preference.getPreferenceId());
		params.put("preferenceSalary", preference.getPreferenceSalary());
		// The "不限" entry is sent as an empty city.
		if(preference.getPreferenceCity().equals("不限")){
			params.put("preferenceCity", "");
		}else{
			params.put("preferenceCity", preference.getPreferenceCity());
		}
		params.put("preferenceCompany", preference.getPreferenceCompany());
		params.put("preferencePosition", preference.getPreferencePosition());
		
		HttpUtil.getInstance().doPostAfterLogin(this,"user!modifyPreference.action", params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;
			
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				
				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				
				if(responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {// 请求成功
					// The server returns the preference id; it is stored on the current user's
					// preference and on the local object before the database update.
					String id = responseInfo.getResponse().getResult().get("preferenceId").getAsString();
					
					AppManager.getInstance().getCurrentUser().getPreferenceList().setPreferenceId(id);
					preference.setPreferenceId(id);
					try {
						CustomApplication.getDbUtils().update(preference);
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					// Writes the first-register flag to shared preferences, then opens the job
					// seeker index and pops this activity.
					CustomApplication.getSpUtil().edit().putString("is_first_register", "is_first_register").commit();
					PromptUtil.toast(context, "柚子网欢迎您");
					startActivity(new Intent(context,JobSeekerIndexActivity.class));
					ActivityStackManager.getInstance().popActivity();
				} else {
					HttpUtil.getInstance().handleErrorResult(context,responseInfo);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}
}
