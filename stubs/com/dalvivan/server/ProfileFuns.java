/*
 * Stands in for the app's server: the profile lists (working replacement, see MeServer).
 * 147 rankings of a city (type 1 men, 0 women, 2 talents = users with videos), richest first
 * (pollNum = pollen balance), the next page under ""; 314 the subscribers of user userId (a panel's user),
 * 315 the users he subscribed to (subscribeAmount = their number).
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class ProfileFuns {
	static void add(Map<String, MeServer.Fun> funs) {
		funs.put("147", ProfileFuns::ranking);
		funs.put("314", r -> subs(r, "anchorId", "userId"));
		funs.put("315", r -> subs(r, "userId", "anchorId"));
	}

	/** the users of the subscriptions whose field mine is the user userId; subscribeAmount = their number */
	static JSONObject subs(MeServer.Req r, String mine, String other) throws JSONException {
		if (r.user == null)
			return WalletFuns.relogin();
		List<JSONObject> users = new ArrayList<>();
		for (JSONObject s : MediaFuns.sorted("subs", s -> s.optString(mine).equals(r.p.optString("userId"))))
			users.add(user(s.optString(other)));
		return MediaFuns.page(r, users).put("subscribeAmount", String.valueOf(users.size()));
	}

	static JSONObject ranking(MeServer.Req r) throws JSONException {
		String type = r.p.optString("type"), city = r.p.optString("city");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject u : store.users.values()) {
			String uid = u.getString("userId");
			boolean talent = MediaFuns.find("videos", "userId", uid) != null;
			if (u.optString("city").contains(city) && ("2".equals(type) ? talent : type.equals(u.optString("gender"))))
				list.add(user(uid).put("pollNum", String.valueOf(u.optInt("pollen"))));
		}
		list.sort((a, b) -> b.optInt("pollNum") - a.optInt("pollNum"));
		JSONObject out = MediaFuns.page(r, list);
		return out.put("", out.getString("pi"));
	}

	/** a user's public profile with his age (from birth, yyyy-MM-dd) */
	static JSONObject user(String uid) throws JSONException {
		JSONObject u = MediaFuns.withOwner(new JSONObject().put("userId", uid));
		return u.put("age", age(u.optString("birth")));
	}

	static String age(String birth) {
		if (!birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*"))
			return "";
		String[] ymd = birth.split("\\D");
		Calendar today = Calendar.getInstance();
		int years = today.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
		int month = today.get(Calendar.MONTH) + 1 - Integer.parseInt(ymd[1]);
		if (month < 0 || month == 0 && today.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(ymd[2]))
			years--;
		return String.valueOf(years);
	}
}
