/*
 * Drives the app's pollen purchase, balance, gift, withdrawal, lottery and deal screens under
 * Robolectric against a MeServer started fresh for each test on the port of AppConfig.baseUrl.
 * Users are signed in through MediaTest's helpers, which share one reply queue and listener, and
 * signIn switches the session, so call and pollen act as whoever signed in last. Those two post
 * requests straight through the app's utilities to set up or check server state. Screens are built
 * by hand from the intents earlier screens started. Replies arrive on other threads, so screen
 * checks go through await, and payments only succeed after PayTask.setPaidForTest(true).
 */
package com.dalvivan.me.activity;

import static com.dalvivan.me.activity.MediaTest.listener;
import static com.dalvivan.me.activity.MediaTest.replies;
import static com.dalvivan.me.activity.MediaTest.reply;
import static com.dalvivan.me.activity.MediaTest.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PollenHttpUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.server.MeServer;
import com.my.pulltorefresh.anchor.NearbyActivityFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The wallet and deal screens against the server stand-in; billing stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@Before
	public void start() throws Exception {
		// The reply queue is static and shared with MediaTest, so replies left over from the
		// previous test are dropped here; otherwise reply() could hand back a stale answer.
		replies.clear();
		// The server listens on the port of the app's own base URL, so requests from the screens
		// reach it without any other setup.
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
	}

	@After
	public void stop() {
		// The paid flag is static and outlives the test, so it is reset here; without this, a
		// later test expecting an unpaid purchase would see it succeed.
		PayTask.setPaidForTest(false);
		MeServer.stop();
	}

	/** one funid call as the app's screens post it (HttpPostUtils), signed by the current session */
	static JSONObject call(String json) throws Exception {
		// The reply comes back through the shared listener into MediaTest's queue, and reply()
		// takes the next entry, so the result belongs to this call only if nothing else posted
		// meanwhile.
		HttpPostUtils.postAsync(json, false, listener, 0);
		return reply();
	}

	/** funid 223 as the paid screens ask it before a paid action */
	static String pollen() throws Exception {
		PollenHttpUtils.queryPollen(PrefUtils.getString("userid"), false, listener, 20000);
		// optString yields an empty string rather than throwing when the reply lacks the field, so
		// a missing balance shows up as a failed comparison instead of an exception.
		return reply().optString("pollUseable");
	}

	/**
	 * Polls up to 200 times; each round runs 50 ms of main-looper time, then checks the condition,
	 * then sleeps 50 ms of real time so background request threads can progress, giving about 10
	 * seconds before the AssertionError.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			// Runs posted callbacks and delayed tasks due within the next 50 ms, which is where
			// replies are applied to views.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** BuyPollenActivity: types the count, pays; returns the screen once Alipay has answered. */
	static BuyPollenActivity buy(int count) throws Exception {
		// setup() runs the screen through create, start and resume, so its views and listeners
		// exist before text is typed.
		final BuyPollenActivity buy = Robolectric.buildActivity(BuyPollenActivity.class).setup().get();
		((EditText) buy.findViewById(R.id.et_num)).setText(String.valueOf(count));
		// The price label is derived from the typed count divided by ten as a double: buy(100)
		// expects "￥10.0", buy(50) "￥5.0" and buy(30) "￥3.0".
		assertEquals("￥" + count / 10.0D, ((TextView) buy.findViewById(R.id.tv_rmb)).getText().toString());
		buy.findViewById(R.id.bt_pay).performClick();
		// Waits for either outcome, finishing on success or the failure toast, so the helper
		// returns in both cases and callers assert which one happened.
		await(() -> buy.isFinishing() || "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		return buy;
	}

	@Test
	public void buyingPollenWithAlipayStaysUnpaid() throws Exception {
		signIn("buyer");
		BuyPollenActivity buy = buy(100);
		// With the paid flag left false the purchase fails, so the screen stays open and the
		// server balance stays at zero.
		assertFalse(buy.isFinishing());
		assertEquals("0", pollen());
	}

	@Test
	public void aPaymentMadeByTheTestCreditsBalanceAndTradeRecord() throws Exception {
		signIn("buyer");
		PayTask.setPaidForTest(true);
		assertTrue(buy(100).isFinishing());
		assertEquals("100", pollen());
		final TradeRecordActivity records = Robolectric.buildActivity(TradeRecordActivity.class).setup().get();
		// The trade records load asynchronously after setup, so the list is only read once it
		// holds an entry.
		await(() -> !records.records.isEmpty());
		assertEquals("购买花粉", records.records.get(0).getHelpInfo());
		assertEquals("+100", records.records.get(0).getPollDetail());
	}

	@Test
	public void balanceShowsWhatTheServerHolds() throws Exception {
		signIn("buyer");
		PayTask.setPaidForTest(true);
		buy(50);
		final BalanceInfoActivity balance = Robolectric.buildActivity(BalanceInfoActivity.class).setup().get();
		// Both the shown text and the stored count must match what buy(50) credited; checking only
		// one could pass while the other is still loading.
		await(() -> "50元".equals(balance.balanceText.getText().toString()) && "50".equals(balance.pollNum));
		balance.findViewById(R.id.balance_details).performClick();
		// Robolectric records started intents rather than launching them, so each following screen
		// is built from the intent the click produced.
		final PolleanDetailActivity detail = Robolectric.buildActivity(PolleanDetailActivity.class, shadowOf(balance).getNextStartedActivity()).setup().get();
		await(() -> detail.adapter != null);
		// getView with a null convertView binds the first row afresh from the adapter's data, so
		// the sign reflects the credit, not a recycled view.
		assertEquals("+50", ((TextView) detail.adapter.getView(0, null, detail.listView).findViewById(R.id.tv_pollean)).getText().toString());
		balance.findViewById(R.id.class_a).performClick();
		final FriendsEarnActivity friends = Robolectric.buildActivity(FriendsEarnActivity.class, shadowOf(balance).getNextStartedActivity()).setup().get();
		await(() -> friends.friends != null); // no referral is made in the app (reg.jsp?recId= is the web's), so it is empty
		assertEquals("A类好友收益：0元", friends.titleView.getText().toString());
	}

	@Test
	public void exchangingPollenForQcoinsLowersTheBalance() throws Exception {
		signIn("buyer");
		PayTask.setPaidForTest(true);
		buy(100);
		final BalanceInfoActivity balance = Robolectric.buildActivity(BalanceInfoActivity.class).setup().get();
		// The exchange screen is opened only after the balance reads 100, so the 50 exchanged
		// below is taken from a known total: 100 - 50 = 50.
		await(() -> "100".equals(balance.pollNum));
		balance.findViewById(R.id.ex_qcoin).performClick();
		final ExQcoinActivity ex = Robolectric.buildActivity(ExQcoinActivity.class, shadowOf(balance).getNextStartedActivity()).setup().get();
		((EditText) ex.findViewById(R.id.num_pollean)).setText("50");
		((EditText) ex.findViewById(R.id.et_qqnum)).setText("12345");
		((EditText) ex.findViewById(R.id.et_qqnum_confirm)).setText("12345");
		ex.findViewById(R.id.tv_exchage).performClick();
		await(() -> ex.isFinishing());
		assertEquals("50", pollen());
	}

	@Test
	public void membershipIsUpgradedOnce() throws Exception {
		signIn("member");
		final MemberUpdateActivity first = Robolectric.buildActivity(MemberUpdateActivity.class).setup().get();
		first.findViewById(R.id.bt_update).performClick();
		await(() -> first.isFinishing());
		final MemberUpdateActivity again = Robolectric.buildActivity(MemberUpdateActivity.class).setup().get();
		again.findViewById(R.id.bt_update).performClick();
		// The second upgrade for the same user is refused by the server, so the screen shows the
		// failure toast and stays open.
		await(() -> "会员升级失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void sendingAGiftLowersTheSendersBalance() throws Exception {
		MoodItem to = new MoodItem();
		to.setUserId(signIn("receiver"));
		signIn("sender");
		PayTask.setPaidForTest(true);
		buy(100);
		final GiftSendingActivity gifts = Robolectric.buildActivity(GiftSendingActivity.class,
				new Intent().putExtra("item", to)).setup().get();
		gifts.findViewById(R.id.linear_gift_4).performClick(); // 飞吻, 5元
		View pop = gifts.popupWindow.getContentView();
		// One tap of plus raises the count from one to two, so the value is 5 × 2 = 10 and the
		// balance afterwards is 100 - 10 = 90.
		pop.findViewById(R.id.iv_plus).performClick();
		assertEquals("价值：10元", ((TextView) pop.findViewById(R.id.tv_value)).getText().toString());
		((Button) pop.findViewById(R.id.bt_send)).performClick();
		// The popup field is cleared once the send has been answered, which marks the request as
		// done.
		await(() -> gifts.popupWindow == null);
		assertEquals("90", pollen());
		gifts.findViewById(R.id.linear_gift_8).performClick(); // 戒指, 500元: more than the balance
		gifts.popupWindow.getContentView().findViewById(R.id.bt_send).performClick();
		// peek leaves the intent in place so the next line can still take it with
		// getNextStartedActivity.
		await(() -> shadowOf(gifts).peekNextStartedActivity() != null);
		assertEquals(BuyPollenActivity.class.getName(), shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());
		// The refused gift costs nothing: the balance stays at the 90 left after the first gift.
		assertEquals("90", pollen());
	}

	/** a gift sent from a date and from an activity reaches the user who released them. */
	@Test
	public void aGiftFromADateAndFromAnActivityReachesTheirOwner() throws Exception {
		signIn("host");
		DateTest.release("0", "周末看电影");
		DateTest.release("1", "周末爬山");
		String guest = signIn("guest");
		PayTask.setPaidForTest(true);
		buy(100);
		NearbyActivityFragment nearby = NearbyActivityFragment.newInstance("111", guest, "2", "", "");
		// The fragment's list is filled from the server, and the first entry is the activity the
		// host released.
		MoodItem activity = (MoodItem) DateTest.listed(nearby, () -> nearby.dataList).get(0);
		// The same gift flow runs once from a date's detail screen and once from an activity's,
		// each sending a 1-unit gift to the host.
		for (Activity detail : new Activity[] {
				Robolectric.buildActivity(SeekHelpNewActivity.class, new Intent().putExtra("item", DateTest.firstDate(guest))).setup().get(),
				Robolectric.buildActivity(ActivityNearBy.class, new Intent().putExtra("item", activity)).setup().get() }) {
			detail.findViewById(R.id.relative_gift).performClick();
			final GiftSendingActivity gifts = Robolectric.buildActivity(GiftSendingActivity.class,
					shadowOf(detail).getNextStartedActivity()).setup().get();
			gifts.findViewById(R.id.linear_gift_3).performClick(); // 巧克力, 1元
			gifts.popupWindow.getContentView().findViewById(R.id.bt_send).performClick();
			await(() -> gifts.popupWindow == null);
		}
		signIn("host");
		// Back as the host, the reply holds "2": one unit from each of the two gifts sent in the
		// loop.
		assertEquals("2", call("{\"funid\":\"282\"}").getString("amount"));
	}

	/** today's releases used up, the quota dialog's 升级会员 opens the upgrade screen with the balance. */
	@Test
	public void theReleaseQuotaDialogOpensTheUpgradeWithTheBalance() throws Exception {
		HomePageActivity home = HomeJobsTest.home();
		PayTask.setPaidForTest(true);
		buy(30);
		// The three releases are made as the same signed-in user, before the release check runs.
		for (String theme : new String[] { "看电影", "爬山", "喝咖啡" })
			DateTest.release("0", theme);
		home.findViewById(R.id.rela_centerbar).performClick();
		((ListView) home.popupWindow.getContentView().findViewById(R.id.lv_inflater_pop)).performItemClick(null, 1, 1); // 约会
		home.findViewById(R.id.iv_show_dialog).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final MemberUpdateActivity upgrade = StartChainTest.awaitStarted(MemberUpdateActivity.class);
		// The upgrade screen shows the balance bought just before, 30.
		await(() -> "当前余额：30".equals(upgrade.balanceText.getText().toString()));
	}

	@Test
	public void giftsReceivedAreWithdrawnToAlipay() throws Exception {
		String receiver = signIn("receiver");
		signIn("sender");
		PayTask.setPaidForTest(true);
		buy(100);
		// Credits the receiver with 30 directly from the sender's 100, so the withdrawal screen
		// has exactly 30 to withdraw.
		call("{\"funid\":\"293\",\"otherId\":\"" + receiver + "\",\"value\":\"30\",\"type\":\"1\"}");
		signIn("receiver");
		call("{\"funid\":\"290\",\"userImg\":\"a.jpg\",\"perImgArray\":\"1.jpg;2.jpg;3.jpg;4.jpg;5.jpg\"}");
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.rb_personal).performClick();
		await(() -> PrefUtils.getBoolean("hasImg")); // the 我的 tab's refresh: an avatar and five album pictures
		final WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		await(() -> "当前佣金:30".equals(withdraw.tvUseable.getText().toString()));
		((EditText) withdraw.findViewById(R.id.et_account)).setText("me@alipay.example");
		((EditText) withdraw.findViewById(R.id.et_name)).setText("张三");
		((EditText) withdraw.findViewById(R.id.et_amount)).setText("30");
		withdraw.findViewById(R.id.bt_withdraw).performClick();
		await(() -> withdraw.isFinishing());
		// The whole 30 was withdrawn, so the amount left is 0.
		assertEquals("0", call("{\"funid\":\"282\"}").getString("amount"));
		HomeJobsTest.awaitPortal(1);
	}

	@Test
	public void signInGivesPointsThatTheDrawNeeds() throws Exception {
		signIn("player");
		final LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		await(() -> "每日签到".equals(lottery.signButton.getText().toString()));
		lottery.signButton.performClick();
		await(() -> "今日已签".equals(lottery.signButton.getText().toString()));
		// Signing in once gives 10 points.
		assertEquals("10", lottery.pointsView.getText().toString());
		lottery.findViewById(R.id.card1).performClick();
		// idle() runs the click's posted work so the toast exists before it is read; with 10
		// points the draw is refused.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的积分不足！", ShadowToast.getTextOfLatestToast());
		lottery.findViewById(R.id.title).performClick();
		assertEquals(LotteryDetailActivity.class.getName(), shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aConfirmedDateIsPaidFromThePendingDealsAndCanBeComplainedAbout() throws Exception {
		String applicant = signIn("applicant");
		String second = signIn("second"); // two confirmed: the row tapped is the one paid
		String owner = signIn("owner");
		PayTask.setPaidForTest(true);
		buy(100);
		String actId = call("{\"funid\":\"124\",\"type\":\"0\",\"theme\":\"看电影\",\"pollDetail\":\"0,20,0,0\"}").getString("actId");
		for (String user : new String[] { "applicant", "second" }) {
			signIn(user);
			call("{\"funid\":\"144\",\"actId\":\"" + actId + "\"}");
		}
		signIn("owner");
		for (String user : new String[] { applicant, second })
			assertEquals(AppConfig.successFlag, call("{\"funid\":\"127\",\"type\":\"1\",\"actId\":\"" + actId + "\",\"applyId\":\"" + user + "\"}").getString("flag"));
		final PendpayActivity pendpay = Robolectric.buildActivity(PendpayActivity.class).setup().recreate().get(); // turned once
		// The lambda below can only assign through an effectively final reference, so a
		// one-element array holds the list once found.
		final ListView[] list = new ListView[1];
		// The list sits somewhere under the window's decor view after recreation, so it is found
		// by walking the view tree until a list with rows appears.
		await(() -> (list[0] = firstFilledList(pendpay.getWindow().getDecorView())) != null);
		View row = list[0].getAdapter().getView(0, null, list[0]);
		// The price 20 comes from the second field of pollDetail given when the date was created.
		assertEquals("需支付20元", ((TextView) row.findViewById(R.id.tv_payamount)).getText().toString());
		assertTrue(row.findViewById(R.id.bt_pay).isEnabled());
		row.findViewById(R.id.bt_pay).performClick();
		await(() -> "已支付".equals(((Button) list[0].getAdapter().getView(0, null, list[0]).findViewById(R.id.bt_pay)).getText().toString()));
		// Only the first row has been paid so far: 100 - 20 = 80.
		assertEquals("80", pollen());
		list[0].getAdapter().getView(1, null, list[0]).findViewById(R.id.bt_pay).performClick();
		await(() -> "已支付".equals(((Button) list[0].getAdapter().getView(1, null, list[0]).findViewById(R.id.bt_pay)).getText().toString()));
		// row is the view bound before the payments; its complaint button is still wired to the
		// first row's deal.
		row.findViewById(R.id.bt_complaint).performClick();
		Intent complain = shadowOf(pendpay).getNextStartedActivity();
		assertEquals(actId, complain.getStringExtra("actId"));
		final TradeCompliant compliant = Robolectric.buildActivity(TradeCompliant.class, complain).setup().get();
		((EditText) compliant.findViewById(R.id.et_reason)).setText("对方未到场");
		compliant.findViewById(R.id.bt_complaint).performClick();
		await(() -> compliant.isFinishing());
		// Each confirmed applicant received 20, so both rows paid a different person.
		for (String user : new String[] { "applicant", "second" }) { // each row paid its own applicant
			signIn(user);
			assertEquals("20", call("{\"funid\":\"282\"}").getString("amount"));
		}
	}

	@Test
	public void theOwnerCancelsADealThatHasApplicants() throws Exception {
		signIn("applicant");
		signIn("owner");
		String actId = call("{\"funid\":\"124\",\"type\":\"0\",\"theme\":\"看电影\",\"pollDetail\":\"0,0,0,0\"}").getString("actId");
		signIn("applicant");
		call("{\"funid\":\"144\",\"actId\":\"" + actId + "\"}");
		signIn("owner");
		PublicationList item = new PublicationList();
		item.setActId(actId);
		item.setType("0");
		item.setTheme("看电影");
		// The real key is kept so it can be restored after the refused attempt.
		String key = PrefUtils.getString("user_key");
		PrefUtils.putString("user_key", "expired"); // the server's refusal closes the dialog and reports an empty list
		final EnsureDealActivity refused = Robolectric.buildActivity(EnsureDealActivity.class, new Intent().putExtra("item", item)).setup().get();
		// A refused request must still leave an empty selection and hide the progress dialog
		// rather than leave the screen waiting.
		await(() -> "0".equals(refused.selection) && !ShadowDialog.getLatestDialog().isShowing());
		PrefUtils.putString("user_key", key);
		final EnsureDealActivity deal = Robolectric.buildActivity(EnsureDealActivity.class, new Intent().putExtra("item", item)).setup().recreate().get(); // turned once
		await(() -> "10".equals(deal.selection)); // the list holds an applicant
		deal.findViewById(R.id.cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> deal.isFinishing());
		// length() is turned into a string to compare with "0"; after the cancel no applicant
		// remains.
		assertEquals("0", call("{\"funid\":\"126\",\"actId\":\"" + actId + "\"}").getJSONArray("data").length() + "");
	}

	@Test
	public void sharingADateEarnsThePointsADrawNeeds() throws Exception {
		MoodItem date = new MoodItem();
		date.setUserId(signIn("owner"));
		date.setActId(call("{\"funid\":\"124\",\"type\":\"0\",\"theme\":\"看电影\",\"pollDetail\":\"0,0,0,0\"}").getString("actId"));
		signIn("sharer");
		final SeekHelpNewActivity seek = Robolectric.buildActivity(SeekHelpNewActivity.class, new Intent().putExtra("item", date)).setup().get();
		seek.findViewById(R.id.tv_share).performClick();
		seek.shareQqIcon.performClick();
		// The share path awards 30 points, which, unlike the 10 from signing in, is enough for a
		// draw below.
		await(() -> "积分+30".equals(ShadowToast.getTextOfLatestToast()));
		final LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		await(() -> "30".equals(lottery.pointsView.getText().toString()));
		lottery.findViewById(R.id.card1).performClick();
		await(() -> lottery.popupWindow != null && lottery.popupWindow.isShowing());
		String prize = ((TextView) lottery.popupWindow.getContentView().findViewById(R.id.tv_result)).getText().toString();
		// A prize shows either as money after ¥ or as a count followed by the points suffix; the
		// pattern accepts both, since which one is drawn is not fixed.
		assertTrue(prize, prize.matches("¥\\d+|\\d+积分!"));
	}

	@Test
	public void applyingToAPaidDateChecksTheBalanceFirst() throws Exception {
		MoodItem date = new MoodItem();
		date.setUserId(signIn("owner"));
		date.setActId(call("{\"funid\":\"124\",\"type\":\"0\",\"theme\":\"看电影\",\"pollDetail\":\"50,0,0,0\"}").getString("actId"));
		// The screen reads the date from the intent extra, so the price given at creation is set
		// on the item too.
		date.setPollDetail("50,0,0,0");
		date.setParticipant("2");
		signIn("applicant");
		final SeekHelpNewActivity seek = Robolectric.buildActivity(SeekHelpNewActivity.class, new Intent().putExtra("item", date)).setup().get();
		View apply = seek.findViewById(R.id.relative_apply_receive_orders);
		apply.performClick();
		await(() -> shadowOf(seek).peekNextStartedActivity() != null);
		// With no balance, applying opens the purchase screen instead of applying.
		assertEquals(BuyPollenActivity.class.getName(), shadowOf(seek).getNextStartedActivity().getComponent().getClassName());
		PayTask.setPaidForTest(true);
		buy(100);
		apply.performClick();
		// After buying 100, the same apply button goes through and closes the screen.
		await(() -> seek.isFinishing());
	}

	/**
	 * Searches depth-first in child order and returns the first ListView whose adapter has at
	 * least one item; views that are neither give null, as does a tree with no such list.
	 */
	static ListView firstFilledList(View v) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = firstFilledList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}
}
