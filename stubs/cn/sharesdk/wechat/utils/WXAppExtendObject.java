// Stand-in for ShareSDK's WeChat WXAppExtendObject: plain stand-in, the app's own data in a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
