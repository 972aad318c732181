package com.zalvivel.youzi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvivel.youzi.activity.base.LaunchActivity;
import com.zalvivel.youzi.util.Md5Util;

import yoursback.StandInServer;

/**
 * Drives the app as a person would, from the launcher, against the stand-in server started once
 * per test JVM; every request reaches it through the proxy setting. Each test starts as a fresh
 * app process: the app's singletons are emptied (SharedPreferences and the database are already
 * fresh per test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected static StandInServer server;
	private static int phones = (int) (System.nanoTime() % 100000);

	@Before
	public void freshProcess() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		for (String name : new String[] { "util.AppManager", "util.HttpUtil", "util.ActivityStackManager",
				"util.ECKManager", "fragment.msg.MsgFragment" }) {
			for (Field f : Class.forName("com.zalvivel.youzi." + name).getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** A mobile number no other test has used. */
	protected static String newPhone() {
		return "139" + String.format("%08d", ++phones % 100000000);
	}

	// ---- the stand-in server, called as the app calls it (for data a test needs beforehand) ----

	/** Posts an action as the app does; returns the whole answer. */
	protected static JsonObject call(String session, String action, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8080/YoursBack/mobile/" + action)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (session != null) {
			c.setRequestProperty("Cookie", "JSESSIONID=" + session);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		String cookie = c.getHeaderField("Set-Cookie");
		try (InputStream in = c.getInputStream()) {
			JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			if (cookie != null && cookie.startsWith("JSESSIONID=")) {
				answer.addProperty("session", cookie.substring(11, cookie.indexOf(';') < 0 ? cookie.length() : cookie.indexOf(';')));
			}
			return answer;
		}
	}

	/** A job seeker registered with phone and password, as the registration screens do it. */
	protected static String newSeeker(String password) throws Exception {
		String phone = newPhone();
		call(null, "sms!sendVerification.action", "mobile", phone);
		call(null, "login!register.action", "username", phone, "pwd", Md5Util.md5(password), "verification",
				StandInServer.lastCode(phone));
		return phone;
	}

	/** Logs in on the server (not in the app) and returns the session, for preparing data. */
	protected static String session(String username, String password) throws Exception {
		return call(null, "login!login.action", "username", username, "pwd", Md5Util.md5(password)).get("session")
				.getAsString();
	}

	// ---- driving the app ----

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Opens the screen that the given screen (or one of its fragments) started last. */
	protected static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	protected static Activity open(Intent intent) {
		try {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the result a chooser has set back to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity chooser) {
		shadowOf(caller).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		idle();
	}

	/** The launcher; past its delay, the screen it chose, with the first-launch guide already seen. */
	protected static Activity launch() {
		CustomApplication.getSpUtil().edit().putString("IS_FIRST_LAUNCH", "IS_FIRST_LAUNCH").commit();
		LaunchActivity launcher = open(LaunchActivity.class);
		ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
		return next(launcher);
	}

	/** From the launcher through the log-in screen to the home screen the user reaches. */
	protected static Activity logIn(String username, String password) {
		Activity login = launch();
		type(login, R.id.edit_username, username);
		type(login, R.id.edit_pwd, password);
		click(login, R.id.btn_loigin);
		waitUntil("the log-in to reach a home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	protected static void click(View view) {
		assertNotNull("no view to click", view);
		view.performClick();
		idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A drag on a list: positive dy pulls down (refresh), negative pulls up (next page). */
	protected static void pull(View list, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = dy > 0 ? 10 : list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle();
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds (answers from the server arrive on it). */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Takes the steps with the network down, until the app tells that its request failed. */
	protected static <T> T offline(Supplier<T> steps) {
		System.setProperty("http.proxyPort", "1");
		try {
			ShadowToast.reset();
			T result = steps.get();
			waitForToast("请求失败,请稍后再试！");
			return result;
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** Waits for a toast with exactly this text. */
	protected static void waitForToast(String text) {
		waitUntil("the toast \"" + text + "\" (last: " + latestToast() + ")", () -> text.equals(latestToast()));
	}
}
