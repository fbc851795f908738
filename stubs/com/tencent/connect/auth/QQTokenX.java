// Stand-in for the Tencent QQ SDK's QQToken (obfuscated; d() gives the openid): plain stand-in holding the
// signed-in identity.
package com.tencent.connect.auth;

public class QQTokenX {
	public String accessToken, openId;
	public long expiresAt;

	public String d() { return openId; }
}
