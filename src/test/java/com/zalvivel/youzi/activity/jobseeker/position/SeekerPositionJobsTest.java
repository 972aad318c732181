/*
 * Drives the job seeker's position screens in Robolectric against a live request layer: each test
 * first creates HR accounts, positions and a seeker through direct requests (hr, publish, seeker,
 * call), then logs in through the UI and checks what the lists, filters, search history, detail,
 * company page and "me" screens show. Every name a test publishes begins with mark, and mine()
 * drops rows without that prefix, so positions left by other tests do not disturb the assertions.
 * The phone field is the one piece of shared state: seeker() sets it and logIn reads it, so
 * seeker() must run before logIn in each test. rows, rowText and choose read and tap list rows by
 * building each adapter view afresh, while swipeAndDelete works on the rows actually laid out.
 */
package com.zalvivel.youzi.activity.jobseeker.position;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.zalvivel.youzi.JobTestBase;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.jobseeker.me.MyCollecPositionActivity;
import com.zalvivel.youzi.activity.jobseeker.me.MyResumeActivity;
import com.zalvivel.youzi.util.Md5Util;
import com.zalvivel.youzi.view.LoadingDialog;

import yoursback.StandInServer;

/** The job seeker finds, reads, collects and applies for the positions HR accounts publish. */
public class SeekerPositionJobsTest extends JobTestBase {

	/** Starts this test's names, so rows published by other tests can be told apart. */
	private final String mark = "P" + Long.toString(System.nanoTime() % 2176782336L, 36);
	/**
	 * Holds the phone number of the seeker created last; each seeker() call overwrites it.
	 */
	private String phone;

	@Test
	public void thePositionsTabListsRecommendedNewestAndFilteredPositionsAndPages() throws Exception {
		// Twelve LTE optimisation positions share one HR, and the seeker's expected position, mark
		// + "优化", matches them, so they fill the recommended list while the other three do not.
		String hr = hr(mark + "通信");
		for (int i = 1; i <= 12; i++) {
			publish(hr, mark + "优化" + i, "成都", "4-6K", "LTE", "华为", "LTE网络优化");
		}
		publish(hr, mark + "勘察", "秦皇岛", "10K-15K", "LTE", "大唐", "勘察设计");
		publish(hr, mark + "维护", "南京", "10K-15K", "GSM", "中兴", "基站维护");
		publish(hr, mark + "督导", "成都", "10K-15K", "WCDMA", "爱立信", "工程督导");
		seeker(mark + "优化");
		Activity home = logIn(phone, "seek123");
		ListView list = (ListView) home.findViewById(R.id.lv_position);
		// recommended: what the seeker expects, newest first, ten to a page
		waitUntil("the recommended positions", () -> rows(list).size() == 10);
		// Positions come newest first, so 优化12, published last of the twelve, heads the first page
		// of ten.
		assertEquals(mark + "优化12", rows(list).get(0));
		// Scrolling to the last row and then pulling up loads the next page: the two remaining
		// positions make 10 + 2 = 12 rows, and the oldest, 优化1, is last.
		scrollToEnd(list);
		pull(list, -400);
		waitUntil("the next page", () -> rows(list).size() == 12);
		assertEquals(mark + "优化1", rows(list).get(11));
		// A position added after the first load only appears after a pull down at the top, and
		// that refresh drops back to a single page of ten.
		publish(hr, mark + "优化13", "成都", "4-6K", "LTE", "华为", "LTE网络优化");
		list.setSelection(0);
		idleFor(100);
		pull(list, 400);
		waitUntil("the refreshed list", () -> rows(list).get(0).equals(mark + "优化13"));
		assertEquals(10, rows(list).size());
		// the newest of all positions, also paged
		click(home, R.id.btn_lastest);
		// In publish order the newest three are 优化13, 督导 and 维护, so waiting on row 1 also shows
		// that the list has switched from the recommended rows.
		waitUntil("the newest positions", () -> rows(list).get(1).equals(mark + "督导"));
		assertEquals(asList(mark + "优化13", mark + "督导", mark + "维护"), rows(list).subList(0, 3));
		scrollToEnd(list);
		pull(list, -400);
		waitUntil("the next page of the newest", () -> rows(list).size() > 10);
		// The next page is appended below, so the first row is unchanged.
		assertEquals(mark + "优化13", rows(list).get(0));
		// each filter narrows the search, and the filters add up
		click(home, R.id.btn_salary);
		choose(R.id.lv_popup_list, "10K-15K");
		// Only the three 10K-15K positions pass; mine() removes rows left by other tests, and the
		// order stays newest first.
		waitUntil("the salary filter", () -> mine(list).equals(asList(mark + "督导", mark + "维护", mark + "勘察")));
		// a province takes all its cities
		click(home, R.id.btn_work_city);
		// Picking the province's own name on the right takes its whole province; only 勘察, in 秦皇岛,
		// lies in 河北.
		choose(R.id.lv_left, "河北");
		choose(R.id.lv_right, "河北");
		waitUntil("the province filter", () -> mine(list).equals(asList(mark + "勘察")));
		click(home, R.id.btn_work_city);
		// A city replaces the province rather than adding to it, and the button then shows the
		// city.
		choose(R.id.lv_left, "四川");
		choose(R.id.lv_right, "成都");
		waitUntil("the city filter", () -> mine(list).equals(asList(mark + "督导")));
		assertEquals("成都", text(home, R.id.btn_work_city));
		// GSM together with 成都 matches nothing, since the only GSM position is in 南京, which shows
		// the filters are combined.
		click(home, R.id.btn_network_type);
		choose(R.id.lv_popup_list, "GSM");
		waitUntil("the network filter", () -> mine(list).isEmpty());
		// These three choices are made without waiting in between, so answered() waits for every
		// loading dialog to close before the single check.
		click(home, R.id.btn_network_type);
		choose(R.id.lv_popup_list, "WCDMA");
		click(home, R.id.btn_publishTime);
		choose(R.id.lv_popup_list, "一周");
		click(home, R.id.iv_more);
		click(home, R.id.btn_quarters);
		choose(R.id.lv_left, "工程建设");
		choose(R.id.lv_right, "工程督导");
		answered();
		assertEquals(asList(mark + "督导"), mine(list));
		click(home, R.id.btn_manufactuer);
		choose(R.id.lv_popup_list, "华为");
		waitUntil("the manufacturer filter", () -> mine(list).isEmpty());
		// Switching the manufacturer back to 爱立信 brings 督导 back, so a filter choice replaces the
		// earlier one instead of piling up.
		click(home, R.id.btn_manufactuer);
		choose(R.id.lv_popup_list, "爱立信");
		waitUntil("the manufacturer filter", () -> mine(list).equals(asList(mark + "督导")));
	}

	@Test
	public void aKeywordSearchOffersHotWordsKeepsTheNewestFourSearchesAndIsRefinedByFilters() throws Exception {
		// The keyword is the prefix of both position names; another seeker searches for it three
		// times, passing it as companyName, so that it turns up among the hot words.
		String word = mark + "督导";
		String hr = hr(mark + "工程");
		publish(hr, word + "成都", "成都", "10K-15K", "WCDMA", "爱立信", "工程督导");
		publish(hr, word + "南京", "南京", "4-6K", "GSM", "中兴", "工程督导");
		String others = session(newSeeker("other1"), "other1");
		for (int i = 0; i < 3; i++) {
			call(others, "position!searchPosition.action", "startCount", "0", "companyName", word);
		}
		// No expected position is given, so nothing from the recommended list depends on the
		// keyword.
		seeker(null);
		Activity home = logIn(phone, "seek123");
		click(home, R.id.rl_search_bar2);
		Activity search = next(home);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.viewgroup_selected_item);
		waitUntil("the hot words", () -> chip(hot, word) != null);
		// a hot word is searched at once; the results are refined by the filters, also on a pull
		click(chip(hot, word));
		Activity results = next(search);
		ListView found = (ListView) results.findViewById(R.id.lv_position);
		// Both positions match; 南京 was published later, so it comes first.
		waitUntil("the results", () -> rows(found).equals(asList(word + "南京", word + "成都")));
		// a filter whose request fails leaves no rows of the earlier results to tap
		View salary = results.findViewById(R.id.btn_salary);
		// The salary filter is chosen while requests cannot reach the server, and the rows of the
		// earlier results must be gone afterwards.
		offline(() -> {
			click(salary);
			choose(R.id.lv_popup_list, "10K-15K");
			return null;
		});
		assertEquals(asList(), rows(found));
		// Once back online, the city filter alone narrows the results to the 成都 position.
		click(results, R.id.btn_work_city);
		choose(R.id.lv_left, "四川");
		choose(R.id.lv_right, "成都");
		waitUntil("the refined results", () -> rows(found).equals(asList(word + "成都")));
		// A pull down refreshes with the same filters, so once the refresh ends the rows are the
		// same.
		pull(found, 400);
		waitUntil("the pull", () -> !((PullToRefreshListView) found).isRefreshing());
		assertEquals(asList(word + "成都"), rows(found));
		// searches with a keyword, and one with a city too, are kept; the newest four are shown
		for (String w : new String[] { "基站", "传输", "核心网", "室分" }) {
			type(search, R.id.edit_search_text, w);
			click(search, R.id.btn_search);
			// Without the pause, two searches could share a millisecond and their order in the
			// history would be undefined.
			Thread.sleep(5); // the history is ordered by the time of each search, in ms
		}
		// The city is chosen on its own screen and handed back as an activity result, which
		// returnResult delivers to the search screen.
		click(search, R.id.rl_work_city);
		Activity cities = next(search);
		choose((ListView) cities.findViewById(R.id.lv_left), "江苏");
		choose((ListView) cities.findViewById(R.id.lv_right), "南京");
		click(cities, R.id.btn_topbar_back);
		returnResult(search, cities);
		assertEquals("南京", text(search, R.id.tv_work_city));
		type(search, R.id.edit_search_text, word);
		click(search, R.id.btn_search);
		results = next(search);
		ListView inCity = (ListView) results.findViewById(R.id.lv_position);
		waitUntil("the search in a city", () -> rows(inCity).equals(asList(word + "南京")));
		click(home, R.id.rl_search_bar2);
		search = next(home);
		ListView history = (ListView) search.findViewById(R.id.lv_history);
		// The history shows the newest four, newest first: the city search as "city + keyword",
		// then 室分, 核心网 and 传输, while 基站, the oldest, is dropped; the clear row always comes last.
		assertEquals(asList("南京 + " + word, "室分", "核心网", "传输", "清空历史"), rows(history));
		// a kept search is searched again with its conditions; the history is cleared on request
		choose(history, "南京 + " + word);
		results = next(search);
		ListView again = (ListView) results.findViewById(R.id.lv_position);
		waitUntil("the kept search", () -> rows(again).equals(asList(word + "南京")));
		choose(history, "清空历史");
		assertEquals(0, history.getAdapter().getCount());
	}

	@Test
	public void theDetailShowsThePositionAndItsCompanyIsCollectedAppliedForSharedAndLeadsToAChat() throws Exception {
		// Company and position names carry mark so the position can be picked out of a shared
		// list.
		String company = mark + "通信", name = mark + "网优工程师";
		String hr = hr(company);
		String id = publish(hr, name, "成都", "8-10K", "LTE", "华为", "LTE网络优化");
		String seeker = seeker(null);
		Activity home = logIn(phone, "seek123");
		ListView list = (ListView) home.findViewById(R.id.lv_position);
		waitUntil("the positions", () -> rows(list).contains(name));
		choose(list, name);
		Activity detail = next(home);
		waitUntil("the detail", () -> text(detail, R.id.tv_position_name).equals(name));
		assertEquals("成都", text(detail, R.id.tv_city));
		// 本科 and the description follow from the fixed fields that publish() sends (bachelor and
		// "负责" + name + "。").
		assertEquals("本科", text(detail, R.id.tv_education));
		assertEquals("华为", text(detail, R.id.tv_manufacturer_Type));
		assertEquals("负责" + name + "。", text(detail, R.id.tv_description));
		assertEquals(company, text(detail, R.id.tv_company_name));
		// The address is the one the HR registered with and the one publish() sends.
		assertEquals("成都高新区天府大道1号", text(detail, R.id.tv_address));
		// collect, un-collect
		click(detail, R.id.btn_collect);
		waitForToast("收藏职位成功！");
		click(detail, R.id.btn_collect);
		waitForToast("已取消收藏");
		// a resume too thin to send: the app offers to complete it first
		click(detail, R.id.btn_apply_position);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("简历信息不完善", text(prompt.getWindow().getDecorView(), R.id.tv_title));
		click(prompt.findViewById(R.id.btn_positive));
		// Personal info and the expected position are then filled in through requests, as the
		// resume screen would send them, before the next apply.
		call(seeker, "user!modifyPersonalInfo.action", "birthDay", "1995-3-4", "livingPlace", "成都",
				"educationBackground", "bachelor", "workYear", "1_3", "workStatus", "leave");
		call(seeker, "userExpectPosition!updateExpectPosition.action", "expectPosition", "网优工程师");
		assertTrue(next(detail) instanceof MyResumeActivity);
		answered();
		click(detail, R.id.btn_apply_position);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否发送简历到该公司？", text(confirm.getWindow().getDecorView(), R.id.tv_title));
		click(confirm.findViewById(R.id.btn_positive));
		waitForToast("申请职位成功！");
		// A second application to the same position is refused with a toast.
		click(detail, R.id.btn_apply_position);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
		waitForToast("您已经申请过该职位");
		// share by e-mail (a wrong address is refused), and through a share platform
		click(detail, R.id.btn_topbar_menu);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy_url));
		Dialog mail = ShadowDialog.getLatestDialog();
		// An address without "@" is refused before any request; the valid one must then reach the
		// server's mail records together with the position id.
		type(mail, "friend.example.com");
		assertEquals("请输入正确的邮箱格式！", latestToast());
		String address = "friend" + mark.toLowerCase() + "@example.com";
		type(mail, address);
		waitForToast("分享至邮箱成功！");
		assertTrue(server.records("mail").stream().anyMatch(m -> m.contains(address) && m.contains(id)));
		click(detail, R.id.btn_topbar_menu);
		// The share platform is expected to receive the position's link, which ends in its id.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_to_wechat));
		waitForToast("分享成功");
		assertEquals(Wechat.NAME, ShareSDK.getLastSharePlatform());
		assertTrue(ShareSDK.getLastShareParams().getUrl().endsWith("id=" + id));
		// chat with the HR who published it
		click(detail, R.id.btn_im);
		// The chat opens with the IM uuid of the HR who published the position, read from that
		// HR's login info.
		assertEquals(imUuid(hr), ECDeviceKit.getLastPeer());
	}

	@Test
	public void theCompanyPageShowsTheCompanyAndItsOpenPositions() throws Exception {
		String company = mark + "科技";
		String hr = hr(company);
		// The stored codes come back as display text: private becomes 民营 and 150_500 becomes
		// 150-500人.
		call(hr, "companyFront!updateCompany.action", "property", "private", "scale", "150_500", "url",
				"http://www.example.com", "brief", "专注通信网络优化。");
		publish(hr, mark + "优化工程师", "成都", "8-10K", "LTE", "华为", "LTE网络优化");
		publish(hr, mark + "项目经理", "成都", "10K-15K", "LTE", "华为", "项目经理");
		// One company whose name starts with the same text and one position whose name contains it
		// are both published by other HRs, and neither may appear among this company's open
		// positions.
		publish(hr(company + "设计院"), mark + "设计", "成都", "8-10K", "LTE", "华为", "勘察设计");
		publish(hr(mark + "外包"), company + "项目驻场", "成都", "8-10K", "LTE", "华为", "基站维护");
		seeker(null);
		Activity home = logIn(phone, "seek123");
		ListView list = (ListView) home.findViewById(R.id.lv_position);
		waitUntil("the positions", () -> rows(list).contains(mark + "项目经理"));
		choose(list, mark + "项目经理");
		Activity detail = next(home);
		waitUntil("the detail", () -> text(detail, R.id.tv_company_name).equals(company));
		click(detail, R.id.tv_company_name);
		Activity page = next(detail);
		waitUntil("the company", () -> text(page, R.id.tv_company_name).equals(company));
		assertEquals("民营", text(page, R.id.tv_company_property));
		assertEquals("150-500人", text(page, R.id.tv_company_scale));
		assertEquals("成都高新区天府大道1号", text(page, R.id.tv_company_address));
		assertEquals("http://www.example.com", text(page, R.id.tv_company_url));
		assertEquals("专注通信网络优化。", text(page, R.id.tv_company_description));
		// The first word is the first character of the company name, which is always the "P" that
		// starts mark.
		assertEquals("P", text(page, R.id.first_word));
		// the logo tapped when the company could not be had shows nothing; a site without a scheme
		// opens as http, an empty one opens nothing
		click(offline(() -> open(page.getIntent())), R.id.im_company_logo);
		call(hr, "companyFront!updateCompany.action", "url", "www.example.com");
		Activity again = open(page.getIntent());
		waitUntil("the site", () -> text(again, R.id.tv_company_url).equals("www.example.com"));
		click(again, R.id.tv_company_url);
		assertEquals("http://www.example.com", shadowOf(again).getNextStartedActivity().getDataString());
		// With an empty site, tapping it starts no activity.
		call(hr, "companyFront!updateCompany.action", "url", "");
		Activity none = open(page.getIntent());
		waitUntil("the company", () -> text(none, R.id.tv_company_name).equals(company));
		click(none, R.id.tv_company_url);
		assertNull(shadowOf(none).getNextStartedActivity());
		click(page, R.id.rl_publish_position);
		Activity open = next(page);
		ListView positions = (ListView) open.findViewById(R.id.lv_listview);
		// Only this company's two positions are listed, newest first.
		waitUntil("its positions", () -> rows(positions).equals(asList(mark + "项目经理", mark + "优化工程师")));
		choose(positions, mark + "优化工程师");
		Activity other = next(open);
		waitUntil("the other position", () -> text(other, R.id.tv_position_name).equals(mark + "优化工程师"));
	}

	@Test
	public void myApplicationsAndCollectedPositionsOpenTheirDetailAndACollectedOneIsRemoved() throws Exception {
		String hr = hr(mark + "通信");
		String applied = publish(hr, mark + "网优", "成都", "8-10K", "LTE", "华为", "LTE网络优化");
		String first = publish(hr, mark + "督导", "成都", "10K-15K", "LTE", "华为", "工程督导");
		String second = publish(hr, mark + "维护", "成都", "4-6K", "GSM", "中兴", "基站维护");
		String seeker = seeker(null);
		// One application is made through a request, so the applications screen has exactly one
		// row.
		call(seeker, "userTargetJob!addTargetJob.action", "positionId", applied);
		// twelve collected: the screen has no paging, so all of them show
		List<String> expected = new ArrayList<String>(asList(mark + "维护", mark + "督导"));
		for (int i = 1; i <= 10; i++) {
			call(seeker, "position!focusPosition.action", "positionId", publish(hr, mark + "岗" + i, "成都", "6-8K",
					"LTE", "华为", "基站维护"));
			expected.add(2, mark + "岗" + i);
		}
		call(seeker, "position!focusPosition.action", "positionId", first);
		call(seeker, "position!focusPosition.action", "positionId", second);
		Activity home = logIn(phone, "seek123");
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_btn_apply_position_record);
		Activity applications = next(home);
		assertEquals("应聘记录", text(applications, R.id.tv_topbar_title));
		ListView list = (ListView) applications.findViewById(R.id.lv_position);
		waitUntil("my applications", () -> rows(list).equals(asList(mark + "网优")));
		// The first item row comes after any header views, so its position is the header count.
		assertEquals("8-10K", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.tv_salary)).getText().toString());
		choose(list, mark + "网优");
		Activity detail = next(applications);
		waitUntil("its detail", () -> text(detail, R.id.tv_position_name).equals(mark + "网优"));
		// The "me" tab of the home screen is still the one in view, so the collected screen is
		// opened from there.
		click(home, R.id.rl_btn_collect_position);
		Activity collected = next(home);
		ListView kept = (ListView) collected.findViewById(R.id.lv_position);
		waitUntil("my collected positions", () -> rows(kept).equals(expected));
		choose(kept, mark + "督导");
		Activity collectedDetail = next(collected);
		waitUntil("its detail", () -> text(collectedDetail, R.id.tv_position_name).equals(mark + "督导"));
		// Swiping away 维护 removes the first expected row, and the server then keeps 12 - 1 = 11
		// collections.
		swipeAndDelete(kept, mark + "维护");
		waitForToast("已取消收藏");
		expected.remove(0);
		assertEquals(expected, rows(kept));
		assertEquals(11, call(seeker, "position!queryMyFocusPosition.action", "startCount", "0")
				.getAsJsonObject("response").getAsJsonObject("result").getAsJsonArray("positionList").size());
	}

	@Test
	public void collectedPositionsEmptyOutWhenTheLastOneIsUncollectedInItsDetail() throws Exception {
		String id = publish(hr(mark + "通信"), mark + "督导", "成都", "10K-15K", "LTE", "华为", "工程督导");
		call(seeker(null), "position!focusPosition.action", "positionId", id);
		Activity home = logIn(phone, "seek123");
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_btn_collect_position);
		// The collected screen is built through a controller from the intent that was started, so
		// the test can later drive its lifecycle itself.
		ActivityController<MyCollecPositionActivity> screen = Robolectric.buildActivity(
				MyCollecPositionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
				.setup();
		ListView kept = (ListView) screen.get().findViewById(R.id.lv_position);
		waitUntil("my collected position", () -> rows(kept).equals(asList(mark + "督导")));
		choose(kept, mark + "督导");
		Activity detail = next(screen.get());
		waitUntil("its detail", () -> text(detail, R.id.tv_position_name).equals(mark + "督导"));
		click(detail, R.id.btn_collect);
		waitForToast("已取消收藏");
		// Coming back to the screen reloads it; with the last collection gone, the empty toast
		// shows and no rows are left.
		screen.pause().stop().restart().start().resume();
		waitForToast("暂无数据！");
		assertEquals(0, rows(kept).size());
	}

	// ---- data made beforehand, as the app sends it

	/** Registers an HR for a new company and returns the HR's session. */
	private static String hr(String company) throws Exception {
		// Each HR gets a fresh phone number, and its account name is derived from that number, so
		// registrations never collide.
		String mobile = newPhone(), account = "hr" + mobile;
		call(null, "sms!sendVerification.action", "mobile", mobile);
		// The password is sent as an MD5 hash, and the verification code is the last one issued
		// for this number.
		call(null, "login!registerHR.action", "username", account, "pwd", Md5Util.md5("hrpass"), "verification",
				StandInServer.lastCode(mobile), "nickName", "王经理", "companyEmail", account + "@example.com",
				"companyName", company, "companyAddress", "成都高新区天府大道1号", "mobile", mobile);
		return session(account, "hrpass");
	}

	/** Publishes a position as the publish screen sends it; returns its id. */
	private static String publish(String hr, String name, String city, String salary, String network, String vendor,
			String quarter) throws Exception {
		// Everything apart from the name, city, salary, network, vendor and quarter is fixed, and
		// the detail assertions depend on those fixed values.
		return call(hr, "position!addPosition.action", "name", name, "property", "full_time", "quarters", quarter,
				"workCity", city, "needCount", "3", "monthlySalary", salary, "reward", "0", "lable", "五险一金",
				"educationBackground", "bachelor", "networkType", network, "manufacturerType", vendor, "workYear",
				"1_3", "acceptGraduate", "Y", "email", "jobs@example.com", "companyAddress", "成都高新区天府大道1号",
				"validStr", "month", "description", "负责" + name + "。").getAsJsonObject("response")
				.getAsJsonObject("result").get("positionId").getAsString();
	}

	private static String imUuid(String session) throws Exception {
		// Reads the IM uuid from the login info of the given session.
		return call(session, "userLoginInfo!getLoginInfo.action").getAsJsonObject("response")
				.getAsJsonObject("result").get("IMUuid").getAsString();
	}

	/** A job seeker with filled-in personal info (and the expected position, if given); returns a session. */
	private String seeker(String expect) throws Exception {
		// A new seeker is registered on every call, and the phone field is replaced with its
		// number.
		phone = newSeeker("seek123");
		String s = session(phone, "seek123");
		call(s, "user!modifyPersonalInfo.action", "nickName", "小柚", "sex", "male", "email", phone + "@example.com");
		if (expect != null) {
			call(s, "userExpectPosition!updateExpectPosition.action", "expectPosition", expect);
		}
		return s;
	}

	// ---- reading and using the screens

	/** What the list's rows show: the position names, or the text of other rows. */
	private static List<String> rows(ListView list) {
		// A missing adapter yields an empty list; rows that show neither text view are skipped
		// rather than added as null.
		List<String> texts = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			String t = rowText(a.getView(i, null, list));
			if (t != null) {
				texts.add(t);
			}
		}
		return texts;
	}

	private static String rowText(View row) {
		// Position rows use tv_position_name; history and popup rows fall back to tv_text, and the
		// text is trimmed before it is compared.
		TextView t = (TextView) row.findViewById(R.id.tv_position_name);
		t = t != null ? t : (TextView) row.findViewById(R.id.tv_text);
		return t == null ? null : t.getText().toString().trim();
	}

	/** The rows of this test's positions. */
	private List<String> mine(ListView list) {
		List<String> texts = rows(list);
		// Works on the fresh list that rows() returns, so the adapter itself is untouched.
		texts.removeIf(t -> !t.startsWith(mark));
		return texts;
	}

	/** Taps the row that shows this text. */
	private static void choose(ListView list, String text) {
		// Each row is built afresh, so rows outside the screen can be tapped too; the tap passes
		// the adapter position, headers included, and the scheduler is run until idle so the
		// click's work has happened.
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (text.equals(rowText(row))) {
				list.performItemClick(row, i, a.getItemId(i));
				idle();
				return;
			}
		}
		// On no match, the message lists the rows that were found.
		fail("no row " + text + " in " + rows(list));
	}

	/** Taps the row that shows this text in a list of the popup shown last. */
	private static void choose(int listId, String text) {
		// Looks the list up in the content of the popup window shown most recently.
		choose((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(listId), text);
	}

	/**
	 * Returns the first child whose text equals the word, or null, which lets waitUntil poll until
	 * the hot words have loaded.
	 */
	private static TextView chip(ViewGroup chips, String text) {
		for (int i = 0; i < chips.getChildCount(); i++) {
			if (((TextView) chips.getChildAt(i)).getText().toString().equals(text)) {
				return (TextView) chips.getChildAt(i);
			}
		}
		return null;
	}

	/** Types into an input dialog and taps its OK button. */
	private static void type(Dialog dialog, String text) {
		((TextView) dialog.findViewById(R.id.et_input)).setText(text);
		// Setting the text and then tapping OK is exactly what a user does in the dialog.
		click(dialog.findViewById(R.id.btn_positive));
	}

	private static void scrollToEnd(ListView list) {
		// Selects the last item row, the one before any footer, so that the next pull up asks for
		// another page.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		idleFor(100);
	}

	/** Waits until no request shows its loading dialog. */
	private static void answered() {
		// Dialogs that are not loading dialogs, or that were dismissed, do not hold the wait.
		waitUntil("the answers", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
	}

	/** Swipes the row left and taps the delete item its menu shows. */
	private static void swipeAndDelete(ListView list, String text) {
		// Only the rows laid out on screen are searched, because the swipe needs a row's real
		// position.
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			if (text.equals(rowText(row))) {
				long t = SystemClock.uptimeMillis();
				// The swipe starts 20 px from the right edge and moves 150 px and then 300 px left
				// within 40 ms, which opens the row's menu; its second child holds the delete item
				// first.
				float x = row.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 150, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 300, y, 0));
				click(((ViewGroup) row.getChildAt(1)).getChildAt(0));
				return;
			}
		}
		fail("no row " + text + " shown");
	}
}
