// Stand-in for ShareSDK's WechatMoments platform: plain stand-in (see Platform: a share reaches no platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";
}
