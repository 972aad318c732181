package com.zalvivel.youzi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvivel.youzi.JobTestBase;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.LaunchActivity;
import com.zalvivel.youzi.activity.base.SplashActivity;

public class StartJobsTest extends JobTestBase {

	@Test
	public void firstLaunchShowsTheGuideWhoseEnterButtonLeadsToLogIn() {
		LaunchActivity launcher = open(LaunchActivity.class);
		idleFor(1600);
		Activity guide = next(launcher);
		assertTrue(guide instanceof SplashActivity);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.splash_viewpager);
		View enter = guide.findViewById(R.id.btn_enter);
		assertEquals(View.GONE, enter.getVisibility());
		pages.setCurrentItem(3);
		idle();
		assertEquals(View.VISIBLE, enter.getVisibility());
		click(enter);
		assertTrue(next(guide) instanceof LoginActivity);
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void aRegisteredJobSeekerLogsInToFillInThePersonalInfo() throws Exception {
		String phone = newSeeker("secret1");
		Activity home = logIn(phone, "secret1");
		assertTrue(home.getClass().getSimpleName(), home instanceof EditPersonalInfoActivity);
	}
}
