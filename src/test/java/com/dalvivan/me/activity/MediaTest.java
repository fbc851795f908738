/*
 * Drives the app's screens under Robolectric against MeServer, which is started on the port of
 * AppConfig.baseUrl before each test and stopped after it. Every reply to a request sent with the
 * shared listener is pushed as text into the replies queue, and reply() takes them in order, so
 * each such request must be read exactly once or later reads get the wrong answer. signIn stores
 * the returned userId and key, and later requests and screens run as that user until the next
 * signIn. await pumps the main looper until a condition holds, so asynchronous loads reach the
 * views before the assertions.
 */
package com.dalvivan.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.model.CommentList;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.HttpLoginUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.server.MeServer;
import com.my.pulltorefresh.anchor.MoodListFragment;
import com.my.pulltorefresh.anchor.NearbySeekHelpFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Moods, dates, profiles: the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	@Before
	public void start() throws Exception {
		// The queue is static and ProfileTest uses it too, so a reply left over from an earlier
		// test would otherwise be read as this test's reply.
		replies.clear();
		// The server listens on the port named in the base URL, so the app's own HTTP helpers
		// reach it unchanged; a URL without a port gives -1 here.
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
	}

	@After
	public void stop() {
		MeServer.stop();
	}

	/**
	 * Capacity 4: add throws IllegalStateException once four replies sit unread, on whichever
	 * thread delivers the fifth.
	 */
	static final BlockingQueue<String> replies = new ArrayBlockingQueue<>(4);
	/**
	 * Both callbacks ignore requestCode, so replies are matched to requests only by their order.
	 */
	static final ResponseListener listener = new ResponseListener() {
		public void onResponse(int requestCode, String response) {
			// String.valueOf turns a null response into the text "null", because the queue rejects
			// null elements.
			replies.add(String.valueOf(response));
		}

		public void onError(int requestCode, Exception e) {
			// An error is queued as its toString, which is not JSON, so a failed request surfaces
			// as a parse exception in reply().
			replies.add(String.valueOf(e));
		}
	};

	static JSONObject reply() throws Exception {
		// poll returns null after 10 seconds without a reply, and building a JSONObject from that
		// fails, so a lost reply ends the test instead of hanging it.
		return new JSONObject(replies.poll(10, TimeUnit.SECONDS));
	}

	/** QQ sign-in of a new openid whose nick is the openid; keeps the session as the app does */
	static String signIn(String openid) throws Exception {
		HttpLoginUtils.login(new JSONObject().put("openid", openid).put("nick", openid).put("gender", "1")
				.put("personlImg", "").put("birth", "2000-01-01").toString(), false, listener, 0);
		// The login reply comes off the same queue, so no other request with this listener may
		// still be waiting for its reply when signIn runs.
		JSONObject data = reply().getJSONObject("data");
		// Later requests use these two values; the expired-key step in the first test shows a
		// wrong user_key makes the server refuse a send.
		PrefUtils.putString("userid", data.getString("userId"));
		PrefUtils.putString("user_key", data.getString("key"));
		return data.getString("userId");
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Up to 200 rounds of 50 ms, about the 10 seconds reply() waits.
		for (int i = 0; i < 200; i++) {
			// Idling runs tasks posted to the main looper, so callbacks coming from network
			// threads update the views before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	@Test
	public void aMoodPostedIsListedInTheUsersMoods() throws Exception {
		String uid = signIn("writer");
		// The first click has text but no picture, so only the toast is expected.
		final MoodReleaseActivity release = Robolectric.buildActivity(MoodReleaseActivity.class).setup().get();
		((EditText) release.findViewById(R.id.et_message)).setText("今天去爬山");
		release.findViewById(R.id.tv_release).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择心情图片！", ShadowToast.getTextOfLatestToast()); // a mood needs a picture
		// A 40 by 40 black JPEG in a temp file serves as the picked picture.
		File jpg = File.createTempFile("mood", ".jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// openGallery starts an activity for result; that request is captured and answered with
		// RESULT_OK and the file's Uri.
		release.openGallery(1000, 1000);
		ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
		shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		// The real key is saved, swapped for "expired" to make the second click fail, and restored
		// before the third click.
		String key = PrefUtils.getString("user_key");
		PrefUtils.putString("user_key", "expired");
		release.findViewById(R.id.tv_release).performClick();
		await(() -> "数据处理失败,请稍后再试!".equals(ShadowToast.getTextOfLatestToast())); // a refused send says so and keeps the screen
		PrefUtils.putString("user_key", key);
		release.findViewById(R.id.tv_release).performClick();
		// Finishing is the sign the accepted send closed the screen.
		await(release::isFinishing);

		final MoodActivity moods = Robolectric.buildActivity(MoodActivity.class,
				new Intent().putExtra("userId", uid).putExtra("select", "3")).setup().get();
		// The list fills asynchronously; index 0 is then the only mood this new user posted.
		await(() -> !moods.moods.isEmpty());
		assertEquals("今天去爬山", moods.moods.get(0).getContentText());
		assertEquals("writer", moods.moods.get(0).getNick());
	}

	@Test
	public void aDateReleasedIsListedNearbyButAnotherUsersPrivateOneIsNot() throws Exception {
		signIn("host");
		// Both posts must answer flag "1" before guest looks; the second one has participant
		// "nobody".
		HttpPostUtils.postAsync(new JSONObject().put("funid", "124").put("type", "0").put("theme", "周末看电影")
				.put("helpInfo", "一起去看新片").put("date", "2026-12-20 19:00").put("addrAct", "万达影城")
				.put("participant", "2").put("latitude", "29.56").put("longitude", "106.56").toString(), false, listener, 1);
		assertEquals("1", reply().getString("flag"));
		HttpPostUtils.postAsync(new JSONObject().put("funid", "400").put("type", "0").put("theme", "私约")
				.put("participant", "nobody").toString(), false, listener, 1);
		assertEquals("1", reply().getString("flag"));

		signIn("guest");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment must list only the first post, so exactly one item is expected.
		final NearbySeekHelpFragment list = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "0", "");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// items stays null until the first load arrives.
		await(() -> list.items != null && !list.items.isEmpty());
		assertEquals(1, list.items.size());
		MoodItem date = (MoodItem) list.items.get(0);
		assertEquals("周末看电影", date.getTheme());
		assertEquals("host", date.getNick());
	}

	@Test
	public void aProfileShowsWhatTheServerHoldsAndFollowingCountsAFan() throws Exception {
		// anna signs in first and bob last, so bob is the current user viewing anna's profile.
		String anna = signIn("anna");
		signIn("bob");
		final PersonalDetailActivity2 profile = Robolectric.buildActivity(PersonalDetailActivity2.class,
				new Intent().putExtra("userId", anna)).setup().get();
		await(() -> "anna".equals(profile.userNameText.getText().toString()));
		Thread.sleep(500); // onCreate and onResume both load the profile: let the second land first
		shadowOf(Looper.getMainLooper()).idle();
		// After the click the fan count must read 1 and fanFlag must be "1".
		profile.findViewById(R.id.tv_befuns).performClick();
		await(() -> "1".equals(profile.funsNumText.getText().toString()));
		assertEquals("1", profile.personalInfo.getFanFlag());
	}
	static void postMood(String text) throws Exception {
		// Sends as the current user with an empty image and requires flag "1".
		HttpPostUtils.postAsync(new JSONObject().put("funid", "121").put("conText", text).put("image", "").toString(), false, listener, 3);
		assertEquals("1", reply().getString("flag"));
	}

	static List moodsShown(MoodNewActivity moods) {
		// The raw list is returned; a content fragment of another type would throw
		// ClassCastException.
		return ((MoodListFragment) moods.contentFragment).items;
	}

	@Test
	public void theMoodScreenSwitchesFromNearbyToFriendsMoods() throws Exception {
		String anna = signIn("anna");
		// anna and carl each post one mood; bob's 291 request names only anna, so the friends view
		// should keep just her mood out of the two nearby ones.
		postMood("anna的心情");
		signIn("carl");
		postMood("carl的心情");
		signIn("bob");
		HttpPostUtils.postAsync(new JSONObject().put("funid", "291").put("otherId", anna).put("type", "0").toString(), false, listener, 3);
		assertEquals("1", reply().getString("flag"));
		final MoodNewActivity moods = Robolectric.buildActivity(MoodNewActivity.class).setup().get();
		await(() -> moodsShown(moods) != null && moodsShown(moods).size() == 2);
		moods.findViewById(R.id.rela_centerbar).performClick();
		ListView choices = (ListView) moods.popupWindow.getContentView().findViewById(R.id.lv_inflater_pop);
		// Position 1, id 1 of the popup list.
		choices.performItemClick(null, 1, 1); // 好友心情
		await(() -> moodsShown(moods) != null && moodsShown(moods).size() == 1);
		assertEquals("好友心情", moods.titleView.getText().toString());
		assertEquals("anna的心情", ((MoodItem) moodsShown(moods).get(0)).getContentText());
	}

	@Test
	public void aCommentOnAMoodIsListedUnderIt() throws Exception {
		signIn("anna");
		postMood("今天去爬山");
		signIn("bob");
		final MoodNewActivity moods = Robolectric.buildActivity(MoodNewActivity.class).setup().get();
		await(() -> moodsShown(moods) != null && moodsShown(moods).size() == 1);
		// The adapter builds row 0 directly against a throwaway parent, so its views can be read
		// and clicked without laying out the list.
		android.view.View row = ((MoodListFragment) moods.contentFragment).adapter.getView(0, null, new FrameLayout(moods));
		assertEquals("anna", ((android.widget.TextView) row.findViewById(R.id.listitem_tv_name)).getText().toString()); // the author's nick
		row.findViewById(R.id.linear_mood_item).performClick();
		// The intent the row click started is used to build the comment screen.
		final AddMoodCommentActivity comment = Robolectric.buildActivity(AddMoodCommentActivity.class,
				shadowOf(moods).getNextStartedActivity()).setup().get();
		((EditText) comment.findViewById(R.id.et_sendmessage)).setText("加油");
		comment.findViewById(R.id.btn_send).performClick();
		await(() -> comment.commentsList.getAdapter() != null && comment.commentsList.getAdapter().getCount() > 0);
		CommentList shown = (CommentList) comment.commentsList.getAdapter().getItem(0);
		assertEquals("加油", shown.getUserImgAlt()); // the text, read under the blank key
		// Not the commenter's text but bob's nick comes back from getComment.
		assertEquals("bob", shown.getComment()); // the commenter's nick
	}
}
