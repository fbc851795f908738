// Stand-in for ShareSDK's QZone platform: plain stand-in (see Platform: a share reaches no platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";
}
