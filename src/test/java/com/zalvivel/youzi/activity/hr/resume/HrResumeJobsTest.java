/*
 * Drives the HR side of the app end to end under Robolectric, covering the talent tab's quick
 * filters and pulls, resume search with hot words and history, a resume's detail screen (collect,
 * share, mail, chat), publishing a position, the choosers' selection limits, empty searches, and
 * screens whose first request failed. Each test first creates accounts, resumes and positions
 * through server calls. It then logs in and drives the screens. It checks both what the screens
 * show and what the server reports through a session. The private helpers at the end wrap the
 * collect flow, the mail flow, reading the seeker's log-in info and the last mail the server
 * recorded.
 */
package com.zalvivel.youzi.activity.hr.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.utils.NickHeadimgManager;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.hr.HRIndexActivity;
import com.zalvivel.youzi.activity.hr.HrJobTestBase;

public class HrResumeJobsTest extends HrJobTestBase {

	@Test
	public void theTalentTabListsResumesNarrowsThemByEachQuickFilterAndRefreshesOnAPull() throws Exception {
		// The two resumes differ in every filter field, and a matches every pick in the filter
		// table below, so each filter can keep a and leave out b.
		String hr = newHr("柚子通信");
		String a = name("甲"), b = name("乙");
		newResume(a, "石家庄", "4-6K", "LTE", "华为", "LTE网络优化");
		newResume(b, "成都", "10K-15K", "GSM", "中兴", "基站维护");
		Activity home = logIn(hr, PWD);
		assertTrue(home instanceof HRIndexActivity);
		ListView list = (ListView) home.findViewById(R.id.lv_position);
		// The list fills only after its request returns, so the test polls for both names instead
		// of asserting at once.
		waitUntil("both resumes listed", () -> shows(list, a) && shows(list, b));

		// each filter: button, left column (two-column popups), pick, the button's own caption
		Object[][] filters = { { R.id.btn_work_city, "河北", "石家庄", "地点" }, { R.id.btn_salary, null, "4-6K", "月薪" },
				{ R.id.btn_network_type, null, "LTE", "网络" }, { R.id.btn_manufactuer, null, "华为", "厂家" },
				{ R.id.btn_quarters, "网络优化", "LTE网络优化", "职能" } };
		// After each pick the button must show the pick, and after 不限 it must show its own caption
		// again, so every filter is undone before the next one is tried.
		for (Object[] f : filters) {
			int button = (Integer) f[0];
			choose(home, button, (String) f[1], (String) f[2]);
			waitUntil(f[2] + " to leave out " + b, () -> shows(list, a) && !shows(list, b));
			assertEquals(f[2], text(home, button));
			// For the two-column popups 不限 is chosen in the left column as well (city: 不限 then
			// 不限). Single-column popups keep a null left column (salary: null then 不限).
			choose(home, button, f[1] == null ? null : "不限", "不限");
			waitUntil(f[3] + " 不限 to bring back " + b, () -> shows(list, a) && shows(list, b));
			assertEquals(f[3], text(home, button));
		}

		String c = name("丙");
		newResume(c, "北京", "8-10K", "WCDMA", "爱立信", "传输维护");
		// A resume added after the list loaded stays hidden until the list is refreshed.
		assertFalse(shows(list, c));
		// A positive distance pulls down to refresh from the top, and the newest resume must then
		// be the first row. A negative distance, further on, pulls up.
		pull(list, 300);
		waitUntil("the pull to bring " + c, () -> shows(list, c));
		assertTrue(rows(list).get(0).contains(c));

		// a filter that finds nobody, then a pull up shows who has come since
		ShadowToast.reset();
		choose(home, R.id.btn_work_city, "西藏", "拉萨");
		waitForToast("没有匹配的简历");
		String d = name("戊");
		newResume(d, "拉萨", "8-10K", "LTE", "华为", "基站维护");
		// The 拉萨 filter is still active, so the pull up must load d, which matches it.
		pull(list, -300);
		waitUntil("the pull up to bring " + d, () -> shows(list, d));
	}

	@Test
	public void aResumeSearchTakesAKeywordAndConditionsOffersHotWordsAndKeepsItsHistory() throws Exception {
		String hr = newHr("柚子猎头"), word = name("柚"), a = word + "甲", b = word + "乙";
		newResume(a, "石家庄", "4-6K", "LTE", "华为", "LTE网络优化");
		newResume(b, "成都", "10K-15K", "GSM", "中兴", "基站维护");
		String s = session(hr, PWD);
		// Searching the word five times through the API is what the search screen's hot-word group
		// is then expected to show.
		for (int i = 0; i < 5; i++) {
			call(s, "resume!searchResume.action", "startCount", "0", "name", word);
		}
		Activity home = logIn(hr, PWD);
		click(home, R.id.rl_search_bar);
		Activity search = next(home);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.viewgroup_selected_item);
		waitUntil("the hot word " + word, () -> texts(hot).contains(word));

		// a hot word searches at once; its results narrow by the bottom filters
		for (int i = 0; i < hot.getChildCount(); i++) {
			if (texts(hot.getChildAt(i)).equals(word)) {
				click(hot.getChildAt(i));
			}
		}
		Activity byWord = next(search);
		assertEquals(word, text(byWord, R.id.tv_search_text));
		ListView words = (ListView) byWord.findViewById(R.id.lv_resume);
		waitUntil("both resumes found by " + word, () -> shows(words, a) && shows(words, b));
		choose(byWord, R.id.btn_work_city, "河北", "石家庄");
		waitUntil("石家庄 to leave out " + b, () -> shows(words, a) && !shows(words, b));

		// a keyword with conditions: the first results already keep to them
		type(search, R.id.edit_search_text, word);
		Activity cities = chooser(search, R.id.rl_work_city);
		tap((ListView) cities.findViewById(R.id.lv_left), "河北", true);
		tap((ListView) cities.findViewById(R.id.lv_right), "石家庄", true);
		done(search, cities);
		Activity vendors = chooser(search, R.id.rl_manufactuer_type);
		tap((ListView) vendors.findViewById(R.id.listview), "华为", true);
		done(search, vendors);
		// The condition rows must show their picks before searching, because the search is
		// expected to use them from its first request.
		assertEquals("石家庄", text(search, R.id.tv_work_city));
		assertEquals("华为", text(search, R.id.tv_manufactuer_type));
		click(search, R.id.btn_search);
		ListView found = (ListView) next(search).findViewById(R.id.lv_resume);
		waitUntil("only " + a + " found", () -> shows(found, a) && !shows(found, b));

		// the search is kept: coming back to the search shows it, replays it, and clears it
		click(home, R.id.rl_search_bar);
		Activity again = next(home);
		ListView history = (ListView) again.findViewById(R.id.lv_history);
		// One kept search plus the 清空历史 row makes two rows. The entry reads city + keyword +
		// vendor, and trim drops the padding around it.
		assertEquals(2, rows(history).size());
		assertEquals("石家庄 + " + word + " + 华为", rows(history).get(0).trim());
		assertEquals("清空历史", rows(history).get(1));
		// Tapping the history entry replays its conditions too, so the replay must again leave out
		// b.
		tap(history, word);
		ListView replayed = (ListView) next(again).findViewById(R.id.lv_resume);
		waitUntil("the replay to find only " + a, () -> shows(replayed, a) && !shows(replayed, b));
		// Clearing removes every entry, the 清空历史 row included.
		tap(history, "清空历史");
		assertTrue(rows(history).isEmpty());
	}

	@Test
	public void aResumeDetailIsCollectedIntoAFolderAndBackSharedByMailAndOtherwiseAndChattedWith() throws Exception {
		String hr = newHr("柚子人才"), a = name("丁");
		// newResume hands back the seeker's log-in, which the test uses later to look at the
		// resume from the seeker's side.
		String seeker = newResume(a, "石家庄", "4-6K", "LTE", "华为", "LTE网络优化");
		// The seeker applies to this HR's position so that the resume also shows up among the
		// resumes received later in the test.
		apply(seeker, newPosition(hr, name("优化工程师"), "LTE网络优化", "石家庄"));
		Activity home = logIn(hr, PWD);
		ListView list = (ListView) home.findViewById(R.id.lv_position);
		waitUntil(a + " listed", () -> shows(list, a));
		tap(list, a);
		Activity detail = next(home);
		waitUntil("the resume of " + a, () -> text(detail, R.id.tv_real_name).equals(a));
		assertEquals("石家庄", text(detail, R.id.tv_work_city));
		assertEquals("LTE网络优化工程师", text(detail, R.id.tv_current_position));
		assertTrue(texts(detail.findViewById(R.id.ll_work_record)).contains("华为服务公司"));
		String s = session(seeker, PWD);
		// Opening the detail screen records a view, which the seeker can query by company.
		assertTrue(call(s, "resume!queryResumeView.action").toString().contains("柚子人才"));

		// no folder yet: the app leads to making one, then the resume goes into it and out again
		click(detail, R.id.tv_collect_resume);
		// The wait also requires a tv_title view, so it does not stop on a dialog that has no
		// title.
		waitUntil("the folder prompt", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
		assertEquals("请先建立一个文件夹", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
		Activity folder = next(detail);
		type(folder, R.id.ed_input_name, "优化人才");
		click(folder, R.id.btn_positive);
		waitForToast("新建文件夹成功");
		// After the folder exists, collecting goes through the folder list, and the seeker then
		// sees the company among those who collected the resume.
		collect(detail);
		assertTrue(call(s, "resume!queryFocusResume.action").toString().contains("柚子人才"));
		// A second tap on collect takes the resume out of the folder again.
		click(detail, R.id.tv_collect_resume);
		waitForToast("已取消收藏");
		assertFalse(call(s, "resume!queryFocusResume.action").toString().contains("柚子人才"));

		// shared through the share service, and by mail once the address is valid
		click(detail, R.id.btn_topbar_menu);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_to_wechat));
		waitForToast("分享成功");
		// The shared link ends with the seeker's own resume id, read from the seeker's log-in
		// info.
		assertTrue(ShareSDK.getLastShareParams().getUrl().endsWith("jlfx.jsp?id=" + info(s, "resumeId")));
		mail(detail, "boss@mail.example");
		// The server records each mail as JSON, so the ids are matched as quoted key-value pairs.
		assertTrue(lastMail().contains("\"resumeId\":\"" + info(s, "resumeId")));
		assertTrue(lastMail().contains("\"resumeUserId\":\"" + info(s, "mUserId")));

		// The chat opens with the seeker's IM uuid as peer, and that uuid is registered under the
		// seeker's name.
		click(detail, R.id.tv_im);
		String uuid = info(s, "IMUuid");
		assertEquals(uuid, ECDeviceKit.getLastPeer());
		assertEquals(a, NickHeadimgManager.get(uuid).getNickName());

		// the resume sent for a position: collected and removed, the application stays
		click(home, R.id.rl_btn_tab_me);
		click(home, R.id.rl_receive_resume);
		Activity received = next(home);
		ListView applications = (ListView) received.findViewById(R.id.lv_listview);
		waitUntil("the application of " + a, () -> shows(applications, a));
		tap(applications, a);
		Activity sent = next(received);
		waitUntil("the resume sent by " + a, () -> text(sent, R.id.tv_real_name).equals(a));
		// Collecting works the same from the received-resume screen, but un-collecting there
		// answers 取消成功 instead of 已取消收藏.
		collect(sent);
		click(sent, R.id.tv_collect_resume);
		waitForToast("取消成功");
		click(received, R.id.tv_topbar_title);
		// Taking the resume out of the folder must not remove the application from the received
		// list.
		waitUntil("the application still there", () -> shows(applications, a));
		mail(sent, "chief@mail.example");
		// Mail sent from the received-resume screen carries jobseekerId, while the detail screen's
		// mail carries resumeId and resumeUserId.
		assertTrue(lastMail().contains("\"jobseekerId\":\"" + info(s, "mUserId")));
	}

	@Test
	public void aPositionPublishedWithTheChoosersAndThePreviewIsFoundByJobSeekers() throws Exception {
		String hr = newHr("柚子招聘"), title = name("LTE优化工程师");
		Activity home = logIn(hr, PWD);
		click(home, R.id.rl_publish_position);
		Activity form = next(home);
		assertEquals("发布职位", text(form, R.id.tv_topbar_title));
		// Saving an empty form is refused, and the function field is the first one checked.
		save(form);
		assertEquals("职能不能为空", latestToast());

		type(form, R.id.ed_name, title);
		Activity c = chooser(form, R.id.rl_quarters);
		tap((ListView) c.findViewById(R.id.lv_left), "网络优化", true);
		tap((ListView) c.findViewById(R.id.lv_right), "LTE网络优化", true);
		done(form, c);
		c = chooser(form, R.id.rl_work_city);
		tap((ListView) c.findViewById(R.id.lv_left), "河北", true);
		tap((ListView) c.findViewById(R.id.lv_right), "石家庄", true);
		done(form, c);
		c = chooser(form, R.id.rl_label);
		tap((ListView) c.findViewById(R.id.lv_left), "五险一金", true);
		done(form, c);
		// Multi-choice choosers are closed with done. The single-choice ones in the next loop hand
		// their pick straight back through returnResult.
		for (Object[] multi : new Object[][] { { R.id.rl_networkType, "LTE" }, { R.id.rl_manufacturerType, "华为" } }) {
			c = chooser(form, (Integer) multi[0]);
			tap((ListView) c.findViewById(R.id.listview), (String) multi[1], true);
			done(form, c);
		}
		for (Object[] single : new Object[][] { { R.id.rl_month_salary, "4-6K" }, { R.id.rl_property, "全职" },
				{ R.id.rl_education_background, "本科" }, { R.id.rl_work_year, "3-5年" } }) {
			c = chooser(form, (Integer) single[0]);
			tap((ListView) c.findViewById(R.id.listview), (String) single[1], true);
			returnResult(form, c);
		}
		c = chooser(form, R.id.rl_accept_graduate);
		click(c, R.id.rl_yes);
		returnResult(form, c);
		c = chooser(form, R.id.rl_vilid_str);
		click(c, R.id.rl_one_month);
		returnResult(form, c);
		type(form, R.id.ed_need_count, "3");
		type(form, R.id.ed_description, "负责石家庄LTE网络优化");
		// With everything else filled, only the reward is left, and it is the one the form then
		// asks for.
		save(form);
		assertEquals("悬赏金额不能为空", latestToast());
		type(form, R.id.ed_reward, "500");

		click(form, R.id.btn_topbar_menu);
		// The preview shows the unsaved form's values, with the company name taken from the HR
		// account.
		menu("预览");
		Activity preview = next(form);
		assertEquals(title, text(preview, R.id.tv_position_name));
		assertEquals("悬赏500", text(preview, R.id.tv_reward));
		assertEquals("4-6K", text(preview, R.id.tv_monthly_salary));
		assertEquals("石家庄", text(preview, R.id.tv_city));
		assertEquals("五险一金", texts(preview.findViewById(R.id.ll_label)));
		assertEquals("柚子招聘", text(preview, R.id.tv_company_name));
		click(preview, R.id.btn_topbar_back);

		save(form);
		waitForToast("职位发布成功");
		// A successful publish closes the form.
		assertTrue(form.isFinishing());
		String seeker = newSeeker(PWD);
		// A seeker searching with the title in the companyName parameter must find the new
		// position as the first result.
		JsonObject p = call(session(seeker, PWD), "position!searchPosition.action", "startCount", "0", "companyName",
				title).getAsJsonObject("response").getAsJsonObject("result").getAsJsonArray("positionList").get(0)
				.getAsJsonObject();
		assertEquals(title, p.get("name").getAsString());
		assertEquals("柚子招聘", p.get("companyName").getAsString());
		assertEquals("石家庄", p.get("workCity").getAsString());
		// The salary is stored as 4-6, without the K the chooser shows.
		assertEquals("4-6", p.get("monthlySalary").getAsString());
		assertEquals("500", p.get("reward").getAsString());
	}

	@Test
	public void theFormsChoosersKeepTheirLimitsAndTakeACustomSellingPoint() throws Exception {
		Activity home = logIn(newHr("柚子规则"), PWD);
		click(home, R.id.btn_quarters);
		// The talent tab's function filter offers 不限 in its left column, in contrast to the form's
		// chooser checked below.
		assertTrue(rows((ListView) latestPopup().getContentView().findViewById(R.id.lv_left)).contains("不限"));
		latestPopup().dismiss();
		click(home, R.id.rl_publish_position);
		Activity form = next(home);

		// the talent filter's 不限 stays out of the form's function chooser
		Activity c = chooser(form, R.id.rl_quarters);
		assertFalse(rows((ListView) c.findViewById(R.id.lv_left)).contains("不限"));
		tap((ListView) c.findViewById(R.id.lv_left), "网络优化", true);
		// The fourth pick goes past the cap of three and is refused. Removing the first chip (2G)
		// then leaves 3G and LTE, as the caption checked below shows.
		for (String q : new String[] { "2G网络优化", "3G网络优化", "LTE网络优化", "室分优化" }) {
			tap((ListView) c.findViewById(R.id.lv_right), q, true);
		}
		assertEquals("无法选择该条目，且最多选3个", latestToast());
		click(((ViewGroup) c.findViewById(R.id.viewgroup_selected_item)).getChildAt(0));
		done(form, c);
		assertEquals("3G网络优化,LTE网络优化", text(form, R.id.tv_quarters));

		c = chooser(form, R.id.rl_work_city);
		tap((ListView) c.findViewById(R.id.lv_left), "河北", true);
		tap((ListView) c.findViewById(R.id.lv_right), "石家庄", true);
		// Picking the same city twice is refused and does not add a second entry.
		tap((ListView) c.findViewById(R.id.lv_right), "石家庄", true);
		assertEquals("您已选择该条目", latestToast());
		done(form, c);
		assertEquals("石家庄", text(form, R.id.tv_work_city));

		c = chooser(form, R.id.rl_networkType);
		ListView types = (ListView) c.findViewById(R.id.listview);
		// 不限 shuts out every other pick, and an existing pick shuts out 不限. Removing chip 0 takes
		// 不限 off again.
		tap(types, "不限", true);
		tap(types, "LTE", true);
		assertEquals("您已选择不限，不能再选择其它", latestToast());
		click(((ViewGroup) c.findViewById(R.id.viewgroup_selected_item)).getChildAt(0));
		tap(types, "LTE", true);
		tap(types, "不限", true);
		assertEquals("无法在已有字段情况下选择不限", latestToast());
		// The duplicate LTE and the fourth type both raise the same toast text, so the toasts are
		// reset first to prove each refusal raises its own.
		ShadowToast.reset();
		tap(types, "LTE", true);
		assertEquals("无法重复添加，且最多选3个", latestToast());
		tap(types, "GSM", true);
		tap(types, "WCDMA", true);
		ShadowToast.reset();
		tap(types, "TD-SCDMA", true);
		assertEquals("无法重复添加，且最多选3个", latestToast());
		done(form, c);
		// The caption joins the picks with commas in the order they were made.
		assertEquals("LTE,GSM,WCDMA", text(form, R.id.tv_networkType));

		c = chooser(form, R.id.rl_label);
		ListView labels = (ListView) c.findViewById(R.id.lv_left);
		tap(labels, "五险一金", true);
		// Each row pairs an input with the toast expected. A blank name and a copy of an existing
		// label are refused and keep the dialog open. A null toast means the label is accepted and
		// the dialog closes.
		String[][] customs = { { "", "请输入自定义卖点名字！" }, { "五险一金", "自定义卖点不可重复！" }, { "股票期权", null } };
		for (String[] custom : customs) {
			ShadowToast.reset();
			tap(labels, "自定义", true);
			Dialog input = ShadowDialog.getLatestDialog();
			((EditText) input.findViewById(R.id.et_input)).setText(custom[0]);
			click(input.findViewById(R.id.btn_positive));
			assertEquals(custom[1], latestToast());
			assertEquals(custom[1] != null, input.isShowing());
		}
		done(form, c);
		assertEquals("五险一金,股票期权", text(form, R.id.tv_label));

		// opened again with both: one taken off, one added; the keys handed back match the values
		c = chooser(form, R.id.rl_label);
		click(((ViewGroup) c.findViewById(R.id.viewgroup_selected_item)).getChildAt(0));
		tap((ListView) c.findViewById(R.id.lv_left), "带薪年假", true);
		done(form, c);
		assertEquals("股票期权,带薪年假", text(form, R.id.tv_label));
		// In the keys handed back, a custom label keeps its own name as key, while a preset label
		// gives its key (带薪年假 gives annual_leave).
		assertEquals("[股票期权, annual_leave]",
				shadowOf(c).getResultIntent().getSerializableExtra("selectedDataKey").toString());
	}

	@Test
	public void aSearchThatFindsNobodySaysSoAndAnEmptySearchIsNotKept() throws Exception {
		String someone = name("壬"), word = name("无人");
		newResume(someone, "北京", "8-10K", "LTE", "大唐", "室分优化");
		Activity home = logIn(newHr("柚子空缺"), PWD);
		click(home, R.id.rl_search_bar);
		Activity search = next(home);
		type(search, R.id.edit_search_text, word);
		click(search, R.id.btn_search);
		Activity nobody = next(search);
		waitForToast("没有匹配的简历");
		ListView none = (ListView) nobody.findViewById(R.id.lv_resume);
		// A search that finds nobody leaves the list empty and raises a toast.
		assertTrue(rows(none).isEmpty());
		newResume(word, "北京", "8-10K", "LTE", "大唐", "室分优化");
		pull(none, 300);
		// A pull on the empty list runs the same keyword again and finds the resume created after
		// the search.
		waitUntil("the pull to find " + word, () -> shows(none, word));

		// An empty keyword lists all resumes, but it does not enter the history.
		type(search, R.id.edit_search_text, "");
		click(search, R.id.btn_search);
		ListView all = (ListView) next(search).findViewById(R.id.lv_resume);
		waitUntil(someone + " among all resumes", () -> shows(all, someone));
		click(home, R.id.rl_search_bar);
		ListView history = (ListView) next(home).findViewById(R.id.lv_history);
		// The history holds only the keyword search plus the 清空历史 row.
		assertEquals(2, rows(history).size());
		assertEquals(word, rows(history).get(0).trim());
	}

	@Test
	public void screensWhoseFirstRequestFailedFillOnAPullAndWaitForTheResumeBeforeSharing() throws Exception {
		String a = name("癸");
		newResume(a, "石家庄", "4-6K", "LTE", "华为", "LTE网络优化");
		Activity home = logIn(newHr("柚子断网"), PWD);
		ListView list = (ListView) home.findViewById(R.id.lv_position);
		waitUntil(a + " listed", () -> shows(list, a));
		click(home, R.id.rl_search_bar);
		Activity search = next(home);
		type(search, R.id.edit_search_text, a);
		click(search, R.id.btn_search);
		// The results screen's first request runs while the network is cut, so the list starts
		// empty and only the later pull fills it.
		ListView found = (ListView) offline(() -> next(search)).findViewById(R.id.lv_resume);
		pull(found, 300);
		waitUntil("the pull to find " + a, () -> shows(found, a));

		tap(list, a);
		// The detail screen also loads while offline. Tapping the menu and chat before any resume
		// has arrived must not fail, and the name stays empty.
		Activity detail = offline(() -> next(home));
		click(detail, R.id.btn_topbar_menu);
		click(detail, R.id.tv_im);
		assertEquals("", text(detail, R.id.tv_real_name));
	}

	/** Taps collect and picks the first folder. */
	private static void collect(Activity detail) {
		// Clearing toasts first makes the wait match the 收藏成功 raised by this collect.
		ShadowToast.reset();
		click(detail, R.id.tv_collect_resume);
		waitUntil("the folder list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Item 0 is the first folder in the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForToast("收藏成功");
		// The dialog is forgotten so that a later collect waits for its own folder list, not this
		// closed one.
		ShadowAlertDialog.reset();
	}

	/** Shares the resume by mail: an invalid address is refused, then the given one is taken. */
	private static void mail(Activity detail, String address) {
		click(detail, R.id.btn_topbar_menu);
		// The copy-url item of the menu opens the mail-address input dialog.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy_url));
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_input)).setText("boss-at-mail");
		click(input.findViewById(R.id.btn_positive));
		assertEquals("请输入正确的邮箱格式！", latestToast());
		assertTrue(input.isShowing());
		ShadowToast.reset();
		((EditText) input.findViewById(R.id.et_input)).setText(address);
		click(input.findViewById(R.id.btn_positive));
		waitForToast("分享成功");
	}

	/** What the job seeker's log-in info holds under the key. */
	private static String info(String session, String key) throws Exception {
		// Reads one field from the result of the seeker's getLoginInfo call, for example resumeId,
		// mUserId or IMUuid.
		return call(session, "userLoginInfo!getLoginInfo.action").getAsJsonObject("response").getAsJsonObject("result")
				.get(key).getAsString();
	}

	private static String lastMail() {
		// The last mail the server recorded. The call fails if no mail has been recorded yet.
		return server.records("mail").get(server.records("mail").size() - 1);
	}
}
