/*
 * Tests the HR side of the app end to end. Each test first creates its data by posting straight to
 * the server the way the app's screens would. It then logs in through the launcher and drives the
 * screens with clicks and typed text, checking texts, list rows, toasts, dialogs and started
 * intents. follow() and comeBack() keep a screen's controller so the screen can be resumed after a
 * child screen closes. Some checks read what the server recorded, such as sent mails and scanned
 * codes.
 */
package com.zalvivel.youzi.activity.hr.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dtr.zbar.scan.CaptureActivity;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.zalvivel.youzi.JobTestBase;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.hr.HRIndexActivity;
import com.zalvivel.youzi.activity.hr.resume.PersonalResumeDetailActivity;
import com.zalvivel.youzi.activity.jobseeker.me.PcEditResumePromptActivity;
import com.zalvivel.youzi.activity.user.SettingActivity;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.Md5Util;
import com.zalvivel.youzi.view.WarnDialog;

import yoursback.StandInServer;

/**
 * The HR "me" tab and what it leads to (company page, resume folders, sub-accounts, PC log-in by
 * scanning), and the HR home's version check and messages, driven from an HR log-in.
 */
public class HrMeJobsTest extends JobTestBase {
	/**
	 * The password of every master account newCompany registers; logIn and session use it for
	 * those accounts.
	 */
	private static final String PWD = "hrpass1";

	@Test
	public void meTabShowsTheCompanyAndLeadsToItsScreens() throws Exception {
		String account = newCompany("柚子通信");
		// The logo is uploaded before the log-in, so the me tab already has a non-default logo to
		// load.
		uploadLogo(session(account, PWD));
		Activity home = logIn(account, PWD);
		click(home, R.id.rl_btn_tab_me);
		assertEquals("柚子通信", text(home, R.id.tv_company_name));
		assertEquals("010-88886666", text(home, R.id.tv_company_phone));
		assertEquals("北京市海淀区中关村1号", text(home, R.id.tv_company_address));
		ImageView logo = (ImageView) home.findViewById(R.id.im_company_logo);
		// Waits until the logo's drawable is no longer the one created from
		// R.drawable.icon_company, which means the uploaded logo has replaced it.
		waitUntil("the logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon_company);

		click(home, R.id.im_company_logo);
		assertTrue(next(home) instanceof CompanyIndexActivity);
		click(home, R.id.rl_collect_resume);
		assertTrue(next(home) instanceof CollectResumeActivity);
		click(home, R.id.rl_account_manager);
		// Only this row needs a wait before its screen is known. With no sub-accounts yet, it
		// opens CreateHrAccountActivity, the creation form.
		waitUntil("the sub-account screen", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertTrue(next(home) instanceof CreateHrAccountActivity);
		click(home, R.id.rl_add_account);
		assertTrue(next(home) instanceof CaptureActivity);
		click(home, R.id.ll_setting);
		assertTrue(next(home) instanceof SettingActivity);
	}

	@Test
	public void theCompanyPageIsEditedAndGetsAnUploadedLogo() throws Exception {
		String account = newCompany("柚子网络");
		Activity home = logIn(account, PWD);
		// a logo set from another phone after this log-in: the company page shows the company's
		uploadLogo(session(account, PWD));
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.im_company_logo);
		// The controller is kept so that comeBack can resume this page after the edit screen
		// finishes.
		ActivityController<Activity> page = follow(home);
		waitUntil("the company", () -> text(page.get(), R.id.tv_company_name).equals("柚子网络"));
		ImageView logo = (ImageView) page.get().findViewById(R.id.im_company_logo);
		waitUntil("the logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon_company);
		click(page.get(), R.id.tv_company_url);
		// The company has no URL yet, so tapping the URL starts no activity.
		assertNull("no URL yet, nothing to open", shadowOf(page.get()).getNextStartedActivity());
		click(page.get(), R.id.btn_topbar_menu);
		Activity edit = next(page.get());
		assertEquals("柚子网络(不可修改)", text(edit, R.id.tv_company_name));
		assertEquals("北京市海淀区中关村1号", text(edit, R.id.ed_company_address));
		// A single space counts as a missing address. The toast is checked right after the click,
		// so this check happens before any request is sent.
		type(edit, R.id.ed_company_address, " ");
		click(edit, R.id.btn_save);
		assertEquals("请填写公司地址", latestToast());

		click(edit, R.id.rl_company_property);
		Activity chooser = next(edit);
		tap(list(chooser, R.id.listview), 1);
		returnResult(edit, chooser);
		click(edit, R.id.rl_company_scale);
		chooser = next(edit);
		tap(list(chooser, R.id.listview), 2);
		returnResult(edit, chooser);
		type(edit, R.id.ed_company_address, "上海市浦东新区张江路8号");
		type(edit, R.id.ed_company_url, "www.youzi.cn");
		type(edit, R.id.ed_company_brief, "专注通信网络优化");

		// the gallery app answers with a content Uri of its own, without a _data column
		Uri picked = Uri.parse("content://gallery/photos/7");
		RoboCursor media = new RoboCursor();
		media.setColumnNames(List.of(MediaStore.Images.Media.DISPLAY_NAME));
		media.setResults(new Object[][] {{"logo.png"}});
		// Registers a cursor for the picked Uri, so a query on it returns one row with only a
		// display name column.
		shadowOf(edit.getContentResolver()).setCursor(picked, media);
		click(edit, R.id.rl_upload_img);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo));
		// The gallery is asked for content with ACTION_GET_CONTENT, and it is started for a
		// result.
		Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// After the gallery answers, the app starts a crop on the same Uri it was given.
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		// The crop answers with a 320×320 bitmap in the "data" extra; this is the image the app
		// uploads.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		toasted("图片保存成功！");
		// Confirms the upload by fetching the image under the current user's logo name from the
		// server and reading its width back as 320.
		assertEquals(320, ImageIO.read(new URL("http://203.0.113.10:8080/YoursBack/upload/images/"
				+ AppManager.getInstance().getCurrentUser().getLogo())).getWidth());

		click(edit, R.id.btn_save);
		toasted("修改信息成功");
		assertTrue(edit.isFinishing());
		// Brings the company page back to the front, so it reloads what the edit saved.
		comeBack(page);
		waitUntil("the changes", () -> text(page.get(), R.id.tv_company_address).equals("上海市浦东新区张江路8号"));
		assertEquals("民营", text(page.get(), R.id.tv_company_property));
		assertEquals("150-500人", text(page.get(), R.id.tv_company_scale));
		assertEquals("www.youzi.cn", text(page.get(), R.id.tv_company_url));
		assertEquals("专注通信网络优化", text(page.get(), R.id.tv_company_description));
		// A width of 320 tells the new logo apart from the 16×16 PNG uploaded at the start of the
		// test.
		waitUntil("the new logo", () -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 320);
		click(page.get(), R.id.tv_company_url);
		assertEquals(Uri.parse("http://www.youzi.cn"), shadowOf(page.get()).getNextStartedActivity().getData());
	}

	@Test
	public void resumeFoldersAreCreatedListedAndDeleted() throws Exception {
		Activity home = logIn(newCompany("柚子人才"), PWD);
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_collect_resume);
		ActivityController<Activity> folders = follow(home);
		// With no folder yet, the folder screen asks by toast for one to be created.
		toasted("请新建一个文件夹");
		click(folders.get(), R.id.btn_topbar_menu);
		// The menu first shows a confirmation dialog; confirming it opens the create screen.
		confirm();
		Activity create = next(folders.get());
		type(create, R.id.ed_input_name, "  ");
		click(create, R.id.btn_positive);
		assertEquals("请输入文件夹名字", latestToast());
		// A blank name is refused locally and the create screen stays open.
		assertFalse(create.isFinishing());
		type(create, R.id.ed_input_name, " 网优人才 ");
		click(create, R.id.btn_positive);
		assertTrue(create.isFinishing());
		toasted("新建文件夹成功");

		comeBack(folders);
		ListView list = list(folders.get(), R.id.lv_listview);
		waitUntil("the folder", () -> rows(list) == 1);
		assertEquals("网优人才", text(row(list, 0), R.id.tv_text));
		// A long press asks for confirmation before the folder is deleted.
		longPress(list, 0);
		confirm();
		toasted("删除成功");
		assertEquals(0, rows(list));
	}

	@Test
	public void resumesKeptInAFolderAreFilteredOpenedSharedAndRemoved() throws Exception {
		String account = newCompany("柚子猎头");
		JsonObject login = call(null, "login!login.action", "username", account, "pwd", Md5Util.md5(PWD));
		// Logging in directly gives both the session cookie and the HR's mUserId, which collect()
		// needs as humanResourceId.
		String hr = login.get("session").getAsString(), hrId = result(login).get("mUserId").getAsString();
		String folder = result(call(hr, "userResumeDictory!addResumeDictory.action", "name", "网优"))
				.get("resumeDicId").getAsString();
		// Each seeker array holds [resumeId, userId]; the two seekers live in different expected
		// cities so the city filter can tell them apart.
		String[] li = newNamedSeeker("李网优", "北京"), wang = newNamedSeeker("王维护", "上海");
		collect(hr, hrId, folder, li);
		collect(hr, hrId, folder, wang);

		Activity kept = theOnlyFolder(account);
		ListView list = list(kept, R.id.lv_listview);
		waitUntil("the kept resumes", () -> rows(list) == 2);
		// The resume collected second is listed first.
		assertEquals("王维护", text(row(list, 0), R.id.tv_realName));
		assertEquals("李网优", text(row(list, 1), R.id.tv_realName));

		click(kept, R.id.btn_work_city);
		tap(popupList(R.id.lv_left), 1);
		// Choosing left row 1, then right row 0, of the city popup sets the filter; the button
		// then reads that city and only the matching resume remains.
		tap(popupList(R.id.lv_right), 0);
		assertEquals("北京", text(kept, R.id.btn_work_city));
		waitUntil("the filtered list", () -> rows(list) == 1);
		assertEquals("李网优", text(row(list, 0), R.id.tv_realName));

		tap(list, 0);
		Intent opened = shadowOf(kept).getNextStartedActivity();
		assertEquals(PersonalResumeDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The detail screen gets the resume's id and the type showResume, unlike a kept
		// application, which opens with the type target.
		assertEquals(li[0], opened.getStringExtra("resumeId"));
		assertEquals("showResume", opened.getStringExtra("type"));

		longPress(list, 0);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_share_resume));
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("boss@youzi");
		confirm();
		// An address with no dot after the @ is refused. The dialog stays open, so the next
		// setText reaches the same dialog.
		assertEquals("请输入正确的邮箱格式！", latestToast());
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("boss@youzi.cn");
		confirm();
		toasted("分享成功！");
		// The server's mail record must name both the recipient and the shared resume's person.
		assertTrue(server.records("mail").stream().anyMatch(m -> m.contains("boss@youzi.cn") && m.contains("李网优")));

		longPress(list, 0);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_delete_resume));
		toasted("删除成功");
		assertEquals(0, rows(list));
		click(kept, R.id.btn_work_city);
		tap(popupList(R.id.lv_left), 0);
		// Row 0 in both columns of the city popup lifts the filter, and the remaining kept resume
		// shows again.
		tap(popupList(R.id.lv_right), 0);
		waitUntil("the whole folder", () -> rows(list) == 1);
		assertEquals("王维护", text(row(list, 0), R.id.tv_realName));
	}

	@Test
	public void subAccountsAreCreatedNoticedResetDeletedAndLogIn() throws Exception {
		Activity home = logIn(newCompany("柚子外包"), PWD);
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_account_manager);
		waitUntil("the first sub-account form", () -> shadowOf(home).peekNextStartedActivity() != null);
		Activity create = next(home);
		String mobile = newPhone();
		type(create, R.id.ed_nickname, "赵六");
		type(create, R.id.ed_curren_positon, "招聘专员");
		// Seven digits are refused locally as a wrong mobile number.
		type(create, R.id.ed_mobile, "1380000");
		click(create, R.id.btn_create_new_account);
		assertEquals("手机号码不正确", latestToast());
		type(create, R.id.ed_mobile, mobile);
		click(create, R.id.btn_create_new_account);
		toasted("注册成功");
		// The new sub-account list was started from the form, so it is followed from there, not
		// from home.
		ActivityController<Activity> accounts = follow(create);
		ListView list = list(accounts.get(), R.id.lv);
		waitUntil("the sub-account", () -> rows(list) == 1);
		assertEquals("子账号: 赵六", text(row(list, 0), R.id.tv_name));

		click(row(list, 0).findViewById(R.id.btn_sendText));
		toasted("短信已发送");
		// The password texted on send is read from the server. The reset must produce a different
		// one, which is the password used to log in later.
		String first = StandInServer.lastPassword(mobile);
		click(row(list, 0).findViewById(R.id.btn_resetPassword));
		confirm();
		toasted("密码重置成功");
		String password = StandInServer.lastPassword(mobile);
		assertNotEquals(first, password);

		click(accounts.get(), R.id.btn_create_new_account);
		Activity another = next(accounts.get());
		type(another, R.id.ed_nickname, "钱七");
		type(another, R.id.ed_curren_positon, "助理");
		type(another, R.id.ed_mobile, newPhone());
		click(another, R.id.btn_create_new_account);
		// The second form closes itself; comeBack then reloads the list, so it shows both
		// sub-accounts.
		waitUntil("the form to close", another::isFinishing);
		comeBack(accounts);
		waitUntil("both sub-accounts", () -> rows(list) == 2);
		// Deletes the second row, leaving the first sub-account as the only one.
		click(row(list, 1).findViewById(R.id.btn_deleteAccount));
		confirm();
		toasted("删除成功");
		assertEquals(1, rows(list));
		assertEquals("子账号: 赵六", text(row(list, 0), R.id.tv_name));

		click(home, R.id.ll_setting);
		Activity setting = next(home);
		click(setting, R.id.btn_logout);
		Activity login = next(setting);
		// a sub-account logs in by its account name only, not by its mobile
		type(login, R.id.edit_username, mobile);
		type(login, R.id.edit_pwd, password);
		click(login, R.id.btn_loigin);
		toasted("用户名或密码错误");
		// The sub-account's account name is HR followed by its mobile, the same form newCompany's
		// test data uses with registerSecondHR.
		type(login, R.id.edit_username, "HR" + mobile);
		type(login, R.id.edit_pwd, password);
		click(login, R.id.btn_loigin);
		waitUntil("the sub-account's home", () -> shadowOf(login).peekNextStartedActivity() != null);
		Activity subHome = next(login);
		assertTrue(subHome.getClass().getName(), subHome instanceof HRIndexActivity);
		click(subHome, R.id.rl_btn_tab_me);
		assertEquals("柚子外包", text(subHome, R.id.tv_company_name));
		// A sub-account sees the company but not the account manager row.
		assertEquals(View.GONE, subHome.findViewById(R.id.rl_account_manager).getVisibility());
	}

	@Test
	public void theSubAccountFormRefusesMissingFieldsAndAPhoneAlreadyTaken() throws Exception {
		String account = newCompany("柚子工程"), taken = newPhone();
		// Registers a sub-account on this mobile beforehand, so the form later meets a phone
		// already taken.
		call(session(account, PWD), "login!registerSecondHR.action", "username", "HR" + taken, "currentPosition", "助理",
				"nickName", "孙八", "mobile", taken);
		Activity home = logIn(account, PWD);
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_account_manager);
		waitUntil("the sub-account list", () -> shadowOf(home).peekNextStartedActivity() != null);
		Activity accounts = next(home);
		// With one sub-account already present, the row opens the list instead of the creation
		// form.
		waitUntil("the sub-account", () -> rows(list(accounts, R.id.lv)) == 1);
		click(accounts, R.id.btn_create_new_account);
		Activity create = next(accounts);
		// Empty fields are checked one at a time in this order: name, then position, then mobile,
		// each with its own toast.
		click(create, R.id.btn_create_new_account);
		assertEquals("请输入员工姓名", latestToast());
		type(create, R.id.ed_nickname, "周九");
		click(create, R.id.btn_create_new_account);
		assertEquals("请输入员工职务", latestToast());
		type(create, R.id.ed_curren_positon, "专员");
		click(create, R.id.btn_create_new_account);
		assertEquals("请输入手机号码", latestToast());
		type(create, R.id.ed_mobile, taken);
		click(create, R.id.btn_create_new_account);
		// The taken phone is refused only after the server answers, and the form stays open.
		toasted("该手机号已开通子账号");
		assertFalse(create.isFinishing());
	}

	@Test
	public void anApplicationKeptInAFolderOpensAsTheApplicationAndIsRemoved() throws Exception {
		String account = newCompany("柚子招聘");
		JsonObject login = call(null, "login!login.action", "username", account, "pwd", Md5Util.md5(PWD));
		String hr = login.get("session").getAsString(), hrId = result(login).get("mUserId").getAsString();
		String folder = result(call(hr, "userResumeDictory!addResumeDictory.action", "name", "应聘"))
				.get("resumeDicId").getAsString();
		String position = result(call(hr, "position!addPosition.action", "name", "网优工程师")).get("positionId")
				.getAsString();
		String phone = newSeeker("seek123"), seeker = session(phone, "seek123");
		call(seeker, "user!modifyPersonalInfo.action", "nickName", "吴应聘", "sex", "female");
		String application = result(call(seeker, "userTargetJob!addTargetJob.action", "positionId", position))
				.get("targetJobId").getAsString();
		// The seeker applies to the HR's position, and the HR keeps that application, not a
		// resume, in the folder.
		call(hr, "companyCollectTargetJob!addCollectTargetJob.action", "resumeDicId", folder, "targetJobId", application,
				"humanResourceId", hrId);

		Activity kept = theOnlyFolder(account);
		ListView list = list(kept, R.id.lv_listview);
		waitUntil("the kept application", () -> rows(list) == 1);
		assertEquals("吴应聘", text(row(list, 0), R.id.tv_realName));
		tap(list, 0);
		Intent opened = shadowOf(kept).getNextStartedActivity();
		// A kept application opens with the type target and its targetJobId rather than a
		// resumeId.
		assertEquals("target", opened.getStringExtra("type"));
		assertEquals(application, opened.getStringExtra("targetJobId"));
		longPress(list, 0);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_delete_resume));
		toasted("删除成功");
		assertEquals(0, rows(list));
	}

	@Test
	public void thePcSiteIsLoggedInByScanningFromTheMeTabAndFromCompanyEditing() throws Exception {
		Activity home = logIn(newCompany("柚子扫码"), PWD);
		click(home, R.id.rl_btn_tab_me);
		String code = "pc-" + newPhone();
		click(home, R.id.rl_add_account);
		// The -hr and -company suffixes let the server's qr records be told apart by the screen
		// each scan came from.
		scan(home, code + "-hr");
		click(home, R.id.im_company_logo);
		Activity page = next(home);
		waitUntil("the company", () -> text(page, R.id.tv_company_name).equals("柚子扫码"));
		click(page, R.id.btn_topbar_menu);
		Activity edit = next(page);
		click(edit, R.id.rl_edit_company);
		scan(edit, code + "-company");
		List<String> kept = server.records("qr");
		assertTrue(kept.stream().anyMatch(r -> r.contains(code + "-hr") && r.contains("\"status\":\"hr\"")));
		// The status kept for each code matches its entry point: hr from the me tab, company from
		// company editing.
		assertTrue(kept.stream().anyMatch(r -> r.contains(code + "-company") && r.contains("\"status\":\"company\"")));
	}

	/** Types the text into the scanner the screen opened, taps 确定; the PC prompt follows. */
	private static void scan(Activity screen, String text) {
		Activity scanner = next(screen);
		// The scanner screen reached here takes the code from android.R.id.edit, and button1 sets
		// the result handed back to the caller.
		type(scanner, android.R.id.edit, text);
		click(scanner, android.R.id.button1);
		returnResult(screen, scanner);
		waitUntil("the PC prompt", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertTrue(next(screen) instanceof PcEditResumePromptActivity);
	}

	@Test
	public void theHomeOffersAnUpdateOnlyToAnOlderAppAndListsAndOpensAPushedMessage() throws Exception {
		Activity home = logIn(newCompany("柚子消息"), PWD);
		// Once no dialog is showing, the version check is over; none of the dialogs shown was an
		// update offer for the current version.
		waitUntil("the version check", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WarnDialog));

		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.zalvivel.youzi")
				.setPackage("com.zalvivel.youzi");
		push.putExtra(JPushInterface.EXTRA_TITLE, "春季通信行业招聘会");
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"2\",\"classifyKey\":\"inChain\",\"outChain\":\"\","
				+ "\"releaseTime\":\"2016-03-15 10:00:00\",\"topicImage\":\"\"}");
		// Delivered as a JPush message-received broadcast aimed at the app's package and category,
		// carrying a title and an extra JSON payload.
		home.sendBroadcast(push);
		idle();
		click(home, R.id.rl_btn_tab_msg);
		click(home, R.id.rl_system_msg);
		Activity messages = next(home);
		ListView list = list(messages, R.id.listview);
		assertEquals(1, rows(list));
		assertEquals("春季通信行业招聘会", text(row(list, 0), R.id.tv_title));
		tap(list, 0);
		Activity detail = next(messages);
		// The message body is loaded after the screen opens, so the test waits for it.
		waitUntil("the message", () -> text(detail, R.id.txt).contains("多家运营商与设备商"));

		// an older app: each home opened offers the update, and each offer's 确定 closes that offer
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "0.9";
		open(HRIndexActivity.class);
		open(HRIndexActivity.class);
		waitUntil("two offers", () -> offers().size() == 2);
		List<Dialog> offers = offers();
		// Confirming the first offer closes only that dialog; the second stays open.
		click(offers.get(0).findViewById(R.id.btn_positive));
		assertFalse(offers.get(0).isShowing());
		assertTrue(offers.get(1).isShowing());
	}

	private static List<Dialog> offers() {
		// Only update offers still showing are returned, in the order they were shown.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WarnDialog && d.isShowing())
				.collect(Collectors.toList());
	}

	@Test
	public void leavingTheAppBeforeTheSubAccountsAreKnownOpensNothing() throws Exception {
		Activity login = launch();
		type(login, R.id.edit_username, newCompany("柚子离开"));
		type(login, R.id.edit_pwd, PWD);
		click(login, R.id.btn_loigin);
		waitUntil("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
		// The log-in is typed by hand here so the home's controller can be kept for pausing and
		// destroying it.
		ActivityController<Activity> home = follow(login);
		waitUntil("the version check", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		click(home.get(), R.id.rl_btn_tab_me);
		// Clicked without idling, so the answer about sub-accounts has not been handled yet.
		home.get().findViewById(R.id.rl_account_manager).performClick();
		// back twice leaves the app before the answer comes
		for (int i = 0; i < 2; i++) {
			home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(home.get().isFinishing());
		// The home is destroyed before the pending answer is handled.
		home.pause().stop().destroy();
		for (int i = 0; i < 50; i++) {
			idle();
			// About 50 passes, 20 ms apart, roughly one second, give the late answer time to
			// arrive and be handled.
			Thread.sleep(20);
		}
		// The late answer must not start any screen from the destroyed home.
		assertNull(shadowOf(home.get()).getNextStartedActivity());
	}

	// ---- screens

	/** Like next(), keeping the screen's controller so that it can come back to the front. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// setup() takes the screen through create, start and resume before the controller is
		// returned.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup();
	}

	/** The screen shown again after the one above it has closed. */
	private static void comeBack(ActivityController<Activity> screen) {
		// Runs the lifecycle steps of returning to a screen, then idles so the work they post is
		// handled.
		screen.pause().stop().restart().resume();
		idle();
	}

	/** Logs in, opens the collected resumes from the me tab and taps the one folder listed. */
	private static Activity theOnlyFolder(String account) throws Exception {
		Activity home = logIn(account, PWD);
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_collect_resume);
		Activity folders = next(home);
		// Waits until the folder list holds exactly one row before tapping it.
		waitUntil("the folder", () -> rows(list(folders, R.id.lv_listview)) == 1);
		tap(list(folders, R.id.lv_listview), 0);
		return next(folders);
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** A row of a list as shown (after a frame has laid the list out). */
	private static View row(ListView list, int position) {
		idleFor(100);
		// List children are numbered from the first visible row: position 5 with first visible 3
		// is child 2. A row outside the visible range gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void tap(ListView list, int position) {
		// The position also serves as the item id.
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	private static void longPress(ListView list, int position) {
		row(list, position).performLongClick();
		idle();
	}

	private static int rows(ListView list) {
		// Counts every adapter item, headers and footers included; a list without an adapter
		// counts 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The list in the popup window shown last. */
	private static ListView popupList(int id) {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id);
	}

	/** Waits for a toast with this text among those shown in this test. */
	private static void toasted(String text) {
		// ShadowToast.showedToast matches any toast shown during the test, so a later toast cannot
		// hide the one awaited.
		waitUntil("the toast \"" + text + "\"", () -> ShadowToast.showedToast(text));
	}

	/** The positive button of the dialog shown last (WarnDialog, CustomInputDialog). */
	private static void confirm() {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
	}

	// ---- data made beforehand, as the app's screens send it

	/** A company and its master account, registered as RegisterInfoActivity does; answers the account. */
	private static String newCompany(String name) throws Exception {
		// The account name is boss followed by a fresh mobile, so each company gets its own master
		// account.
		String mobile = newPhone(), account = "boss" + mobile;
		// A verification SMS is requested first, so lastCode can supply the code the registration
		// needs.
		call(null, "sms!sendVerification.action", "mobile", mobile);
		call(null, "login!registerHR.action", "username", account, "pwd", Md5Util.md5(PWD), "verification",
				StandInServer.lastCode(mobile), "nickName", "王经理", "companyEmail", "hr@youzi.cn", "companyName", name,
				"companyAddress", "北京市海淀区中关村1号", "companyTel", "010-88886666", "companyZipCode", "100080",
				"companyLegalPerson", "张三", "companyCardNumber", "110101198001010011", "mobile", mobile);
		return account;
	}

	private static JsonObject result(JsonObject answer) {
		return answer.getAsJsonObject("response").getAsJsonObject("result");
	}

	/** A job seeker with a name and an expected work city; answers its resumeId and userId. */
	private static String[] newNamedSeeker(String name, String city) throws Exception {
		String phone = newSeeker("seek123"), s = session(phone, "seek123");
		call(s, "user!modifyPersonalInfo.action", "nickName", name, "sex", "male");
		call(s, "userExpectPosition!updateExpectPosition.action", "workCity", city);
		JsonObject me = result(call(s, "userLoginInfo!getLoginInfo.action"));
		// getLoginInfo is read after the profile updates, and it supplies both ids that collect()
		// sends.
		return new String[] {me.get("resumeId").getAsString(), me.get("mUserId").getAsString()};
	}

	/** The HR opens the resume and keeps it in the folder, as PersonalResumeDetailActivity does. */
	private static void collect(String hr, String hrId, String folder, String[] seeker) throws Exception {
		// The resume detail is queried before it is collected, matching the order the detail
		// screen uses.
		call(hr, "resume!queryResumeDetail.action", "resumeId", seeker[0], "userId", seeker[1]);
		call(hr, "companyCollectResume!addCollectResume.action", "resumeDicId", folder, "resumeId", seeker[0],
				"humanResourceId", hrId);
	}

	/** A real PNG file's bytes. */
	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 16×16 image, small enough that a later 320-wide logo is clearly different.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Uploads a logo as CompanyEditActivity does (multipart part "file", session cookie). */
	private static void uploadLogo(String session) throws Exception {
		HttpPost post = new HttpPost("http://203.0.113.10:8080/YoursBack/mobile/companyFront!uploadCompanyLogo.action");
		// The session travels as a JSESSIONID cookie, as in call(); the answer to this post is not
		// read.
		post.setHeader("Cookie", "JSESSIONID=" + session + ";");
		post.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", png(), ContentType.create("image/png"),
				"logo.png").build());
		new HttpUtils().getHttpClient().execute(post);
	}
}
