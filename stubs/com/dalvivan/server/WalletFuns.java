/*
 * Stands in for the app's server: the wallet funids (working replacement, see MeServer). A user's
 * record holds pollen (balance), points, earn (commission), isMember and the sign-in state; tables
 * trades, orders, gifts, goods, withdraws, complaints hold what the app sent.
 * 223 pollen balance, 146 balance overview, 145 pollen detail, 149 trade records, 150 place a pollen
 * order, 151 report its payment, 293 send a gift, 284 sign in, 285 points, 278 card draw, 152 member
 * upgrade, 153 trade complaint, 154 trade rating, 282/283 commission and withdrawal, 275 Q-coin exchange, 116/117 goods,
 * 148 friends' earnings, 126 the applicants of a deal, 288 deals awaiting payment (type 0 dates I owe, 1 activities), 228 pay a deal
 * (the date's acts/applies are MediaFuns': 127 confirms an applicant). An order is credited only when the app reports it paid (151 status "1"), which
 * the Alipay stand-in makes it do only when a test set the payment as made.
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.fail;
import static com.dalvivan.server.MeServer.ok;
import static com.dalvivan.server.MeServer.reply;
import static com.dalvivan.server.MeServer.store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class WalletFuns {
	static void add(Map<String, MeServer.Fun> funs) {
		funs.put("223", r -> me(r) == null ? relogin() : reply(MeServer.OK, "", null).put("pollUseable", String.valueOf(me(r).optInt("pollen"))));
		funs.put("146", WalletFuns::balance);
		funs.put("145", r -> list(r, "trades", "actInfo", "helpInfo", "pollen", "pollDetail", "time", "time"));
		funs.put("149", r -> list(r, "trades", "helpInfo", "helpInfo", "actId", "actId", "pollDetail", "pollDetail", "time", "time"));
		funs.put("150", WalletFuns::order);
		funs.put("151", WalletFuns::payReport);
		funs.put("293", WalletFuns::gift);
		funs.put("284", WalletFuns::signIn);
		funs.put("285", r -> me(r) == null ? relogin() : reply(MeServer.OK, "", null).put("points", String.valueOf(me(r).optInt("points"))));
		funs.put("278", WalletFuns::draw);
		funs.put("152", WalletFuns::memberUpgrade);
		funs.put("153", WalletFuns::complaint);
		funs.put("154", WalletFuns::tradeComment);
		funs.put("282", r -> me(r) == null ? relogin() : reply(MeServer.OK, "", null).put("amount", String.valueOf(me(r).optInt("earn")))
				.put("aliAccount", me(r).optString("aliAccount")).put("accName", me(r).optString("accName")).put("userImg", me(r).optString("userImg")));
		funs.put("283", WalletFuns::withdraw);
		funs.put("275", WalletFuns::exchangeQcoin);
		funs.put("116", WalletFuns::releaseGoods);
		funs.put("117", WalletFuns::goods);
		funs.put("148", WalletFuns::friendsEarn);
		funs.put("126", r -> MediaFuns.page(r, MediaFuns.users(MediaFuns.sorted("applies", a -> a.optString("actId").equals(r.p.optString("actId"))))));
		funs.put("288", WalletFuns::deals);
		funs.put("228", WalletFuns::payDeal);
	}

	static JSONObject me(MeServer.Req r) {
		return r.user;
	}

	static JSONObject relogin() throws JSONException {
		return reply(MeServer.RELOGIN, "用户未登录", null);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** one line of the user's trade record; pollen is signed ("+100", "-5") */
	static void trade(String userId, String info, String actId, int pollen) throws JSONException {
		store.table("trades").add(0, new JSONObject().put("userId", userId).put("helpInfo", info).put("actId", actId)
				.put("pollDetail", (pollen >= 0 ? "+" : "") + pollen).put("time", now()));
	}

	/** the user's rows of a table, newest first, with fields renamed out-name/in-name pairs */
	static JSONObject list(MeServer.Req r, String table, String... names) throws JSONException {
		if (me(r) == null)
			return relogin();
		List<JSONObject> data = new ArrayList<>();
		for (JSONObject row : store.table(table))
			if (me(r).getString("userId").equals(row.optString("userId"))) {
				JSONObject o = new JSONObject();
				for (int i = 0; i < names.length; i += 2)
					o.put(names[i], row.optString(names[i + 1]));
				data.add(o);
			}
		JSONObject out = MediaFuns.page(r, data); // the next page under "" (PollenListResponse's extra)
		return out.put("", out.getString("pi"));
	}

	static JSONObject balance(MeServer.Req r) throws JSONException {
		JSONObject u = me(r);
		if (u == null)
			return relogin();
		int month = 0;
		String thisMonth = now().substring(0, 7);
		for (JSONObject g : store.table("gifts"))
			if (u.getString("userId").equals(g.optString("otherId")) && "1".equals(g.optString("type"))
					&& g.optString("time").startsWith(thisMonth))
				month += g.optInt("value");
		return ok(new JSONObject().put("myPollen", String.valueOf(u.optInt("pollen"))).put("monthEarn", String.valueOf(month))
				.put("aClassEarn", String.valueOf(u.optInt("aClassEarn"))).put("bClassEarn", String.valueOf(u.optInt("bClassEarn"))));
	}

	static JSONObject order(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		int pollen = Integer.parseInt(r.p.optString("pollen", "0"));
		if (pollen <= 0)
			return fail("购买数量无效");
		String orderId = store.nextId(), amount = r.p.optString("amount");
		store.table("orders").add(new JSONObject().put("orderId", orderId).put("userId", me(r).getString("userId"))
				.put("pollen", pollen).put("amount", amount).put("status", "").put("time", now()));
		String payInfo = "out_trade_no=\"" + orderId + "\"&subject=\"花粉\"&body=\"购买" + pollen + "花粉\"&total_fee=\"" + amount + "\"";
		return ok(new JSONObject().put("orderId", orderId).put("payInfo", payInfo));
	}

	/** status "1" credits the order's pollen once; "0" marks it failed */
	static JSONObject payReport(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		for (JSONObject o : store.table("orders"))
			if (o.getString("orderId").equals(r.p.optString("orderId")) && o.getString("userId").equals(me(r).getString("userId"))) {
				if ("1".equals(o.getString("status")))
					return fail("订单已支付");
				String status = "1".equals(r.p.optString("status")) ? "1" : "0";
				o.put("status", status);
				if ("1".equals(status)) {
					me(r).put("pollen", me(r).optInt("pollen") + o.getInt("pollen"));
					trade(o.getString("userId"), "购买花粉", o.getString("orderId"), o.getInt("pollen"));
				}
				return reply(MeServer.OK, "1".equals(status) ? "支付成功" : "支付未完成", null);
			}
		return fail("订单不存在");
	}

	/** type "1": value from the sender's pollen to the receiver's commission; type "0": value in points */
	static JSONObject gift(MeServer.Req r) throws JSONException {
		JSONObject u = me(r), other = store.users.get(r.p.optString("otherId"));
		if (u == null)
			return relogin();
		if (other == null)
			return fail("用户不存在");
		int value = Integer.parseInt(r.p.optString("value", "0"));
		boolean points = "0".equals(r.p.optString("type"));
		String field = points ? "points" : "pollen";
		if (value <= 0)
			return fail("礼物价值无效");
		if (u.optInt(field) < value)
			return fail(points ? "积分不足" : "余额不足，请先购买花粉");
		u.put(field, u.optInt(field) - value);
		if (!points) {
			other.put("earn", other.optInt("earn") + value);
			trade(u.getString("userId"), "赠送礼物", other.getString("userId"), -value);
			trade(other.getString("userId"), "收到礼物", u.getString("userId"), value);
		}
		store.table("gifts").add(new JSONObject().put("userId", u.getString("userId")).put("otherId", other.getString("userId"))
				.put("type", points ? "0" : "1").put("value", value).put("time", now()));
		return reply(MeServer.OK, "赠送成功", null);
	}

	/** type "0" asks the state, "1" signs in: +10 points, continuous days count on from yesterday */
	static JSONObject signIn(MeServer.Req r) throws JSONException {
		JSONObject u = me(r);
		if (u == null)
			return relogin();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date()), yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L));
		String pointsAdd = "";
		if ("1".equals(r.p.optString("type")) && !today.equals(u.optString("signDate"))) {
			u.put("continuousDays", yesterday.equals(u.optString("signDate")) ? u.optInt("continuousDays") + 1 : 1);
			u.put("signDate", today).put("points", u.optInt("points") + 10);
			pointsAdd = "10";
		}
		return reply(MeServer.OK, "", null).put("isSign", today.equals(u.optString("signDate")) ? "1" : "0")
				.put("points", String.valueOf(u.optInt("points"))).put("pointsAdd", pointsAdd)
				.put("continuousDays", String.valueOf(today.equals(u.optString("signDate")) || yesterday.equals(u.optString("signDate"))
						? u.optInt("continuousDays") : 0));
	}

	/** 30 points a draw; levels 1-6 win ¥200..¥1 (as pollen), 7-12 win 500..5 points */
	static final int[] PRIZES = { 0, 200, 100, 50, 10, 5, 1, 500, 100, 50, 30, 20, 5 };

	static JSONObject draw(MeServer.Req r) throws JSONException {
		JSONObject u = me(r);
		if (u == null)
			return relogin();
		if (u.optInt("points") < 30)
			return fail("积分不足");
		int level = 1 + Store.RND.nextInt(12);
		u.put("points", u.optInt("points") - 30);
		if (level <= 6) {
			u.put("pollen", u.optInt("pollen") + PRIZES[level]);
			trade(u.getString("userId"), "抽奖中奖", "", PRIZES[level]);
		} else
			u.put("points", u.optInt("points") + PRIZES[level]);
		return reply(MeServer.OK, "", null).put("lotteryLevel", String.valueOf(level)).put("points", String.valueOf(u.optInt("points")));
	}

	static JSONObject memberUpgrade(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		if ("1".equals(me(r).optString("isMember")))
			return fail("您已是会员");
		me(r).put("isMember", "1");
		return reply(MeServer.OK, "会员升级成功", null);
	}

	static JSONObject complaint(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		if (r.p.optString("reason").trim().length() <= 1)
			return fail("请输入投诉理由！");
		store.table("complaints").add(new JSONObject().put("userId", me(r).getString("userId")).put("actId", r.p.optString("actId"))
				.put("reason", r.p.optString("reason")).put("time", now()));
		return reply(MeServer.OK, "投诉已提交", null);
	}

	/** a rating (0.5-5) of the trade actId with an optional comment */
	static JSONObject tradeComment(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		double rating = Double.parseDouble(r.p.optString("rating", "0"));
		if (rating <= 0 || rating > 5)
			return fail("请先评分！");
		store.table("tradeComments").add(new JSONObject().put("userId", me(r).getString("userId")).put("actId", r.p.optString("actId"))
				.put("rating", r.p.optString("rating")).put("comments", r.p.optString("comments")).put("time", now()));
		return reply(MeServer.OK, "评价已提交", null);
	}

	/** the commission (gifts received) is withdrawn to the Alipay account, which is kept for next time */
	static JSONObject withdraw(MeServer.Req r) throws JSONException {
		JSONObject u = me(r);
		if (u == null)
			return relogin();
		int amount = Integer.parseInt(r.p.optString("amount", "0"));
		if (amount <= 0 || amount > u.optInt("earn"))
			return fail("可提佣金不足");
		u.put("earn", u.optInt("earn") - amount).put("aliAccount", r.p.optString("aliAccount")).put("accName", r.p.optString("accName"));
		store.table("withdraws").add(new JSONObject().put("userId", u.getString("userId")).put("amount", amount)
				.put("aliAccount", r.p.optString("aliAccount")).put("time", now()));
		return reply(MeServer.OK, "申请已提交", null);
	}

	static JSONObject exchangeQcoin(MeServer.Req r) throws JSONException {
		JSONObject u = me(r);
		if (u == null)
			return relogin();
		int pollAmount = Integer.parseInt(r.p.optString("pollAmount", "0"));
		if (pollAmount <= 0 || pollAmount > u.optInt("pollen"))
			return fail("花粉不足");
		u.put("pollen", u.optInt("pollen") - pollAmount);
		trade(u.getString("userId"), "兑换Q币" + r.p.optString("amt") + "个(QQ " + r.p.optString("qqnum") + ")", "", -pollAmount);
		return reply(MeServer.OK, "兑换成功", null);
	}

	static JSONObject releaseGoods(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		store.table("goods").add(0, new JSONObject().put("goodsId", store.nextId()).put("userId", me(r).getString("userId"))
				.put("goodsName", r.p.optString("goodsName")).put("goodsPrice", r.p.optString("goodsPrice"))
				.put("goodsImg", r.p.optString("goodsImg")));
		return reply(MeServer.OK, "商品已发布", null);
	}

	/** the goods of userId (the signed-in user's or another's) */
	static JSONObject goods(MeServer.Req r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject g : store.table("goods"))
			if (g.optString("userId").equals(r.p.optString("userId")))
				data.put(new JSONObject(g.toString()));
		return ok(data).put("pi", r.p.optString("pi", "1"));
	}

	/** type "1": users the caller recommended (recId); "2": users they recommended */
	static JSONObject friendsEarn(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String id = me(r).getString("userId");
		List<JSONObject> data = new ArrayList<>();
		for (JSONObject u : store.users.values()) {
			JSONObject rec = store.users.get(u.optString("recId"));
			boolean a = id.equals(u.optString("recId")), b = rec != null && id.equals(rec.optString("recId"));
			if ("2".equals(r.p.optString("type")) ? b : a)
				data.add(new JSONObject().put("userName", u.optString("nick")).put("userImg", u.optString("userImg"))
						.put("isFriend", ChatFuns.friends(id, u.getString("userId")) ? "1" : "0").put("pollenEarn", String.valueOf(u.optInt("earn"))));
		}
		return MediaFuns.page(r, data);
	}

	/** the confirmed (127) or paid applies of an act: state "1" awaits payment, "29" is paid */
	static List<JSONObject> dealsOf(JSONObject act) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : store.table("applies"))
			if (a.optString("actId").equals(act.optString("actId")) && ("1".equals(a.optString("state")) || "29".equals(a.optString("state"))))
				out.add(a);
		return out;
	}

	/** type "0": my dates with a confirmed applicant (I pay); "1": activities I own (payTo: participants) or joined */
	static JSONObject deals(MeServer.Req r) throws JSONException {
		if (me(r) == null)
			return relogin();
		String mine = me(r).getString("userId");
		boolean dates = "0".equals(r.p.optString("type"));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject act : MediaFuns.sorted("acts", a -> "0".equals(a.optString("listType")) == dates)) {
			boolean own = mine.equals(act.optString("userId"));
			if (dates) {
				if (own)
					for (JSONObject a : dealsOf(act))
						list.add(MediaFuns.withOwner(new JSONObject().put("userId", a.optString("userId"))).put("actId", act.optString("actId"))
								.put("theme", act.optString("theme")).put("time", act.optString("time")).put("pollDetail", act.optString("pollDetail"))
								.put("status", "1".equals(a.optString("state")) ? "5" : "29"));
				continue;
			}
			JSONArray payTo = new JSONArray();
			String status = "";
			for (JSONObject a : dealsOf(act)) {
				if (own)
					payTo.put(MediaFuns.withOwner(new JSONObject().put("userId", a.optString("userId"))).put("actId", act.optString("actId"))
							.put("state", "1".equals(a.optString("state")) ? "19" : "29"));
				else if (mine.equals(a.optString("userId")))
					status = "1".equals(a.optString("state")) ? "5" : "29";
			}
			if (own || !status.isEmpty())
				list.add(MediaFuns.withOwner(act).put("ownerId", act.optString("userId")).put("ownerImg", store.users.get(act.optString("userId")).optString("userImg"))
						.put("actInfo", act.optString("helpInfo")).put("status", status).put("payTo", payTo));
		}
		return MediaFuns.page(r, list);
	}

	/**
	 * Pays a confirmed deal of actId: the owner pays the participant toMeId (a date's single applicant when
	 * empty), a participant pays the owner; the amount is the pollDetail's second part ("送"), from pollen
	 * to the payee's commission.
	 */
	static JSONObject payDeal(MeServer.Req r) throws JSONException {
		JSONObject u = me(r);
		if (u == null)
			return relogin();
		String mine = u.getString("userId"), to = r.p.optString("toMeId");
		JSONObject act = MediaFuns.find("acts", "actId", r.p.optString("actId"));
		if (act == null)
			return fail("约会不存在");
		boolean own = mine.equals(act.optString("userId"));
		JSONObject deal = null;
		for (JSONObject a : dealsOf(act))
			if (own ? to.isEmpty() || to.equals(a.optString("userId")) : mine.equals(a.optString("userId")))
				deal = a;
		if (deal == null)
			return fail("没有待支付的交易");
		if ("29".equals(deal.optString("state")))
			return fail("已支付");
		String[] parts = act.optString("pollDetail").split(",");
		int amount = parts.length == 4 ? Integer.parseInt(parts[1].trim()) : 0;
		if (u.optInt("pollen") < amount)
			return fail("余额不足，请先购买花粉");
		JSONObject payee = store.users.get(own ? deal.optString("userId") : act.optString("userId"));
		u.put("pollen", u.optInt("pollen") - amount);
		payee.put("earn", payee.optInt("earn") + amount);
		deal.put("state", "29");
		trade(mine, "约会支付", act.optString("actId"), -amount);
		trade(payee.getString("userId"), "约会收入", act.optString("actId"), amount);
		return reply(MeServer.OK, "支付成功", null);
	}
}
