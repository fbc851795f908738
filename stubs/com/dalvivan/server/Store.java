/*
 * Stands in for the app's server: its data (working replacement, in memory). Users are JSON records
 * (profile, password hash, chat secret, session key, pollen balance); the other kinds (moods, comments,
 * videos, dates/activities with their applicants, groups, gifts ...) are tables of JSON records.
 */
package com.dalvivan.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
	static final SecureRandom RND = new SecureRandom();

	final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** phone -> captcha issued by PhoneRand; userName -> login salt issued by UserRand */
	final Map<String, String> captchas = new HashMap<>(), rands = new HashMap<>();
	final Map<String, List<JSONObject>> tables = new HashMap<>();
	/** Wi-Fi portal tokens (token -> user name) */
	final Map<String, String> portalTokens = new HashMap<>();
	/** the published release (appVer, versionCode, content, downloadUrl) and files served under download/ */
	JSONObject release;
	final Map<String, byte[]> files = new HashMap<>();
	private long seq = 10000;

	String nextId() {
		return String.valueOf(++seq);
	}

	List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	JSONObject newUser() throws JSONException {
		JSONObject u = new JSONObject().put("userId", nextId()).put("secret", token(8)).put("pollen", 0);
		users.put(u.getString("userId"), u);
		// the chat account the app logs in with (userId, secret)
		com.easemob.chat.InMemoryChatServer.createAccount(u.getString("userId"), u.getString("secret"));
		return u;
	}

	JSONObject findUser(String field, String value) {
		for (JSONObject u : users.values())
			if (value != null && !value.isEmpty() && value.equals(u.optString(field)))
				return u;
		return null;
	}

	static String token(int bytes) {
		byte[] b = new byte[bytes];
		RND.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}
}
