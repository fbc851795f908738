package com.dalvivan.me.activity;

import static com.dalvivan.me.activity.StartChainTest.awaitStarted;
import static com.dalvivan.me.activity.StartChainTest.tap;
import static com.dalvivan.me.activity.StartChainTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.db.InviteDao;
import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.server.MeServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.InMemoryChatServer;
import com.dalvivan.me.conversation.ChatHistoryFragment;
import com.my.pulltorefresh.anchor.AnchorVideoFragment;
import com.my.pulltorefresh.anchor.NearbyEncounterPairFragment;
import com.my.pulltorefresh.anchor.NearbySeekHelpFragment;
import com.my.pulltorefresh.anchor.PersonalFragment;
import com.my.pulltorefresh.anchor.VideoListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Account and home-screen jobs from the start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a phone: a text typed in can change a field's layout
public class HomeJobsTest {
	static final String PHONE = "13700137000", PWD = "first111", NEW_PWD = "second22";

	@Before
	public void start() throws Exception {
		for (int i = 0;; i++) {
			try {
				MeServer.start(URI.create(AppConfig.baseUrl).getPort());
				break;
			} catch (BindException e) {
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stop() {
		MeServer.stop();
		EMChatManager.getInstance().logout();
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			InMemoryChatServer.awaitIdle();
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** RegistOneActivity's extras -> RegisterMeActivity with the SMS code -> GuideActivity */
	static void register(String phone) throws Exception {
		RegisterMeActivity reg = Robolectric.buildActivity(RegisterMeActivity.class, new Intent().putExtra("nick", "阿花")
				.putExtra("gender", "0").putExtra("birth", "1995-05-05").putExtra("picStr", "")).setup().get();
		type(reg, R.id.et_phone_num, phone);
		type(reg, R.id.et_pwd, PWD);
		HttpRequest sms = new HttpRequest(new URL(AppConfig.baseUrl + "PhoneRand"));
		sms.addParam("phone", phone);
		type(reg, R.id.et_captcha, new JSONObject(sms.execute()).optString("logInrand"));
		reg.findViewById(R.id.tv_register).performClick();
		awaitStarted(GuideActivity.class);
	}

	/** LoginMeActivity with phone and password -> GuideActivity */
	static GuideActivity login(String phone, String pwd) throws Exception {
		LoginMeActivity login = Robolectric.buildActivity(LoginMeActivity.class).setup().get();
		type(login, R.id.et_phone_num, phone);
		type(login, R.id.et_pwd, pwd);
		login.findViewById(R.id.tv_login).performClick();
		return awaitStarted(GuideActivity.class);
	}

	/** n home screens signed on to the Wi-Fi portal: one the server's stop cuts off crashes and closes the next test's screens */
	static void awaitPortal(int n) throws Exception {
		await(() -> ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("返回结果 =")).count() >= n);
	}

	/** a registered user who logged in with the password, on the home screen */
	public static HomePageActivity home() throws Exception {
		register(PHONE);
		login(PHONE, PWD).findViewById(R.id.tv_enter).performClick();
		HomePageActivity home = awaitStarted(HomePageActivity.class);
		await(() -> ShadowToast.showedToast("认证成功")); // opening, it signed on to the Wi-Fi portal
		return home;
	}

	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	/** a new QQ user completes the profile (birthday) and enters; the next QQ sign-in enters at once. */
	@Test
	public void qqSignInCompletesProfileOnceThenEnters() throws Exception {
		Robolectric.buildActivity(LoginMeActivity.class).setup().get().findViewById(R.id.tv_qq_login).performClick();
		PerfectActivity perfect = awaitStarted(PerfectActivity.class);
		perfect.findViewById(R.id.linear_birthday).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-01-01", perfect.birthdayView.getText().toString());
		String openid = PrefUtils.getString("openid");
		PrefUtils.putString("openid", ""); // the server's refusal carries no data: the dialog closes
		perfect.findViewById(R.id.bt_complete).performClick();
		await(() -> "登录异常".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		PrefUtils.putString("openid", openid);
		perfect.findViewById(R.id.bt_complete).performClick();
		awaitStarted(GuideActivity.class);
		String uid = PrefUtils.getString("userid");
		assertFalse(uid.isEmpty());
		PrefUtils.putString("userid", "");
		Robolectric.buildActivity(LoginMeActivity.class).setup().get().findViewById(R.id.tv_qq_login).performClick();
		awaitStarted(GuideActivity.class);
		assertEquals(uid, PrefUtils.getString("userid"));
	}

	/** "forgot password" on the login screen, for the phone's own number, reads the SMS code and resets; the new one logs in. */
	@Test
	public void forgottenPasswordIsResetWithSmsCode() throws Exception {
		register(PHONE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
		LoginMeActivity login = Robolectric.buildActivity(LoginMeActivity.class).setup().get();
		type(login, R.id.et_phone_num, PHONE);
		tap(login.findViewById(R.id.tv_forget_password));
		ForgetPwdActivity forget = awaitStarted(ForgetPwdActivity.class);
		tap(forget.findViewById(R.id.tv_get_captcha));
		await(() -> forget.captchaCode != null && forget.captchaCode.equals(((TextView) forget.findViewById(R.id.et_captcha)).getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen moves on after a second
		ResetPwdActivity reset = awaitStarted(ResetPwdActivity.class);
		type(reset, R.id.et_pwd, NEW_PWD);
		type(reset, R.id.et_pwd_again, NEW_PWD);
		reset.findViewById(R.id.tv_save).performClick();
		awaitStarted(LaunchActivity.class);
		assertEquals("", PrefUtils.getString("userid"));
		login(PHONE, NEW_PWD);
	}

	/** 我的 → 设置 → 修改密码 takes the old password and sets the new one; the old one is then refused. */
	@Test
	public void passwordIsChangedWithTheOldOne() throws Exception {
		HomePageActivity home = home();
		home.findViewById(R.id.rb_personal).performClick();
		await(() -> me(home) != null);
		me(home).findViewById(R.id.settings).performClick();
		awaitStarted(SettingsActivity.class).findViewById(R.id.tv_change_pwd).performClick();
		ResetPwd2Activity change = awaitStarted(ResetPwd2Activity.class);
		type(change, R.id.et_oldpwd, PWD);
		type(change, R.id.et_pwd, NEW_PWD);
		type(change, R.id.et_pwd_again, NEW_PWD);
		change.findViewById(R.id.tv_save).performClick();
		awaitStarted(LaunchActivity.class);
		LoginMeActivity old = Robolectric.buildActivity(LoginMeActivity.class).setup().get();
		type(old, R.id.et_phone_num, PHONE);
		type(old, R.id.et_pwd, PWD);
		old.findViewById(R.id.tv_login).performClick();
		await(() -> ShadowToast.showedToast("用户名或密码错误"));
		login(PHONE, NEW_PWD);
	}

	/** a list that finds the session gone logs in again with the stored phone and password and loads. */
	@Test
	public void listLogsInAgainWhenSessionIsLost() throws Exception {
		register(PHONE);
		login(PHONE, PWD);
		PrefUtils.putString("user_key", "lost");
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		await(() -> !"lost".equals(PrefUtils.getString("user_key")));
		assertFalse(home.isFinishing());
		awaitPortal(1);
	}

	/** the account logged in elsewhere: the open home screen tells the user and logs out; OK and a restart lead to log-in. */
	@Test
	public void loginElsewhereLogsOut() throws Exception {
		HomePageActivity home = home();
		InMemoryChatServer.loginElsewhere(PrefUtils.getString("userid"));
		Intent[] restart = new Intent[1];
		await(() -> (restart[0] = shadowOf(home.getApplication()).getNextStartedActivity()) != null
				&& restart[0].getBooleanExtra("conflict", false));
		// the application's restart reaches the open home screen (singleTask), which shows the dialog
		assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
				home.getPackageManager().getActivityInfo(restart[0].getComponent(), 0).launchMode);
		home.onNewIntent(restart[0]);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitStarted(LoginMeActivity.class);
		assertTrue(home.isFinishing());
		assertNotNull(Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.tv_login));
	}

	/** opening, the home screen offers the newer release the server publishes and signs on to the Wi-Fi portal. */
	@Test
	public void homeOffersNewerReleaseAndSignsOnToPortal() throws Exception {
		MeServer.publish("9.9", 999, "新功能", new byte[] { 1 });
		home();
		assertTrue(ShadowToast.showedToast("认证成功"));
		String update = "";
		for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.desc) != null)
				update = ((TextView) d.findViewById(R.id.desc)).getText().toString();
		assertTrue(update, update.contains("发现新版本:9.9") && update.contains("新功能"));
	}

	/** the message and encounter tabs show their lists; the title menu of the video tab switches to dates. */
	@Test
	public void homeTabsAndTitleMenuSwitchTheCentre() throws Exception {
		HomePageActivity home = home();
		home.findViewById(R.id.rb_message).performClick();
		await(() -> home.getSupportFragmentManager().findFragmentByTag("viewid1") instanceof ChatHistoryFragment);
		home.findViewById(R.id.rb_mood).performClick();
		await(() -> home.getSupportFragmentManager().findFragmentByTag("viewid2") instanceof NearbyEncounterPairFragment);
		home.findViewById(R.id.rb_nearby).performClick();
		home.findViewById(R.id.rela_centerbar).performClick();
		ListView menu = (ListView) home.popupWindow.getContentView().findViewById(R.id.lv_inflater_pop);
		menu.performItemClick(null, 1, 1);
		await(() -> home.getSupportFragmentManager().findFragmentById(R.id.relative_center_homepage) instanceof NearbySeekHelpFragment);
		assertEquals("约会", home.titleView.getText().toString());
	}

	/** the tab bar shows its four tabs on the screen, and a tap on each opens its page. */
	@Test
	public void tabBarShowsFourTabsThatOpenTheirPages() throws Exception {
		HomePageActivity home = home();
		int[] tabs = { R.id.rb_message, R.id.rb_mood, R.id.rb_personal, R.id.rb_nearby };
		Class<?>[] pages = { ChatHistoryFragment.class, NearbyEncounterPairFragment.class, PersonalFragment.class, AnchorVideoFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			android.view.View tab = home.findViewById(tabs[i]);
			assertTrue(tab.getWidth() > 0 && tab.getGlobalVisibleRect(new android.graphics.Rect()));
			tab.performClick();
			Class<?> page = pages[i];
			await(() -> page.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.relative_center_homepage)));
		}
	}

	/** the "me" menu opens the screen of the item picked. */
	@Test
	public void meMenuOpensRanking() throws Exception {
		HomePageActivity home = home();
		home.findViewById(R.id.iv_me).performClick();
		assertTrue(home.popupWindow.isShowing());
		home.popupWindow.getContentView().findViewById(R.id.linear_ranking).performClick();
		Intent next;
		while ((next = shadowOf(home).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(RankingActivity.class.getName()))
			;
		assertTrue(next != null);
		assertFalse(home.popupWindow.isShowing());
	}

	/** gifts in an incoming message are counted into the toast, also while no task is listed as running. */
	@Test
	public void giftMessageShowsItsValue() throws Exception {
		home();
		InMemoryChatServer.sendText("20001", PrefUtils.getString("userid"), "[(Z)][(M)]");
		await(() -> ShadowToast.getLatestToast() != null && toastText().startsWith("恭喜获得"));
		assertEquals("恭喜获得：9.9元", toastText());
	}

	/** a friend request and a group application are kept with the invitations; the message tab counts them. */
	@Test
	public void friendRequestIsKeptAndCounted() throws Exception {
		HomePageActivity home = home();
		InMemoryChatServer.addContact("20001", PrefUtils.getString("userid"), "FROMME:http://img/a.png");
		// the badge counts the new invitation besides unread messages
		await(() -> String.valueOf(1 + EMChatManager.getInstance().getUnreadMsgsCount()).equals(home.messageCountView.getText().toString()));
		assertEquals(FriendRequest.RequestStatus.BEINVITEED, invite(home, "20001").getStatus());
		// someone asks to join a group of the user's: kept with the invitations too
		String group = InMemoryChatServer.createGroup(PrefUtils.getString("userid"), "周末徒步", true);
		InMemoryChatServer.applyJoin("20002", group, "http://img/b.png");
		await(() -> invite(home, "20002") != null);
		assertEquals(FriendRequest.RequestStatus.BEAPPLYED + "/周末徒步", invite(home, "20002").getStatus() + "/" + invite(home, "20002").getNote());
	}

	static FriendRequest invite(Context c, String name) {
		for (FriendRequest r : new InviteDao(c).getAll())
			if (name.equals(r.getName()))
				return r;
		return null;
	}

	/** a notify message (an application confirmed) becomes a system notification. */
	@Test
	public void notifyMessageBecomesNotification() throws Exception {
		HomePageActivity home = home();
		String me = PrefUtils.getString("userid");
		PrefUtils.putString("userid", "20001");
		ChatNotifyUtil.sendNotification(me, "确认了你的申请", "5", "0", "阿花", true);
		PrefUtils.putString("userid", me);
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("你的申请被确认", n.extras.getString(Notification.EXTRA_TITLE));
	}

	static volatile String released;
	static final ResponseListener RELEASED = new ResponseListener() {
		public void onResponse(int requestCode, String response) {
			released = response;
		}

		public void onError(int requestCode, Exception e) {
		}
	};

	/** the video tab lists the anchors who released videos, and the "hot" tab lists the videos and searches them. */
	@Test
	public void videoTabListsAnchorsAndVideos() throws Exception {
		register(PHONE);
		released = null;
		HttpPostUtils.postAsync(new JSONObject().put("funid", "297").put("type", "1").put("mediaIntro", "海边日落")
				.put("fileName", "a.mp4").put("mediaImge", "").toString(), false, RELEASED, 1);
		await(() -> released != null);
		login(PHONE, PWD).findViewById(R.id.tv_enter).performClick();
		HomePageActivity home = awaitStarted(HomePageActivity.class);
		AnchorVideoFragment tab = (AnchorVideoFragment) home.getSupportFragmentManager().findFragmentByTag("viewid0");
		await(() -> list(tab) != null && list(tab).getAdapter() != null && list(tab).getAdapter().getCount() == 1);
		tab.getView().findViewById(R.id.relative_2).performClick();
		await(() -> tab.getChildFragmentManager().findFragmentById(R.id.relative_center) instanceof VideoListFragment
				&& list(tab) != null && list(tab).getAdapter() != null && list(tab).getAdapter().getCount() == 1);
		// a search for a word no video has rebuilds the list empty
		android.support.v4.app.Fragment hot = tab.getChildFragmentManager().findFragmentById(R.id.relative_center);
		((android.widget.EditText) tab.getView().findViewById(R.id.et_search_homepage)).setText("雪山");
		tab.getView().findViewById(R.id.tv_search_enter).performClick();
		await(() -> tab.getChildFragmentManager().findFragmentById(R.id.relative_center) != hot && list(tab) != null
				&& tab.getChildFragmentManager().findFragmentById(R.id.relative_center).getView()
						.findViewById(R.id.relative_refresh).getVisibility() == android.view.View.VISIBLE);
		assertEquals(null, list(tab).getAdapter());
		awaitPortal(1);
	}

	static ListView list(AnchorVideoFragment tab) {
		android.support.v4.app.Fragment f = tab.getChildFragmentManager().findFragmentById(R.id.relative_center);
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_center);
	}

	/** the "me" tab shows the user's ID and nick from the server and opens the settings. */
	@Test
	public void meTabShowsTheUser() throws Exception {
		HomePageActivity home = home();
		home.findViewById(R.id.rb_personal).performClick();
		await(() -> me(home) != null && ((TextView) me(home).findViewById(R.id.me_id)).getText().toString()
				.equals("ID: " + PrefUtils.getString("userid")));
		assertEquals("阿花", ((TextView) me(home).findViewById(R.id.user_name)).getText().toString());
		me(home).findViewById(R.id.settings).performClick();
		awaitStarted(SettingsActivity.class);
	}

	static android.view.View me(HomePageActivity home) {
		android.support.v4.app.Fragment me = home.getSupportFragmentManager().findFragmentByTag("viewid3");
		return me == null ? null : me.getView();
	}
}
