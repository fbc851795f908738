package com.dalvivan.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.server.MeServer;
import com.my.pulltorefresh.anchor.AnchorVideoFragment;
import com.my.pulltorefresh.anchor.PersonalFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.net.URL;

/** J02, J03, J06, J07, J13: the start chain as a new user goes through it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
	static final String PHONE = "13900139000", PWD = "secret88";

	@Before
	public void start() throws Exception {
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
	}

	@After
	public void stop() {
		MeServer.stop();
	}

	/** Runs the main looper until the activity has started another one; returns that intent. */
	static Intent awaitStarted(Activity a) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing started from " + a.getClass().getSimpleName());
	}

	static <T extends Activity> T open(Class<T> c, Intent started) {
		assertEquals(c.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(c, started).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Guide -> home: the home screen with its four tabs. */
	static HomePageActivity enterHome(Activity loggedIn) throws Exception {
		GuideActivity guide = open(GuideActivity.class, awaitStarted(loggedIn));
		guide.findViewById(R.id.tv_enter).performClick();
		HomePageActivity home = open(HomePageActivity.class, awaitStarted(guide));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("viewid0") instanceof AnchorVideoFragment);
		for (int id : new int[] { R.id.rb_nearby, R.id.rb_message, R.id.rb_mood, R.id.rb_personal })
			assertNotNull(home.findViewById(id));
		home.findViewById(R.id.rb_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("viewid3") instanceof PersonalFragment);
		return home;
	}

	@Test
	public void newUserRegistersReachesHomeAndLogsInAgain() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		launch.findViewById(R.id.tv_register).performClick();
		RegistOneActivity one = open(RegistOneActivity.class, shadowOf(launch).getNextStartedActivity());
		type(one, R.id.et_nick, "小明");
		one.findViewById(R.id.iv_gender_male).performClick();
		one.findViewById(R.id.tv_birth).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-01-01", one.birthText.getText().toString());
		one.findViewById(R.id.tv_next).performClick();
		Intent toRegister = shadowOf(one).getNextStartedActivity();
		assertEquals("小明", toRegister.getStringExtra("nick"));

		RegisterMeActivity reg = open(RegisterMeActivity.class, toRegister);
		type(reg, R.id.et_phone_num, PHONE);
		type(reg, R.id.et_pwd, PWD);
		reg.findViewById(R.id.tv_get_chaptcha).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// the SMS the phone receives: the server stand-in hands the code out for this phone
		HttpRequest sms = new HttpRequest(new URL(AppConfig.baseUrl + "PhoneRand"));
		sms.addParam("phone", PHONE);
		type(reg, R.id.et_captcha, new JSONObject(sms.execute()).optString("logInrand"));
		reg.findViewById(R.id.tv_register).performClick();
		enterHome(reg);
		assertTrue(!PrefUtils.getString("userid").isEmpty());

		// a restart with the session stored goes straight to the home screen
		LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertEquals(HomePageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// after logging out (the stored session cleared) the user logs in with the password
		PrefUtils.put("userid", "");
		PrefUtils.put("user_key", "");
		PrefUtils.put("secret", "");
		LaunchActivity third = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		third.findViewById(R.id.tv_login).performClick();
		LoginMeActivity login = open(LoginMeActivity.class, shadowOf(third).getNextStartedActivity());
		type(login, R.id.et_phone_num, PHONE);
		type(login, R.id.et_pwd, PWD);
		login.findViewById(R.id.tv_login).performClick();
		enterHome(login);
	}
}
