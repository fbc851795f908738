// Stand-in for the upload SDK's UpCompletionHandler (obfuscated l): part of the working upload replacement;
// a(key, info, response) reports the end of an upload (response null unless stored).
package com.c.a.b;

import com.c.a.a.g;

import org.json.JSONObject;

public interface l {
	void a(String key, g info, JSONObject response);
}
