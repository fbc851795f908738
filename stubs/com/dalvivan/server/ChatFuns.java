/*
 * Stands in for the app's server: the chat, friend and group funids (working replacement, see MeServer).
 * Friends: 201 friend request, 202 accept it, 204 my friends (search word: nick or ID), 122 recommended users, 222 name and
 * avatar of a group (type 0) or user (type 1), 270 report a user, 233 pay pollen for priced emoji in chat.
 * Groups (table groups; each row keeps its members, the chat group is made in the Easemob stand-in):
 * 131 creation quota, 205 create, 123 my groups, 190 detail, 209 apply to join, 210 the host accepts an
 * application, 271 members page, 211/273 invite, 272 remove a member or leave, 206 dissolve.
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.fail;
import static com.dalvivan.server.MeServer.ok;
import static com.dalvivan.server.MeServer.reply;
import static com.dalvivan.server.MeServer.store;
import static com.dalvivan.server.WalletFuns.relogin;

import com.easemob.chat.InMemoryChatServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatFuns {
	/** groups a user may host: members more */
	static final int FREE_GROUPS = 1, MEMBER_GROUPS = 5;

	static void add(Map<String, MeServer.Fun> funs) {
		funs.put("201", ChatFuns::friendRequest);
		funs.put("202", ChatFuns::acceptFriend);
		funs.put("204", ChatFuns::friends);
		funs.put("122", ChatFuns::recommended);
		funs.put("222", ChatFuns::nameAndAvatar);
		funs.put("270", r -> r.user == null ? relogin() : add("reports", r.p.put("userId", r.user.getString("userId"))));
		funs.put("233", ChatFuns::pay);
		funs.put("131", r -> r.user == null ? relogin() : ok(new JSONObject().put("num", String.valueOf(quota(r.user)))
				.put("unlegal", quota(r.user) > 0 ? "0" : "2")));
		funs.put("205", ChatFuns::createGroup);
		funs.put("123", ChatFuns::myGroups);
		funs.put("190", inGroup(ChatFuns::groupDetail));
		funs.put("209", inGroup(ChatFuns::apply));
		funs.put("210", ChatFuns::acceptApplication);
		funs.put("271", inGroup(ChatFuns::members));
		funs.put("211", r -> invite(r, r.p.optString("userId")));
		funs.put("273", r -> invite(r, r.p.optString("userInvitedId")));
		funs.put("272", inGroup(ChatFuns::removeMember));
		funs.put("206", inGroup(ChatFuns::dissolve));
	}

	static JSONObject add(String table, JSONObject row) throws JSONException {
		store.table(table).add(0, row.put("time", WalletFuns.now()));
		return reply(MeServer.OK, "成功", null);
	}

	static JSONObject find(String table, String field, String value, String field2, String value2) {
		for (JSONObject row : store.table(table))
			if (value.equals(row.optString(field)) && value2.equals(row.optString(field2)))
				return row;
		return null;
	}

	static boolean friends(String a, String b) {
		return find("friends", "userId", a, "friendId", b) != null;
	}

	/** a user as the lists show one */
	static JSONObject person(JSONObject u, String me) throws JSONException {
		return new JSONObject().put("userId", u.getString("userId")).put("meId", u.getString("userId")).put("userName", u.getString("userId"))
				.put("nick", u.optString("nick")).put("userImg", u.optString("userImg")).put("gender", u.optString("gender"))
				.put("signature", u.optString("signature")).put("age", ProfileFuns.age(u.optString("birth")))
				.put("latitude", u.optString("latitude")).put("longitude", u.optString("longitude"))
				.put("isFriend", friends(me, u.getString("userId")) ? "1" : "0");
	}

	static JSONObject friendRequest(MeServer.Req r) throws JSONException {
		String to = r.p.optString("friendUserId");
		if (r.user == null)
			return relogin();
		if (store.users.get(to) == null)
			return fail("用户不存在");
		if (friends(r.user.getString("userId"), to))
			return fail("已是好友");
		if (find("friendRequests", "userId", r.user.getString("userId"), "friendUserId", to) == null)
			add("friendRequests", new JSONObject().put("userId", r.user.getString("userId")).put("friendUserId", to)
					.put("msg", r.p.optString("msg")));
		return reply(MeServer.OK, "发送请求成功", null);
	}

	static JSONObject acceptFriend(MeServer.Req r) throws JSONException {
		if (r.user == null)
			return relogin();
		String me = r.user.getString("userId"), from = r.p.optString("friendUserId");
		if (friends(me, from))
			return fail("已是好友");
		JSONObject request = find("friendRequests", "userId", from, "friendUserId", me);
		if (request == null)
			return fail("没有该好友请求");
		store.table("friendRequests").remove(request);
		store.table("friends").add(new JSONObject().put("userId", me).put("friendId", from));
		store.table("friends").add(new JSONObject().put("userId", from).put("friendId", me));
		return reply(MeServer.OK, "已添加好友", null);
	}

	/** one page of people; an empty page fails with msg (the lists show it) */
	static JSONObject people(MeServer.Req r, boolean ofFriends, String none) throws JSONException {
		if (r.user == null)
			return relogin();
		String me = r.user.getString("userId");
		List<JSONObject> data = new ArrayList<>();
		for (JSONObject u : store.users.values())
			if (!u.getString("userId").equals(me) && friends(me, u.getString("userId")) == ofFriends
					&& MediaFuns.found(r, u.optString("nick"), u.getString("userId")))
				data.add(person(u, me));
		return data.isEmpty() ? fail(none) : MediaFuns.page(r, data);
	}

	static JSONObject friends(MeServer.Req r) throws JSONException {
		return people(r, true, "暂无好友");
	}

	static JSONObject recommended(MeServer.Req r) throws JSONException {
		return people(r, false, "暂无推荐");
	}

	static JSONObject nameAndAvatar(MeServer.Req r) throws JSONException {
		String id = r.p.optString("id");
		if ("0".equals(r.p.optString("type"))) {
			JSONObject g = MediaFuns.find("groups", "groupId", id);
			return g == null ? fail("群组不存在") : reply(MeServer.OK, "", null).put("imgUrl", g.optString("groupImg"))
					.put("groupName", g.optString("groupName"));
		}
		JSONObject u = store.users.get(id);
		return u == null ? fail("用户不存在") : reply(MeServer.OK, "", null).put("imgUrl", u.optString("userImg"))
				.put("userName", id).put("nick", u.optString("nick"));
	}

	/** pollen for priced emoji: from the sender to the receiver, in both trade records */
	static JSONObject pay(MeServer.Req r) throws JSONException {
		if (r.user == null)
			return relogin();
		int amount = Integer.parseInt(r.p.optString("amount", "0"));
		JSONObject to = store.users.get(r.p.optString("toUserId"));
		if (amount <= 0 || to == null)
			return fail("支付失败");
		if (r.user.optInt("pollen") < amount)
			return fail("余额不足");
		r.user.put("pollen", r.user.optInt("pollen") - amount);
		to.put("pollen", to.optInt("pollen") + amount);
		WalletFuns.trade(r.user.getString("userId"), "聊天送花粉", r.p.optString("reqNumber"), -amount);
		WalletFuns.trade(to.getString("userId"), "聊天收花粉", r.p.optString("reqNumber"), amount);
		return reply(MeServer.OK, "支付成功", null);
	}

	/** groups the user may still create */
	static int quota(JSONObject u) throws JSONException {
		int hosted = 0;
		for (JSONObject g : store.table("groups"))
			if (u.getString("userId").equals(g.optString("hostId")))
				hosted++;
		return Math.max(0, ("1".equals(u.optString("isMember")) ? MEMBER_GROUPS : FREE_GROUPS) - hosted);
	}

	static JSONObject createGroup(MeServer.Req r) throws JSONException {
		if (r.user == null)
			return relogin();
		String name = r.p.optString("groupname");
		if (name.isEmpty())
			return fail("请填写群名称");
		if (quota(r.user) < 1)
			return fail("已达到可建群数量");
		String me = r.user.getString("userId");
		String id = InMemoryChatServer.createGroup(me, name, !"false".equals(r.p.optString("ispublic_str")));
		store.table("groups").add(new JSONObject().put("groupId", id).put("groupNo", store.nextId()).put("groupName", name)
				.put("groupImg", r.p.optString("groupIcon")).put("groupSign", r.p.optString("desc"))
				.put("address", r.p.optString("address")).put("latitude", r.p.optString("latitude"))
				.put("longitude", r.p.optString("longitude")).put("hostId", me).put("time", WalletFuns.now())
				.put("members", new JSONArray().put(me)).put("applicants", new JSONArray()));
		return ok(new JSONObject().put("groupId", id));
	}

	static boolean in(JSONArray list, String id) {
		for (int i = 0; i < list.length(); i++)
			if (id.equals(list.optString(i)))
				return true;
		return false;
	}

	static void drop(JSONArray list, String id) {
		for (int i = list.length() - 1; i >= 0; i--)
			if (id.equals(list.optString(i)))
				list.remove(i);
	}

	static JSONObject row(JSONObject g) throws JSONException {
		return new JSONObject().put("groupId", g.getString("groupId")).put("id", g.getString("groupNo"))
				.put("groupName", g.optString("groupName")).put("groupImg", g.optString("groupImg"))
				.put("groupSign", g.optString("groupSign")).put("hostId", g.optString("hostId"))
				.put("latitude", g.optString("latitude")).put("longitude", g.optString("longitude"))
				.put("numMember", String.valueOf(g.getJSONArray("members").length())).put("maxusers", "200");
	}

	static JSONObject myGroups(MeServer.Req r) throws JSONException {
		if (r.user == null)
			return relogin();
		List<JSONObject> data = new ArrayList<>();
		for (JSONObject g : store.table("groups"))
			if (in(g.getJSONArray("members"), r.user.getString("userId")))
				data.add(row(g));
		return MediaFuns.page(r, data);
	}

	/** the group a request names (groupId, or usergroupId) */
	static JSONObject group(MeServer.Req r) {
		return MediaFuns.find("groups", "groupId", r.p.optString("groupId", r.p.optString("usergroupId")));
	}

	interface GroupFun {
		JSONObject run(MeServer.Req r, JSONObject g) throws Exception;
	}

	/** a funid on the group groupId (or usergroupId) of a signed-in user */
	static MeServer.Fun inGroup(GroupFun f) {
		return r -> {
			JSONObject g = group(r);
			return r.user == null ? relogin() : g == null ? fail("群组不存在") : f.run(r, g);
		};
	}

	static JSONObject groupDetail(MeServer.Req r, JSONObject g) throws JSONException {
		String me = r.user.getString("userId");
		JSONArray members = g.getJSONArray("members"), per = new JSONArray();
		for (int i = 0; i < members.length(); i++) {
			JSONObject u = store.users.get(members.getString(i));
			if (u != null)
				per.put(new JSONObject().put("id", u.getString("userId")).put("name", u.optString("nick")).put("img", u.optString("userImg")));
		}
		JSONObject host = store.users.get(g.optString("hostId"));
		JSONObject info = row(g).put("groupImgs", g.optString("groupImg")).put("groupMems", String.valueOf(members.length()))
				.put("groupLev", "1").put("groupMes", g.optString("groupSign")).put("address", g.optString("address"))
				.put("hostName", host == null ? "" : host.optString("nick")).put("hostImg", host == null ? "" : host.optString("userImg"))
				.put("time", g.optString("time")).put("groupNo", g.getString("groupNo")).put("perInfo", per)
				.put("isMember", in(members, me) ? "1" : in(g.getJSONArray("applicants"), me) ? "2" : "0");
		return reply(MeServer.OK, "", null).put("groupInfo", info);
	}

	static JSONObject apply(MeServer.Req r, JSONObject g) throws JSONException {
		String me = r.user.getString("userId");
		if (in(g.getJSONArray("members"), me))
			return fail("已是群成员");
		if (!in(g.getJSONArray("applicants"), me))
			g.getJSONArray("applicants").put(me);
		return reply(MeServer.OK, "申请已提交", null);
	}

	static JSONObject acceptApplication(MeServer.Req r) throws JSONException {
		JSONObject g = group(r);
		String applicant = r.p.optString("userRequestId");
		if (r.user == null)
			return relogin();
		if (g == null || !r.user.getString("userId").equals(g.optString("hostId")))
			return fail("不是群主");
		if (in(g.getJSONArray("members"), applicant))
			return fail("已是好友");
		if (!in(g.getJSONArray("applicants"), applicant))
			return fail("没有该申请");
		drop(g.getJSONArray("applicants"), applicant);
		g.getJSONArray("members").put(applicant);
		return reply(MeServer.OK, "已同意", null);
	}

	static JSONObject members(MeServer.Req r, JSONObject g) throws JSONException {
		JSONArray members = g.getJSONArray("members");
		List<JSONObject> data = new ArrayList<>();
		for (int i = 0; i < members.length(); i++)
			if (store.users.get(members.getString(i)) != null)
				data.add(person(store.users.get(members.getString(i)), r.user.getString("userId")));
		return MediaFuns.page(r, data);
	}

	static JSONObject invite(MeServer.Req r, String user) throws Exception {
		JSONObject g = group(r);
		if (r.user == null)
			return relogin();
		if (g == null || store.users.get(user) == null)
			return fail("群组或用户不存在");
		if (in(g.getJSONArray("members"), user))
			return fail("已是群成员");
		InMemoryChatServer.inviteUsers(r.user.getString("userId"), g.getString("groupId"), new String[] { user }, r.p.optString("msg"));
		g.getJSONArray("members").put(user);
		return reply(MeServer.OK, "已邀请", null);
	}

	/** the host removes a member; a member who names himself leaves */
	static JSONObject removeMember(MeServer.Req r, JSONObject g) throws Exception {
		String me = r.user.getString("userId"), user = r.p.optString("userExitId");
		if (!in(g.getJSONArray("members"), user))
			return fail("不是群成员");
		if (me.equals(user))
			InMemoryChatServer.exitGroup(me, g.getString("groupId"), true);
		else
			InMemoryChatServer.removeUser(me, g.getString("groupId"), user);
		drop(g.getJSONArray("members"), user);
		return reply(MeServer.OK, "成功", null);
	}

	static JSONObject dissolve(MeServer.Req r, JSONObject g) throws Exception {
		InMemoryChatServer.destroyGroup(r.user.getString("userId"), g.getString("groupId"), true);
		store.table("groups").remove(g);
		return reply(MeServer.OK, "群组已解散", null);
	}
}
