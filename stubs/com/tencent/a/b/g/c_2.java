// Stand-in for the WeChat SDK's WXAPIFactory under its obfuscated name c_2: plain stand-in.
package com.tencent.a.b.g;

import android.content.Context;

public class c_2 {
	public static a_2 a(Context context, String appId) {
		return new a_2();
	}
}
