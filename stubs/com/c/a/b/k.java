// Stand-in for the upload SDK's UpCancellationSignal (obfuscated k): part of the working upload replacement;
// a() answers whether the upload is to stop.
package com.c.a.b;

public interface k {
	boolean a();
}
