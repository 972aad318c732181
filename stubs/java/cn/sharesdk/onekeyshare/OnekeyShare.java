// Stand-in for the ShareSDK one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare). There is no
// panel here: show() shares straight to WeChat, the way Platform.share does.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

	private Platform.ShareParams params = new Platform.ShareParams();

	/** Would share through the web page instead of the platform's app; nothing to choose here. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	/** Only the panel's edit page shows the comment; there is none here. */
	public void setComment(String comment) {
	}

	/** Only the panel's edit page shows the site; there is none here. */
	public void setSite(String site) {
	}

	/** Only the panel's edit page shows the site; there is none here. */
	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		ShareSDK.getPlatform(Wechat.NAME).share(params);
	}
}
