/*
 * Stands in for the app's server: the account funids (working replacement, see MeServer).
 * 138 register (RandYang), 281 reset a forgotten password (resetPwd), 279 change the password (Yang).
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.fail;
import static com.dalvivan.server.MeServer.ok;
import static com.dalvivan.server.MeServer.reply;
import static com.dalvivan.server.MeServer.store;

import com.dalvivan.me.utils.HashUtil;

import org.json.JSONObject;

import java.util.Map;

final class AccountFuns {
	static void add(Map<String, MeServer.Fun> funs) {
		funs.put("138", AccountFuns::register);
		funs.put("281", AccountFuns::resetPwd);
		funs.put("279", AccountFuns::changePwd);
	}

	/** the phone is the one the captcha was issued for (form field phone) */
	static JSONObject register(MeServer.Req r) throws Exception {
		String phone = r.form.get("phone");
		if (store.findUser("phone", phone) != null)
			return fail("该手机号已注册");
		JSONObject u = store.newUser().put("phone", phone).put("pwd", HashUtil.hash(r.p.optString("pwd")))
				.put("nick", r.p.optString("nick")).put("gender", r.p.optString("gender"))
				.put("birth", r.p.optString("birth")).put("userImg", r.p.optString("icon"));
		return ok(new JSONObject().put("userId", u.getString("userId")));
	}

	static JSONObject resetPwd(MeServer.Req r) throws Exception {
		JSONObject u = store.findUser("phone", r.form.get("phone"));
		if (u == null)
			return fail("该手机号未注册");
		u.put("pwd", HashUtil.hash(r.p.optString("password"))).remove("key");
		return reply(MeServer.OK, "密码已重置", null);
	}

	static JSONObject changePwd(MeServer.Req r) throws Exception {
		if (r.user == null)
			return WalletFuns.relogin();
		if (!HashUtil.hash(r.p.optString("password")).equals(r.user.optString("pwd")))
			return fail("原密码错误");
		r.user.put("pwd", HashUtil.hash(r.p.optString("newpassword")));
		return reply(MeServer.OK, "密码已修改", null);
	}
}
