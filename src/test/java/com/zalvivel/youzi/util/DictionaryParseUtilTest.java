/*
 * Tests that DictionaryParseUtil and AppManager map dictionary keys to values through the
 * dictionary that AppManager.saveLoginInfoToDb stores. Before each test the AppManager singleton
 * is dropped by reflection and a fixed login is saved. The second test stores the user id and
 * drops the singleton again, so the new instance must read the dictionary, user and quarter list
 * back from the database.
 */
package com.zalvivel.youzi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.model.base.Preference;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.model.dictionary.ConstantCache;
import com.zalvivel.youzi.model.dictionary.Quarter;
import com.zalvivel.youzi.model.dictionary.QuarterCacheResult;
import com.zalvivel.youzi.model.dictionary.QuarterSubType;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;

/**
 * Dictionary keys and values are parsed through the dictionary that login saves with
 * AppManager.saveLoginInfoToDb, both from memory and, after a restart, from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryParseUtilTest {

	/**
	 * Runs before every test, so each one starts from a fresh singleton holding the dictionary and
	 * user built below.
	 */
	@Before
	public void login() throws Exception {
		restartAppManager();
		AppManager.getInstance().saveLoginInfoToDb(dictionary(), user());
	}

	@Test
	public void keysAndValuesParseThroughTheSavedDictionary() {
		checkDictionary();
	}

	@Test
	public void restartedAppReadsTheDictionaryAndUserFromTheDatabase() throws Exception {
		// This is the id under which user() was saved, 7; the restarted AppManager is expected to
		// load that user.
		CustomApplication.getSpUtil().edit().putString("CURRENT_USER_ID", "7").commit();
		restartAppManager();

		checkDictionary();

		AppManager appManager = AppManager.getInstance();
		assertTrue(appManager.isLogin());
		User user = appManager.getCurrentUser();
		// Two calls return the same object, so the user is loaded once and then held.
		assertSame(user, appManager.getCurrentUser());
		assertEquals("jobseeker", user.getIdType());
		assertEquals("北京", user.getPreferenceList().getPreferenceCity());

		List<Quarter> quarters = appManager.getQuarterCache();
		assertEquals(1, quarters.size());
		assertEquals("工程师", quarters.get(0).getSubType().get(0).getName());
		// a filter's "不限" goes into its own list only
		quarters.add(0, new Quarter());
		assertEquals(1, appManager.getQuarterCache().size());
	}

	private void checkDictionary() {
		// Each comma-separated key maps to its value, the values are joined in input order, and
		// empty or null input gives an empty string.
		assertEquals("华为,中兴", DictionaryParseUtil.parseDictCommaString("vendor", "hw,zte"));
		assertEquals("", DictionaryParseUtil.parseDictCommaString("vendor", ""));
		assertEquals("", DictionaryParseUtil.parseDictCommaString("vendor", null));

		// Keys come back in the order given, lte then gsm, not in the dictionary's order gsm then
		// lte, as the joined keys below show.
		ArrayList<StaticDictionary> selected = DictionaryParseUtil.parseDictKeysToList("standard", "lte,gsm");
		assertEquals(2, selected.size());
		assertEquals("lte,gsm", DictionaryParseUtil.parseKeyByDictList(selected));
		assertEquals("LTE,GSM", DictionaryParseUtil.parseValueByDictList(selected));
		assertEquals(0, DictionaryParseUtil.parseDictKeysToList("standard", null).size());

		// Unknown keys, null keys and unknown dictionary types all give an empty string, not null.
		assertEquals("本科", AppManager.getInstance().getStaticDictionaryValue("educationBackground", "bk"));
		assertEquals("", AppManager.getInstance().getStaticDictionaryValue("educationBackground", "unknown"));
		assertEquals("", AppManager.getInstance().getStaticDictionaryValue("educationBackground", null));
		assertEquals("", AppManager.getInstance().getStaticDictionaryValue("noSuchType", "bk"));

		ArrayList<String> cities = DictionaryParseUtil.parseStringToList("北京,上海");
		assertEquals(Arrays.asList("北京", "上海"), cities);
		assertEquals("北京,上海", DictionaryParseUtil.parseListToString(cities));
		// An empty string gives an empty list, not a list holding one empty string.
		assertEquals(0, DictionaryParseUtil.parseStringToList("").size());
	}

	/**
	 * Nulls the private static instance field so the next getInstance() builds a new AppManager.
	 * Only the in-memory singleton is dropped; the database and SharedPreferences keep what was
	 * written.
	 */
	private static void restartAppManager() throws Exception {
		Field instance = AppManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static StaticDictionary dict(String key, String value) {
		StaticDictionary dict = new StaticDictionary();
		dict.setDicKey(key);
		dict.setDicValue(value);
		return dict;
	}

	/**
	 * Builds the login dictionary: vendor, standard and education constants, plus one quarter type
	 * with one subtype.
	 */
	private static QuarterCacheResult dictionary() {
		ConstantCache constantCache = new ConstantCache();
		constantCache.setVendor(new ArrayList<StaticDictionary>(Arrays.asList(dict("hw", "华为"), dict("zte", "中兴"))));
		constantCache.setStandard(new ArrayList<StaticDictionary>(Arrays.asList(dict("gsm", "GSM"), dict("lte", "LTE"))));
		constantCache.setEducationBackground(new ArrayList<StaticDictionary>(Arrays.asList(dict("bk", "本科"))));

		QuarterSubType subType = new QuarterSubType();
		subType.setId("11");
		subType.setName("工程师");
		Quarter quarter = new Quarter();
		quarter.setId("1");
		quarter.setTypeName("技术");
		quarter.setSubType(new ArrayList<QuarterSubType>(Arrays.asList(subType)));

		QuarterCacheResult result = new QuarterCacheResult();
		result.setConstantCache(constantCache);
		result.setQuarterCache(new ArrayList<Quarter>(Arrays.asList(quarter)));
		return result;
	}

	/**
	 * This user id is the one the restart test writes to CURRENT_USER_ID.
	 */
	private static User user() {
		Preference preference = new Preference();
		preference.setPreferenceCity("北京");
		User user = new User();
		user.setmUserId("7");
		user.setIdType("jobseeker");
		user.setPreferenceList(preference);
		return user;
	}
}
