package com.zalvivel.youzi.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.JobTestBase;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.LaunchActivity;
import com.zalvivel.youzi.activity.base.SplashActivity;
import com.zalvivel.youzi.activity.hr.HRIndexActivity;
import com.zalvivel.youzi.activity.jobseeker.JobSeekerIndexActivity;
import com.zalvivel.youzi.activity.user.registerforhr.RegisterContractForHrActivity;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.Md5Util;

import yoursback.StandInServer;

/** The start: launch, guide, sign-up, log-in, password reset, first personal info, settings. */
public class StartJobsTest extends JobTestBase {
	/**
	 * The agreement screens for both the seeker and the company must load this asset;
	 * contractText() reads the same file to check that it holds the agreement.
	 */
	private static final String CONTRACT = "file:///android_asset/server_contract.html";

	@Test
	public void firstLaunchShowsTheGuideWhoseEnterButtonLeadsToLogIn() throws Exception {
		LaunchActivity launcher = open(LaunchActivity.class);
		idleFor(1600);
		Activity guide = next(launcher);
		assertTrue(guide instanceof SplashActivity);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.splash_viewpager);
		View enter = guide.findViewById(R.id.btn_enter);
		assertEquals(View.GONE, enter.getVisibility());
		// The enter button stays hidden until the guide reaches page index 3; idle() lets the page
		// change take effect before the check.
		pages.setCurrentItem(3);
		idle();
		assertEquals(View.VISIBLE, enter.getVisibility());
		click(enter);
		assertTrue(next(guide) instanceof LoginActivity);
		assertTrue(guide.isFinishing());
		// After a fresh process the launcher goes straight to log-in, so the guide is shown only
		// once.
		freshProcess();
		LaunchActivity second = open(LaunchActivity.class);
		idleFor(1600);
		assertTrue("the guide shows once", next(second) instanceof LoginActivity);
	}

	@Test
	public void aJobSeekerRegistersReadsTheAgreementAndLogsIn() throws Exception {
		Activity login = launch();
		click(login, R.id.rl_register);
		Activity choose = next(login);
		click(choose, R.id.rl_person);
		Activity validate = next(choose);
		assertEquals("用户注册", text(validate, R.id.tv_topbar_title));
		String phone = newPhone();
		type(validate, R.id.edit_phone, phone);
		click(validate, R.id.btn_next);
		// The validate screen moves on only after the server answers the phone check, so the test
		// waits for the next screen instead of taking it at once.
		Activity register = nextWhenStarted(validate);
		assertTrue(register instanceof RegisterActivity);
		assertEquals(phone, text(register, R.id.tv_phone));

		// The code is read back from StandInServer.lastCode for the phone just validated.
		type(register, R.id.edit_smscode, StandInServer.lastCode(phone));
		type(register, R.id.edit_pwd, "abc123");
		// The register button is enabled with the code and a 6-character password filled in;
		// another test shows that 5 characters keep it disabled.
		assertTrue(register.findViewById(R.id.btn_register).isEnabled());
		click(register, R.id.btn_server_protocol);
		Activity contract = next(register);
		assertEquals("注册协议", text(contract, R.id.tv_topbar_title));
		assertEquals(CONTRACT, shadowOf((WebView) contract.findViewById(R.id.wv)).getLastLoadedUrl());
		assertTrue(contractText().contains("协议"));
		click(contract, R.id.btn_topbar_back);
		assertTrue(contract.isFinishing());

		click(register, R.id.btn_register);
		waitForToast("注册成功！");
		// A successful sign-up finishes the whole register chain but leaves log-in open to type
		// into.
		assertTrue(register.isFinishing() && validate.isFinishing() && choose.isFinishing());
		assertFalse(login.isFinishing());

		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_pwd, "abc123");
		click(login, R.id.btn_loigin);
		// A seeker's first log-in, before any personal info exists, lands on the editing screen,
		// not the home.
		assertTrue(nextWhenStarted(login) instanceof EditPersonalInfoActivity);
	}

	@Test
	public void anUnknownUserOrAWrongPasswordIsRefused() throws Exception {
		String phone = newSeeker("right1");
		Activity login = launch();
		type(login, R.id.edit_username, newPhone());
		type(login, R.id.edit_pwd, "right1");
		click(login, R.id.btn_loigin);
		waitForToast("用户名或密码错误");
		// Resetting the toasts means the second wait cannot be satisfied by the first toast still
		// on record.
		ShadowToast.reset();
		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_pwd, "wrong1");
		click(login, R.id.btn_loigin);
		waitForToast("用户名或密码错误");
		// Empty fields are refused without a request, so the toast is checked at once.
		type(login, R.id.edit_pwd, "");
		click(login, R.id.btn_loigin);
		assertEquals("密码不可为空！", latestToast());
		// With both fields empty, the account message wins, so the name is checked before the
		// password.
		type(login, R.id.edit_username, "");
		click(login, R.id.btn_loigin);
		assertEquals("登录账号不可为空！", latestToast());
		// No refused attempt starts any screen.
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void theSignUpScreensRefuseATakenOrUnknownPhoneAndAWrongCode() throws Exception {
		String taken = newSeeker("taken1");
		Activity login = launch();
		click(login, R.id.rl_register);
		Activity choose = next(login);
		click(choose, R.id.rl_person);
		Activity validate = next(choose);
		// A 5-digit number fails the local format check before any request is sent.
		type(validate, R.id.edit_phone, "12345");
		click(validate, R.id.btn_next);
		assertEquals("请输入正确的手机号！", latestToast());
		type(validate, R.id.edit_phone, taken);
		click(validate, R.id.btn_next);
		waitForToast("该手机号已注册！");

		String phone = newPhone();
		type(validate, R.id.edit_phone, phone);
		click(validate, R.id.btn_next);
		Activity register = nextWhenStarted(validate);
		type(register, R.id.edit_pwd, "abc12");
		// Picks a code that surely differs from the real one: 000001 if the real code is 000000,
		// otherwise 000000.
		type(register, R.id.edit_smscode, "000000".equals(StandInServer.lastCode(phone)) ? "000001" : "000000");
		assertFalse("a password of 5 characters", register.findViewById(R.id.btn_register).isEnabled());
		type(register, R.id.edit_pwd, "abc123");
		click(register, R.id.btn_register);
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());

		// Log-in is still open under the sign-up screens, so find-password is reached from it
		// directly.
		click(login, R.id.btn_find_pwd);
		Activity find = next(login);
		assertEquals("找回密码", text(find, R.id.tv_topbar_title));
		type(find, R.id.edit_phone, newPhone());
		click(find, R.id.btn_next);
		waitForToast("该手机号还没有注册！");
	}

	@Test
	public void thePasswordIsResetAndTheNewOneLogsIn() throws Exception {
		String phone = newSeeker("oldpwd1");
		Activity login = launch();
		click(login, R.id.btn_find_pwd);
		Activity validate = next(login);
		type(validate, R.id.edit_phone, phone);
		click(validate, R.id.btn_next);
		Activity reset = nextWhenStarted(validate);
		assertTrue(reset instanceof FindPwdActivity);
		assertEquals("设置密码", text(reset, R.id.tv_topbar_title));
		assertEquals(phone, text(reset, R.id.tv_phone));
		type(reset, R.id.edit_smscode, StandInServer.lastCode(phone));
		type(reset, R.id.edit_pwd, "newpwd1");
		click(reset, R.id.btn_finish);
		waitForToast("设置密码成功！");
		assertTrue(reset.isFinishing() && validate.isFinishing());
		// The old password must no longer work: a direct log-in call with its MD5 hash is expected
		// to return header status "0".
		assertEquals("0", call(null, "login!login.action", "username", phone, "pwd",
				Md5Util.md5("oldpwd1")).getAsJsonObject("header").get("status").getAsString());

		type(login, R.id.edit_username, phone);
		type(login, R.id.edit_pwd, "newpwd1");
		click(login, R.id.btn_loigin);
		assertTrue(nextWhenStarted(login) instanceof EditPersonalInfoActivity);
	}

	@Test
	public void afterTheFirstLogInTheSeekerFillsInInfoAndPreferencesAndLaterLaunchesGoHome() throws Exception {
		String phone = newSeeker("secret1");
		Activity edit = logIn(phone, "secret1");
		assertTrue(edit instanceof EditPersonalInfoActivity);
		assertEquals("编辑个人资料", text(edit, R.id.tv_topbar_title));
		// The password is not kept in shared preferences after log-in.
		assertFalse(CustomApplication.getSpUtil().contains("LOGIN_PASSWORD"));

		// the camera left without a photo: no crop
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(edit, R.id.rl_upload_img);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo));
		// Cancelling the camera must not start a crop, so no further activity is queued.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(edit).getNextStartedActivity());

		// portrait: 从相册选择, then the crop, then the upload of the cropped square
		click(edit, R.id.rl_upload_img);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = file("portrait.png");
		// The picker answers with the gallery Uri; the app resolves it and then asks for a crop.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(picture)));
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop hands back a 320x320 bitmap in the data extra; the served upload decoding to
		// width 320 shows that the cropped bitmap was uploaded.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		waitForToast("上传成功！");
		String portrait = AppManager.getInstance().getCurrentUser().getPortrait();
		byte[] cropped = served(portrait);
		assertEquals(320, BitmapFactory.decodeByteArray(cropped, 0, cropped.length).getWidth());

		type(edit, R.id.edit_nickname, "李雷");
		click(edit, R.id.rl_gender);
		// Item 0 of the gender dialog is saved as male, as the server check below expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(edit, R.id.rl_choose_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May, and the field shows 1990-5-20 without
		// zero padding.
		date.updateDate(1990, 4, 20);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1990-5-20", text(edit, R.id.tv_birthday));
		// Two texts pick a province and then a city in the two-list chooser.
		choose(edit, R.id.rl_choose_city, "广东", "深圳");
		type(edit, R.id.edit_current_position, "网优工程师");
		type(edit, R.id.edit_email, "lilei@example.com");
		choose(edit, R.id.rl_choose_work_year, "3-5年");
		choose(edit, R.id.rl_choose_education, "本科");
		choose(edit, R.id.btn_monthly_salary, "6-8K");
		choose(edit, R.id.rl_choose_work_city, "广东", "广州");
		type(edit, R.id.edit_company, "华为");
		// Company and position are each added as an entry; only the first company entry is checked
		// below.
		click(edit, R.id.btn_add_company);
		type(edit, R.id.edit_position, "网络优化");
		click(edit, R.id.btn_add_position);
		assertEquals("深圳 / 本科 / 广州 / 华为", text(edit, R.id.tv_city) + " / " + text(edit, R.id.tv_education)
				+ " / " + text(edit, R.id.tv_work_city) + " / "
				+ text(((ViewGroup) edit.findViewById(R.id.ll_company_view_group)).getChildAt(0), R.id.tv_text));

		click(edit, R.id.btn_topbar_menu);
		waitForToast("柚子网欢迎您");
		assertTrue(next(edit) instanceof JobSeekerIndexActivity);
		JsonObject kept = call(AppManager.getInstance().getSessionId(), "userLoginInfo!getLoginInfo.action")
				.getAsJsonObject("response").getAsJsonObject("result");
		assertEquals("李雷 male 深圳 lilei@example.com " + portrait, kept.get("realName").getAsString() + " "
				+ kept.get("sex").getAsString() + " " + kept.get("livingPlace").getAsString() + " "
				+ kept.get("email").getAsString() + " " + kept.get("portrait").getAsString());
		JsonObject preference = kept.getAsJsonObject("preferenceList");
		assertEquals("6-8K 广州 华为 网络优化", preference.get("preferenceSalary").getAsString() + " "
				+ preference.get("preferenceCity").getAsString() + " " + preference.get("preferenceCompany").getAsString()
				+ " " + preference.get("preferencePosition").getAsString());

		freshProcess();
		// With personal info saved, the next launch after a fresh process skips both log-in and
		// editing.
		assertTrue(launch() instanceof JobSeekerIndexActivity);
	}

	@Test
	public void aGenderLeftUnchosenIsNotSavedAsFemale() throws Exception {
		String phone = newSeeker("secret1");
		Activity edit = logIn(phone, "secret1");
		type(edit, R.id.edit_nickname, "韩梅");
		click(edit, R.id.rl_choose_birthday);
		// The date dialog is confirmed unchanged, and no gender item is ever chosen.
		click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		choose(edit, R.id.rl_choose_work_year, "3-5年");
		choose(edit, R.id.rl_choose_education, "本科");
		type(edit, R.id.edit_email, "hm@example.com");
		click(edit, R.id.btn_topbar_menu);
		waitForToast("柚子网欢迎您");
		// The server must hold an empty sex rather than female.
		assertEquals("", call(session(phone, "secret1"), "userLoginInfo!getLoginInfo.action")
				.getAsJsonObject("response").getAsJsonObject("result").get("sex").getAsString());
	}

	@Test
	public void aCompanyRegistersThroughTheFourHrScreensAndItsHrLogsIn() throws Exception {
		Activity login = launch();
		click(login, R.id.rl_register);
		Activity choose = next(login);
		click(choose, R.id.rl_merchant);
		Activity contract = next(choose);
		assertTrue(contract instanceof RegisterContractForHrActivity);
		assertEquals(CONTRACT, shadowOf((WebView) contract.findViewById(R.id.wv)).getLastLoadedUrl());
		click(contract, R.id.btn_agree);

		Activity base = next(contract);
		assertEquals("注册基本信息", text(base, R.id.tv_topbar_title));
		type(base, R.id.ed_name, "柚子通信有限公司");
		type(base, R.id.ed_address, "深圳市南山区科技园");
		type(base, R.id.ed_phone, "0755-12345678");
		type(base, R.id.ed_post_code, "518057");
		type(base, R.id.ed_legal_person, "韩梅梅");
		type(base, R.id.ed_id_card, "440305198506123014");
		// The first ID number is refused by the screen's check; the second, which differs only in
		// its last digit, is accepted.
		click(base, R.id.btn_agree);
		assertEquals("请填写正确的身份证", latestToast());
		type(base, R.id.ed_id_card, "440305198506123013");
		click(base, R.id.btn_agree);

		Activity upload = next(base);
		// Pressing next without a licence is refused without a request.
		click(upload, R.id.btn_next);
		assertEquals("营业执照还未上传", latestToast());
		click(upload, R.id.btn_uplaod);
		Intent pick = shadowOf(upload).getNextStartedActivity();
		File licence = file("licence.png");
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(licence)));
		waitForToast("图片保存成功！");
		assertEquals("图片上传成功！", text(upload, R.id.tv_respond));
		click(upload, R.id.btn_next);

		Activity account = next(upload);
		// The next screen gets the uploaded name in its imguri extra, and the server must serve
		// exactly the bytes of the picked file.
		assertArrayEquals(Files.readAllBytes(licence.toPath()), served(account.getIntent().getStringExtra("imguri")));
		// The account name maps each digit of the phone to a letter; for example, 138 becomes bdi.
		String mobile = newPhone(), name = "hr" + letters(mobile);
		// Get-code stays disabled until a phone number is typed.
		assertFalse(account.findViewById(R.id.btn_getVerifyCode).isEnabled());
		type(account, R.id.ed_telephone, mobile);
		click(account, R.id.btn_getVerifyCode);
		waitForToast("验证码发送成功！");
		type(account, R.id.ed_verify_code, StandInServer.lastCode(mobile));
		type(account, R.id.ed_account, name);
		type(account, R.id.ed_password, "hrpass1");
		type(account, R.id.ed_person, "韩梅梅");
		type(account, R.id.ed_email, "hr@example.com");
		click(account, R.id.btn_register);
		waitForToast("注册成功！需2个工作日内审核通过才能登录");

		// Despite the approval notice, the test expects the new HR to log in right away.
		Activity again = next(account);
		assertTrue(again instanceof LoginActivity);
		type(again, R.id.edit_username, name);
		type(again, R.id.edit_pwd, "hrpass1");
		click(again, R.id.btn_loigin);
		Activity home = nextWhenStarted(again);
		assertTrue(home instanceof HRIndexActivity);
		// After HR log-in, the current user carries the company name.
		assertEquals("柚子通信有限公司", AppManager.getInstance().getCurrentUser().getName());
	}

	@Test
	public void feedbackIsSentFromTheSettings() throws Exception {
		Activity settings = settings();
		click(settings, R.id.rl_feedback);
		Activity feedback = next(settings);
		assertEquals("意见反馈", text(feedback, R.id.tv_topbar_title));
		click(feedback, R.id.btn_submit);
		assertEquals("反馈意见不能为空", latestToast());
		// 201 copies of one character make the counter show 201 and disable submit.
		type(feedback, R.id.ed_input_proposal, new String(new char[201]).replace('\0', '长'));
		assertEquals("201", text(feedback, R.id.tv_limitHint));
		assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
		// Surrounding spaces are trimmed before sending, as the recorded content shows.
		type(feedback, R.id.ed_input_proposal, "  希望增加夜间模式  ");
		assertTrue(feedback.findViewById(R.id.btn_submit).isEnabled());
		click(feedback, R.id.btn_submit);
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		// One recorded feedback request must carry the trimmed content and app version 1.0.
		assertTrue(server.records("feedback").stream().anyMatch(r -> r.contains("\"content\":\"希望增加夜间模式\"")
				&& r.contains("\"appVersion\":\"1.0\"")));
	}

	@Test
	public void logOutReturnsToLogInAndTheNextLaunchShowsLogIn() throws Exception {
		Activity settings = settings();
		click(settings, R.id.btn_logout);
		Activity login = next(settings);
		assertTrue(login instanceof LoginActivity);
		assertTrue(settings.isFinishing());
		assertFalse(AppManager.getInstance().isLogin());
		freshProcess();
		Activity relaunched = launch();
		assertTrue(relaunched instanceof LoginActivity);
		// The log-in screen is pre-filled with the last phone number even after a restart.
		assertEquals(phone, text(relaunched, R.id.edit_username));
	}

	// ---- helpers

	/** The job seeker of settings(). */
	private String phone;

	/** A job seeker with personal info logged in: the home, the "me" tab, its 设置. */
	private Activity settings() throws Exception {
		// The phone is kept in the field so that the log-out test can compare it with the
		// pre-filled name.
		phone = newSeeker("secret1");
		// Saving personal info first makes log-in land on the home rather than on the editing
		// screen.
		call(session(phone, "secret1"), "user!modifyPersonalInfo.action", "nickName", "王芳", "email", "wf@example.com");
		Activity home = logIn(phone, "secret1");
		assertTrue(home instanceof JobSeekerIndexActivity);
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.ll_setting);
		Activity settings = next(home);
		assertEquals("设置", text(settings, R.id.tv_topbar_title));
		return settings;
	}

	/** Waits for the answer that makes the screen start the next one, and opens that. */
	private static Activity nextWhenStarted(Activity from) {
		// peek leaves the started intent in place, so next() can still take it after the wait.
		waitUntil("a screen started from " + from.getClass().getSimpleName(),
				() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/** Opens a chooser by its row, taps the rows with these texts, and hands its result back. */
	private static void choose(Activity caller, int row, String... texts) {
		click(caller, row);
		Activity chooser = next(caller);
		for (int i = 0; i < texts.length; i++) {
			// With two texts, the left list and then the right list are used in order; with any
			// other count, each text is tapped in the single list.
			ListView list = (ListView) chooser.findViewById(texts.length == 2 && i == 0 ? R.id.lv_left
					: texts.length == 2 ? R.id.lv_right : R.id.listview);
			tapRow(list, texts[i]);
		}
		// A chooser that does not close itself on a tap is closed with its back button before its
		// result goes back to the caller.
		if (!chooser.isFinishing()) {
			click(chooser, R.id.btn_topbar_back);
		}
		returnResult(caller, chooser);
	}

	private static void tapRow(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// A row is either a TextView itself or a layout searched for a TextView with exactly
			// this text.
			TextView label = row instanceof TextView ? (TextView) row : findText(row, text);
			if (label != null && text.equals(label.getText().toString())) {
				// Clicks with the adapter's own item id, then idles so the click's effects run.
				list.performItemClick(row, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		// Fails when no row's text matches exactly.
		throw new AssertionError("no row " + text);
	}

	private static TextView findText(View view, String text) {
		// Searches depth-first and returns the first TextView whose whole text equals the given
		// text.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A small PNG on the device, and the gallery's content:// Uri for it, as a picker hands it back. */
	private static Uri picture(File file) throws Exception {
		// Writes the fixed PNG bytes, overwriting any earlier file with this name.
		Files.write(file.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		// The Uri id is the name's hashCode, so the same name always gives the same Uri; that id
		// may be negative.
		Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + file.getName().hashCode());
		Gallery.files.put(uri, file);
		// Queries on the media authority go to Gallery for the file path, and the registered
		// stream supplies the content.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new FileInputStream(file));
		return uri;
	}

	private static File file(String name) {
		// Files go in the app's cache directory, so picture() and file() agree on paths.
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	/** The media store: answers the file path of a picture (its content is read as a stream). */
	public static class Gallery extends ContentProvider {
		/**
		 * Static and filled by picture(), so entries from earlier calls remain; query() fails on a
		 * Uri never put here, because get returns null.
		 */
		static final Map<Uri, File> files = new HashMap<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// One row holding the picture's path in the DATA column.
			cursor.addRow(new Object[] { files.get(uri).getPath() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The bytes the server serves for an uploaded picture. */
	private static byte[] served(String pic) throws Exception {
		// pic is appended to the upload path without escaping.
		try (InputStream in = new URL("http://203.0.113.10:8080/YoursBack/upload/images/" + pic).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String letters(String digits) {
		StringBuilder sb = new StringBuilder();
		for (char c : digits.toCharArray()) {
			// Maps '0' to '9' onto 'a' to 'j' by offset.
			sb.append((char) ('a' + c - '0'));
		}
		return sb.toString();
	}

	private static String contractText() throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("server_contract.html")) {
			// Decoded as UTF-8 so that the Chinese agreement text can be searched.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
