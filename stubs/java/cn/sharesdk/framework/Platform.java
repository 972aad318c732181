// Stand-in for a ShareSDK share platform (cn.sharesdk.framework.Platform): share() keeps what was
// shared (ShareSDK.getLastShareParams) and tells the listener, on the main thread, that it is done.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	/** The action a share reports to the listener. */
	public static final int ACTION_SHARE = 9;

	/** What to share. */
	public static class ShareParams {

		private String title;
		private String titleUrl;
		private String url;
		private String text;
		private String imageUrl;
		private int shareType;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getShareType() {
			return shareType;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}

	private final String name;
	private PlatformActionListener platformActionListener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.platformActionListener = listener;
	}

	/**
	 * This stub always reports completion with empty data and never calls onError or onCancel. The
	 * real platform sends the share out and can report a failure or a cancel.
	 */
	public void share(ShareParams params) {
		ShareSDK.keepShare(this, params);
		final PlatformActionListener listener = platformActionListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
