/*
 * Drives the account flows end to end against MeServer, which is started before each test on the
 * port of AppConfig.baseUrl and stopped after it. The helpers rebuild the requests the screens
 * send. captcha and login post plain forms with HttpRequest and block for the answer. register,
 * the password calls and the QQ login go through listener-based helpers. The shared listener
 * pushes each reply, or the error text, onto one static queue that reply() drains. login stores
 * user_key, userid and secret in PrefUtils, and the later session posts depend on them.
 */
package com.dalvivan.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.HttpLoginUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PasswordResetUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.AesCipher;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The account jobs against the server stand-in, through the app's request code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountServerTest {
	static final String PHONE = "13800138000";

	@Before
	public void start() throws Exception {
		// The queue is static and holds 4. Clearing it keeps a reply left over from an earlier
		// test from being read, and from filling the queue.
		replies.clear();
		ShareApplication.appContext = RuntimeEnvironment.getApplication();
		// The server listens on the port of baseUrl, so the app's own URLs reach it.
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
	}

	@After
	public void stop() {
		MeServer.stop();
	}

	/** PhoneRand as RegisterMeActivity/ForgetPwdActivity send it; the code comes back in logInrand. */
	static String captcha(String phone) throws Exception {
		HttpRequest request = new HttpRequest(new URL(AppConfig.baseUrl + "PhoneRand"));
		request.addParam("phone", phone);
		// optString returns "" if the reply has no logInrand.
		return new JSONObject(request.execute()).optString("logInrand");
	}

	/** RegisterMeActivity.register: funid 138 through BaseReqActivity.postEncrypted (RandYang). */
	static JSONObject register(String phone, String pwd, String code) throws Exception {
		JSONObject param = new JSONObject().put("funid", "138").put("inv", AppConfig.inv).put("type", "1")
				.put("phone", phone).put("pwd", pwd).put("nick", "小明").put("gender", "1").put("birth", "1990-01-01")
				.put("icon", "");
		// The phone and the captcha go along with the encrypted params, and the answer arrives
		// through listener.
		BaseReqActivity.postEncrypted(param.toString(), phone, code, listener);
		return reply();
	}

	/** LoginMeActivity.requestUserRand + doLogin: UserRand, then UserRandLogin; keeps what it stores. */
	static String login(String phone, String password) throws Exception {
		HttpRequest randReq = new HttpRequest(new URL(AppConfig.baseUrl + "UserRand"));
		randReq.addParam("userName", phone);
		// The first step fetches the server's rand for this user, or "" if the reply has none.
		String userRand = new JSONObject(randReq.execute()).optString("rand", "");
		String hashed = HashUtil.hash(password);
		HttpRequest req = new HttpRequest(new URL(AppConfig.baseUrl + "UserRandLogin"));
		req.addParam("encrpt", "enAes");
		req.addParam("userName", phone);
		// The password is sent only as MD5(rand + MD5(password)).
		req.addParam("pwd", HashUtil.hash(userRand + hashed));
		String response = req.execute();
		// A reply without a flag field is treated as AES ciphertext, keyed by
		// hashKey(MD5(password) + rand).
		if (!response.contains("\"flag\""))
			response = new AesCipher().decrypt(response, HashUtil.hashKey(hashed + userRand));
		JSONObject json = new JSONObject(response);
		JSONObject data = json.optJSONObject("data");
		// Only a successful login writes the session values; a failed one leaves any earlier
		// values in place.
		if (AppConfig.successFlag.equals(json.optString("flag"))) {
			PrefUtils.putString("user_key", data.optString("key"));
			PrefUtils.putString("userid", data.optString("userId"));
			PrefUtils.putString("secret", data.optString("secret"));
		}
		return json.optString("flag");
	}

	/**
	 * Holds 4 entries; add throws if more replies pile up unread.
	 */
	static final BlockingQueue<String> replies = new ArrayBlockingQueue<>(4);
	static final ResponseListener listener = new ResponseListener() {
		@Override
		public void onResponse(int requestCode, String response) {
			replies.add(response);
		}

		@Override
		public void onError(int requestCode, Exception e) {
			// Errors are queued as plain text, so reply() fails while parsing them as JSON rather
			// than waiting out its timeout.
			replies.add(String.valueOf(e));
		}
	};

	static JSONObject reply() throws Exception {
		// poll returns null after 10 s without a reply, so a lost reply fails the test instead of
		// hanging it.
		return new JSONObject(replies.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void phoneGetsCaptchaThatRegistrationChecks() throws Exception {
		String code = captcha(PHONE);
		assertTrue(code.matches("\\d{6}"));
		// Picks a six-digit code that is sure to differ from the real one.
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertNotEquals(AppConfig.successFlag, register(PHONE, "pw1", wrong).optString("flag"));
	}

	@Test
	public void registerStoresTheAccountOnce() throws Exception {
		JSONObject reg = register(PHONE, "pw1", captcha(PHONE));
		assertEquals(AppConfig.successFlag, reg.optString("flag"));
		assertTrue(reg.getJSONObject("data").optString("userId").length() > 0);
		// A second registration of the same phone must be refused, even with a fresh valid
		// captcha.
		assertNotEquals(AppConfig.successFlag, register(PHONE, "pw2", captcha(PHONE)).optString("flag"));
	}

	@Test
	public void loginChecksTheRegisteredPassword() throws Exception {
		register(PHONE, "pw1", captcha(PHONE));
		// The wrong password comes first, so the stored session comes from the successful login
		// after it.
		assertNotEquals(AppConfig.successFlag, login(PHONE, "pw2"));
		assertEquals(AppConfig.successFlag, login(PHONE, "pw1"));
		assertTrue(PrefUtils.getString("user_key").length() > 0);
	}

	@Test
	public void resetPasswordWithCaptcha() throws Exception {
		register(PHONE, "pw1", captcha(PHONE));
		String code = captcha(PHONE);
		JSONObject params = new JSONObject().put("funid", "281").put("phone", PHONE).put("password", "pw3")
				.put("captCha", code);
		// 100 is the requestCode handed to the listener. The captcha goes both inside params and
		// as a separate argument.
		PasswordResetUtils.resetPassword(params.toString(), false, listener, 100, PHONE, code);
		assertEquals(AppConfig.successFlag, reply().optString("flag"));
		// The old password stops working and the new one works.
		assertNotEquals(AppConfig.successFlag, login(PHONE, "pw1"));
		assertEquals(AppConfig.successFlag, login(PHONE, "pw3"));
	}

	@Test
	public void changePasswordNeedsTheOldOneAndTheSession() throws Exception {
		register(PHONE, "pw1", captcha(PHONE));
		login(PHONE, "pw1");
		JSONObject params = new JSONObject().put("funid", "279").put("userId", PrefUtils.getString("userid"))
				.put("password", "bad").put("newpassword", "pw4");
		HttpPostUtils.postAsync(params.toString(), true, listener, 100);
		// A wrong old password is refused even with a valid session.
		assertNotEquals(AppConfig.successFlag, reply().optString("flag"));
		params.put("password", "pw1");
		HttpPostUtils.postAsync(params.toString(), true, listener, 100);
		assertEquals(AppConfig.successFlag, reply().optString("flag"));
		assertEquals(AppConfig.successFlag, login(PHONE, "pw4"));
		// a stale session key makes a wrong mac: the lists read flag 2 and log in again
		PrefUtils.putString("user_key", "stale");
		HttpPostUtils.postAsync(params.toString(), true, listener, 100);
		assertEquals("2", reply().optString("flag"));
	}

	/** QqLoginListener.reportQqLogin, then PerfectActivity (with birth): a new openid gets flag 4 first. */
	@Test
	public void qqLoginAsksANewOpenidForItsProfile() throws Exception {
		JSONObject params = new JSONObject().put("nick", "qq").put("gender", "1").put("personlImg", "")
				.put("openid", "OPENID1");
		// The openid alone ties these three calls to one account; no birth is sent yet.
		HttpLoginUtils.login(params.toString(), false, listener, 0);
		assertEquals("4", reply().optString("flag"));
		// put changes params itself, so the third call also carries birth.
		HttpLoginUtils.login(params.put("birth", "2000-01-01").toString(), false, listener, 0);
		String userId = reply().getJSONObject("data").optString("userId");
		HttpLoginUtils.login(params.toString(), false, listener, 0);
		JSONObject again = reply();
		assertEquals(AppConfig.successFlag, again.optString("flag"));
		// The same openid must map to the same userId on a later login.
		assertEquals(userId, again.getJSONObject("data").optString("userId"));
	}
}
