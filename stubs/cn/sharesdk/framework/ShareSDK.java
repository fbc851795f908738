// Stand-in for ShareSDK's ShareSDK: plain stand-in handing out the platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
		if (QZone.NAME.equals(name)) return new QZone();
		if (WechatMoments.NAME.equals(name)) return new WechatMoments();
		return null;
	}
}
