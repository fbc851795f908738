// Stand-in for ShareSDK's ShareSDK: plain stand-in handing out the platforms by name (no SDK to set up).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	public static void initSDK(Context c) {
	}

	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
		if (QZone.NAME.equals(name)) return new QZone();
		if (WechatMoments.NAME.equals(name)) return new WechatMoments();
		return null;
	}
}
