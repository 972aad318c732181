/*
 * Lets the current user edit their profile. The form is filled from the cached User in AppManager,
 * and the user can pick a gender, a city (through ChooseCityActivity) and a new portrait. For the
 * portrait, a popup offers camera or gallery, the chosen image goes to a system crop intent, and
 * the cropped bitmap comes back in the extras under "data". That bitmap is written as a JPEG into
 * the cache directory and posted as a multipart upload. The top bar menu button calls save(),
 * which checks the nickname and email, posts the text fields, then updates the cached User and the
 * local database and closes the screen. onActivityResult handles all three request codes here and
 * also the city result, which is started with request code 0 and is recognized by its "type"
 * extra.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.app.AlertDialog;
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
import android.widget.EditText;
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
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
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
import java.util.HashMap;
import java.util.Map;

public class EditUserInfoActivity extends BaseActivity {

	/* 头像文件 */
	private static final String IMAGE_FILE_NAME = "user_portrait.JPEG";

	/* 请求识别码 */
	private static final int IMAGE_REQUEST_CODE = 1;
	/**
	 * The city picker uses request code 0 and is recognized by its type extra instead, so these
	 * three codes only need to stay distinct from each other and from 0.
	 */
	private static final int CAMERA_REQUEST_CODE = 2;
	private static final int RESULT_REQUEST_CODE = 3;

	@ViewInject(R.id.iv_portrait)
	private CircleImageView ivPortrait;

	@ViewInject(R.id.rl_upload_img)
	private RelativeLayout btnUploadImg;

	@ViewInject(R.id.edit_nickname)
	private EditText editNickname;

	@ViewInject(R.id.tv_gender)
	private TextView tvGender;
	@ViewInject(R.id.rl_gender)
	private RelativeLayout btnChooseGender;

	@ViewInject(R.id.tv_city)
	private TextView tvCity;
	@ViewInject(R.id.rl_choose_city)
	private RelativeLayout btnChooseCity;

	@ViewInject(R.id.edit_current_position)
	private EditText editCurrentPosition;

	@ViewInject(R.id.edit_email)
	private EditText editEmail;

	private SelectPicPopupWindow popupWindow;

	/**
	 * The file that uploadPortrait sends. startPhotoZoom assigns it from the picked URI, and the
	 * crop result then replaces it with a JPEG in the cache directory just before uploadPortrait
	 * reads it.
	 */
	private File imgFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_info);
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * Reads the cached current user once and dereferences it without a null check, so AppManager
	 * must already hold a logged-in user when this screen opens.
	 */
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("个人信息");

		User user = AppManager.getInstance().getCurrentUser();

		// The portrait field holds only a file name, and the full URL is built by prefixing the
		// server's upload directory. With no portrait set, the default male drawable is shown.
		if (!TextUtils.isEmpty(user.getPortrait())) {
			CustomApplication.getBitmapUtils().display(
					ivPortrait,
					"http://203.0.113.1:8080/YoursBack/upload/images/"
							+ user.getPortrait());
		} else {
			ivPortrait.setImageResource(R.drawable.male);
		}

		editNickname.setText(user.getNickName());

		// The server stores sex as male or female. Any other value leaves the gender label as laid
		// out, and save() then sends it as an empty string.
		if ("male".equalsIgnoreCase(user.getSex())) {
			tvGender.setText("男");
		} else if ("female".equalsIgnoreCase(user.getSex())) {
			tvGender.setText("女");
		}

		tvCity.setText(user.getLivingPlace());

		editCurrentPosition.setText(user.getCurrentPosition());

		editEmail.setText(user.getEmail());

		// The three rows and the top bar menu all route to onClick below, which tells them apart
		// by comparing view references.
		btnUploadImg.setOnClickListener(this);
		btnChooseGender.setOnClickListener(this);
		btnChooseCity.setOnClickListener(this);

		btnTopbarMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view == btnUploadImg) {
			// The popup is anchored at the bottom of the view with id rl_chooose_email, and its
			// buttons are handled by itemsOnClick.
			popupWindow = new SelectPicPopupWindow(context, itemsOnClick);
			popupWindow.showAtLocation((View) findViewById(R.id.rl_chooose_email),
					Gravity.BOTTOM, 0, 0);
		} else if (view == btnChooseGender) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("请选择性别");
			final String[] genders = new String[] { "男", "女" };
			// Only the label changes here. save() turns the label back into male or female when it
			// reads it.
			builder.setItems(genders, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tvGender.setText(genders[which]);
				}
			});
			builder.show();
		} else if (view == btnChooseCity) {
			Intent intent = new Intent(this, ChooseCityActivity.class);
			// onActivityResult matches this same type string in the returned data to recognize the
			// city result, whatever the request code.
			intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
			startActivityForResult(intent, 0);
		} else if (view == btnTopbarMenu) {
			save();
		}
	}

	/**
	 * Dismisses the popup first, then launches either the camera, writing to a fixed file, or the
	 * gallery picker. Both results come back to onActivityResult.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// The camera writes its full image to DCIM/camera/user_portrait.JPEG on
					// external storage. The CAMERA_REQUEST_CODE branch rebuilds this same path, so
					// the two must change together.
					String path = Environment.getExternalStorageDirectory()
							+ "/DCIM/camera/";
					File file = new File(path, IMAGE_FILE_NAME);
					Uri imageUri = Uri.fromFile(file);
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							imageUri);
					startActivityForResult(intentFromCapture,
							CAMERA_REQUEST_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_pick_photo:
				Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
				// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
				// The returned URI goes to startPhotoZoom.
				intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
				intentFromGallery.setType("image/*");
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checked before the request code: any result whose type is CHOOSE_SEARCH_TYPE_CITY sets
		// the city and returns early, which skips super.onActivityResult.
		if (data != null) {
			String type = data.getStringExtra("type");
			// 城市筛选条件
			if ("CHOOSE_SEARCH_TYPE_CITY".equals(type)) {
				tvCity.setText(data.getStringExtra("city"));
				return;
			}
		}

		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// A cancelled pick returns null data, so nothing is cropped.
			if (data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case CAMERA_REQUEST_CODE:
			// Without mounted external storage the camera file cannot be read, so the user gets a
			// toast instead. Only a RESULT_OK capture is sent on to be cropped.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File tempFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/camera/" + IMAGE_FILE_NAME);
				if (resultCode == RESULT_OK && tempFile != null) {
					startPhotoZoom(Uri.fromFile(tempFile));
				}
			} else {
				PromptUtil.toast(context, "未找到存储卡，无法存储照片！");
			}
			break;
		case RESULT_REQUEST_CODE:
			if (data != null) {
				final Bundle extras = data.getExtras();
				// The crop intent asked for return-data, so the cropped 320x320 bitmap comes back
				// as the data parcelable.
				if (extras != null && extras.getParcelable("data") != null) {
					// 上传裁剪后带回的图片，不是原图
					imgFile = new File(getCacheDir(), IMAGE_FILE_NAME);
					try {
						// Writes a full-quality JPEG of the cropped bitmap, overwriting the same
						// cache file on each run. If the write throws, the break skips the upload.
						FileOutputStream out = new FileOutputStream(imgFile);
						((Bitmap) extras.getParcelable("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					// extras is passed along so the success callback can show the same bitmap
					// without loading it again.
					uploadPortrait(extras);
				}
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		if (uri != null) {
			// Uses the system crop action with a 1:1 aspect and a 320x320 output. return-data
			// makes the bitmap come back inline in the result extras rather than as a file.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");

			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			imgFile = getFileByUri(uri);

			startActivityForResult(intent, RESULT_REQUEST_CODE);
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param extras
	 */
	private void uploadPortrait(final Bundle extras) {
		// Sends a multipart POST directly instead of going through HttpUtil, so the session is
		// attached by hand as a JSESSIONID cookie taken from AppManager.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("file", imgFile); //上传文件
		StringBuffer cookie = new StringBuffer();
		cookie.append("JSESSIONID=");
		cookie.append(AppManager.getInstance().getSessionId() + ";");
		params.addHeader("Cookie", cookie.toString());

		http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.1:8080/YoursBack/mobile/userUpload!modifyPortrait.action",
				params, new RequestCallBack<String>() {

					// Created in onStart and used by onLoading and by both end callbacks, which
					// depend on onStart having run first.
					private ProgressDialog dialog;

					@Override
					public void onStart() {
						dialog = new ProgressDialog(EditUserInfoActivity.this);
						dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						dialog.setMessage("上传中...");
						dialog.setCancelable(true);
						dialog.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Byte counts are cast to int for the progress bar. Because total and
						// current go through the same cast, the ratio holds for sizes below
						// Integer.MAX_VALUE.
						dialog.setMax((int) total);
						dialog.setProgress((int) current);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						ResponseData responseData = JsonUtil.parseToObject(
								responseInfo.result, ResponseData.class);

						// A header status of "1" means success. Anything else, including a body
						// that fails to parse into null, goes to the shared error handler.
						if (responseData != null
								&& "1".equals(responseData.getHeader()
												.getStatus())) {

							JsonObject result = responseData.getResponse()
									.getResult();
							if (result != null) {
								User user = AppManager.getInstance()
										.getCurrentUser();
								// The server returns the stored file name as pic. It is set on the
								// cached user, passed to ECDeviceKit and written to the database,
								// so the next initViews builds the URL from it.
								user.setPortrait(result.get("pic").getAsString());
								ECDeviceKit.setPortrait(result.get("pic").getAsString());

								try {
									CustomApplication.getDbUtils().update(user);
								} catch (DbException e) {
									e.printStackTrace();
								}
								// Shows the locally cropped bitmap instead of downloading the
								// uploaded copy.
								Bitmap photo = extras.getParcelable("data");
								ivPortrait.setImageBitmap(photo);
							}
							Toast.makeText(EditUserInfoActivity.this, "上传成功！",
									Toast.LENGTH_LONG).show();
						} else {
							HttpUtil.getInstance().handleErrorResult(
									EditUserInfoActivity.this, responseData);
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(EditUserInfoActivity.this, "上传失败！",
								Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}

				});
	}

	/**
	 * 保存个人信息
	 */
	private void save() {

		// Checks run in order: an empty nickname stops first, then a missing or invalid email
		// stops before any request is made, so the fields are only ever sent together.
		Map<String, Object> params = new HashMap<String, Object>();

		final String nickName = editNickname.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			PromptUtil.toast(context, "姓名不可为空！");
		} else {
			params.put("nickName",
					TextUtils.isEmpty(nickName) ? "" : nickName);

			// 未选择性别时为空，不当作女
			final String sex = "男".equals(tvGender.getText().toString()) ? "male"
					: "女".equals(tvGender.getText().toString()) ? "female" : "";
			params.put("sex", sex);

			// The city comes from the label, which initViews filled from livingPlace and the city
			// picker may have replaced since.
			final String city = tvCity.getText().toString();
			params.put("livingPlace",
					TextUtils.isEmpty(city) ? "" : city);

			final String currentPosition = editCurrentPosition.getText()
					.toString();
			params.put("currentPosition",
					TextUtils.isEmpty(currentPosition) ? "" : currentPosition);

			final String email = editEmail.getText().toString();

			// Email is required. An empty value also fails here, so clearing the field shows the
			// invalid-email toast and nothing is sent.
			if (!TextUtils.isEmpty(email) && ValidateUtil.isEmail(email)) {
				params.put("email", TextUtils.isEmpty(email) ? "" : email);

				// doPostAfterLogin takes the relative action name. The final values captured above
				// are reused in onSuccess, so edits made to the form after this point do not
				// change what is stored locally.
				HttpUtil.getInstance().doPostAfterLogin(this,
						"user!modifyPersonalInfo.action", params,
						new RequestCallBack<String>() {

							private LoadingDialog loadingDialog = null;

							@Override
							public void onStart() {
								super.onStart();
								loadingDialog = PromptUtil.showLoadingDialog(
										context, null);
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								PromptUtil.closeLoadingDialog(loadingDialog);
								ResponseData responseInfo = JsonUtil
										.parseToObject(response.result,
												ResponseData.class);
								if (responseInfo != null
										&& "1".equals(responseInfo.getHeader()
														.getStatus())) {

									User user = AppManager.getInstance()
											.getCurrentUser();
									// The nickname is also stored as realName and as the
									// ECDeviceKit nickname, so all three match after a save.
									user.setNickName(nickName);
									user.setRealName(nickName);
									ECDeviceKit.setNickname(nickName);
									user.setSex(sex);
									user.setLivingPlace(city);
									user.setCurrentPosition(currentPosition);
									user.setEmail(email);
									try {
										CustomApplication.getDbUtils().update(
												user);
									} catch (DbException e) {
										e.printStackTrace();
									}

									PromptUtil
											.toast(context, "保存成功！");
									// Closes this screen through the app's activity stack, and
									// only after the server confirms the save.
									ActivityStackManager.getInstance().popActivity();
								} else {
									HttpUtil.getInstance().handleErrorResult(
											context, responseInfo);
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								PromptUtil.closeLoadingDialog(loadingDialog);
								PromptUtil.toast(context,
										"请求失败,请稍后再试！");
							}

						});
			} else {
				PromptUtil.toast(context, "请输入正确的邮箱地址！");
			}
		}
	}
}
