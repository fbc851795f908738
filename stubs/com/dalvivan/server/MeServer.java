/*
 * Stands in for the app's own server (working replacement): a small in-memory HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1, at the port of the setting me.server (AppConfig.baseUrl). It
 * speaks the app's protocol (ApiRequest.buildParams: form fields, Base64 or AES params, mac; replies
 * {flag, msg, pi, data}, AES where the request was) and answers from what the app sent before.
 * Each funid has one handler in FUNS; an area adds its funids in a class like AccountFuns.
 * Start: java -cp <classpath> com.dalvivan.server.MeServer [port]
 */
package com.dalvivan.server;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.impl.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class MeServer {
	/** flags the app reads: success is AppConfig's; "2" with "数据校验…" makes the lists log in again */
	static final String OK = AppConfig.successFlag, FAIL = "0", RELOGIN = "2";

	/** One request as a funid handler sees it: the JSON of params, the signed-in user (or null), the form. */
	static final class Req {
		final JSONObject p, user;
		final Map<String, String> form;

		Req(JSONObject p, JSONObject user, Map<String, String> form) {
			this.p = p;
			this.user = user;
			this.form = form;
		}
	}

	interface Fun {
		JSONObject run(Req r) throws Exception;
	}

	static final Map<String, Fun> FUNS = new HashMap<>();
	static {
		AccountFuns.add(FUNS);
		WalletFuns.add(FUNS);
		HomeFuns.add(FUNS);
		MediaFuns.add(FUNS);
		ChatFuns.add(FUNS);
		VideoFuns.add(FUNS);
		ProfileFuns.add(FUNS);
	}

	static Store store = new Store();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(AppConfig.baseUrl).getPort();
		start(port);
		System.out.println("MeServer listening on 127.0.0.1:" + port);
	}

	/** Starts with an empty store. */
	public static synchronized void start(int port) throws IOException {
		stop();
		store = new Store();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", MeServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Publishes a release: UPDATE_URL then offers it and download/ serves the APK. */
	public static void publish(String appVer, int versionCode, String content, byte[] apk) throws JSONException {
		String name = "me-" + versionCode + ".apk";
		store.files.put(name, apk);
		store.release = new JSONObject().put("appVer", appVer).put("versionCode", String.valueOf(versionCode))
				.put("content", content).put("downloadUrl", AppConfig.baseUrl + "download/" + name);
	}

	static JSONObject reply(String flag, String msg, Object data) throws JSONException {
		JSONObject o = new JSONObject().put("flag", flag).put("msg", msg).put("pi", "");
		return data == null ? o : o.put("data", data);
	}

	static JSONObject ok(Object data) throws JSONException {
		return reply(OK, "成功", data);
	}

	static JSONObject fail(String msg) throws JSONException {
		return reply(FAIL, msg, null);
	}

	private static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		try {
			Map<String, String> f = form(ex);
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String out;
			if (path.equals(URI.create(AppConfig.loginUrl).getPath()))
				out = qqLogin(f);
			else if (path.equals(URI.create(AppConfig.UPDATE_URL).getPath()))
				out = (store.release != null ? new JSONObject(store.release.toString()).put("flag", OK)
						: fail("已是最新版本")).toString();
			else if (path.contains("/portalos/")) {
				out = portal(name, f, ex.getRemoteAddress().getAddress().getHostAddress());
				if (out == null) {
					status = 403;
					out = "{\"content\":\"refused\"}";
				}
			} else if (VideoFuns.endpoint(ex, path, f))
				return;
			else if (path.contains("/download/")) {
				body = store.files.get(name);
				send(ex, body == null ? 404 : 200, body == null ? new byte[] { '-' } : body);
				return;
			} else
				switch (name) {
				case "Yang": out = yang(f); break;
				case "RandYang": out = captchaCall(f, true); break;
				case "resetPwd": out = captchaCall(f, "true".equals(f.get("isencrpt"))); break;
				case "PhoneRand": out = phoneRand(f); break;
				case "UserRand": out = userRand(f); break;
				case "UserRandLogin": out = userRandLogin(f); break;
				default: status = 404; out = fail("no such endpoint: " + path).toString();
				}
			body = out.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		send(ex, status, body);
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** query string and form-urlencoded body, merged */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		try (InputStream in = ex.getRequestBody()) {
			String b = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (String s : ((q == null ? "" : q) + "&" + b).split("&")) {
				int i = s.indexOf('=');
				if (i > 0)
					f.put(URLDecoder.decode(s.substring(0, i), "UTF-8"), URLDecoder.decode(s.substring(i + 1), "UTF-8"));
			}
		}
		return f;
	}

	private static JSONObject run(Req r) {
		String funid = r.p.optString("funid");
		try {
			Fun fun = FUNS.get(funid);
			return fun == null ? fail("未知的接口 " + funid) : fun.run(r);
		} catch (Exception e) {
			try {
				return fail("服务器异常: " + e);
			} catch (JSONException e1) {
				throw new IllegalStateException(e1);
			}
		}
	}

	/** Yang: signed with hash(user_key + randeCode); mac = hash(key + userId + params). */
	private static String yang(Map<String, String> f) throws Exception {
		String uid = f.get("userId"), params = f.get("params");
		JSONObject u = store.users.get(uid);
		String key = HashUtil.hash((u == null ? "" : u.optString("key")) + f.get("randeCode"));
		if (!HashUtil.hash(key + uid + params).equals(f.get("mac")))
			return reply(RELOGIN, "数据校验失败", null).toString();
		boolean enc = "true".equals(f.get("isencrpt"));
		JSONObject out = run(new Req(new JSONObject(enc ? new AesCipher().decrypt(params, key) : unbase64(params)), u, f));
		return enc ? new AesCipher().encrypt(out.toString(), key) : out.toString();
	}

	/**
	 * RandYang and resetPwd: keyed by the captcha PhoneRand issued for the phone. captCha = hash(randeCode +
	 * code), AES key = hash(code + randeCode), mac = hash(randeCode + code + params).
	 */
	private static String captchaCall(Map<String, String> f, boolean enc) throws Exception {
		String phone = f.get("phone"), rand = f.get("randeCode"), params = f.get("params");
		String code = store.captchas.get(phone);
		if (code == null || !HashUtil.hash(rand + code).equals(f.get("captCha")))
			return fail("验证码错误").toString();
		if (!HashUtil.hash(rand + code + params).equals(f.get("mac")))
			return reply(RELOGIN, "数据校验失败", null).toString();
		String key = HashUtil.hash(code + rand);
		JSONObject out = run(new Req(new JSONObject(enc ? new AesCipher().decrypt(params, key) : unbase64(params)), null, f));
		if (OK.equals(out.optString("flag")))
			store.captchas.remove(phone);
		return enc ? new AesCipher().encrypt(out.toString(), key) : out.toString();
	}

	/** SMS captcha: the code is sent back in logInrand (ForgetPwdActivity fills it in from there). */
	private static String phoneRand(Map<String, String> f) throws JSONException {
		String code = String.format("%06d", Store.RND.nextInt(1000000));
		store.captchas.put(f.get("phone"), code);
		return reply(OK, "验证码已发送", null).put("logInrand", code).toString();
	}

	/** login salt for a user name (phone or userId) */
	private static String userRand(Map<String, String> f) throws JSONException {
		String rand = Store.token(8);
		store.rands.put(f.get("userName"), rand);
		return reply(OK, "", null).put("rand", rand).toString();
	}

	/** pwd = hash(rand + hash(password)); the reply is AES with hashKey(hash(password) + rand). */
	private static String userRandLogin(Map<String, String> f) throws Exception {
		String name = f.get("userName"), rand = store.rands.remove(name);
		JSONObject u = store.findUser("phone", name);
		if (u == null)
			u = store.users.get(name);
		if (u == null || rand == null || !u.has("pwd") || !HashUtil.hash(rand + u.getString("pwd")).equals(f.get("pwd")))
			return reply(FAIL, "用户名或密码错误", new JSONObject()).toString();
		u.put("key", Store.token(16));
		JSONObject data = new JSONObject().put("key", u.getString("key")).put("userId", u.getString("userId"))
				.put("secret", u.getString("secret")).put("userImg", u.optString("userImg"))
				.put("gender", u.optString("gender")).put("nick", u.optString("nick"));
		return new AesCipher().encrypt(reply(OK, "登录成功", data).toString(), HashUtil.hashKey(u.getString("pwd") + rand));
	}

	/** QQ sign-in (loginUrl, Base64 params): a new openid gets flag 4 until its profile (birth) is sent. */
	private static String qqLogin(Map<String, String> f) throws JSONException {
		JSONObject p = new JSONObject(unbase64(f.get("params")));
		String openid = p.optString("openid");
		if (openid.isEmpty())
			return fail("缺少openid").toString();
		JSONObject u = store.findUser("openid", openid);
		if (u == null && !p.has("birth"))
			return reply("4", "请完善资料", null).toString();
		if (u == null)
			u = store.newUser().put("openid", openid).put("nick", p.optString("nick")).put("gender", p.optString("gender"))
					.put("userImg", p.optString("personlImg")).put("birth", p.optString("birth"));
		u.put("key", Store.token(16));
		return ok(new JSONObject().put("userId", u.getString("userId")).put("secret", u.getString("secret"))
				.put("key", u.getString("key"))).toString();
	}

	/**
	 * Wi-Fi portal: info reports the caller's address; api hands a token for accesskey =
	 * hash("wifiap" + address) in lower case; auth accepts a token it handed out. null = refused.
	 */
	private static String portal(String name, Map<String, String> f, String ip) throws JSONException {
		if ("info".equals(name))
			return new JSONObject().put("content", new JSONObject().put("ip", ip).toString()).toString();
		if ("api".equals(name) && HashUtil.hash("wifiap" + ip).toLowerCase().equals(f.get("accesskey"))) {
			String token = Store.token(16);
			store.portalTokens.put(token, f.get("username"));
			return new JSONObject().put("content", f.get("action") + " " + token).toString();
		}
		if ("auth".equals(name) && store.portalTokens.remove(f.get("token")) != null)
			return new JSONObject().put("content", "ok").toString();
		return null;
	}

	static String unbase64(String s) {
		return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
