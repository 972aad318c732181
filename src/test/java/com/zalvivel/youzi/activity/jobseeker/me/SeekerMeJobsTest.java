/*
 * Drives the job seeker's "me" tab under Robolectric, covering the resume view and its
 * completeness figure, editing each part of the resume, work and education records, certificates,
 * who viewed or collected the resume, empty lists, the preference and privacy settings, and the PC
 * editing QR scan. Accounts and resume parts are set up through server calls, then the screens are
 * driven and read back. The reading helpers turn views into the text a person sees. seen joins the
 * visible TextViews, and rows and chips build on it for lists and chip groups. The acting helpers,
 * pick, choose, pickDate, swipeDelete and save, wrap list taps, chooser round trips, date dialogs,
 * swipe menus and saves. reenter replays pause then resume on a screen below a closed one, so that
 * its reload on return is exercised.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.zalvivel.youzi.JobTestBase;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.jobseeker.me.diploma.ChooseSepicalDiplomaActivity;
import com.zalvivel.youzi.util.Md5Util;

import yoursback.StandInServer;

/** The job seeker's "me" tab: resume, profile, settings (jobs 1 to 7 of the issue). */
public class SeekerMeJobsTest extends JobTestBase {

	/**
	 * The password given to every seeker account created here and used for each log-in and
	 * session.
	 */
	private static final String PWD = "secret1";
	/** A 3 x 2 PNG, the picture picked from the gallery. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP438AAQQxwFgBf0gj7joAKVQAAAABJRU5ErkJggg==");

	/** A job seeker who has filled in the personal info of the first log-in; returns the phone. */
	private static String seeker(String name) throws Exception {
		// The saved values come back translated on screen: 1990-5-6 shows as 1990-05-06, bachelor
		// as 本科, 3_5 as 3-5年 and leave as 离职，随时到岗.
		String phone = newSeeker(PWD);
		call(session(phone, PWD), "user!modifyPersonalInfo.action", "nickName", name, "sex", "male", "birthDay",
				"1990-5-6", "educationBackground", "bachelor", "workYear", "3_5", "email", "me@youzi.cn",
				"livingPlace", "南京", "workStatus", "leave");
		return phone;
	}

	/** Logs in and opens the home screen's "me" tab. */
	private static Activity meTab(String phone) {
		Activity home = logIn(phone, PWD);
		click(home, R.id.rl_btn_tab_me);
		return home;
	}

	/** Opens my resume from the "me" tab, loaded. */
	private static Activity myResume(Activity home) {
		click(home, R.id.rl_my_resume);
		Activity resume = next(home);
		// The email is set when the seeker is created, so an empty email field means the resume
		// has not loaded yet.
		waitUntil("the resume", () -> !text(resume, R.id.tv_email).isEmpty());
		return resume;
	}

	/** The screen comes to the front again (the one above it was closed). */
	private static void reenter(Activity screen) {
		// Pausing and then resuming the same screen is what makes it reload after the screen above
		// it closed. idle then lets the posted work run.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		idle();
	}

	/** The texts a person sees in a view, joined by spaces. */
	private static String seen(View v) {
		// A view that is not VISIBLE hides its whole subtree, so a GONE status adds nothing to the
		// text.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView counts as one piece, and any subclass such as a button is never searched
		// further.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		List<String> parts = new ArrayList<String>();
		// The loop condition doubles as the type check, so a view that is neither text nor group
		// yields an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String s = seen(((ViewGroup) v).getChildAt(i));
			// Empty parts are skipped so that the join never leaves double spaces.
			if (!s.isEmpty()) {
				parts.add(s);
			}
		}
		return String.join(" ", parts);
	}

	/** My resume's self-evaluation (the work and education rows above it have their own tv_description). */
	private static String selfEvaluation(Activity resume) {
		// Only siblings after the education block are searched, so the first tv_description found
		// there is the self-evaluation. If there is none, the test fails with an AssertionError.
		View rows = resume.findViewById(R.id.ll_education_record);
		ViewGroup parent = (ViewGroup) rows.getParent();
		for (int i = parent.indexOfChild(rows) + 1; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i).findViewById(R.id.tv_description);
			if (v != null) {
				return ((TextView) v).getText().toString();
			}
		}
		throw new AssertionError("no self-evaluation");
	}

	/** The list's data rows as seen (header rows left out). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Header and footer rows are left out. Each row is built fresh through getView with no
			// recycled view, so rows scrolled off screen are read too.
			if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				rows.add(seen(adapter.getView(i, null, list)));
			}
		}
		return rows;
	}

	private static List<String> rows(Activity screen, int listId) {
		return rows((ListView) screen.findViewById(listId));
	}

	/** The chips of a group, joined by "|". */
	private static String chips(Activity screen, int groupId) {
		ViewGroup group = (ViewGroup) screen.findViewById(groupId);
		List<String> chips = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// A chip with a tv_text view contributes that view's text only, which leaves out a
			// delete button beside it. Otherwise the whole chip is read. Two chips read as A|B.
			View name = group.getChildAt(i).findViewById(R.id.tv_text);
			chips.add(seen(name != null ? name : group.getChildAt(i)));
		}
		return String.join("|", chips);
	}

	/** Taps the first row of the list that shows the text. */
	private static void pick(Activity screen, int listId, String text) {
		ListView list = (ListView) screen.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// The match is by substring, so the first row containing the text wins, and that row
			// is clicked through the list with its adapter id.
			if (seen(row).contains(text)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		fail("no row showing " + text + " in " + rows(list));
	}

	/** Opens the chooser the screen started, lets the person choose in it, and hands back its result. */
	private static void choose(Activity screen, int buttonId, Consumer<Activity> choice) {
		click(screen, buttonId);
		Activity chooser = next(screen);
		choice.accept(chooser);
		// A single-choice chooser finishes by itself on a pick. A multi-choice chooser, or one
		// where nothing was chosen, is closed with its back button. Either way returnResult then
		// hands the chooser's result to the screen.
		if (!chooser.isFinishing()) {
			click(chooser, R.id.btn_topbar_back);
		}
		returnResult(screen, chooser);
	}

	private static void pickDate(Activity screen, int id, int year, int month, int day) {
		click(screen, id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so the method takes a calendar month and subtracts one.
		// For example, 2016, 2, 29 sets month index 1, which is 29 February.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
	}

	/** Taps the positive button of the dialog on screen (WarnDialog, CustomInputDialog). */
	private static void confirm() {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
	}

	/** Swipes the row left and taps 删除 in its menu, then confirms and waits for the answer. */
	private static void swipeDelete(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The position is turned into a child index relative to the first visible row, so the row
		// must be on screen.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The touch starts in the row's vertical middle, at 80% of the list's width.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves of 40 px each, 10 ms apart, drag the row left, and the release lands 200 px
		// left of the start, which opens the row's menu.
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
		idle();
		// The 删除 item is looked for inside the swiped row itself, by exact text.
		click(find(row, "删除"));
		assertEquals("确定删除？", dialogTitle());
		ShadowToast.reset();
		confirm();
		waitForToast("删除成功！");
	}

	private static View find(View v, String text) {
		// Unlike pick, the match here is exact and not by substring, and the first match in
		// depth-first order is returned.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Saves with the screen's top-bar menu and waits for the app's word. */
	private static void save(Activity screen, int id, String toast) {
		ShadowToast.reset();
		click(screen, id);
		waitForToast(toast);
		// A save that succeeds must also close the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void meTabShowsTheUserAndMyResumeShowsEverySavedPart() throws Exception {
		String phone = seeker("张晓明");
		String s = session(phone, PWD);
		call(s, "userExpectPosition!updateExpectPosition.action", "workCity", "南京,苏州", "expectQuarters",
				"LTE网络优化", "monthlySalary", "6-8K", "expectPosition", "网优工程师", "networkType", "LTE",
				"manufacturerType", "华为", "vocationalGoal", "三年做到项目经理");
		call(s, "userWork!addWork.action", "companyName", "江苏通服", "positionName", "路测工程师", "startDate",
				"2012-7-1", "endDate", "2015-6-30", "projectName", "南京LTE优化", "projectCity", "南京");
		call(s, "userEducation!addEducation.action", "school", "东南大学", "educationBackground", "bachelor",
				"startTime", "2008-9-1", "endTime", "2012-6-30", "professional", "通信工程");
		// Repeating the labelName parameter adds two labels in one call.
		call(s, "userLabel!addLabel.action", "labelName", "吃苦耐劳", "labelName", "能出差");
		call(s, "userDiploma!addDiploma.action", "name", "英语六级");
		call(s, "user!modifyPersonalInfo.action", "selfEvaluation", "踏实肯干");

		Activity home = meTab(phone);
		// With all parts filled, the home tab shows a completeness of 95%.
		assertEquals("张晓明 离职，随时到岗 简历完善度95%", text(home, R.id.tv_user_name) + " "
				+ text(home, R.id.tv_work_status) + " " + text(home, R.id.tv_perfect_degree));
		Drawable male = home.getResources().getDrawable(R.drawable.male);
		// With no portrait uploaded, a male seeker shows the male drawable, and the two drawables
		// are compared by the resource each was created from.
		assertEquals(shadowOf(male).getCreatedFromResId(),
				shadowOf(((ImageView) home.findViewById(R.id.iv_portrait)).getDrawable()).getCreatedFromResId());

		Activity resume = myResume(home);
		assertEquals("张晓明 离职，随时到岗", text(resume, R.id.tv_nickname) + " " + text(resume, R.id.tv_work_status));
		// The salary saved as 6-8K is shown as 6K-8K.
		assertEquals("网优工程师 LTE网络优化 LTE 华为 南京,苏州 6K-8K 三年做到项目经理",
				String.join(" ", text(resume, R.id.tv_expect_position), text(resume, R.id.tv_expect_quarters),
						text(resume, R.id.tv_network_type), text(resume, R.id.tv_manufacturer_type),
						text(resume, R.id.tv_work_city), text(resume, R.id.tv_monthly_salary),
						text(resume, R.id.tv_vacational_goal)));
		assertEquals("男 1990-05-06 本科 3-5年 me@youzi.cn",
				String.join(" ", text(resume, R.id.tv_sex), text(resume, R.id.tv_birthday),
						text(resume, R.id.tv_education_background), text(resume, R.id.tv_work_year),
						text(resume, R.id.tv_email)));
		assertEquals("江苏通服 职位： 路测工程师 时间： 2012-07-01 - 2015-06-30 项目： 南京LTE优化 项目城市： 南京",
				seen(resume.findViewById(R.id.ll_work_record)));
		assertEquals("东南大学 专业： 通信工程 学历： 本科 时间： 2008-09-01 - 2012-06-30", seen(resume.findViewById(R.id.ll_education_record)));
		assertEquals("吃苦耐劳|能出差", chips(resume, R.id.viewgroup_selected_label));
		assertEquals("英语六级", chips(resume, R.id.ll_diploma));
		assertEquals("踏实肯干", selfEvaluation(resume));
	}

	@Test
	public void editsBaseInfoSelfEvaluationLabelsUserInfoWithPortraitAndExpectedPosition() throws Exception {
		String phone = seeker("李雷");
		// Clearing the work status hides the status line and brings the completeness down to 40%.
		call(session(phone, PWD), "user!modifyPersonalInfo.action", "workStatus", "");
		Activity home = meTab(phone);
		assertEquals("简历完善度40%", text(home, R.id.tv_perfect_degree));
		assertEquals(View.GONE, home.findViewById(R.id.tv_work_status).getVisibility());

		// offline, the resume does not come: its edit buttons do nothing until it does
		click(home, R.id.rl_my_resume);
		// The resume's first request runs offline. Its edit buttons must start no screen, and only
		// the reload after reenter fills it.
		Activity resume = offline(() -> next(home));
		click(resume, R.id.iv_expect_position);
		click(resume, R.id.iv_base_info);
		assertNull(shadowOf(resume).getNextStartedActivity());
		reenter(resume);
		waitUntil("the resume", () -> !text(resume, R.id.tv_email).isEmpty());
		// An empty current position hides its line.
		assertEquals(View.GONE, resume.findViewById(R.id.tv_current_position).getVisibility());
		assertEquals(View.GONE, resume.findViewById(R.id.tv_work_status).getVisibility());

		// user info, from my resume's portrait: the camera closed without a photo crops nothing; a
		// picture from the gallery is cropped and the crop uploaded
		click(resume, R.id.iv_portrait);
		Activity info = next(resume);
		// The storage is marked as mounted before the photo popup is used, and the
		// started-activity queue is cleared so that the next started-for-result activity is the
		// camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(info).clearNextStartedActivities();
		click(info, R.id.rl_upload_img);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo));
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		// A cancelled camera result must not lead on to a crop.
		shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null); // closed without a photo
		assertNull(shadowOf(info).getNextStartedActivityForResult());
		click(info, R.id.rl_upload_img);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo));
		Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(PNG);
		}
		// The picked PNG goes in as a file URI, which must start the crop. The crop's 2 x 2 bitmap
		// in the data extra is what gets uploaded, and its width identifies the portrait later.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
		waitForToast("上传成功！");
		type(info, R.id.edit_nickname, "李雷雷");
		type(info, R.id.edit_current_position, "网优组长");
		save(info, R.id.btn_topbar_menu, "保存成功！");

		reenter(resume);
		waitUntil("the new name", () -> text(resume, R.id.tv_nickname).equals("李雷雷"));
		assertEquals(View.VISIBLE, resume.findViewById(R.id.tv_current_position).getVisibility());
		assertEquals("网优组长", text(resume, R.id.tv_current_position));

		click(resume, R.id.iv_base_info);
		Activity base = next(resume);
		assertEquals("男 1990-05-06 本科 3-5年", text(base, R.id.tv_sex) + " " + text(base, R.id.tv_birthday) + " "
				+ text(base, R.id.tv_education) + " " + text(base, R.id.tv_work_year));
		click(base, R.id.rl_choose_sex);
		// Item 1 is 女, which the reloaded resume shows later.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pickDate(base, R.id.rl_choose_birthday, 1991, 2, 3);
		choose(base, R.id.rl_choose_work_year, c -> pick(c, R.id.listview, "5-10年"));
		choose(base, R.id.rl_choose_work_status, c -> pick(c, R.id.listview, "在职，考虑机会"));
		assertEquals("在职，考虑机会", text(base, R.id.tv_work_status));
		choose(base, R.id.rl_choose_native_place, c -> {
			pick(c, R.id.lv_left, "江苏");
			pick(c, R.id.lv_right, "苏州");
		});
		// An invalid email is refused, and the screen stays open.
		type(base, R.id.edit_email, "not-an-email");
		click(base, R.id.btn_topbar_menu);
		assertEquals("请输入正确的邮箱地址！", latestToast());
		type(base, R.id.edit_email, "lilei@youzi.cn");
		save(base, R.id.btn_topbar_menu, "保存成功！");

		click(resume, R.id.iv_description);
		Activity self = next(resume);
		type(self, R.id.edit_self_evaluation, "五年网优经验，熟悉华为设备");
		save(self, R.id.btn_topbar_menu, "保存成功！");

		click(resume, R.id.iv_user_label);
		Activity labels = next(resume);
		for (String label : new String[] { "能出差", "善沟通" }) {
			click(labels, R.id.btn_add_label);
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText(label);
			confirm();
		}
		save(labels, R.id.btn_topbar_menu, "保存成功！");

		// The network-type chooser is opened twice: once to switch 不限 off with nothing picked,
		// then to pick LTE and WCDMA, which appear as LTE,WCDMA.
		click(resume, R.id.iv_expect_position);
		Activity expect = next(resume);
		choose(expect, R.id.rl_choose_expect_city, c -> {
			pick(c, R.id.lv_left, "江苏");
			pick(c, R.id.lv_right, "南京");
			pick(c, R.id.lv_right, "无锡");
		});
		choose(expect, R.id.rl_choose_expect_quarter, c -> {
			pick(c, R.id.lv_left, "网络优化");
			pick(c, R.id.lv_right, "LTE网络优化");
		});
		choose(expect, R.id.rl_btn_salary_require, c -> pick(c, R.id.listview, "8-10K"));
		choose(expect, R.id.rl_choose_network_type, // 不限 off, nothing picked
				c -> click(((ViewGroup) c.findViewById(R.id.viewgroup_selected_item)).getChildAt(0)));
		choose(expect, R.id.rl_choose_network_type, c -> {
			pick(c, R.id.listview, "LTE");
			pick(c, R.id.listview, "WCDMA");
		});
		choose(expect, R.id.rl_choose_vender_type, c -> pick(c, R.id.listview, "爱立信"));
		// Saving without the position name is refused, even after every chooser was filled.
		click(expect, R.id.btn_save);
		assertEquals("期望职位不能为空", latestToast());
		type(expect, R.id.edit_position, "网优工程师");
		save(expect, R.id.btn_save, "保存成功！");

		reenter(resume);
		// The sex turning to 女 marks that the reload after the edits has arrived.
		waitUntil("the resume reloaded", () -> text(resume, R.id.tv_sex).equals("女"));
		assertEquals("女 1991-02-03 本科 5-10年 lilei@youzi.cn 江苏-苏州",
				String.join(" ", text(resume, R.id.tv_sex), text(resume, R.id.tv_birthday),
						text(resume, R.id.tv_education_background), text(resume, R.id.tv_work_year),
						text(resume, R.id.tv_email), text(resume, R.id.tv_native_place)));
		assertEquals(View.VISIBLE, resume.findViewById(R.id.tv_work_status).getVisibility());
		assertEquals("在职，考虑机会", text(resume, R.id.tv_work_status));
		assertEquals("五年网优经验，熟悉华为设备", selfEvaluation(resume));
		assertEquals("能出差|善沟通", chips(resume, R.id.viewgroup_selected_label));
		assertEquals("网优工程师 LTE网络优化 LTE,WCDMA 爱立信 南京,无锡 8K-10K",
				String.join(" ", text(resume, R.id.tv_expect_position), text(resume, R.id.tv_expect_quarters),
						text(resume, R.id.tv_network_type), text(resume, R.id.tv_manufacturer_type),
						text(resume, R.id.tv_work_city), text(resume, R.id.tv_monthly_salary)));

		reenter(home);
		assertEquals("李雷雷", text(home, R.id.tv_user_name));
		// After these edits the completeness on the home tab rises from 40% to 75%.
		assertEquals("简历完善度75%", text(home, R.id.tv_perfect_degree));
		assertEquals("在职，考虑机会", text(home, R.id.tv_work_status));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_work_status).getVisibility());
		ImageView portrait = (ImageView) home.findViewById(R.id.iv_portrait);
		// The portrait loads asynchronously. Its width of 2 shows it is the uploaded crop and not
		// the default drawable.
		waitUntil("the uploaded crop", () -> portrait.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 2);
	}

	@Test
	public void workAndEducationAreListedAddedEditedAndDeleted() throws Exception {
		Activity resume = myResume(meTab(seeker("韩梅梅")));

		click(resume, R.id.iv_work_record);
		Activity works = next(resume);
		// A non-null adapter shows the list's request has answered, even when the list is empty.
		waitUntil("the work list", () -> ((ListView) works.findViewById(R.id.listview)).getAdapter() != null);
		assertEquals(0, rows(works, R.id.listview).size());
		click(works, R.id.btn_topbar_menu);
		Activity work = next(works);
		type(work, R.id.edit_position_name, "督导");
		click(work, R.id.btn_save);
		// The company name is checked first, so a position name alone is not enough.
		assertEquals("请输入公司名称！", latestToast());
		type(work, R.id.edit_company_name, "中兴通讯");
		pickDate(work, R.id.tv_start_date, 2013, 3, 1);
		// An end date before the start date is refused when saving.
		pickDate(work, R.id.tv_end_date, 2012, 3, 1);
		click(work, R.id.btn_save);
		assertEquals("开始时间不可大于结束时间！", latestToast());
		// 29 February 2016 is a valid leap day and is accepted.
		pickDate(work, R.id.tv_end_date, 2016, 2, 29);
		type(work, R.id.edit_description, "负责基站安装督导");
		save(work, R.id.btn_save, "保存成功！");
		reenter(works);
		waitUntil("the new work row", () -> rows(works, R.id.listview).size() == 1);
		// The empty project fields still show their labels, with nothing after them.
		assertEquals("中兴通讯 职位： 督导 时间： 2013-03-01 - 2016-02-29 项目： 项目城市： 负责基站安装督导",
				rows(works, R.id.listview).get(0));

		pick(works, R.id.listview, "中兴通讯");
		Activity edit = next(works);
		assertEquals("中兴通讯 2013-03-01", text(edit, R.id.edit_company_name) + " " + text(edit, R.id.tv_start_date));
		type(edit, R.id.edit_position_name, "项目经理");
		type(edit, R.id.edit_description, "负责LTE项目交付");
		save(edit, R.id.btn_save, "保存成功！");
		reenter(works);
		waitUntil("the edited row", () -> rows(works, R.id.listview).get(0).contains("项目经理"));
		assertTrue(rows(works, R.id.listview).get(0).endsWith(" 负责LTE项目交付"));
		// The swipe menu deletes row 0 after confirming, and the list empties only after the
		// reload.
		swipeDelete(works, 0);
		waitUntil("the emptied list", () -> rows(works, R.id.listview).isEmpty());

		click(resume, R.id.iv_education_record);
		Activity schools = next(resume);
		click(schools, R.id.btn_topbar_menu);
		Activity school = next(schools);
		type(school, R.id.edit_school, "南京邮电大学");
		click(school, R.id.btn_save);
		// The education level is required, and it is checked after the school.
		assertEquals("请选择学历！", latestToast());
		choose(school, R.id.rl_choose_education, c -> { }); // closed with back: nothing chosen
		choose(school, R.id.rl_choose_education, c -> pick(c, R.id.listview, "硕士"));
		pickDate(school, R.id.tv_start_date, 2012, 9, 1);
		pickDate(school, R.id.tv_end_date, 2015, 6, 30);
		type(school, R.id.edit_major, "信息与通信工程");
		type(school, R.id.edit_description, "研究LTE干扰");
		save(school, R.id.btn_save, "保存成功！");
		reenter(schools);
		waitUntil("the new education row", () -> rows(schools, R.id.listview).size() == 1);
		assertEquals("南京邮电大学 专业： 信息与通信工程 学历： 硕士 时间： 2012-09-01 - 2015-06-30 研究LTE干扰",
				rows(schools, R.id.listview).get(0));
		pick(schools, R.id.listview, "南京邮电大学");
		Activity editSchool = next(schools);
		type(editSchool, R.id.edit_major, "通信与信息系统");
		save(editSchool, R.id.btn_save, "保存成功！");
		reenter(schools);
		waitUntil("the edited education row", () -> rows(schools, R.id.listview).get(0).contains("通信与信息系统"));
		swipeDelete(schools, 0);
		waitUntil("the emptied education list", () -> rows(schools, R.id.listview).isEmpty());
	}

	@Test
	public void certificatesAreAddedThroughTheirChoosersListedAndDeleted() throws Exception {
		Activity resume = myResume(meTab(seeker("王芳")));
		click(resume, R.id.iv_user_diploma);
		Activity diplomas = next(resume);
		waitUntil("the certificate list", () -> ((ListView) diplomas.findViewById(R.id.listview)).getAdapter() != null);
		assertTrue(rows(diplomas, R.id.listview).isEmpty());

		click(diplomas, R.id.btn_add_common_diploma);
		Activity common = next(diplomas);
		pick(common, R.id.lv_left, "外语");
		pick(common, R.id.lv_right, "英语六级");
		assertEquals("确定添加此证书？", dialogTitle());
		confirm();
		waitForToast("添加成功！");
		assertTrue(common.isFinishing());

		click(diplomas, R.id.btn_add_sepical_diploma);
		Activity special = next(diplomas);
		assertTrue(special instanceof ChooseSepicalDiplomaActivity);
		String[][] picks = { { "厂家", "华为" }, { "运营商", "中国移动" }, { "监管部门", "省通信管理局" }, { "级别", "中级" } };
		for (String[] p : picks) {
			pick(special, R.id.lv_left, p[0]);
			pick(special, R.id.lv_right, p[1]);
		}
		click(special, R.id.btn_save);
		// The toast names the one category still unpicked.
		assertEquals("请选择：制式", latestToast());
		pick(special, R.id.lv_left, "制式");
		pick(special, R.id.lv_right, "LTE");
		save(special, R.id.btn_save, "添加成功！");

		reenter(diplomas);
		waitUntil("both certificates", () -> rows(diplomas, R.id.listview).size() == 2);
		// The common certificate shows its name. The special one shows its five picks joined by
		// dashes.
		assertEquals("[英语六级, 华为-中国移动-省通信管理局-中级-LTE]", rows(diplomas, R.id.listview).toString());
		swipeDelete(diplomas, 0);
		waitUntil("one certificate left", () -> rows(diplomas, R.id.listview).size() == 1);
		assertEquals("[华为-中国移动-省通信管理局-中级-LTE]", rows(diplomas, R.id.listview).toString());

		reenter(resume);
		// The resume's certificate chips follow the deletion once the resume reloads.
		waitUntil("the resume's certificates", () -> chips(resume, R.id.ll_diploma).equals("华为-中国移动-省通信管理局-中级-LTE"));
	}

	/** An HR account of a new company, as the HR registration screens make it; returns its session. */
	private static String hr(String company, String address) throws Exception {
		// The account name is derived from a fresh phone number, so each call makes a distinct HR.
		String mobile = newPhone(), account = "hr" + mobile;
		// The verification code is sent first, and the registration then passes the server's last
		// code for that mobile with the MD5 of the password.
		call(null, "sms!sendVerification.action", "mobile", mobile);
		call(null, "login!registerHR.action", "username", account, "pwd", Md5Util.md5(PWD), "verification",
				StandInServer.lastCode(mobile), "nickName", "王经理", "companyEmail", "hr@" + mobile + ".cn",
				"companyName", company, "companyAddress", address, "companyURL", "www.example.com", "mobile",
				mobile);
		return session(account, PWD);
	}

	@Test
	public void whoViewedAndWhoCollectedMyResumeOpenTheCompany() throws Exception {
		String phone = seeker("赵强");
		JsonObject me = call(session(phone, PWD), "userLoginInfo!getLoginInfo.action").getAsJsonObject("response")
				.getAsJsonObject("result");
		String resumeId = me.get("resumeId").getAsString(), userId = me.get("mUserId").getAsString();
		// The phone number is appended to the company names so that they are unique to this
		// seeker.
		String first = hr("金陵网优" + phone, "南京市鼓楼区"), second = hr("苏通工程" + phone, "苏州市工业园区");
		// The first HR views the resume twice and the second once.
		for (String hr : new String[] { first, first, second }) {
			call(hr, "resume!queryResumeDetail.action", "resumeId", resumeId, "userId", userId);
		}
		// Only the second HR makes a folder and collects the resume, so only it is listed among
		// the collectors.
		String folder = call(second, "userResumeDictory!addResumeDictory.action", "name", "网优人才")
				.getAsJsonObject("response").getAsJsonObject("result").get("resumeDicId").getAsString();
		call(second, "companyCollectResume!addCollectResume.action", "resumeDicId", folder, "resumeId", resumeId);

		Activity home = meTab(phone);
		click(home, R.id.rl_btn_me_beread);
		Activity viewed = next(home);
		assertEquals("简历被阅", text(viewed, R.id.tv_topbar_title));
		waitUntil("the viewers", () -> rows(viewed, R.id.listview).size() == 2);
		List<String> rows = rows(viewed, R.id.listview);
		// The second company is listed first. Each viewer row ends with its view count, 1次 for one
		// view and 2次 for two.
		assertTrue(rows.get(0), rows.get(0).startsWith("苏通工程" + phone) && rows.get(0).endsWith(" 1次"));
		assertTrue(rows.get(1), rows.get(1).startsWith("金陵网优" + phone) && rows.get(1).endsWith(" 2次"));
		pick(viewed, R.id.listview, "金陵网优");
		Activity company = next(viewed);
		waitUntil("the company", () -> !text(company, R.id.tv_company_name).isEmpty());
		assertEquals("金陵网优" + phone + " 南京市鼓楼区 www.example.com", text(company, R.id.tv_company_name)
				+ " " + text(company, R.id.tv_company_address) + " " + text(company, R.id.tv_company_website));
		click(company, R.id.tv_company_website);
		assertEquals("http://www.example.com", shadowOf(company).getNextStartedActivity().getDataString());

		click(home, R.id.rl_btn_collect_resume);
		Activity collected = next(home);
		assertEquals("简历被收藏", text(collected, R.id.tv_topbar_title));
		waitUntil("the collectors", () -> rows(collected, R.id.listview).size() == 1);
		assertTrue(rows(collected, R.id.listview).get(0).startsWith("苏通工程" + phone));
		pick(collected, R.id.listview, "苏通工程");
		Activity company2 = next(collected);
		waitUntil("the second company", () -> text(company2, R.id.tv_company_address).equals("苏州市工业园区"));

		// the company lets the resume go: a pull empties the list
		call(second, "companyCollectResume!delCollectResume.action", "resumeId", resumeId);
		pull(collected.findViewById(R.id.listview), 400);
		waitUntil("the emptied collectors", () -> rows(collected, R.id.listview).isEmpty());
	}

	@Test
	public void listsWithNothingInThemSaySo() throws Exception {
		Activity home = meTab(seeker("钱多多"));
		// Opening the seeker's own resume must not count as a company view, so the viewed list
		// stays empty.
		myResume(home); // the job seeker's own look at the resume is no company's view
		ShadowToast.reset();
		click(home, R.id.rl_btn_me_beread);
		next(home);
		waitForToast("暂无数据！");
		ShadowToast.reset();
		click(home, R.id.rl_btn_collect_resume);
		next(home);
		waitForToast("暂无数据！");
		ShadowToast.reset();
		click(home, R.id.rl_btn_tab_msg);
		click(home, R.id.rl_system_msg);
		Activity messages = next(home);
		// The system message screen's empty toast is already there once the screen has been
		// started.
		assertEquals("暂无数据！", latestToast());
		click(messages, R.id.btn_topbar_menu);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_clear_all_msg));
		// Clearing an empty message list answers with its own toast.
		assertEquals("暂无消息", latestToast());
	}

	@Test
	public void preferenceAndPrivacySettingsAreSavedAndShownAgain() throws Exception {
		Activity home = meTab(seeker("孙丽"));

		click(home, R.id.rl_btn_perference);
		Activity pref = next(home);
		choose(pref, R.id.rl_choose_city, c -> {
			pick(c, R.id.lv_left, "江苏");
			pick(c, R.id.lv_right, "南京");
		});
		choose(pref, R.id.btn_monthly_salary, c -> pick(c, R.id.listview, "10K-15K"));
		click(pref, R.id.btn_add_company);
		// Adding a company with an empty name is refused.
		assertEquals("请输入公司名称！", latestToast());
		// The second identical company is not added again, which leaves two chips.
		for (String company : new String[] { "华为", "华为", "中兴" }) {
			type(pref, R.id.edit_company, company);
			click(pref, R.id.btn_add_company);
		}
		type(pref, R.id.edit_position, "网优工程师");
		click(pref, R.id.btn_add_position);
		save(pref, R.id.btn_topbar_menu, "保存成功！");
		click(home, R.id.rl_btn_perference);
		Activity pref2 = next(home);
		assertEquals("南京 10K-15K", text(pref2, R.id.tv_city) + " " + text(pref2, R.id.tv_monthly_salary));
		assertEquals("华为|中兴", chips(pref2, R.id.ll_company_view_group));
		assertEquals("网优工程师", chips(pref2, R.id.ll_position_view_group));

		click(home, R.id.rl_btn_privacy);
		Activity privacy = next(home);
		ToggleButton contact = (ToggleButton) privacy.findViewById(R.id.tb_ispublic_contact);
		// Both switches are on by default, so the contact switch turning checked marks that the
		// settings have loaded.
		waitUntil("the privacy settings", contact::isChecked);
		assertTrue(((ToggleButton) privacy.findViewById(R.id.tb_ispublic_resume)).isChecked());
		contact.setChecked(false);
		type(privacy, R.id.edit_company, "江苏通服");
		click(privacy, R.id.btn_add_company);
		save(privacy, R.id.btn_topbar_menu, "保存成功！");
		click(home, R.id.rl_btn_privacy);
		Activity privacy2 = next(home);
		waitUntil("the saved masks", () -> chips(privacy2, R.id.ll_company_view_group).equals("江苏通服"));
		assertFalse(((ToggleButton) privacy2.findViewById(R.id.tb_ispublic_contact)).isChecked());
		assertTrue(((ToggleButton) privacy2.findViewById(R.id.tb_ispublic_resume)).isChecked());
		// The company mask is removed through its chip's delete button, and after the save the
		// group comes back empty.
		click(((ViewGroup) privacy2.findViewById(R.id.ll_company_view_group)).getChildAt(0).findViewById(R.id.btn_delete));
		save(privacy2, R.id.btn_topbar_menu, "保存成功！");
		click(home, R.id.rl_btn_privacy);
		Activity privacy3 = next(home);
		waitUntil("the settings", ((ToggleButton) privacy3.findViewById(R.id.tb_ispublic_resume))::isChecked);
		assertEquals("", chips(privacy3, R.id.ll_company_view_group));
	}

	@Test
	public void scanningTheQrCodeOnAPcStartsEditingTheResumeThere() throws Exception {
		String phone = seeker("周杰");
		Activity resume = myResume(meTab(phone));
		click(resume, R.id.tv_topc_edit_resume);
		Activity scanner = next(resume);
		// The scanner screen takes the code from its text field and confirms with button1. Its
		// result then goes back to the resume screen.
		type(scanner, android.R.id.edit, "youzi-pc-7f3a9c");
		click(scanner, android.R.id.button1);
		returnResult(resume, scanner);
		// The prompt screen is started only after the scan has been reported to the server, so the
		// test waits for it.
		waitUntil("the prompt screen", () -> shadowOf(resume).peekNextStartedActivity() != null);
		Activity prompt = next(resume);
		assertTrue(prompt instanceof PcEditResumePromptActivity);
		List<String> scans = server.records("qr");
		String last = scans.get(scans.size() - 1);
		// The server's last qr record must carry the scanned code with the resume status.
		assertTrue(last, last.contains("\"qrCode\":\"youzi-pc-7f3a9c\"") && last.contains("\"status\":\"resume\""));
		click(prompt, R.id.btn_finish);
		assertTrue(prompt.isFinishing());
	}
}
