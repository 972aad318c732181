package com.zalvivel.youzi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zalvivel.youzi.CustomApplication;

/**
 * The first-launch and first-register flags follow the SharedPreferences writes of
 * SplashActivity, RegisterActivity and EditPersonalInfoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	@Test
	public void firstLaunchEndsWhenTheGuideIsLeft() {
		assertTrue(AppManager.getInstance().isFirstLaunch());
		// SplashActivity, btn_enter
		CustomApplication.getSpUtil().edit().putString("IS_FIRST_LAUNCH", "IS_FIRST_LAUNCH").commit();
		assertFalse(AppManager.getInstance().isFirstLaunch());
	}

	@Test
	public void firstRegisterLastsFromRegistrationUntilPersonalInfoIsSaved() {
		// never registered on this device
		assertFalse(AppManager.getInstance().isFirstRegister());
		// RegisterActivity, after a successful registration
		CustomApplication.getSpUtil().edit().putString("is_first_register", "").commit();
		assertTrue(AppManager.getInstance().isFirstRegister());
		// EditPersonalInfoActivity, after the preference is saved
		CustomApplication.getSpUtil().edit().putString("is_first_register", "is_first_register").commit();
		assertFalse(AppManager.getInstance().isFirstRegister());
	}
}
