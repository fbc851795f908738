// Stand-in for ShareSDK's SinaWeibo platform: plain stand-in (see Platform: a share reaches no platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";
}
