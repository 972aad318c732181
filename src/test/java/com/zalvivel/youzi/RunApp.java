/*
 * Walks the app's opening screens one at a time and prints what each one shows. run() builds the
 * launcher and advances the main looper. It then lets next() build whatever activity was started,
 * pages through a guide screen to its end, and, when a user is given, types the log-in and polls
 * the looper. settle() keeps the looper running so that posted work and server answers get
 * handled. print() reads the visible texts through collect()'s recursive walk of the window's
 * views.
 */
package com.zalvivel.youzi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivel.youzi.activity.base.LaunchActivity;
import com.zalvivel.youzi.activity.base.SplashActivity;
import com.zalvivel.youzi.activity.user.LoginActivity;

/**
 * Runs the app under Robolectric from its launcher against the stand-in server that the proxy
 * setting names (started separately, see README), and prints each screen it reaches: its class
 * and the texts a person sees ([..] is an input field). Passes the first-launch guide; with
 * -Dyouzi.user and -Dyouzi.password it logs in and prints the home screen. Not a test: surefire's
 * default includes leave it out; run it with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		assertNotNull("set -Dhttp.proxyHost and -Dhttp.proxyPort to the running stand-in server",
				System.getProperty("http.proxyHost"));
		System.out.println("Proxy (stand-in server): " + System.getProperty("http.proxyHost") + ":"
				+ System.getProperty("http.proxyPort"));
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Advances the main looper's clock by 1600 ms, so work the launcher posted with a delay up
		// to that time runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
		Activity screen = next();
		if (screen instanceof SplashActivity) {
			ViewPager pages = (ViewPager) screen.findViewById(R.id.splash_viewpager);
			// Jumps to the last page: a guide of 4 pages has a count of 4 and ends at index 3.
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			settle(0);
			print(screen);
			screen.findViewById(R.id.btn_enter).performClick();
			screen = next();
		}
		print(screen);
		String user = System.getProperty("youzi.user");
		// Logs in only when a user was given and the screen reached is the log-in screen;
		// otherwise the run ends after printing that screen.
		if (user != null && screen instanceof LoginActivity) {
			((TextView) screen.findViewById(R.id.edit_username)).setText(user);
			((TextView) screen.findViewById(R.id.edit_pwd)).setText(System.getProperty("youzi.password", ""));
			screen.findViewById(R.id.btn_loigin).performClick();
			long end = System.currentTimeMillis() + 20000;
			// Polling stops once a screen has been started, once any toast has appeared, or after
			// 20 seconds of wall time.
			while (shadowOf(screen).peekNextStartedActivity() == null && ShadowToast.getTextOfLatestToast() == null
					&& System.currentTimeMillis() < end) {
				settle(50);
			}
			if (shadowOf(screen).peekNextStartedActivity() == null) {
				System.out.println("Log-in refused: " + ShadowToast.getTextOfLatestToast());
				return;
			}
			screen = next();
			settle(3000);
			print(screen);
		}
	}

	/** Opens the screen started last. */
	@SuppressWarnings("unchecked")
	private static Activity next() throws Exception {
		settle(0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper, for this many milliseconds of answers from the server. */
	private static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// settle(0) makes a single pass with no sleep; settle(3000) makes about 60 passes, 50
			// ms apart.
			Thread.sleep(millis == 0 ? 0 : 50);
		} while (System.currentTimeMillis() < end);
	}

	private static void print(Activity screen) {
		List<String> texts = new ArrayList<>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName());
		for (String t : texts) {
			System.out.println("   " + t);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("   (toast) " + toast);
		}
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		// EditText is tested first because it is itself a TextView and would otherwise fall into
		// the next branch.
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			// An input field is bracketed with its text, else its hint, else nothing, so an empty
			// field without a hint prints as [].
			texts.add("[" + (edit.length() > 0 ? edit.getText() : edit.getHint() == null ? "" : edit.getHint()) + "]");
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.toString().trim().length() > 0) {
				texts.add(shown.toString().trim());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
