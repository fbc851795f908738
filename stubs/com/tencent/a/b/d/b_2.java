// Stand-in for the WeChat SDK's BaseResp under its obfuscated name b_2: plain stand-in. Field a = error code
// (0 paid, -1 failed, -2 cancelled), a() = response type (5 = payment).
package com.tencent.a.b.d;

public class b_2 {
	public int a;
	private final int type;

	public b_2(int type, int errCode) {
		this.type = type;
		this.a = errCode;
	}

	public int a() { return type; }
}
