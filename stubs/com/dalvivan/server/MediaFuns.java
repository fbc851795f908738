/*
 * Stands in for the app's server: the funids of moods, dates/activities, encounters, profiles and videos
 * (working replacement, see MeServer). Everything is answered from what the app sent before:
 * moods 121 post, 118 list (select 0 all, 1 of users I follow, 2/3 of userId), 119 comments, 120 comment;
 * dates 124 and 400 release (table acts, read by HomeFuns' quota), 111 nearby list (type 0 dates,
 * 2 activities, 1 users to encounter), 144 apply, 274 one date, 160 its applicants;
 * profiles 289 another user's profile (the signed-in user's own 289 stays HomeFuns'), 290 edit mine,
 * 291 fan (type 0) / unfan (1) / praise (3), 292 praise from the encounter list;
 * videos 296 upload token, 297 release, 294 list, 295 detail, 300 praise, 301 comment, 302 play.
 * Pictures sent as Base64 (";" between them) are kept and served under download/.
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.fail;
import static com.dalvivan.server.MeServer.ok;
import static com.dalvivan.server.MeServer.reply;
import static com.dalvivan.server.MeServer.store;

import com.dalvivan.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MediaFuns {
	static final int PAGE = 20;
	static final String[] PROFILE = { "nick", "gender", "userImg", "signature", "birth", "city", "affState", "bodyType",
			"height", "personlImg", "background", "qq", "objectType", "rewardType" };

	static void add(Map<String, MeServer.Fun> funs) {
		funs.put("121", MediaFuns::postMood);
		funs.put("118", MediaFuns::moods);
		funs.put("119", r -> page(r, sorted("moodComments", c -> c.optString("moodId").equals(r.p.optString("moodId")))));
		funs.put("120", MediaFuns::commentMood);
		funs.put("124", r -> release(r, "1".equals(r.p.optString("type")) ? "2" : "0"));
		funs.put("400", r -> release(r, "0"));
		funs.put("111", MediaFuns::nearby);
		funs.put("144", MediaFuns::apply);
		funs.put("274", r -> {
			JSONObject act = find("acts", "actId", r.p.optString("actId"));
			return act == null ? fail("约会不存在") : ok(withOwner(act));
		});
		funs.put("160", r -> page(r, users(sorted("applies", a -> a.optString("actId").equals(r.p.optString("actId"))))));
		MeServer.Fun home = funs.get("289");
		funs.put("289", r -> r.user != null && r.user.getString("userId").equals(r.p.optString("userId")) && home != null
				? home.run(r) : profile(r));
		funs.put("290", MediaFuns::editProfile);
		funs.put("291", MediaFuns::follow);
		funs.put("292", r -> praiseUser(r, r.p.optString("otherId")));
		funs.put("296", r -> {
			String name = r.p.optString("fileName"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
			return reply(MeServer.OK, "", null).put("token", Store.token(8)).put("key", "m" + store.nextId() + ext);
		});
		funs.put("297", MediaFuns::releaseVideo);
		funs.put("294", r -> page(r, sorted("videos", v -> "".equals(r.p.optString("keyword"))
				|| v.optString("videoIntro").contains(r.p.optString("keyword")))));
		funs.put("295", MediaFuns::videoDetail);
		funs.put("300", r -> count("videos", "avId", r.p.optString("avId"), "praiseCount"));
		funs.put("301", MediaFuns::commentVideo);
		funs.put("302", r -> count("videos", "avId", r.p.optString("avId"), "playCount"));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JSONObject me(MeServer.Req r) {
		return r.user;
	}

	static JSONObject relogin() throws JSONException {
		return reply(MeServer.RELOGIN, "用户未登录", null);
	}

	static JSONObject find(String table, String key, String value) {
		for (JSONObject o : store.table(table))
			if (o.optString(key).equals(value))
				return o;
		return null;
	}

	/** the records of a table that pass, newest first */
	static List<JSONObject> sorted(String table, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : store.table(table))
			if (keep.test(o))
				out.add(0, o);
		return out;
	}

	/** page pi (from 1) of PAGE records; a page past the end has no data */
	static JSONObject page(MeServer.Req r, List<JSONObject> all) throws JSONException {
		int pi = Math.max(1, r.p.optInt("pi", 1));
		JSONArray data = new JSONArray();
		for (int i = (pi - 1) * PAGE; i < all.size() && i < pi * PAGE; i++)
			data.put(all.get(i));
		return reply(MeServer.OK, "", data).put("pi", String.valueOf(pi + 1));
	}

	/** Base64 JPEGs joined by ";" become download URLs joined by ";"; anything else is kept as sent */
	static String images(String sent) {
		if (sent == null || sent.length() < 200)
			return sent == null ? "" : sent;
		StringBuilder urls = new StringBuilder();
		for (String b64 : sent.split(";")) {
			String name = "img" + store.nextId() + ".jpg";
			store.files.put(name, Base64.getMimeDecoder().decode(b64));
			urls.append(urls.length() == 0 ? "" : ";").append(AppConfig.baseUrl).append("download/").append(name);
		}
		return urls.toString();
	}

	/** a record with its author's public profile (nick, userName, userImg, gender ...) */
	static JSONObject withOwner(JSONObject rec) throws JSONException {
		JSONObject out = new JSONObject(rec.toString());
		JSONObject u = store.users.get(rec.optString("userId"));
		if (u != null) {
			for (String k : PROFILE)
				if (!out.has(k))
					out.put(k, u.optString(k));
			out.put("userName", u.optString("phone")).put("nickName", u.optString("nick"))
					.put("abbrImgIcon", u.optString("userImg")).put("praisedAmount", String.valueOf(u.optInt("praise")));
		}
		return out;
	}

	static List<JSONObject> users(List<JSONObject> recs) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject rec : recs)
			out.add(withOwner(new JSONObject().put("userId", rec.optString("userId")).put("time", rec.optString("time"))));
		return out;
	}

	static JSONObject postMood(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String img = images(r.p.optString("image"));
		store.table("moods").add(new JSONObject().put("moodId", store.nextId()).put("userId", me(r).getString("userId"))
				.put("contText", r.p.optString("conText")).put("contImg", img).put("abbrImg", img)
				.put("latitude", r.p.optString("latitude")).put("longitude", r.p.optString("longitude"))
				.put("time", now()).put("commentNum", "0"));
		return reply(MeServer.OK, "发布成功", null);
	}

	static JSONObject moods(MeServer.Req r) throws JSONException {
		String select = r.p.optString("select"), userId = r.p.optString("userId");
		String mine = me(r) == null ? "" : me(r).getString("userId");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : sorted("moods", m -> {
			String owner = m.optString("userId");
			if ("1".equals(select))
				return isFan(mine, owner);
			if ("2".equals(select) || "3".equals(select))
				return owner.equals(userId);
			return true;
		}))
			list.add(withOwner(m).put("isFriend", isFan(mine, m.optString("userId")) ? "1" : "0"));
		return page(r, list);
	}

	static JSONObject commentMood(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		JSONObject mood = find("moods", "moodId", r.p.optString("moodId"));
		if (mood == null)
			return fail("心情不存在");
		store.table("moodComments").add(withOwner(new JSONObject().put("moodId", mood.getString("moodId"))
				.put("userId", me(r).getString("userId")).put("comments", r.p.optString("comments")).put("time", now())));
		mood.put("commentNum", String.valueOf(mood.optInt("commentNum") + 1));
		return reply(MeServer.OK, "评论成功", null);
	}

	/** listType 0 dates, 2 activities (the type the nearby lists ask 111 for) */
	static JSONObject release(MeServer.Req r, String listType) throws JSONException {
		if (me(r) == null)
			return relogin();
		JSONObject act = new JSONObject(r.p.toString()).put("actId", store.nextId()).put("userId", me(r).getString("userId"))
				.put("listType", listType).put("image", images(r.p.optString("image"))).put("time", now())
				.put("state", "0").put("applyNum", "0").put("private", "400".equals(r.p.optString("funid")));
		act.remove("funid");
		store.table("acts").add(act);
		return reply(MeServer.OK, "发布成功", null).put("actId", act.getString("actId"));
	}

	static JSONObject nearby(MeServer.Req r) throws JSONException {
		String type = r.p.optString("type"), keyword = r.p.optString("keyword"), select = r.p.optString("select");
		String mine = me(r) == null ? "" : me(r).getString("userId");
		List<JSONObject> list = new ArrayList<>();
		if ("1".equals(type)) {
			// encounter: the other users; select 1 men, 2 women
			for (JSONObject u : store.users.values()) {
				String gender = "1".equals(select) ? "1" : "2".equals(select) ? "0" : null;
				if (!u.getString("userId").equals(mine) && (gender == null || gender.equals(u.optString("gender")))
						&& u.optString("nick").contains(keyword))
					list.add(0, withOwner(new JSONObject().put("userId", u.getString("userId"))));
			}
			return page(r, list);
		}
		for (JSONObject act : sorted("acts", a -> a.optString("listType").equals("2".equals(type) ? "2" : "0")
				&& (!a.optBoolean("private") || mine.equals(a.optString("userId")) || mine.equals(a.optString("participant")))
				&& (a.optString("theme") + a.optString("helpInfo")).contains(keyword)))
			list.add(withOwner(act));
		return page(r, list);
	}

	static JSONObject apply(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String uid = me(r).getString("userId");
		JSONObject act = find("acts", "actId", r.p.optString("actId"));
		if (act == null)
			return fail("约会不存在");
		if (uid.equals(act.optString("userId")))
			return fail("不能申请自己发布的约会");
		for (JSONObject a : store.table("applies"))
			if (a.optString("actId").equals(act.getString("actId")) && a.optString("userId").equals(uid))
				return fail("你已经申请过了");
		store.table("applies").add(new JSONObject().put("actId", act.getString("actId")).put("userId", uid)
				.put("ownerId", act.optString("userId")).put("state", "0").put("time", now()));
		act.put("applyNum", String.valueOf(act.optInt("applyNum") + 1));
		return reply(MeServer.OK, "申请成功,请等待对方确认", null);
	}

	static boolean isFan(String fan, String of) {
		for (JSONObject f : store.table("fans"))
			if (f.optString("userId").equals(fan) && f.optString("otherId").equals(of))
				return true;
		return false;
	}

	static JSONObject profile(MeServer.Req r) throws JSONException {
		JSONObject u = store.users.get(r.p.optString("userId"));
		if (u == null)
			return fail("用户不存在");
		String uid = u.getString("userId"), mine = me(r) == null ? "" : me(r).getString("userId");
		JSONObject data = withOwner(new JSONObject().put("userId", uid)).put("meId", uid).put("praise", String.valueOf(u.optInt("praise")))
				.put("isFuns", isFan(mine, uid) ? "1" : "0").put("isPraised", u.optJSONObject("praisedBy") != null
						&& u.getJSONObject("praisedBy").has(mine) ? "1" : "0");
		List<JSONObject> moods = sorted("moods", m -> m.optString("userId").equals(uid));
		if (!moods.isEmpty())
			data.put("contImg", moods.get(0).optString("contImg")).put("contText", moods.get(0).optString("contText"));
		JSONArray followers = new JSONArray();
		for (JSONObject f : store.table("fans"))
			if (f.optString("otherId").equals(uid))
				followers.put(withOwner(new JSONObject().put("userId", f.optString("userId"))));
		data.put("follower", followers).put("chatSend", new JSONArray());
		List<JSONObject> videos = sorted("videos", v -> v.optString("userId").equals(uid));
		if (!videos.isEmpty())
			data.put("video", videos.get(0));
		return ok(data);
	}

	static JSONObject editProfile(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		for (String k : PROFILE)
			if (r.p.has(k))
				me(r).put(k, "userImg".equals(k) || "background".equals(k) || "personlImg".equals(k) ? images(r.p.optString(k))
						: r.p.optString(k));
		return reply(MeServer.OK, "修改成功", null);
	}

	static JSONObject follow(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String mine = me(r).getString("userId"), other = r.p.optString("otherId"), type = r.p.optString("type");
		if (!store.users.containsKey(other))
			return fail("用户不存在");
		if ("3".equals(type))
			return praiseUser(r, other);
		boolean fan = isFan(mine, other);
		if ("0".equals(type) && !fan)
			store.table("fans").add(new JSONObject().put("userId", mine).put("otherId", other));
		else if ("1".equals(type) && fan)
			store.table("fans").removeIf(f -> f.optString("userId").equals(mine) && f.optString("otherId").equals(other));
		else
			return fail("0".equals(type) ? "你已经关注了对方" : "你还没有关注对方");
		return reply(MeServer.OK, "", null);
	}

	static JSONObject praiseUser(MeServer.Req r, String other) throws JSONException {
		if (me(r) == null)
			return relogin();
		JSONObject u = store.users.get(other);
		if (u == null)
			return fail("用户不存在");
		JSONObject by = u.optJSONObject("praisedBy");
		if (by == null)
			u.put("praisedBy", by = new JSONObject());
		if (by.has(me(r).getString("userId")))
			return fail("你已经赞过了");
		by.put(me(r).getString("userId"), now());
		u.put("praise", u.optInt("praise") + 1);
		return reply(MeServer.OK, "点赞成功", null);
	}

	static JSONObject releaseVideo(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String url = AppConfig.baseUrl + "upload/" + r.p.optString("fileName");
		JSONObject v = new JSONObject().put("avId", store.nextId()).put("userId", me(r).getString("userId"))
				.put("videoType", r.p.optString("type")).put("videoIntro", r.p.optString("mediaIntro"))
				.put("videoUrl", url).put("videoDuration", r.p.optString("videoDuration"))
				.put("mediaImge", images(r.p.optString("mediaImge"))).put("subscribePrice", r.p.optString("subscribePrice"))
				.put("isParticipateAct", r.p.optString("isParticipateAct", "0")).put("uploadTime", now())
				.put("playCount", "0").put("praiseCount", "0").put("voteCount", "0");
		v.put("thumbnail", v.getString("mediaImge")).put("images", v.getString("mediaImge"));
		store.table("videos").add(v);
		return reply(MeServer.OK, "", null).put("avId", v.getString("avId")).put("mediaUrl", url)
				.put("mediaImage", v.getString("mediaImge"));
	}

	static JSONObject videoDetail(MeServer.Req r) throws JSONException {
		JSONObject v = find("videos", "avId", r.p.optString("avId"));
		if (v == null)
			return fail("视频不存在");
		JSONObject d = withOwner(v);
		JSONArray past = new JSONArray(), comments = new JSONArray();
		for (JSONObject p : sorted("videos", o -> o.optString("userId").equals(v.optString("userId")) && o != v))
			past.put(new JSONObject(p.toString()).put("time", p.optString("uploadTime")));
		for (JSONObject c : sorted("videoComments", c -> c.optString("avId").equals(v.optString("avId"))))
			comments.put(c);
		return ok(new JSONArray().put(d.put("vPast", past).put("vComments", comments)));
	}

	static JSONObject commentVideo(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		if (find("videos", "avId", r.p.optString("avId")) == null)
			return fail("视频不存在");
		JSONObject c = withOwner(new JSONObject().put("avId", r.p.optString("avId")).put("userId", me(r).getString("userId"))
				.put("comments", r.p.optString("comments")).put("commentId", store.nextId()).put("time", now()));
		store.table("videoComments").add(c);
		return reply(MeServer.OK, "评论成功", null);
	}

	static JSONObject count(String table, String key, String value, String counter) throws JSONException {
		JSONObject rec = find(table, key, value);
		if (rec == null)
			return fail("不存在");
		rec.put(counter, String.valueOf(rec.optInt(counter) + 1));
		return reply(MeServer.OK, "", null);
	}
}
