/*
 * Keeps the session id, user id and flags in SharedPreferences, and keeps the user and the server
 * dictionaries (job functions, constant lists, general and special certificates) in xUtils tables.
 * Each cache field is filled either by saveLoginInfoToDb or by its getter on first use.
 * clearLoginInfo drops the session and the user but leaves the dictionaries. Constant dictionary
 * rows are stored flat, each tagged with the name of the ConstantCache list field it belongs to,
 * and are regrouped by reflection on load.
 */
package com.zalvivel.youzi.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.model.base.Preference;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.model.dictionary.ConstantCache;
import com.zalvivel.youzi.model.dictionary.NormalDiploma;
import com.zalvivel.youzi.model.dictionary.NormalDiplomaSubType;
import com.zalvivel.youzi.model.dictionary.Quarter;
import com.zalvivel.youzi.model.dictionary.QuarterCacheResult;
import com.zalvivel.youzi.model.dictionary.QuarterSubType;
import com.zalvivel.youzi.model.dictionary.SepicalDiploma;
import com.zalvivel.youzi.model.dictionary.SepicalDiplomaSubtype;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录信息和静态字典的管理
 * 登录时saveLoginInfoToDb把字典和用户存入数据库并放在内存中；
 * 程序重启后内存为空，各getter再从数据库读取
 */
public class AppManager {

	// SharedPreferences中的key
	private static final String KEY_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
	private static final String KEY_FIRST_REGISTER = "is_first_register";
	private static final String KEY_SESSION_ID = "JSESSIONID";
	private static final String KEY_CURRENT_USER_ID = "CURRENT_USER_ID";
	/**
	 * The password and user type keys are only cleared in this class, on logout.
	 */
	private static final String KEY_LOGIN_PASSWORD = "LOGIN_PASSWORD";
	private static final String KEY_USER_TYPE = "user_type";

	private static AppManager instance;

	/**
	 * Null means either not loaded yet or no user saved, so getCurrentUser queries again.
	 */
	private User currentUser;
	/**
	 * A dictionary cache stays null when its table was empty, so the matching getter queries again
	 * on the next call.
	 */
	private List<Quarter> quarterCache;
	private ConstantCache constantCache;
	private List<NormalDiploma> normalDiplomaCache;
	private List<SepicalDiploma> sepicalDiplomaCache;

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 是否第一次启动（引导页还没看过）
	 */
	public boolean isFirstLaunch() {
		// True while the flag is missing or stored as an empty string.
		return TextUtils.isEmpty(CustomApplication.getSpUtil().getString(KEY_FIRST_LAUNCH, ""));
	}

	/**
	 * 是否刚注册还没填写个人信息：注册成功时写入""，保存个人信息后写入"is_first_register"，
	 * 没有这个key（没在本机注册过）时为false
	 */
	public boolean isFirstRegister() {
		SharedPreferences sp = CustomApplication.getSpUtil();
		return sp.contains(KEY_FIRST_REGISTER) && TextUtils.isEmpty(sp.getString(KEY_FIRST_REGISTER, ""));
	}

	/**
	 * 是否已登录：保存了当前用户id，并且数据库中有该用户
	 */
	public boolean isLogin() {
		String userId = CustomApplication.getSpUtil().getString(KEY_CURRENT_USER_ID, "");
		// Both checks are needed: a stored id without a user row, or a user row without a stored
		// id, counts as logged out. getCurrentUser may hit the database here.
		return !TextUtils.isEmpty(userId) && getCurrentUser() != null;
	}

	/**
	 * 登录的session标识（不带"JSESSIONID="）
	 */
	public String getSessionId() {
		return CustomApplication.getSpUtil().getString(KEY_SESSION_ID, "");
	}

	/**
	 * 当前登录用户，每次返回同一个对象，修改后由调用者update到数据库
	 */
	public User getCurrentUser() {
		if (currentUser == null) {
			try {
				DbUtils db = CustomApplication.getDbUtils();
				// findFirst is enough because saveLoginInfoToDb empties the User and Preference
				// tables before each save, so each holds at most one row.
				User user = db.findFirst(User.class);
				if (user != null) {
					user.setPreferenceList(db.findFirst(Preference.class));
				}
				currentUser = user;
			} catch (DbException e) {
				// After a failure currentUser stays null, and the next call retries the query.
				e.printStackTrace();
			}
		}
		return currentUser;
	}

	/**
	 * 岗位（职能）缓存，每次返回一个新列表，调用者（如在前面加"不限"）不会改到别的界面的列表
	 */
	public List<Quarter> getQuarterCache() {
		if (quarterCache == null) {
			quarterCache = findAll(Quarter.class);
		}
		// This is a shallow copy: the list is new but the Quarter objects are shared, so editing
		// an element still changes the cache. An empty table gives null, not an empty list.
		return quarterCache == null ? null : new ArrayList<Quarter>(quarterCache);
	}

	/**
	 * 常量字典缓存
	 */
	public ConstantCache getConstantCache() {
		if (constantCache == null) {
			try {
				// Rows come back in ascending id order (desc is false), which fixes the order
				// inside each dictionary list.
				List<StaticDictionary> rows = CustomApplication.getDbUtils().findAll(
						Selector.from(StaticDictionary.class).orderBy("id", false));
				if (rows != null && !rows.isEmpty()) {
					ConstantCache cache = new ConstantCache();
					for (StaticDictionary dict : rows) {
						List<StaticDictionary> list = getDictList(cache, dict.getTypeKey());
						// getDictList also returns null for a known field whose list is unset, so
						// the field lookup tells that case apart from an unknown typeKey, whose
						// rows are skipped. Example: for three rows tagged with the same field
						// name, the first row creates that list and all three are added to it.
						if (list == null && getDictField(dict.getTypeKey()) != null) {
							list = new ArrayList<StaticDictionary>();
							setDictList(cache, dict.getTypeKey(), list);
						}
						if (list != null) {
							list.add(dict);
						}
					}
					// Assigned only when rows were found, so an empty table leaves the cache null
					// to be retried.
					constantCache = cache;
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return constantCache;
	}

	/**
	 * 一般证书缓存
	 */
	public List<NormalDiploma> getNormalDiplomaCache() {
		if (normalDiplomaCache == null) {
			normalDiplomaCache = findAll(NormalDiploma.class);
		}
		// Unlike getQuarterCache, this returns the cached list itself, so a caller's changes
		// affect every later caller.
		return normalDiplomaCache;
	}

	/**
	 * 特殊证书缓存
	 */
	public List<SepicalDiploma> getSepicalDiplomaCache() {
		if (sepicalDiplomaCache == null) {
			sepicalDiplomaCache = findAll(SepicalDiploma.class);
		}
		return sepicalDiplomaCache;
	}

	/**
	 * 根据字典类型和key取字典值，找不到返回""
	 */
	public String getStaticDictionaryValue(String typeKey, String dicKey) {
		List<StaticDictionary> list = getStaticDictionaryList(typeKey);
		if (list != null && dicKey != null) {
			// A linear scan: the first entry with a matching key wins, and a null dicValue becomes
			// "".
			for (StaticDictionary dict : list) {
				if (dicKey.equals(dict.getDicKey())) {
					return dict.getDicValue() == null ? "" : dict.getDicValue();
				}
			}
		}
		return "";
	}

	/**
	 * 某一类型的字典列表（ConstantCache中同名的列表），没有返回null
	 */
	List<StaticDictionary> getStaticDictionaryList(String typeKey) {
		ConstantCache cache = getConstantCache();
		if (cache == null || typeKey == null) {
			return null;
		}
		// Returns the live list from the cache, not a copy.
		return getDictList(cache, typeKey);
	}

	/**
	 * 登录成功后保存静态字典和用户信息：存入数据库，同时放在内存中
	 */
	public void saveLoginInfoToDb(QuarterCacheResult quarterCacheResult, User user) {
		if (quarterCacheResult != null) {
			// Memory is updated before any database write, so after a DbException the caches hold
			// the new data while the tables may be only partly rewritten.
			quarterCache = quarterCacheResult.getQuarterCache();
			constantCache = quarterCacheResult.getConstantCache();
			normalDiplomaCache = quarterCacheResult.getNormalDiplomaCache();
			sepicalDiplomaCache = quarterCacheResult.getProDiplomaCache();
		}
		currentUser = user;

		DbUtils db = CustomApplication.getDbUtils();
		try {
			if (quarterCacheResult != null) {
				// Each save helper deletes its tables first, so the stored dictionary becomes
				// exactly this result, and a null list leaves those tables empty.
				saveQuarters(db, quarterCache);
				saveConstantCache(db, constantCache);
				saveNormalDiplomas(db, normalDiplomaCache);
				saveSepicalDiplomas(db, sepicalDiplomaCache);
			}
			// Runs even when user is null, so passing null clears the stored user as well as the
			// cached one.
			db.deleteAll(User.class);
			db.deleteAll(Preference.class);
			if (user != null) {
				db.save(user);
				Preference preference = user.getPreferenceList();
				if (preference != null) {
					// 保存后preference带上本地主键，之后可以直接update(preference)
					db.save(preference);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录：清除session、当前用户id、密码和用户类型，删除保存的用户；
	 * 保留记住的用户名和静态字典
	 */
	public void clearLoginInfo() {
		SharedPreferences.Editor editor = CustomApplication.getSpUtil().edit();
		editor.remove(KEY_SESSION_ID);
		editor.remove(KEY_CURRENT_USER_ID);
		editor.remove(KEY_LOGIN_PASSWORD);
		editor.remove(KEY_USER_TYPE);
		editor.commit();
		// Resetting the field makes the next getCurrentUser query the now empty table, so isLogin
		// turns false.
		currentUser = null;
		try {
			CustomApplication.getDbUtils().deleteAll(User.class);
			CustomApplication.getDbUtils().deleteAll(Preference.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void saveQuarters(DbUtils db, List<Quarter> quarters) throws DbException {
		db.deleteAll(Quarter.class);
		db.deleteAll(QuarterSubType.class);
		if (quarters == null) {
			return;
		}
		List<QuarterSubType> subTypes = new ArrayList<QuarterSubType>();
		for (Quarter quarter : quarters) {
			if (quarter.getSubType() != null) {
				for (QuarterSubType subType : quarter.getSubType()) {
					// Also changes parentId on the objects held in quarterCache, since they are
					// the same instances; Quarter's finder relies on this column.
					subType.setParentId(quarter.getId());
					subTypes.add(subType);
				}
			}
		}
		db.saveAll(quarters);
		db.saveAll(subTypes);
	}

	private void saveConstantCache(DbUtils db, ConstantCache cache) throws DbException {
		db.deleteAll(StaticDictionary.class);
		if (cache == null) {
			return;
		}
		List<StaticDictionary> rows = new ArrayList<StaticDictionary>();
		for (Field field : ConstantCache.class.getDeclaredFields()) {
			// Only fields declared exactly as java.util.List qualify; getDictField applies the
			// same rule, so saving and loading agree.
			if (!List.class.equals(field.getType())) {
				continue;
			}
			List<StaticDictionary> list = getDictList(cache, field.getName());
			if (list != null) {
				for (StaticDictionary dict : list) {
					// 按列表名记录类型，读取时据此放回对应的列表
					dict.setTypeKey(field.getName());
					rows.add(dict);
				}
			}
		}
		db.saveAll(rows);
	}

	private void saveNormalDiplomas(DbUtils db, List<NormalDiploma> diplomas) throws DbException {
		db.deleteAll(NormalDiploma.class);
		db.deleteAll(NormalDiplomaSubType.class);
		if (diplomas == null) {
			return;
		}
		List<NormalDiplomaSubType> subTypes = new ArrayList<NormalDiplomaSubType>();
		for (NormalDiploma diploma : diplomas) {
			if (diploma.getSubType() != null) {
				for (NormalDiplomaSubType subType : diploma.getSubType()) {
					subType.setParentId(diploma.getId());
					subTypes.add(subType);
				}
			}
		}
		db.saveAll(diplomas);
		db.saveAll(subTypes);
	}

	private void saveSepicalDiplomas(DbUtils db, List<SepicalDiploma> diplomas) throws DbException {
		db.deleteAll(SepicalDiploma.class);
		db.deleteAll(SepicalDiplomaSubtype.class);
		if (diplomas == null) {
			return;
		}
		List<SepicalDiplomaSubtype> subTypes = new ArrayList<SepicalDiplomaSubtype>();
		for (SepicalDiploma diploma : diplomas) {
			if (diploma.getSubType() != null) {
				for (SepicalDiplomaSubtype subType : diploma.getSubType()) {
					subType.setParentId(diploma.getId());
					subTypes.add(subType);
				}
			}
		}
		db.saveAll(diplomas);
		db.saveAll(subTypes);
	}

	/**
	 * 数据库中该表的全部行（一个新的列表），没有时返回null
	 */
	private static <T> List<T> findAll(Class<T> type) {
		try {
			List<T> list = CustomApplication.getDbUtils().findAll(type);
			// An empty table maps to null, so callers treat empty and missing alike; the copy
			// gives the caller its own list.
			if (list != null && !list.isEmpty()) {
				return new ArrayList<T>(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	// ConstantCache中每个字典列表的字段名就是它的typeKey

	private static Field getDictField(String typeKey) {
		if (typeKey == null) {
			return null;
		}
		try {
			// getDeclaredField sees only fields declared on ConstantCache itself, not inherited
			// ones; an unknown name returns null through the catch.
			Field field = ConstantCache.class.getDeclaredField(typeKey);
			if (!List.class.equals(field.getType())) {
				return null;
			}
			// Needed to read and write private fields by reflection.
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<StaticDictionary> getDictList(ConstantCache cache, String typeKey) {
		Field field = getDictField(typeKey);
		if (field == null) {
			return null;
		}
		try {
			// An unchecked cast: element types are not verified, so wrong element types only show
			// up as a ClassCastException when the items are used.
			return (List<StaticDictionary>) field.get(cache);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	private static void setDictList(ConstantCache cache, String typeKey, List<StaticDictionary> list) {
		Field field = getDictField(typeKey);
		// An unknown typeKey makes this a silent no-op.
		if (field != null) {
			try {
				field.set(cache, list);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
