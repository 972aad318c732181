// Stand-in for the ShareSDK WeChat-moments platform (cn.sharesdk.wechat.moments.WechatMoments): its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
