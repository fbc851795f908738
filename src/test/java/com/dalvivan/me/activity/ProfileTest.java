/*
 * Drives the profile, phone, album, subscriber, ranking and WeChat screens, reusing MediaTest's
 * queue, listener, signIn and await and starting and stopping MeServer around each test. post
 * sends a request as the currently signed-in user and returns its reply, so tests set up server
 * data directly and then open screens to see it. profile opens a user's detail screen and waits
 * for its data. Fixed coordinates are stored in PrefUtils before each test.
 */
package com.dalvivan.me.activity;

import static com.dalvivan.me.activity.MediaTest.await;
import static com.dalvivan.me.activity.MediaTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.friends.HandsomeFragment;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.myImageUtilsPackage.ImageDetailMeActivity;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.wxapi.WXEntryActivity;
import com.dalvivan.me.wxapi.WXPayEntryActivity;
import com.dalvivan.server.MeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Base64;
import java.util.List;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** Profiles, WeChat entries: the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Before
	public void start() throws Exception {
		// The queue belongs to MediaTest and is shared, so it is emptied here as well.
		MediaTest.replies.clear();
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
		PrefUtils.putString("latitude", "29.56");
		PrefUtils.putString("longitude", "106.56");
	}

	@After
	public void stop() {
		MeServer.stop();
	}

	/** a call of the signed-in user, as the app's screens make it */
	static JSONObject post(String funid, Object... kv) throws Exception {
		// kv holds key, value pairs: post("291", "otherId", fay, "type", "0") sends funid 291 with
		// otherId fay and type "0"; an odd count throws ArrayIndexOutOfBoundsException and a
		// non-String key throws ClassCastException.
		JSONObject p = new JSONObject().put("funid", funid);
		for (int i = 0; i < kv.length; i += 2)
			p.put((String) kv[i], kv[i + 1]);
		HttpPostUtils.postAsync(p.toString(), false, MediaTest.listener, 1);
		// The reply is read from the shared queue, so post blocks until this request is answered.
		return MediaTest.reply();
	}

	static PersonalDetailActivity2 profile(String userId) throws Exception {
		final PersonalDetailActivity2 a = Robolectric.buildActivity(PersonalDetailActivity2.class,
				new Intent().putExtra("userId", userId)).setup().get();
		// personalInfo is null until the profile reply has been handled.
		await(() -> a.personalInfo != null);
		return a;
	}

	static int count(View list) {
		// A missing adapter counts as 0, so callers can poll a list before it is filled.
		return ((AdapterView<?>) list).getAdapter() == null ? 0 : ((AdapterView<?>) list).getAdapter().getCount();
	}

	@Test
	public void myProfileOpensTheEditorAndShowsWhatISaved() throws Exception {
		String me = signIn("carl");
		PersonalDetailActivity2 mine = profile(me);
		assertEquals(View.VISIBLE, mine.editButton.getVisibility());
		mine.editButton.performClick();
		// The editor is built from the intent the edit button started.
		final EditPerInfo2 edit = Robolectric.buildActivity(EditPerInfo2.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("carl", edit.nickEdit.getText().toString());
		edit.nickEdit.setText("卡尔");
		edit.heightEdit.setText("180");
		edit.commitView.performClick();
		// Finishing shows the commit went through; a fresh profile screen then reads the saved
		// values back, height shown with "cm".
		await(edit::isFinishing);
		final PersonalDetailActivity2 again = profile(me);
		assertEquals("卡尔", again.userNameText.getText().toString());
		assertEquals("180cm", again.heightText.getText().toString());
	}

	@Test
	public void aChargedPhoneIsShownOnceBoughtWithPollen() throws Exception {
		String dora = signIn("dora");
		final EditPhoneActivity phone = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
		phone.phoneEdit.setText("13800000001");
		// The code for this number is fetched with a 500 request and its logInrand value typed as
		// the captcha.
		phone.captchaEdit.setText(post("500", "type", "0", "mobile", "13800000001").getString("logInrand")); // the SMS
		phone.moneyEdit.setText("5");
		phone.findViewById(R.id.tv_submit).performClick();
		await(phone::isFinishing);

		signIn("eve");
		final PersonalDetailActivity2 p = profile(dora);
		assertTrue(p.phoneLayout.isClickable());
		p.phoneLayout.performClick();
		// eve has no balance yet, so the first confirm must give the balance toast.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_subcribe).performClick();
		await(() -> "余额不足,请充值".equals(ShadowToast.getTextOfLatestToast()));
		// A 150 request returns an orderId and a 151 request with status "1" settles it, after
		// which the same confirm must reveal dora's number.
		String order = post("150", "pollen", "10", "amount", "1").getJSONObject("data").getString("orderId");
		assertEquals("1", post("151", "orderId", order, "status", "1").getString("flag")); // the payment made
		p.phoneLayout.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_subcribe).performClick();
		await(() -> "13800000001".equals(p.phoneText.getText().toString()));
	}

	@Test
	public void anAlbumAndTheFansAreShownFromTheProfile() throws Exception {
		String fay = signIn("fay");
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		String pic = Base64.getEncoder().encodeToString(jpg.toByteArray());
		// Two copies of one Base64 JPEG joined by ";" give an album of 2.
		assertEquals("1", post("290", "perImgArray", "", "personlImg", pic + ";" + pic).getString("flag"));
		signIn("gus");
		// gus's 291 request on fay is what brings the fan count to 1.
		post("291", "otherId", fay, "type", "0");
		PersonalDetailActivity2 p = profile(fay);
		assertEquals(2, count(p.albumGrid));
		p.moreText.performClick();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
		assertEquals(2, count(album.imageGrid));
		for (int i = 0; i < 2; i++) { // each cell shows its picture (or the placeholder while it loads) at a size
			ImageView cell = (ImageView) album.imageGrid.getChildAt(i).findViewById(R.id.iv_gridview_item);
			assertTrue(cell.isShown() && cell.getWidth() > 0 && cell.getHeight() > 0);
			assertTrue(cell.getDrawable() != null && cell.getDrawable().getIntrinsicWidth() > 0);
		}
		album.imageGrid.getChildAt(1).findViewById(R.id.iv_gridview_item).performClick();
		Activity full = Robolectric.buildActivity(ImageDetailMeActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
		// Clicking cell 1 opens the second of two pictures, shown as "2/2".
		assertEquals("2/2", ((TextView) full.findViewById(R.id.tv_index)).getText().toString());
		p.moreFunsText.performClick();
		FollowerActivity fans = Robolectric.buildActivity(FollowerActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
		assertEquals(1, count(fans.followerGrid));
	}

	/** 我的 → 我的信息 opens the own profile once it has wall pictures; the home screen opened no editor */
	@Test
	public void myProfileWithWallPicturesOpensFromTheMeTab() throws Exception {
		HomePageActivity home = HomeJobsTest.home();
		// The sleep and idle let the home screen's request land before its started activities are
		// checked.
		Thread.sleep(500); // the home screen's own 289 lands
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Drains every activity the application started and fails if any was the profile editor.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			assertTrue(!next.getComponent().getClassName().equals(EditPerInfo2.class.getName()));
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// One picture is saved, so the profile later shows one album cell.
		assertEquals("1", post("290", "perImgArray", "", "personlImg", Base64.getEncoder().encodeToString(jpg.toByteArray())).getString("flag"));
		home.findViewById(R.id.rb_personal).performClick();
		await(() -> HomeJobsTest.me(home) != null);
		HomeJobsTest.me(home).findViewById(R.id.personal_info).performClick();
		PersonalDetailActivity2 mine = StartChainTest.awaitStarted(PersonalDetailActivity2.class);
		await(() -> mine.personalInfo != null);
		assertEquals(1, count(mine.albumGrid));
	}

	@Test
	public void thePanelListsItsUsersSubscribers() throws Exception {
		String hal = signIn("hal");
		// hal posts with funid 297, ida's 304 request names hal, and jon, a third user, opens
		// hal's panel.
		post("297", "fileName", "a.mp4", "type", "0", "mediaIntro", "hi", "subscribePrice", "0");
		signIn("ida");
		assertEquals("1", post("304", "userId", hal).getString("flag"));
		signIn("jon"); // another user opens hal's panel
		final PanelActivity panel = Robolectric.buildActivity(PanelActivity.class, new Intent().putExtra("item", hal)).setup().get();
		await(() -> count(panel.subscribeFragment.getView().findViewById(R.id.gv_center)) == 1);
		// The title carries the subscriber count, 1 here.
		assertEquals("订阅名单(1)", ((TextView) panel.findViewById(R.id.tv_main_title)).getText().toString());
	}

	@Test
	public void theHandsomeRankingListsTheMenOfMyCity() throws Exception {
		signIn("jon");
		// Both users get the same city, but kim also sends gender "0", and only jon is expected in
		// the list.
		post("290", "city", "重庆市");
		signIn("kim");
		post("290", "city", "重庆市", "gender", "0");
		PrefUtils.putString("city", "重庆市");
		final RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().recreate().get(); // turned once
		await(() -> {
			// The ranking's child fragments are searched for a HandsomeFragment whose view exists;
			// the condition stays false until one shows exactly one row.
			for (Fragment f : (List<Fragment>) ranking.fragment.getChildFragmentManager().getFragments())
				if (f instanceof HandsomeFragment && f.getView() != null)
					return count(f.getView().findViewById(R.id.lv_center)) == 1;
			return false;
		});
		for (Fragment f : (List<Fragment>) ranking.fragment.getChildFragmentManager().getFragments())
			if (f instanceof HandsomeFragment)
				assertEquals("jon", ((MoodItem) ((AdapterView<?>) f.getView().findViewById(R.id.lv_center)).getAdapter().getItem(0)).getNick());
		ranking.findViewById(R.id.ll_choose).performClick();
		ranking.cityPopup.getContentView().findViewById(R.id.tv_confirm).performClick();
		// Confirming the city popup puts the chosen city plus "(筛选)" into the location text and
		// closes the popup.
		assertEquals(ranking.city + "(筛选)", ranking.locationText.getText().toString());
		assertTrue(!"重庆".equals(ranking.city) && !ranking.cityPopup.isShowing());
	}

	@Test
	public void aMessageFromWeChatOpensTheAppAndShowsItsExtInfo() {
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
		// Even an empty message starts LaunchActivity.
		wx.onGetMessageFromWXReq(new WXMediaMessage());
		assertEquals(LaunchActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
		WXMediaMessage msg = new WXMediaMessage();
		WXAppExtendObject ext = new WXAppExtendObject();
		// The extInfo of the extend object is expected back unchanged as the toast text.
		ext.extInfo = "约会#10001";
		msg.mediaObject = ext;
		wx.onShowMessageFromWXReq(msg);
		assertEquals("约会#10001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWeChatPayResultIsShownAndBroadcastUnpaid() {
		// Built from an empty Intent, the screen shows the abnormal-payment text.
		Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
		assertEquals("支付异常!", ((TextView) pay.findViewById(R.id.tv_result)).getText().toString());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent must carry action "wchat_pay_success" and code -1.
		assertEquals("wchat_pay_success", sent.get(sent.size() - 1).getAction());
		assertEquals(-1, sent.get(sent.size() - 1).getIntExtra("code", 0));
		// The confirm button closes the screen.
		pay.findViewById(R.id.tv_sure).performClick();
		assertTrue(pay.isFinishing());
	}
}
