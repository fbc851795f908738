// Stand-in for the upload SDK's ResponseInfo (obfuscated g): part of the working upload replacement; the
// outcome of one upload (200 stored, -2 cancelled, 401 no token, -1 failed).
package com.c.a.a;

public class g {
	public final int statusCode;
	public final String error;

	public g(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}
}
