// Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK). There are no share
// platforms here: every platform takes the share, which is kept as the last share, and answers
// it as complete.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static volatile String lastSharePlatform;
	private static volatile Platform.ShareParams lastShareParams;

	/** Would read the platforms' app keys; there are none here. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	static void keepShare(Platform platform, Platform.ShareParams params) {
		lastSharePlatform = platform.getName();
		lastShareParams = params;
	}

	/** The name of the platform last shared to, or null. */
	public static String getLastSharePlatform() {
		return lastSharePlatform;
	}

	/** What was last shared, or null. */
	public static Platform.ShareParams getLastShareParams() {
		return lastShareParams;
	}
}
