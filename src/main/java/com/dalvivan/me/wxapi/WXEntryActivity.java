/*
 * Entry activity built on the share library's WeChat handler: a request from WeChat reopens this
 * app, and an app-extend message shows its extInfo in a short toast.
 */
package com.dalvivan.me.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	/**
	 * 收到微信发来的请求时，打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Uses the package's launcher intent, so the app opens at its main entry screen.
		Intent reLaunch = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(reLaunch);
	}

	/**
	 * 微信传来应用扩展消息时，以 Toast 显示其中的扩展信息
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only WXAppExtendObject payloads carry extInfo; any other message, or a null one, is
		// ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			Toast.makeText(this,
					((WXAppExtendObject) msg.mediaObject).extInfo,
					Toast.LENGTH_SHORT).show();
		}
	}
}
