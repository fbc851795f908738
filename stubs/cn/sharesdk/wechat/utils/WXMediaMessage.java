// Stand-in for ShareSDK's WeChat WXMediaMessage: plain stand-in, a message WeChat passes to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
