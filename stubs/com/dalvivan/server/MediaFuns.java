/*
 * Stands in for the app's server: the funids of moods, dates/activities, encounters, profiles and videos
 * (working replacement, see MeServer). Everything is answered from what the app sent before:
 * moods 121 post, 118 list (select 0 all, 1 of users I follow, 2/3 of userId), 119 comments, 120 comment;
 * dates 124 and 400 release (table acts, read by HomeFuns' quota), 111 nearby list (type 0 dates, select a theme,
 * 2 activities, 1 users to encounter), 144 apply, 274 one date, 160 its applicants, 287 my releases with
 * their applicants (type 0) or the dates I applied to / was invited to (type 1), 127 accept (type 1) or
 * refuse (0) an applicant, 226 delete my date or withdraw my application;
 * profiles 289 a user's profile (the home screen asks it for the own one, as the profile screen does), 290 edit
 * mine (perImgArray the pictures kept, personlImg those added),
 * 291 fan (type 0) / unfan (1) / praise (3), 292 praise from the encounter list;
 * videos 296 upload token, 297 release, 294 list (type 0 most played first, 1 newest first), 295 detail, 300 praise,
 * 301 comment, 302 play (flag 2 for a subscribers-only video of an anchor one has not subscribed to), 298 delete mine, 304 subscribe
 * to an anchor (his subscribePrice in pollen), 308 anchors, 312 vote (once, counting two), 305/306 diary of a day;
 * shares 276 check (once per date and platform), 277 reward (30 points); contacts 401 set my QQ, 500 phone
 * captcha (in logInrand, as PhoneRand), 402 set/clear my phone, 403/404 buy a user's QQ/phone at its price.
 * The lists take a search word (found). Pictures sent as Base64 (";" between them) are kept and served under
 * download/.
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.fail;
import static com.dalvivan.server.MeServer.ok;
import static com.dalvivan.server.MeServer.reply;
import static com.dalvivan.server.MeServer.store;
import static com.dalvivan.server.WalletFuns.me;
import static com.dalvivan.server.WalletFuns.now;
import static com.dalvivan.server.WalletFuns.relogin;

import com.dalvivan.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MediaFuns {
	static final int PAGE = 20;
	/**
	 * the dates of 111's select 1-5 (the filter popup's names after its first, arr_top_choose_request_help; the release
	 * screens store them in the theme); select 0 is the list the date screens open with: every date
	 */
	static final String[] THEMES = { "", "唱歌", "看电影", "打游戏", "酒吧", "运动" };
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
		funs.put("289", MediaFuns::profile);
		funs.put("290", MediaFuns::editProfile);
		funs.put("291", MediaFuns::follow);
		funs.put("292", r -> praiseUser(r, r.p.optString("otherId")));
		funs.put("296", r -> {
			String name = r.p.optString("fileName"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
			return reply(MeServer.OK, "", null).put("token", Store.token(8)).put("key", "m" + store.nextId() + ext);
		});
		funs.put("297", MediaFuns::releaseVideo);
		funs.put("294", r -> { // type 0 最火: most played first; 1 最新: newest first
			List<JSONObject> videos = new ArrayList<>();
			for (JSONObject v : sorted("videos", v -> found(r, v.optString("videoIntro"))))
				videos.add(withOwner(v));
			if ("0".equals(r.p.optString("type")))
				videos.sort((a, b) -> b.optInt("playCount") - a.optInt("playCount"));
			return page(r, videos);
		});
		funs.put("295", MediaFuns::videoDetail);
		funs.put("300", r -> count("videos", "avId", r.p.optString("avId"), "praiseCount"));
		funs.put("301", MediaFuns::commentVideo);
		funs.put("302", MediaFuns::play);
		funs.put("298", r -> {
			JSONObject v = find("videos", "avId", r.p.optString("avId"));
			if (v == null || me(r) == null || !v.optString("userId").equals(me(r).getString("userId")))
				return fail("只能删除自己的视频");
			store.table("videos").remove(v);
			return reply(MeServer.OK, "删除成功", null);
		});
		funs.put("304", MediaFuns::subscribe);
		funs.put("308", r -> {
			List<JSONObject> anchors = new ArrayList<>();
			for (JSONObject v : sorted("videos", v -> found(r, store.users.get(v.optString("userId")).optString("nick"),
					v.optString("userId"))))
				if (!anchors.stream().anyMatch(a -> a.optString("userId").equals(v.optString("userId"))))
					anchors.add(withOwner(new JSONObject().put("userId", v.optString("userId")).put("avId", v.optString("avId"))
							.put("subscribePrice", store.users.get(v.optString("userId")).optString("subscribePrice", "0"))
							.put("subscribedAmount", String.valueOf(sorted("subs", s -> s.optString("anchorId").equals(v.optString("userId"))).size()))));
			return page(r, anchors);
		});
		funs.put("312", r -> {
			if (me(r) == null)
				return relogin();
			if (find("votes", "key", me(r).getString("userId") + "/" + r.p.optString("avId")) != null)
				return fail("你已经投过票了");
			JSONObject res = count("videos", "avId", r.p.optString("avId"), "voteCount");
			if (MeServer.OK.equals(res.optString("flag")))
				store.table("votes").add(new JSONObject().put("key", me(r).getString("userId") + "/" + r.p.optString("avId")));
			return res;
		});
		funs.put("287", MediaFuns::publications);
		funs.put("127", MediaFuns::decide);
		funs.put("226", r -> {
			if (me(r) == null)
				return relogin();
			String mine = me(r).getString("userId"), actId = r.p.optString("actId");
			JSONObject act = find("acts", "actId", actId);
			if (act != null && mine.equals(act.optString("userId"))) {
				store.table("acts").remove(act);
				store.table("applies").removeIf(a -> a.optString("actId").equals(actId));
			} else if (!store.table("applies").removeIf(a -> a.optString("actId").equals(actId) && a.optString("userId").equals(mine)))
				return fail("没有可取消的约会");
			return reply(MeServer.OK, "已取消", null);
		});
		funs.put("401", r -> setContact(r, "qq"));
		funs.put("402", r -> setContact(r, "mobile"));
		funs.put("500", r -> {
			String code = String.format("%06d", Store.RND.nextInt(1000000));
			store.captchas.put("m:" + r.p.optString("mobile"), code);
			return reply(MeServer.OK, "验证码已发送", null).put("logInrand", code);
		});
		funs.put("403", r -> buyContact(r, "qq"));
		funs.put("404", r -> buyContact(r, "mobile"));
		funs.put("305", MediaFuns::diary);
		funs.put("306", MediaFuns::diary);
		funs.put("276", r -> {
			String key = r.p.optString("userId") + "/" + r.p.optString("actId") + "/" + r.p.optString("platform");
			boolean done = find("shares", "key", key) != null;
			return reply(MeServer.OK, done ? "你已经分享过了" : "", null).put("isShare", done ? "0" : "1").put("platform", r.p.optString("platform"));
		});
		funs.put("277", r -> {
			if (me(r) == null)
				return relogin();
			String key = me(r).getString("userId") + "/" + r.p.optString("actId") + "/" + r.p.optString("platform");
			if (find("shares", "key", key) != null)
				return fail("你已经分享过了");
			store.table("shares").add(new JSONObject().put("key", key));
			me(r).put("points", me(r).optInt("points") + 30);
			return reply(MeServer.OK, "", null).put("lotteryTimes", String.valueOf(me(r).optInt("points") / 30));
		});
	}

	static JSONObject publications(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String mine = me(r).getString("userId");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject act : sorted("acts", a -> true)) {
			JSONObject myApply = null;
			for (JSONObject a : store.table("applies"))
				if (a.optString("actId").equals(act.optString("actId")) && a.optString("userId").equals(mine))
					myApply = a;
			boolean own = mine.equals(act.optString("userId")), invited = mine.equals(act.optString("participant"));
			if ("1".equals(r.p.optString("type")) ? own || (myApply == null && !invited) : !own)
				continue;
			// flag "1" mine, "0" another's; participationFlag "true" where the answer is mine to give (the applicants of my
			// open date, my invitation), "false" where it is the other side's (my private date, my application)
			JSONObject item = withOwner(act).put("actInfo", act.optString("helpInfo")).put("type", act.optString("listType"))
					.put("flag", own ? "1" : "0").put("participationFlag", String.valueOf(own ? !act.optBoolean("private") : invited));
			JSONArray applicants = new JSONArray();
			if (!own) // the other side of my application or invitation: the owner, with its state
				applicants.put(withOwner(new JSONObject().put("userId", act.optString("userId"))).put("state", shown(myApply)));
			else
				for (JSONObject a : store.table("applies"))
					if (a.optString("actId").equals(act.optString("actId")))
						applicants.put(withOwner(new JSONObject().put("userId", a.optString("userId"))).put("status", shown(a))
								.put("state", shown(a)));
			list.add(item.put("applyPer", applicants));
		}
		return page(r, list);
	}

	/** an application's state as the publications show it: "19" accepted, "28" refused, "29" done, else "0" */
	static String shown(JSONObject apply) {
		String state = apply == null ? "" : apply.optString("state");
		return "1".equals(state) ? "19" : "2".equals(state) ? "28" : "29".equals(state) ? "29" : "0";
	}

	/** the owner decides on an applicant; an invited user answers his own invitation */
	static JSONObject decide(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String mine = me(r).getString("userId"), applicant = r.p.optString("applyId");
		JSONObject act = find("acts", "actId", r.p.optString("actId"));
		if (act == null)
			return fail("约会不存在");
		boolean invitee = applicant.equals(mine) && mine.equals(act.optString("participant"));
		if (!mine.equals(act.optString("userId")) && !invitee)
			return fail("无权操作");
		JSONObject apply = null;
		for (JSONObject a : store.table("applies"))
			if (a.optString("actId").equals(act.getString("actId")) && a.optString("userId").equals(applicant))
				apply = a;
		if (apply == null && invitee)
			store.table("applies").add(apply = new JSONObject().put("actId", act.getString("actId")).put("userId", mine)
					.put("ownerId", act.optString("userId")).put("time", now()));
		if (apply == null)
			return fail("没有该申请");
		apply.put("state", "1".equals(r.p.optString("type")) ? "1" : "2");
		return reply(MeServer.OK, "1".equals(r.p.optString("type")) ? "已确认" : "已拒绝", null);
	}

	static JSONObject setContact(MeServer.Req r, String kind) throws JSONException {
		if (me(r) == null)
			return relogin();
		String value = r.p.optString("qq".equals(kind) ? "qq" : "mobile"), charge = "1".equals(r.p.optString("isCharge")) ? "true" : "false";
		if ("mobile".equals(kind) && !value.isEmpty() && !r.p.optString("verifyCode").equals(store.captchas.remove("m:" + value)))
			return fail("验证码错误");
		String cap = "qq".equals(kind) ? "QQ" : "Mobile";
		me(r).put(kind, value).put("isCharge" + cap, value.isEmpty() ? "" : charge).put(kind + "Price", r.p.optString("price"));
		return reply(MeServer.OK, value.isEmpty() ? "已清除" : "设置成功", null);
	}

	/** 403/404: the viewer pays the owner's price once; the number is then shown to him (289) */
	static JSONObject buyContact(MeServer.Req r, String kind) throws JSONException {
		if (me(r) == null)
			return relogin();
		JSONObject owner = store.users.get(r.p.optString("userId"));
		if (owner == null || owner.optString(kind).isEmpty())
			return fail("对方未设置");
		String key = me(r).getString("userId") + "/" + owner.getString("userId") + "/" + kind;
		int price = "true".equals(owner.optString("qq".equals(kind) ? "isChargeQQ" : "isChargeMobile")) ? owner.optInt(kind + "Price") : 0;
		if (find("contacts", "key", key) == null) {
			if (me(r).optInt("pollen") < price)
				return fail("余额不足,请充值");
			me(r).put("pollen", me(r).optInt("pollen") - price);
			owner.put("earn", owner.optInt("earn") + price);
			store.table("contacts").add(new JSONObject().put("key", key));
		}
		return reply(MeServer.OK, "", null).put(kind, owner.optString(kind)).put(kind + "Price", String.valueOf(price));
	}

	/** the QQ / phone fields of owner as viewer may see them */
	static void contacts(JSONObject data, JSONObject owner, String viewer) throws JSONException {
		for (String kind : new String[] { "qq", "mobile" }) {
			String flag = "qq".equals(kind) ? "isChargeQQ" : "isChargeMobile", value = owner.optString(kind);
			boolean hidden = "true".equals(owner.optString(flag)) && !viewer.equals(owner.getString("userId"))
					&& find("contacts", "key", viewer + "/" + owner.getString("userId") + "/" + kind) == null;
			data.put(kind, hidden ? "" : value).put(kind + "Price", owner.optString(kind + "Price"))
					.put(flag, value.isEmpty() ? "" : hidden ? "true" : "false");
		}
	}

	static boolean subscribed(String fan, String anchor) {
		return find("subs", "key", fan + "/" + anchor) != null;
	}

	static JSONObject play(MeServer.Req r) throws JSONException {
		JSONObject v = find("videos", "avId", r.p.optString("avId"));
		if (v == null)
			return fail("视频不存在");
		String mine = me(r) == null ? "" : me(r).getString("userId"), owner = v.optString("userId");
		if ("1".equals(v.optString("isOpenToSubOnly")) && !owner.equals(mine) && !subscribed(mine, owner))
			return reply("2", "该视频被上传者设置为订阅后才能观看", null);
		return count("videos", "avId", v.getString("avId"), "playCount");
	}

	static JSONObject subscribe(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		JSONObject anchor = store.users.get(r.p.optString("userId"));
		if (anchor == null)
			return fail("用户不存在");
		String mine = me(r).getString("userId");
		if (subscribed(mine, anchor.getString("userId")))
			return fail("你已经订阅过了");
		int price = anchor.optInt("subscribePrice", 0);
		if (me(r).optInt("pollen") < price)
			return fail("余额不足,请充值");
		me(r).put("pollen", me(r).optInt("pollen") - price);
		anchor.put("earn", anchor.optInt("earn") + price);
		store.table("subs").add(new JSONObject().put("key", mine + "/" + anchor.getString("userId"))
				.put("userId", mine).put("anchorId", anchor.getString("userId")).put("time", now()));
		return reply(MeServer.OK, "订阅成功", null);
	}

	/** 305 and 306: my videos of the date (data), the others' (otherData), the dates I have videos on */
	static JSONObject diary(MeServer.Req r) throws JSONException {
		String uid = r.p.optString("userId"), date = r.p.optString("date");
		JSONArray mine = new JSONArray(), others = new JSONArray();
		StringBuilder dates = new StringBuilder();
		for (JSONObject v : sorted("videos", v -> v.optString("uploadTime").startsWith(date)))
			(uid.equals(v.optString("userId")) ? mine : others).put(new JSONObject(v.toString()).put("time", v.optString("uploadTime")));
		for (JSONObject v : sorted("videos", v -> v.optString("userId").equals(uid))) {
			String day = v.optString("uploadTime").substring(0, 10);
			if (dates.indexOf(day) < 0)
				dates.append(dates.length() == 0 ? "" : ",").append(day);
		}
		return reply(MeServer.OK, "", mine).put("otherData", others).put("diaryDate", dates.toString()).put("userId", uid);
	}

	/** the search word of a list (key; the video and anchor lists send it as keyword) is in one of the texts (a nick, an ID ...) */
	static boolean found(MeServer.Req r, String... texts) {
		String word = r.p.optString("key").isEmpty() ? r.p.optString("keyword") : r.p.optString("key");
		for (String t : texts)
			if (t.contains(word))
				return true;
		return false;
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

	/** a record with its author's public profile (nick, userName, userImg, gender, age ...) */
	static JSONObject withOwner(JSONObject rec) throws JSONException {
		JSONObject out = new JSONObject(rec.toString());
		JSONObject u = store.users.get(rec.optString("userId"));
		if (u != null) {
			for (String k : PROFILE)
				if (!out.has(k) && !"qq".equals(k)) // a QQ number is shown only as contacts() allows
					out.put(k, u.optString(k));
			out.put("userName", u.optString("phone")).put("nickName", u.optString("nick"))
					.put("abbrImgIcon", u.optString("userImg")).put("praisedAmount", String.valueOf(u.optInt("praise")))
					.put("age", ProfileFuns.age(u.optString("birth")));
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
		})) { // the rows show userName: the author's nick
			JSONObject row = withOwner(m);
			list.add(row.put("isFriend", isFan(mine, m.optString("userId")) ? "1" : "0").put("userName", row.optString("nick")));
		}
		return page(r, list);
	}

	static JSONObject commentMood(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		JSONObject mood = find("moods", "moodId", r.p.optString("moodId"));
		if (mood == null)
			return fail("心情不存在");
		store.table("moodComments").add(withOwner(new JSONObject().put("moodId", mood.getString("moodId"))
				.put("userId", me(r).getString("userId")).put("comments", r.p.optString("comments")).put("time", now())
				.put("", r.p.optString("comments")))); // CommentListResponse reads the text under ""
		mood.put("commentNum", String.valueOf(mood.optInt("commentNum") + 1));
		return reply(MeServer.OK, "评论成功", null);
	}

	/** listType 0 dates, 2 activities (the type the nearby lists ask 111 for) */
	static JSONObject release(MeServer.Req r, String listType) throws JSONException {
		if (me(r) == null)
			return relogin();
		JSONObject act = new JSONObject(r.p.toString()).put("actId", store.nextId()).put("userId", me(r).getString("userId"))
				.put("listType", listType).put("image", images(r.p.optString("image"))).put("time", now())
				.put("accPollen", r.p.optString("pollDetail"))
				.put("state", "0").put("applyNum", "0").put("private", "400".equals(r.p.optString("funid")));
		act.remove("funid");
		store.table("acts").add(act);
		return reply(MeServer.OK, "发布成功", null).put("actId", act.getString("actId"));
	}

	static JSONObject nearby(MeServer.Req r) throws JSONException {
		String type = r.p.optString("type"), select = r.p.optString("select");
		String mine = me(r) == null ? "" : me(r).getString("userId");
		List<JSONObject> list = new ArrayList<>();
		if ("1".equals(type)) {
			// encounter: the other users; select 1 women (gender "0"), 2 men ("1"), as the filter 邂逅(美女)/(帅哥)
			for (JSONObject u : store.users.values()) {
				String gender = "1".equals(select) ? "0" : "2".equals(select) ? "1" : null;
				if (!u.getString("userId").equals(mine) && (gender == null || gender.equals(u.optString("gender")))
						&& found(r, u.optString("nick"), u.getString("userId")))
					list.add(0, withOwner(new JSONObject().put("userId", u.getString("userId"))));
			}
			return page(r, list);
		}
		String theme = select.matches("[1-5]") ? THEMES[Integer.parseInt(select)] : "";
		for (JSONObject act : sorted("acts", a -> a.optString("listType").equals("2".equals(type) ? "2" : "0")
				&& (!a.optBoolean("private") || mine.equals(a.optString("userId")) || mine.equals(a.optString("participant")))
				&& found(r, a.optString("theme"), a.optString("helpInfo")) && a.optString("theme").contains(theme)))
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
		data.put("shape", u.optString("bodyType")).put("emoState", u.optString("affState")).put("age", ProfileFuns.age(u.optString("birth")))
				.put("isFriend", ChatFuns.friends(mine, uid) ? "1" : "0");
		List<JSONObject> dates = sorted("acts", a -> a.optString("userId").equals(uid) && "0".equals(a.optString("listType")) && !a.optBoolean("private"));
		if (!dates.isEmpty()) // his latest date
			data.put("actId", dates.get(0).optString("actId")).put("theme", dates.get(0).optString("theme")).put("helpInfo", dates.get(0).optString("helpInfo"));
		contacts(data, u, mine);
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
		// perImgArray: the pictures kept of the wall; personlImg: the ones added
		String kept = r.p.optString("perImgArray"), added = r.p.has("personlImg") ? me(r).optString("personlImg") : "";
		if (r.p.has("perImgArray"))
			me(r).put("personlImg", kept.isEmpty() || added.isEmpty() ? kept + added : kept + ";" + added);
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
				.put("title", r.p.optString("mediaIntro")) // the text typed on release is the post's title, as the app shares it
				.put("videoUrl", url).put("videoDuration", r.p.optString("videoDuration"))
				.put("mediaImge", images(r.p.optString("mediaImge"))).put("subscribePrice", r.p.optString("subscribePrice"))
				.put("isParticipateAct", r.p.optString("isParticipateAct", "0")).put("uploadTime", now())
				.put("isOpenToSubOnly", r.p.optString("isOpenToSubOnly", "0"))
				.put("playCount", "0").put("praiseCount", "0").put("voteCount", "0");
		v.put("thumbnail", v.getString("mediaImge")).put("images", v.getString("mediaImge")).put("time", v.getString("uploadTime"));
		store.table("videos").add(v);
		if (r.p.has("subscribePrice")) // the price set on a release is the anchor's subscription price
			me(r).put("subscribePrice", r.p.optString("subscribePrice")).put("subscribePriceSet", System.currentTimeMillis());
		return reply(MeServer.OK, "", null).put("avId", v.getString("avId")).put("mediaUrl", url)
				.put("mediaImage", v.getString("mediaImge"));
	}

	static JSONObject videoDetail(MeServer.Req r) throws JSONException {
		JSONObject v = find("videos", "avId", r.p.optString("avId"));
		if (v == null)
			return fail("视频不存在");
		JSONObject d = withOwner(v);
		if ("1".equals(v.optString("isParticipateAct"))) // a pageant entry: VideoDetail shows its votes and rank
			d.put("isParticipateAct", "true").put("ranking", String.valueOf(1 + sorted("videos", o -> "1".equals(o.optString("isParticipateAct"))
					&& o.optInt("voteCount") > v.optInt("voteCount")).size()));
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
		return reply(MeServer.OK, "评论成功", null).put("commentId", c.getString("commentId"));
	}

	static JSONObject count(String table, String key, String value, String counter) throws JSONException {
		JSONObject rec = find(table, key, value);
		if (rec == null)
			return fail("不存在");
		rec.put(counter, String.valueOf(rec.optInt(counter) + 1));
		return reply(MeServer.OK, "", null);
	}
}
