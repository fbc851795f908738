// Stand-in for the WeChat SDK's IWXAPIEventHandler under its obfuscated name b_2: plain stand-in (a(req) = onReq,
// a(resp) = onResp).
package com.tencent.a.b.g;

public interface b_2 {
	void a(com.tencent.a.b.d.a_2 req);
	void a(com.tencent.a.b.d.b_2 resp);
}
