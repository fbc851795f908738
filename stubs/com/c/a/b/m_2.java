// Stand-in for the upload SDK's UpProgressHandler (obfuscated m_2): part of the working upload replacement;
// a(key, percent) reports the share sent so far, 0..1.
package com.c.a.b;

public interface m_2 {
	void a(String key, double percent);
}
