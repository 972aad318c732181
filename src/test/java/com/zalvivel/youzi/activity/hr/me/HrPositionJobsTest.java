/*
 * Robolectric tests that drive the HR "me" tab screens for published, unpublished and received
 * positions. Each test builds its data through HrJobTestBase helpers (an HR account, positions,
 * resumes and applications, or direct action calls on a session), then logs in, opens the me tab
 * and checks list rows, labels, menus, dialogs and toasts. The two private helpers chain together:
 * open taps a me-tab row and returns the screen that tap started, and list fetches that screen's
 * list view. seekerFinds ties each status change back to what the helper reports.
 */
package com.zalvivel.youzi.activity.hr.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.widget.ListView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.hr.HrJobTestBase;

public class HrPositionJobsTest extends HrJobTestBase {

	@Test
	public void aPublishedPositionShowsItsApplicantsAndMatchesIsRefreshedEditedAndTakenOffline() throws Exception {
		String hr = newHr("柚子网优"), title = name("优化工程师"), a = name("戊"), b = name("己");
		String position = newPosition(hr, title, "LTE网络优化", "石家庄");
		// Only a's resume repeats the LTE网络优化 value the position was created with, which is why
		// the match count below is one while the applications count is two.
		apply(newResume(a, "石家庄", "4-6K", "LTE", "华为", "LTE网络优化"), position);
		apply(newResume(b, "成都", "10K-15K", "GSM", "中兴", "基站维护"), position);
		Activity home = logIn(hr, PWD);
		click(home, R.id.rl_btn_tab_me);
		Activity published = open(home, R.id.rl_have_release_position);
		ListView positions = list(published);
		waitUntil(title + " listed", () -> shows(positions, title));
		tap(positions, title);
		Activity one = next(published);
		ListView applicants = list(one);
		waitUntil("both applicants", () -> shows(applicants, a) && shows(applicants, b));
		// Worked numbers: two applications give 应聘简历(2), none opened yet gives 查看人数(0), one
		// matching resume gives 匹配简历(1).
		assertEquals("应聘简历(2)", text(one, R.id.tv_numSum));
		assertEquals("查看人数(0)", text(one, R.id.tv_viewSum));
		assertEquals("匹配简历(1)", text(one, R.id.tv_match_sum));
		// Tapping the match count narrows the same list view to a, and tapping the total count
		// restores both.
		click(one, R.id.tv_match_sum);
		waitUntil("only the matching " + a, () -> shows(applicants, a) && !shows(applicants, b));
		click(one, R.id.tv_numSum);
		waitUntil("both applicants again", () -> shows(applicants, a) && shows(applicants, b));

		// The top bar menu is reopened before each choice.
		click(one, R.id.btn_topbar_menu);
		menu("刷新职位");
		waitForToast("刷新职位成功");
		click(one, R.id.btn_topbar_menu);
		menu("编辑职位");
		Activity edit = next(one);
		assertEquals("编辑职位", text(edit, R.id.tv_topbar_title));
		// The edit fields are filled only after the position loads, so the city and function
		// checks must wait for the name to appear first.
		waitUntil("the position loaded", () -> text(edit, R.id.ed_name).equals(title));
		assertEquals("石家庄", text(edit, R.id.tv_work_city));
		assertEquals("LTE网络优化", text(edit, R.id.tv_quarters));
		type(edit, R.id.ed_name, title + "组长");
		save(edit);
		waitForToast("职位修改成功");
		// A successful save closes the edit screen, and the renamed position becomes searchable.
		assertTrue(edit.isFinishing());
		assertTrue(seekerFinds(title + "组长"));

		click(one, R.id.btn_topbar_menu);
		menu("下线职位");
		// Taking a position offline first asks for confirmation in a dialog, whose positive button
		// is clicked next.
		assertEquals("是否下线职位？", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
		waitForToast("职位已下线");
		assertTrue(one.isFinishing());
		assertFalse(seekerFinds(title + "组长"));
		// With its only position offline, the published screen reports emptiness by toast instead
		// of rows.
		open(home, R.id.rl_have_release_position);
		waitForToast("您还没有发布职位");
		ListView unpublished = list(open(home, R.id.rl_not_release_position));
		waitUntil("the edited position among the unpublished", () -> shows(unpublished, title + "组长"));
	}

	@Test
	public void anUnpublishedPositionIsEditedAndPublishedAgainAndAnotherIsDeleted() throws Exception {
		// Each position is made private through a direct status call, so both start in the
		// unpublished list; newPosition's returned id feeds positionId.
		String hr = newHr("柚子工程"), kept = name("督导"), dropped = name("勘察"), s = session(hr, PWD);
		for (String title : new String[] { kept, dropped }) {
			call(s, "position!updatePositionStatus.action", "positionId", newPosition(hr, title, "传输维护,核心网维护",
					"苏州,杭州"), "positionStatus", "private");
		}
		Activity home = logIn(hr, PWD);
		click(home, R.id.rl_btn_tab_me);
		Activity unpublished = open(home, R.id.rl_not_release_position);
		ListView list = list(unpublished);
		waitUntil("both unpublished positions", () -> shows(list, kept) && shows(list, dropped));
		tap(list, kept);
		// Tapping an unpublished row opens a popup offering edit, publish and delete.
		click(latestPopup().getContentView().findViewById(R.id.rl_edit_position));
		Activity edit = next(unpublished);
		waitUntil("the position loaded", () -> text(edit, R.id.ed_name).equals(kept));
		// the stored lists come back entry by entry: a repeat and a fourth function are refused
		Activity c = chooser(edit, R.id.rl_work_city);
		// Each stored city comes back as its own selected entry followed by ×.
		assertEquals("苏州 × 杭州 ×", texts(c.findViewById(R.id.viewgroup_selected_item)));
		done(edit, c);
		c = chooser(edit, R.id.rl_quarters);
		tap((ListView) c.findViewById(R.id.lv_left), "网络维护", true);
		for (String q : new String[] { "传输维护", "基站维护", "代维工程师" }) {
			tap((ListView) c.findViewById(R.id.lv_right), q, true);
		}
		// Trace: two stored entries, the repeated 传输维护 is ignored, 基站维护 makes three, and 代维工程师
		// would be a fourth.
		assertEquals("传输维护 × 核心网维护 × 基站维护 ×", texts(c.findViewById(R.id.viewgroup_selected_item)));
		done(edit, c);
		// The chosen functions are joined with commas and no spaces, the same form passed to
		// newPosition.
		assertEquals("传输维护,核心网维护,基站维护", text(edit, R.id.tv_quarters));
		type(edit, R.id.ed_name, kept + "组长");
		save(edit);
		waitForToast("职位修改成功");
		// Editing an unpublished position keeps it hidden from seekers.
		assertFalse(seekerFinds(kept + "组长"));

		ListView again = list(open(home, R.id.rl_not_release_position));
		waitUntil("the edited position", () -> shows(again, kept + "组长") && shows(again, dropped));
		tap(again, kept + "组长");
		click(latestPopup().getContentView().findViewById(R.id.rl_publish_position));
		waitForToast("职位发布成功");
		// Publishing drops the row from the open list without reopening the screen.
		assertFalse(shows(again, kept + "组长"));
		assertTrue(seekerFinds(kept + "组长"));
		tap(again, dropped);
		click(latestPopup().getContentView().findViewById(R.id.rl_delete_position));
		waitForToast("职位已删除");
		assertFalse(shows(again, dropped));

		ListView published = list(open(home, R.id.rl_have_release_position));
		waitUntil("the published one", () -> shows(published, kept + "组长"));
		assertFalse(shows(published, dropped));
		assertFalse(seekerFinds(dropped));
	}

	@Test
	public void anUnpublishedPositionPublishedElsewhereLeavesTheListWhenItComesBack() throws Exception {
		String hr = newHr("柚子铁塔"), title = name("督导"), s = session(hr, PWD);
		String id = newPosition(hr, title, "工程督导", "廊坊");
		call(s, "position!updatePositionStatus.action", "positionId", id, "positionStatus", "private");
		Activity home = logIn(hr, PWD);
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_not_release_position);
		// The screen is built by hand from the intent the tap started, so the test can pause and
		// resume it later.
		ActivityController<NotPublishPositionActivity> screen = Robolectric.buildActivity(
				NotPublishPositionActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		ListView list = list(screen.get());
		waitUntil(title + " listed", () -> shows(list, title));
		call(s, "position!updatePositionStatus.action", "positionId", id, "positionStatus", "public");
		// Pausing and resuming makes the screen reload, and the now public position is gone from
		// it.
		screen.pause().resume();
		waitForToast("您还没有发布职位");
		assertTrue(rows(list).isEmpty());
	}

	@Test
	public void receivedApplicationsNarrowByTheChosenFiltersOnATapOfTheTitle() throws Exception {
		String hr = newHr("柚子维护"), a = name("庚"), b = name("辛");
		String position = newPosition(hr, name("维护工程师"), "基站维护", "北京");
		apply(newResume(a, "石家庄", "4-6K", "LTE", "华为", "LTE网络优化"), position);
		apply(newResume(b, "成都", "10K-15K", "GSM", "中兴", "基站维护"), position);
		Activity home = logIn(hr, PWD);
		click(home, R.id.rl_btn_tab_me);
		Activity received = open(home, R.id.rl_receive_resume);
		ListView list = list(received);
		waitUntil("both applications", () -> shows(list, a) && shows(list, b));

		choose(received, R.id.btn_network_type, null, "LTE");
		assertEquals("LTE", text(received, R.id.tv_networkType_txt));
		// Picking a filter alone does not narrow the list; b is still shown until the title is
		// tapped.
		assertTrue(shows(list, b));
		click(received, R.id.tv_topbar_title);
		waitUntil("LTE to keep only " + a, () -> shows(list, a) && !shows(list, b));
		choose(received, R.id.btn_work_city, "四川", "成都");
		click(received, R.id.tv_topbar_title);
		// a is in 石家庄 with LTE, b is in 成都 with GSM, so no resume meets both LTE and 成都.
		waitForToast("目前没有符合条件的简历");
		assertTrue(rows(list(received)).isEmpty());

		click(received, R.id.btn_topbar_menu);
		// b's resume has GSM, so the expectation that b shows relies on the earlier LTE pick no
		// longer applying after the menu click.
		choose(received, R.id.btn_manufactuere_type, null, "中兴");
		choose(received, R.id.btn_more, "发布日期", "一周");
		assertEquals("一周", text(received, R.id.tv_releaseTime_txt));
		click(received, R.id.tv_topbar_title);
		waitUntil("中兴 to keep only " + b, () -> shows(list(received), b) && !shows(list(received), a));
	}

	@Test
	public void emptyListsSaySoOnEachPositionScreen() throws Exception {
		String hr = newHr("柚子新司"), title = name("工程督导");
		newPosition(hr, title, "工程督导", "廊坊");
		Activity home = logIn(hr, PWD);
		click(home, R.id.rl_btn_tab_me);
		open(home, R.id.rl_not_release_position);
		waitForToast("您还没有发布职位");
		open(home, R.id.rl_receive_resume);
		waitForToast("目前没有符合条件的简历");
		Activity published = open(home, R.id.rl_have_release_position);
		ListView positions = list(published);
		waitUntil(title + " listed", () -> shows(positions, title));
		tap(positions, title);
		Activity one = next(published);
		waitForToast("该职位，目前没有求职者投递简历");
		// With no applications the label shows no count in parentheses.
		assertEquals("应聘简历", text(one, R.id.tv_numSum));
		click(one, R.id.tv_match_sum);
		waitForToast("该职位，目前没有匹配简历");
		assertTrue(rows(list(one)).isEmpty());
	}

	/** Taps a row of the me tab and returns the screen it opens. */
	private static Activity open(Activity home, int row) {
		click(home, row);
		return next(home);
	}

	/**
	 * Every screen in these tests keeps its rows in a view with the same id.
	 */
	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_listview);
	}
}
