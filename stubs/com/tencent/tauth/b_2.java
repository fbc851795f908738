// Stand-in for the Tencent QQ SDK's IUiListener under its obfuscated name b_2: plain stand-in (a = complete,
// a(d_2) = error, b = cancel).
package com.tencent.tauth;

public interface b_2 {
	void a(Object response);
	void a(d_2 e);
	void b();
}
