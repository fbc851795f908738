package com.dalvivan.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.URL;
import java.time.Duration;

/** The start chain as a new user goes through it, against the server stand-in. */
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

	/** Runs the main looper until an activity of the class is started and opens it (other starts are passed over). */
	static <T extends Activity> T awaitStarted(Class<T> c) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (c.getName().equals(next.getComponent().getClassName()))
					return Robolectric.buildActivity(c, next).setup().get();
			Thread.sleep(50);
		}
		throw new AssertionError(c.getSimpleName() + " was not started");
	}

	/** A finger's tap at the middle of v, where it is drawn once scrolled to: v must show with a size inside its window. */
	static void tap(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pending layout pass
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		assertTrue(v + " can't be tapped", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && x < root.getWidth() && y < root.getHeight());
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Guide -> home: the home screen with its four tabs. */
	static void enterHome() throws Exception {
		GuideActivity guide = awaitStarted(GuideActivity.class);
		guide.findViewById(R.id.tv_enter).performClick();
		HomePageActivity home = awaitStarted(HomePageActivity.class);
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("viewid0") instanceof AnchorVideoFragment);
		for (int id : new int[] { R.id.rb_nearby, R.id.rb_message, R.id.rb_mood, R.id.rb_personal })
			assertNotNull(home.findViewById(id));
		home.findViewById(R.id.rb_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("viewid3") instanceof PersonalFragment);
	}

	@Test
	public void newUserRegistersReachesHomeAndLogsInAgain() throws Exception {
		Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.tv_register).performClick();
		RegistOneActivity one = awaitStarted(RegistOneActivity.class);
		type(one, R.id.et_nick, "小明");
		one.findViewById(R.id.iv_gender_male).performClick();
		one.findViewById(R.id.tv_birth).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-01-01", one.birthText.getText().toString());
		one.findViewById(R.id.tv_next).performClick();

		RegisterMeActivity reg = awaitStarted(RegisterMeActivity.class);
		assertEquals("小明", reg.nick);
		type(reg, R.id.et_phone_num, PHONE);
		type(reg, R.id.et_pwd, PWD);
		reg.findViewById(R.id.tv_get_chaptcha).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		type(reg, R.id.et_captcha, "0000"); // a wrong code is refused, and the dialog closes
		reg.findViewById(R.id.tv_register).performClick();
		HomeJobsTest.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		// the SMS the phone receives: the server stand-in hands the code out for this phone
		HttpRequest sms = new HttpRequest(new URL(AppConfig.baseUrl + "PhoneRand"));
		sms.addParam("phone", PHONE);
		type(reg, R.id.et_captcha, new JSONObject(sms.execute()).optString("logInrand"));
		reg.findViewById(R.id.tv_register).performClick();
		enterHome();
		assertTrue(!PrefUtils.getString("userid").isEmpty());

		// a restart with the session stored goes straight to the home screen
		Robolectric.buildActivity(LaunchActivity.class).setup();
		awaitStarted(HomePageActivity.class);

		// after logging out (the stored session cleared) the user logs in with the password
		PrefUtils.put("userid", "");
		PrefUtils.put("user_key", "");
		PrefUtils.put("secret", "");
		Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.tv_login).performClick();
		LoginMeActivity login = awaitStarted(LoginMeActivity.class);
		type(login, R.id.et_phone_num, PHONE);
		type(login, R.id.et_pwd, PWD);
		login.findViewById(R.id.tv_login).performClick();
		enterHome();
		HomeJobsTest.awaitPortal(3);
	}

	/** logging out in the settings clears the stored session, so the launcher offers log-in again. */
	@Test
	public void logoutFromSettingsReturnsToLaunch() throws Exception {
		PrefUtils.put("userid", "10001");
		PrefUtils.put("user_key", "k");
		PrefUtils.put("secret", "s");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.tv_logout).performClick();
		settings.animatedView.findViewById(R.id.btn_logout).performClick();
		awaitStarted(LaunchActivity.class);
		assertEquals("", PrefUtils.getString("userid"));
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertNotNull(launch.findViewById(R.id.tv_login));
		assertTrue(!launch.isFinishing());
	}

	/** the version check offers a newer release the server publishes, and says so when there is none. */
	@Test
	public void helpChecksForUpdate() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.tv_check_version).performClick();
		assertTrue(awaitDialogText().contains("已是最新版"));
		MeServer.publish("9.9", 999, "新功能", new byte[] { 1 });
		help.findViewById(R.id.tv_check_version).performClick();
		String text = awaitDialogText();
		assertTrue(text, text.contains("发现新版本:9.9") && text.contains("新功能"));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick(); // the download keeps the server's port
		android.app.DownloadManager downloads = (android.app.DownloadManager) help.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		long id = com.dalvivan.me.utils2.PrefsHelper.getLong2(help, "downloadId", -1);
		assertEquals(AppConfig.baseUrl + "download/me-999.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
	}

	static String awaitDialogText() throws InterruptedException {
		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d != before && d.isShowing())
				return ((android.widget.TextView) d.findViewById(R.id.desc)).getText().toString();
			Thread.sleep(50);
		}
		throw new AssertionError("no update dialog");
	}
}
