/*
 * Stands in for the app's server: the home screen's funids (working replacement, see MeServer).
 * 112 a user's info (personInfo: meId, nick, gender, userImg, personlImg, pollUseable; nothing is frozen), 230 the
 * user's release quota (isMember, curNum = dates released today in table acts, totalNum).
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.fail;
import static com.dalvivan.server.MeServer.ok;
import static com.dalvivan.server.MeServer.reply;
import static com.dalvivan.server.MeServer.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class HomeFuns {
	/** dates a user who is not a member may release a day */
	static final int FREE_RELEASES = 3;

	static void add(Map<String, MeServer.Fun> funs) {
		funs.put("112", HomeFuns::userInfo);
		funs.put("230", HomeFuns::quota);
	}

	static JSONObject userInfo(MeServer.Req r) throws JSONException {
		JSONObject u = store.users.get(r.p.optString("userId"));
		if (u == null)
			return fail("用户不存在");
		return reply(MeServer.OK, "", null).put("personInfo", new JSONObject().put("meId", u.getString("userId"))
				.put("userId", u.getString("userId")).put("nick", u.optString("nick")).put("gender", u.optString("gender"))
				.put("userImg", u.optString("userImg")).put("personlImg", u.optString("personlImg"))
				.put("pollUseable", String.valueOf(u.optInt("pollen"))).put("pollFreeze", "0")
				.put("", u.getString("userId"))); // UserInfoResponse2 reads the ID (meId) under the blank key
	}

	static JSONObject quota(MeServer.Req r) throws JSONException {
		if (r.user == null)
			return WalletFuns.relogin();
		String today = WalletFuns.now().substring(0, 10);
		int cur = 0;
		for (JSONObject act : store.table("acts"))
			if (r.user.getString("userId").equals(act.optString("userId")) && act.optString("time").startsWith(today))
				cur++;
		return ok(new JSONObject().put("isMember", r.user.optString("isMember", "0")).put("curNum", String.valueOf(cur))
				.put("totalNum", String.valueOf(FREE_RELEASES)));
	}
}
