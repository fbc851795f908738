// Stand-in for ShareSDK's WechatHandlerActivity: plain stand-in. No WeChat reaches this machine, so no message
// arrives for the two hooks; the screen closes at once, as it does after handing a message on.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
