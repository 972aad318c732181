/*
 * Edits a resume's basic fields. initViews fills the form from the Resume in the "resume" extra
 * and turns stored dictionary keys into display text. Clicks open a sex list, a date picker, the
 * static dictionary chooser or the native place chooser, and onActivityResult writes each choice
 * back. The three dictionary keys are held in fields apart from the labels: the labels show
 * values, while save sends keys. save checks the email, posts the form, and on success updates the
 * cached current user in the local database before closing.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.common.ChooseNativePlaceActivity;
import com.zalvivel.youzi.activity.common.ChooseStaticDictionaryActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.model.hr.resume.Resume;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.URLConfig;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：编辑简历基本信息（性别、出生日期、学历、工作年限、求职状态、邮箱、籍贯）
 */
public class EditResumeBaseInfoActivity extends BaseActivity {

	@ViewInject(R.id.rl_choose_sex)
	private RelativeLayout btnChooseSex;
	@ViewInject(R.id.tv_sex)
	private TextView tvSex;

	@ViewInject(R.id.rl_choose_birthday)
	private RelativeLayout btnChooseBirthday;
	@ViewInject(R.id.tv_birthday)
	private TextView tvBirthday;

	@ViewInject(R.id.rl_choose_education)
	private RelativeLayout btnChooseEducation;
	@ViewInject(R.id.tv_education)
	private TextView tvEducation;

	@ViewInject(R.id.rl_choose_work_year)
	private RelativeLayout btnChooseWorkYear;
	@ViewInject(R.id.tv_work_year)
	private TextView tvWorkYear;

	@ViewInject(R.id.rl_choose_work_status)
	private RelativeLayout btnChooseWorkStatus;
	@ViewInject(R.id.tv_work_status)
	private TextView tvWorkStatus;

	@ViewInject(R.id.edit_email)
	private EditText editEmail;

	@ViewInject(R.id.rl_choose_native_place)
	private RelativeLayout btnChooseNativePlace;
	@ViewInject(R.id.tv_native_place)
	private TextView tvNativePlace;

	/**
	 * These keys are what save sends; each starts from the resume and is replaced by a chooser
	 * result. Without a resume they stay null.
	 */
	private String educationKey;// 学历字典key
	private String workYearKey;// 工作年限字典key
	private String workStatusKey;// 求职状态字典key

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_resume_base_info);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("基本信息");

		// Without a resume extra the form starts blank.
		Resume resume = (Resume) getIntent().getSerializableExtra("resume");
		if (resume != null) {
			// The stored sex is matched as "male" or "female" ignoring case; any other value
			// leaves the label empty. save maps the label back to these codes.
			if ("male".equalsIgnoreCase(resume.getSex())) {
				tvSex.setText("男");
			} else if ("female".equalsIgnoreCase(resume.getSex())) {
				tvSex.setText("女");
			}
			if (!TextUtils.isEmpty(resume.getBirthday())) {
				// The stored birthday is parsed to milliseconds and reformatted as a day string;
				// the date picker later reads this text back through DateUtil.stringToCalendar.
				tvBirthday.setText(DateUtil.formatToDay(DateUtil.getTimeMills(resume.getBirthday())));
			}
			educationKey = resume.getEducationBackground();
			// Each label shows the dictionary value for its type and key; the same type names are
			// passed to the chooser.
			tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground", educationKey));
			workYearKey = resume.getWorkYear();
			tvWorkYear.setText(AppManager.getInstance().getStaticDictionaryValue("workYear", workYearKey));
			workStatusKey = resume.getWorkStatus();
			tvWorkStatus.setText(AppManager.getInstance().getStaticDictionaryValue("workStatus", workStatusKey));
			editEmail.setText(resume.getEmail());
			tvNativePlace.setText(resume.getNativePlace());
		}

		btnChooseSex.setOnClickListener(this);
		btnChooseBirthday.setOnClickListener(this);
		btnChooseEducation.setOnClickListener(this);
		btnChooseWorkYear.setOnClickListener(this);
		btnChooseWorkStatus.setOnClickListener(this);
		btnChooseNativePlace.setOnClickListener(this);
		// The top bar's menu button acts as the save button.
		btnTopbarMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == btnChooseSex) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("请选择性别");
			final String[] genders = { "男", "女" };
			builder.setItems(genders, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The chosen index picks the label text; only the label changes, and save
					// turns it into a code.
					tvSex.setText(genders[which]);
				}
			});
			builder.show();
		} else if (view == btnChooseBirthday) {
			// The picker opens on the date currently shown, so an existing birthday is
			// preselected.
			Calendar cal = DateUtil.stringToCalendar(tvBirthday.getText().toString());
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					DatePickerDialog.THEME_HOLO_LIGHT,
					new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so one is added. Picking 5 March 1990 gives month
					// 2 and the text 1990-3-5, with no zero padding.
					tvBirthday.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth));
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setTitle("请选择出生日期");
			datePickerDialog.show();
		} else if (view == btnChooseEducation) {
			chooseDictionary("educationBackground");
		} else if (view == btnChooseWorkYear) {
			chooseDictionary("workYear");
		} else if (view == btnChooseWorkStatus) {
			chooseDictionary("workStatus");
		} else if (view == btnChooseNativePlace) {
			// Every chooser uses request code 0; onActivityResult tells them apart by the "type"
			// extra instead.
			startActivityForResult(new Intent(this, ChooseNativePlaceActivity.class), 0);
		} else if (view == btnTopbarMenu) {
			save();
		}
	}

	/**
	 * Opens the static dictionary chooser for a type; onActivityResult matches the result by that
	 * same type string.
	 */
	private void chooseDictionary(String type) {
		Intent intent = new Intent(this, ChooseStaticDictionaryActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择界面返回键带回的是空Intent，没有type时不处理
		if (data != null) {
			String type = data.getStringExtra("type");
			StaticDictionary dict = (StaticDictionary) data.getSerializableExtra("dict");
			// The native place chooser marks its result with CHOOSE_SEARCH_TYPE_CITY and returns
			// the city as text without a dict, so it is checked before the dict test.
			if ("CHOOSE_SEARCH_TYPE_CITY".equals(type)) {
				tvNativePlace.setText(data.getStringExtra("city"));
			} else if (dict == null) {
				// Any other result without a dict leaves the form unchanged.
				return;
			} else if ("educationBackground".equals(type)) {
				// The key goes to the field for saving and the value goes to the label for
				// display; the next two branches do the same for their types.
				educationKey = dict.getDicKey();
				tvEducation.setText(dict.getDicValue());
			} else if ("workYear".equals(type)) {
				workYearKey = dict.getDicKey();
				tvWorkYear.setText(dict.getDicValue());
			} else if ("workStatus".equals(type)) {
				workStatusKey = dict.getDicKey();
				tvWorkStatus.setText(dict.getDicValue());
			}
		}
	}

	/**
	 * 保存基本信息
	 */
	private void save() {
		// The email is required and must pass ValidateUtil.isEmail; a failure shows a toast and
		// sends no request.
		final String email = editEmail.getText().toString();
		if (TextUtils.isEmpty(email) || !ValidateUtil.isEmail(email)) {
			PromptUtil.toast(context, "请输入正确的邮箱地址！");
			return;
		}
		// Maps the label back to its stored code; an empty or unknown label gives an empty string.
		final String sex = "男".equals(tvSex.getText().toString()) ? "male"
				: "女".equals(tvSex.getText().toString()) ? "female" : "";

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sex", sex);
		// Birthday and native place are sent exactly as their labels show them, so a picked
		// birthday goes in the picker's year-month-day form.
		params.put("birthDay", tvBirthday.getText());
		params.put("educationBackground", educationKey);
		params.put("workYear", workYearKey);
		params.put("workStatus", workStatusKey);
		params.put("email", email);
		params.put("nativePlace", tvNativePlace.getText());

		// Posts to the modify-user-info action. The callback opens a loading dialog in onStart and
		// closes it in both onSuccess and onFailure.
		HttpUtil.getInstance().doPostAfterLogin(this, URLConfig.ACTION_MODIFY_USER_INFO, params, new RequestCallBack<String>() {
			// Kept per request, so each callback closes the dialog it opened.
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
				// Header status "1" means success; anything else, including a body that fails to
				// parse, goes to handleErrorResult.
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					// Only sex, email and work status are copied into the cached user before the
					// database update; the other saved fields are not mirrored locally.
					User user = AppManager.getInstance().getCurrentUser();
					user.setSex(sex);
					user.setEmail(email);
					user.setWorkStatus(workStatusKey);
					// A database error is only printed; the save still counts as successful and
					// the screen closes.
					try {
						CustomApplication.getDbUtils().update(user);
					} catch (DbException e) {
						e.printStackTrace();
					}
					PromptUtil.toast(context, "保存成功！");
					ActivityStackManager.getInstance().popActivity();
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure keeps the screen open with the form intact, so the user can
				// try again.
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}
}
