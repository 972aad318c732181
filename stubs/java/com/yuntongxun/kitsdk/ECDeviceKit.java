// Stand-in for the IM kit of the Yuntongxun SDK (com.yuntongxun.kitsdk.ECDeviceKit). There is no
// IM service here: a log-in with an account answers success, the user's nickname and portrait are
// kept, and starting a chat records the peer it was started with.
package com.yuntongxun.kitsdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class ECDeviceKit {

	/** Told on the main thread how a log-in went. */
	public interface OnLoginListener {
		void onLoginSuccess();

		void onLoginFail();
	}

	/** Opens conversations. */
	public static class IMKitManager {

		private IMKitManager() {
		}

		public void startConversationActivity(String contactUuid) {
			lastPeer = contactUuid;
		}
	}

	private static final IMKitManager IM_KIT_MANAGER = new IMKitManager();

	private static volatile String userId;
	private static volatile String nickname;
	private static volatile String portrait;
	private static volatile String lastPeer;

	/** Logs userId in; the answer comes on the main thread: success, or failure without an account. */
	public static void login(Context context, final String userId, final OnLoginListener listener) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(userId)) {
					listener.onLoginFail();
					return;
				}
				ECDeviceKit.userId = userId;
				listener.onLoginSuccess();
			}
		});
	}

	/** Forgets the logged-in user, their nickname and portrait, and the last peer. */
	public static void logout() {
		userId = null;
		nickname = null;
		portrait = null;
		lastPeer = null;
	}

	public static void setPortrait(String portrait) {
		ECDeviceKit.portrait = portrait;
	}

	public static void setNickname(String nickname) {
		ECDeviceKit.nickname = nickname;
	}

	public static IMKitManager getIMKitManager() {
		return IM_KIT_MANAGER;
	}

	/** The logged-in user id, or null. */
	public static String getUserId() {
		return userId;
	}

	public static String getNickname() {
		return nickname;
	}

	public static String getPortrait() {
		return portrait;
	}

	/** The uuid the last conversation was started with, or null. */
	public static String getLastPeer() {
		return lastPeer;
	}
}
