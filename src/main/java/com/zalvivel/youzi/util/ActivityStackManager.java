/*
 * Tracks open activities in creation order so that the top one, all but one class, or all of them
 * can be finished from one place. Activities register on creation and deregister on destruction,
 * and the close methods take entries off the stack before calling finish.
 */
package com.zalvivel.youzi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 界面栈管理，所有界面都通过它关闭
 */
public class ActivityStackManager {

	private static ActivityStackManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityStackManager() {
	}

	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	/**
	 * 界面创建时入栈
	 */
	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 界面销毁时出栈（不再finish）
	 */
	public void removeActivity(Activity activity) {
		// Drops only the first matching entry; an activity that a close method already removed is
		// simply not found.
		activityStack.remove(activity);
	}

	/**
	 * 关闭当前（栈顶）界面
	 */
	public void popActivity() {
		if (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			activity.finish();
		}
	}

	/**
	 * 关闭除了cls类型之外的所有界面
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		List<Activity> toFinish = new ArrayList<Activity>();
		for (Activity activity : activityStack) {
			// Matches the exact class, so subclasses of cls are finished too.
			if (!activity.getClass().equals(cls)) {
				toFinish.add(activity);
			}
		}
		// Removing after the loop rather than inside it keeps the for-each iterator from throwing
		// ConcurrentModificationException.
		activityStack.removeAll(toFinish);
		for (Activity activity : toFinish) {
			activity.finish();
		}
	}

	/**
	 * 退出程序：关闭所有界面
	 */
	public void exit() {
		// The snapshot lets the stack be cleared before any activity is finished.
		List<Activity> toFinish = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : toFinish) {
			activity.finish();
		}
	}
}
