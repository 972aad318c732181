// Stand-in for the JPush SDK entry point (cn.jpush.android.api.JPushInterface). There is no push
// service here: setting the alias is kept and answered as success, and a push reaches the app as
// the broadcast ACTION_MESSAGE_RECEIVED (category = the app's package, sent to the app's package)
// carrying the EXTRA_* values, which is what the app's push receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;

public class JPushInterface {

	/** Broadcast action of a custom message pushed to the app. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** String extra: the message title. */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	/** String extra: the message text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** String extra: the message's extra key/values, as a JSON object. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** String extra: the message id. */
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static volatile String alias;

	/** Would connect to the push service; there is none here. */
	public static void init(Context context) {
	}

	/** Lifecycle hook for the push statistics; nothing to count here. */
	public static void onResume(Context context) {
	}

	/** Lifecycle hook for the push statistics; nothing to count here. */
	public static void onPause(Context context) {
	}

	/** Keeps alias as this device's alias; the callback gets code 0 and the alias on the main thread. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}

	/** The alias last set, or null. */
	public static String getAlias() {
		return alias;
	}
}
