package com.zalvivel.youzi.activity.hr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvivel.youzi.JobTestBase;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.util.Md5Util;

import yoursback.StandInServer;

/** What the HR jobs share: an HR account, job seekers with resumes, and reading lists and popups. */
public abstract class HrJobTestBase extends JobTestBase {
	protected static final String PWD = "secret9";

	/** A name no other test uses. */
	protected static String name(String prefix) {
		return prefix + newPhone().substring(6);
	}

	/** An HR master account of a new company, registered as RegisterInfoActivity does it. */
	protected static String newHr(String company) throws Exception {
		StringBuilder account = new StringBuilder("hr");
		for (char c : newPhone().substring(3).toCharArray()) {
			account.append((char) ('a' + c - '0'));
		}
		String mobile = newPhone();
		call(null, "sms!sendVerification.action", "mobile", mobile);
		call(null, "login!registerHR.action", "username", account.toString(), "pwd", Md5Util.md5(PWD), "verification",
				StandInServer.lastCode(mobile), "nickName", "王经理", "companyEmail", "hr@" + account + ".example",
				"companyName", company, "companyAddress", "北京海淀", "companyTel", "010-88886666", "companyZipCode", "100080",
				"companyURL", "http://www.youzi.example", "companyFax", "010-88886667", "companyLegalPerson", "李总",
				"companyCardNumber", "110108198001010011", "companyImageLink", "license.jpg", "mobile", mobile);
		return account.toString();
	}

	/** A job seeker whose resume is filled in as the seeker's screens save it; returns the phone. */
	protected static String newResume(String name, String city, String salary, String network, String vendor,
			String quarter) throws Exception {
		String phone = newSeeker(PWD), s = session(phone, PWD);
		call(s, "user!modifyPersonalInfo.action", "nickName", name, "sex", "male", "livingPlace", city,
				"currentPosition", quarter + "工程师", "email", phone + "@mail.example");
		call(s, "user!modifyPersonalInfo.action", "workYear", "3_5", "educationBackground", "bachelor");
		call(s, "userExpectPosition!updateExpectPosition.action", "workCity", city, "expectQuarters", quarter,
				"monthlySalary", salary, "expectPosition", quarter, "networkType", network, "manufacturerType", vendor,
				"vocationalGoal", "做好" + quarter);
		call(s, "userWork!addWork.action", "companyName", vendor + "服务公司", "positionName", quarter + "工程师",
				"startDate", "2012-03-01", "endDate", "2016-02-01", "projectName", "网络工程", "projectCity", city);
		return phone;
	}

	/** A position published by the HR as the position form sends it; returns its id. */
	protected static String newPosition(String hr, String title, String quarter, String city) throws Exception {
		return call(session(hr, PWD), "position!addPosition.action", "name", title, "property", "full_time",
				"quarters", quarter, "workCity", city, "needCount", "2", "monthlySalary", "6-8K", "reward", "0",
				"educationBackground", "bachelor", "networkType", "LTE", "manufacturerType", "华为", "workYear", "3_5",
				"acceptGraduate", "N", "email", "hr@mail.example", "companyAddress", "北京海淀", "validStr", "month",
				"description", "负责" + quarter).getAsJsonObject("response").getAsJsonObject("result").get("positionId")
				.getAsString();
	}

	/** A job seeker sends the resume for a position, as the position screen does. */
	protected static void apply(String seeker, String positionId) throws Exception {
		call(session(seeker, PWD), "userTargetJob!addTargetJob.action", "positionId", positionId);
	}

	// ---- reading what the screens show

	/** All the texts of a view and its children, space separated. */
	protected static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				sb.append(sb.length() > 0 && !t.isEmpty() ? " " : "").append(t);
			}
		}
		return sb.toString();
	}

	/** The text of each row of a list (its refresh header and footer left out). */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(a.getView(i, null, list)));
		}
		return out;
	}

	protected static boolean shows(ListView list, String text) {
		return rows(list).stream().anyMatch(r -> r.contains(text));
	}

	/** Taps the first row showing the text (exactly, when exact). */
	protected static void tap(ListView list, String text, boolean exact) {
		ListAdapter a = list.getAdapter();
		assertNotNull("the list has no rows yet", a);
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (exact ? texts(row).equals(text) : texts(row).contains(text)) {
				list.performItemClick(row, i, a.getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(list));
	}

	protected static void tap(ListView list, String text) {
		tap(list, text, false);
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a filter button and picks from its popup: left then right column, or one list. */
	protected static void choose(Activity screen, int button, String left, String item) {
		click(screen, button);
		View popup = latestPopup().getContentView();
		if (left != null) {
			tap((ListView) popup.findViewById(R.id.lv_left), left, true);
			tap((ListView) popup.findViewById(R.id.lv_right), item, true);
		} else {
			tap((ListView) popup.findViewById(R.id.lv_popup_list), item, true);
		}
	}

	/** Taps a row of the screen that opens a chooser; returns the chooser. */
	protected static Activity chooser(Activity screen, int row) {
		click(screen, row);
		return next(screen);
	}

	/** Leaves a multiple-choice chooser by its back button and hands its choice back. */
	protected static void done(Activity screen, Activity chooser) {
		click(chooser, R.id.btn_topbar_back);
		returnResult(screen, chooser);
	}

	/** Picks an entry from the latest popup menu (a drop-down list). */
	protected static void menu(String item) {
		assertTrue(latestPopup().isShowing());
		tap((ListView) latestPopup().getContentView().findViewById(R.id.lv_popup_list), item, true);
	}

	/** 保存 from the position form's menu. */
	protected static void save(Activity form) {
		click(form, R.id.btn_topbar_menu);
		menu("保存");
	}

	/** Whether a job seeker's position search by the title finds it. */
	protected static boolean seekerFinds(String title) throws Exception {
		String seeker = newSeeker(PWD);
		return call(session(seeker, PWD), "position!searchPosition.action", "startCount", "0", "companyName", title)
				.toString().contains("\"name\":\"" + title + "\"");
	}
}
