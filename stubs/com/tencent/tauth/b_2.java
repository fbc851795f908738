// Stand-in for the Tencent QQ SDK's IUiListener under its obfuscated names (b_2: a = complete, a(d_2) = error,
// b = cancel): plain stand-in.
package com.tencent.tauth;

public interface b_2 {
	void a(Object response);
	void a(d_2 e);
	void b();
}
