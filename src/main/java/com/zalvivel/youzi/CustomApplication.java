/*
 * Creates the app-wide SharedPreferences, local database and bitmap loader once in onCreate and
 * hands them out through static getters, so code without a Context can reach them. Push messaging
 * is started here too. Every getter returns null until onCreate has run, so callers depend on the
 * platform creating the Application before other components.
 */
package com.zalvivel.youzi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

/**
 * 全局Application，持有全局的SharedPreferences、数据库和图片加载工具
 */
public class CustomApplication extends Application {

	private static final String SP_NAME = "youzi";
	private static final String DB_NAME = "youzi.db";

	private static CustomApplication instance;
	private static SharedPreferences spUtil;
	private static DbUtils dbUtils;
	private static BitmapUtils bitmapUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Private mode keeps the preference file readable only by this app.
		spUtil = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		dbUtils = DbUtils.create(this, DB_NAME);
		bitmapUtils = new BitmapUtils(this);
		// 初始化推送
		JPushInterface.init(this);
	}

	/**
	 * 全局的Application，用于没有Context可用的静态方法
	 */
	public static CustomApplication getInstance() {
		return instance;
	}

	public static SharedPreferences getSpUtil() {
		return spUtil;
	}

	public static DbUtils getDbUtils() {
		return dbUtils;
	}

	public static BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}
}
