/*
 * Drives the messages tab end to end. push() sends three notice broadcasts whose release times are
 * not in push order. The test checks that the system-message list sorts them newest first, opens
 * an in-app notice and an outside link, and checks that only the opened ones become read in the
 * local store. It then clears everything through the top-bar popup. titles(), open() and isRead()
 * read the list adapter, click a row and query the stored PushMessage rows, so the list activity
 * must stay alive while later screens are opened from it.
 */
package com.zalvivel.youzi.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.JobTestBase;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.PushMessage;

/** Job 8 of the job seeker's issue: pushed notices in the messages tab. */
public class MessageJobsTest extends JobTestBase {

	/** The broadcast the push service sends to the app for a notice (as in stubs/server/data.json). */
	private static void push(String id, String title, String classifyKey, String outChain, String releaseTime) {
		// setPackage limits delivery to the app's package, and the receiver's filter must declare
		// this category to get the broadcast.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.zalvivel.youzi")
				.setPackage("com.zalvivel.youzi");
		push.putExtra(JPushInterface.EXTRA_TITLE, title);
		// The extra is built by concatenation, so an id, key or URL containing a quote or
		// backslash would break the JSON; topicImage is always sent empty.
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"" + id + "\",\"classifyKey\":\"" + classifyKey
				+ "\",\"outChain\":\"" + outChain + "\",\"releaseTime\":\"" + releaseTime + "\",\"topicImage\":\"\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Idling after each send lets the receiver handle one notice before the next push.
		idle();
	}

	private static List<String> titles(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.listview);
		ListAdapter adapter = view.getAdapter();
		List<String> titles = new ArrayList<String>();
		// A null adapter counts as an empty list, so after clearing, titles() returns an empty
		// list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is inflated fresh with a null convertView and read through its title view.
			titles.add(text(adapter.getView(i, null, view), R.id.tv_title));
		}
		return titles;
	}

	private static Activity open(Activity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.listview);
		// The position is passed as both position and id; open() then returns whatever screen the
		// list started.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return next(list);
	}

	/**
	 * Scans every stored PushMessage for the id and fails if none matches, so a notice that was
	 * never stored shows up as an error rather than as unread.
	 */
	private static int isRead(String id) throws Exception {
		for (PushMessage m : CustomApplication.getDbUtils().findAll(PushMessage.class)) {
			if (m.getId().equals(id)) {
				return m.getIsRead();
			}
		}
		throw new AssertionError("no message " + id);
	}

	@Test
	public void pushedNoticesAreListedNewestFirstOpenedMarkedReadAndCleared() throws Exception {
		String phone = newSeeker("secret1");
		call(session(phone, "secret1"), "user!modifyPersonalInfo.action", "nickName", "吴敏", "sex", "female",
				"email", "wm@youzi.cn");
		Activity home = logIn(phone, "secret1");
		// Ids go in as 1, 3, 2, while release time puts 3 latest and 1 earliest, so the expected
		// list order proves sorting by release time rather than by arrival.
		push("1", "欢迎使用柚子", "inChain", "", "2016-03-01 09:00:00");
		push("3", "柚子网页版上线", "outChain", "http://203.0.113.10:8080/YoursBack/upload/notice3.html",
				"2016-04-01 08:30:00");
		push("2", "春季通信行业招聘会", "inChain", "", "2016-03-15 10:00:00");

		click(home, R.id.rl_btn_tab_msg);
		click(home, R.id.rl_system_msg);
		Activity list = next(home);
		assertEquals("阿柚说说", text(list, R.id.tv_topbar_title));
		assertEquals("[柚子网页版上线, 春季通信行业招聘会, 欢迎使用柚子]", titles(list).toString());

		// Row 1 is notice 2, an inChain notice shown as text; only it becomes read, and notice 1
		// stays 0.
		Activity notice = open(list, 1);
		waitUntil("the notice text", () -> text(notice, R.id.txt).contains("三月下旬"));
		assertEquals(View.VISIBLE, notice.findViewById(R.id.sv).getVisibility());
		assertEquals(1, isRead("2"));
		assertEquals(0, isRead("1"));

		// Row 0 is notice 3, whose outChain type loads its URL into the web view instead.
		Activity link = open(list, 0);
		WebView web = (WebView) link.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://203.0.113.10:8080/YoursBack/upload/notice3.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(1, isRead("3"));

		// The clear button sits in the popup that the menu button opens, so it is found through
		// the latest popup window's content view.
		click(list, R.id.btn_topbar_menu);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_clear_all_msg));
		assertEquals("清空消息成功", latestToast());
		// Clearing empties both the adapter and the database table.
		assertEquals(0, titles(list).size());
		assertTrue(CustomApplication.getDbUtils().findAll(PushMessage.class).isEmpty());
	}
}
