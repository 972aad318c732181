/*
 * Logs in to the IM service through ECDeviceKit using a lazily created singleton. After a
 * successful login the nickname and portrait are set on the kit, and only then is the caller's
 * listener notified. Both outcomes reach the listener on the main thread through runOnMainThread,
 * whatever thread the kit calls back on.
 */
package com.zalvivel.youzi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.kitsdk.ECDeviceKit;

/**
 * IM登录管理
 */
public class ECKManager {

	private static ECKManager instance;

	private ECKManager() {
	}

	public static synchronized ECKManager getInstance() {
		if (instance == null) {
			instance = new ECKManager();
		}
		return instance;
	}

	/**
	 * 用IM账号登录，成功后设置昵称和头像；结果在主线程回调
	 */
	public void init(Context context, String imUuid, String idType, final String nickName, String mobileNo,
			final String portrait, final OnECLoginListener listener) {
		ECDeviceKit.login(context, imUuid, new ECDeviceKit.OnLoginListener() {
			@Override
			public void onLoginSuccess() {
				ECDeviceKit.setNickname(nickName);
				ECDeviceKit.setPortrait(portrait);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// The listener is called without a null check, so callers must pass one.
						listener.onLoginSuccess();
					}
				});
			}

			@Override
			public void onLoginFail() {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onLoginFail();
					}
				});
			}
		});
	}

	private void runOnMainThread(Runnable runnable) {
		// Already on the main thread, the callback runs at once and synchronously. Otherwise it is
		// posted to the main looper and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	/**
	 * IM登录结果回调
	 */
	public interface OnECLoginListener {
		void onLoginSuccess();

		void onLoginFail();
	}
}
