/*
 * Drives the video screens in Robolectric while MeServer runs on the port of AppConfig.baseUrl,
 * started before and stopped after each test. Users are switched with signIn, and rows are seeded
 * by posting JSON through HttpPostUtils and reading the answer with reply(). Screens are then
 * built, clicked and polled with await until they show what the seeded rows imply. videoTab hosts
 * the tab fragment, shown reads the list in its centre, and search and newest step through it.
 * recorder walks the release screen's picture path through the photo editor up to the intent that
 * opens the recorder.
 */
package com.dalvivan.me.activity;

import static com.dalvivan.me.activity.MediaTest.await;
import static com.dalvivan.me.activity.MediaTest.listener;
import static com.dalvivan.me.activity.MediaTest.reply;
import static com.dalvivan.me.activity.MediaTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.bvideoview.VideoViewPlayingActivity;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.server.MeServer;
import com.elnetra.mediarecorder.AudioPlayer;
import com.my.pulltorefresh.anchor.AnchorListFragment;
import com.my.pulltorefresh.anchor.AnchorVideoFragment;
import com.my.pulltorefresh.anchor.VideoListFragment;
import com.my.pulltorefresh.feed.ListChunk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Videos: the anchor/video lists, play, detail, diary, release, record, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	@Before
	public void start() throws Exception {
		// The shared reply list is emptied first, so reply() cannot hand this test an answer
		// queued by an earlier one.
		MediaTest.replies.clear();
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
	}

	@After
	public void stop() {
		MeServer.stop();
	}

	/** the signed-in user releases a video record (297) as ReleaseVideoActivity does after its upload */
	static String release(String intro, String subscribersOnly) throws Exception {
		// The file name comes from the intro's hash, so releases with different intros get
		// different names. The avId read from the reply is what later tests pass to the detail
		// screen or compare with diary rows.
		HttpPostUtils.postAsync(new JSONObject().put("funid", "297").put("type", "1").put("mediaIntro", intro)
				.put("fileName", "m" + intro.hashCode() + ".mp4").put("videoDuration", "12.5")
				.put("isOpenToSubOnly", subscribersOnly).toString(), false, listener, 2);
		return reply().getString("avId");
	}

	static AnchorVideoFragment videoTab() {
		// A bare FragmentActivity hosts the tab. executePendingTransactions runs the commit at
		// once, so the tab's view exists when callers look up its buttons.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AnchorVideoFragment tab = new AnchorVideoFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return tab;
	}

	static Fragment shown(AnchorVideoFragment tab) {
		// Pending child transactions are run first, so a list the tab has just swapped in after a
		// click is the one found at relative_center.
		tab.getChildFragmentManager().executePendingTransactions();
		return tab.getChildFragmentManager().findFragmentById(R.id.relative_center);
	}

	/** types the word into the tab's search box and searches: the list the tab shows next */
	static Fragment search(AnchorVideoFragment tab, String word) throws Exception {
		// The list shown before the search is kept so that the await waits for the tab to replace
		// it; otherwise the old list could be returned.
		Fragment before = shown(tab);
		((EditText) tab.getView().findViewById(R.id.et_search_homepage)).setText(word);
		tab.getView().findViewById(R.id.tv_search_enter).performClick();
		await(() -> shown(tab) != before);
		return shown(tab);
	}

	@Test
	public void theVideoTabListsAnchorsAndVideosAndSearchesByKeyword() throws Exception {
		signIn("anna");
		release("海边日落", "0");
		String played = release("城市夜景", "0");
		signIn("carl");
		release("雪山", "0");
		signIn("bob");
		HttpPostUtils.postAsync(new JSONObject().put("funid", "302").put("avId", played).toString(), false, listener, 2);
		assertEquals("1", reply().getString("flag"));
		final AnchorVideoFragment tab = videoTab();
		final AnchorListFragment anchors = (AnchorListFragment) shown(tab);
		// Anna and carl released videos and bob did not, so the anchor list is expected to hold
		// two entries.
		await(() -> anchors.dataList != null && anchors.dataList.size() == 2);
		// Searching "carl" while the anchor list is shown narrows it to his single row.
		AnchorListFragment carl = (AnchorListFragment) search(tab, "carl");
		await(() -> carl.dataList != null);
		assertEquals(1, carl.dataList.size());
		assertEquals("carl", ((MoodItem) carl.dataList.get(0)).getNick());

		tab.getView().findViewById(R.id.relative_2).performClick(); // 最火: the video played first
		final VideoListFragment hot = (VideoListFragment) shown(tab);
		// The three releases of anna and carl all appear.
		await(() -> hot.items != null && hot.items.size() == 3);
		assertEquals("城市夜景", ((MoodItem) hot.items.get(0)).videoIntro);
		tab.getView().findViewById(R.id.relative_3).performClick(); // 最新: the newest first, rows with their author's nick
		final VideoListFragment videos = (VideoListFragment) shown(tab);
		await(() -> videos.adapter != null && videos.items.size() == 3);
		// 雪山 was released last, so the newest-first list starts with it.
		assertEquals("雪山", ((MoodItem) videos.items.get(0)).videoIntro);
		// The row is built straight from the adapter with a throwaway parent. Row 1 is anna's
		// 城市夜景, the second newest, so its nick reads anna.
		TextView nick = (TextView) videos.adapter.getView(1, null, new FrameLayout(tab.getActivity())).findViewById(R.id.tv_show_nick);
		assertEquals("anna", nick.getText().toString());
		// The search is run while the video list is shown, so it matches intros, and "日落" matches
		// only 海边日落.
		VideoListFragment found = (VideoListFragment) search(tab, "日落");
		await(() -> found.items != null);
		assertEquals(1, found.items.size());
		assertEquals("海边日落", ((MoodItem) found.items.get(0)).videoIntro);
	}

	@Test
	public void subscribingToAnAnchorFromTheListCountsTheSubscriber() throws Exception {
		signIn("anna");
		release("海边日落", "0");
		signIn("bob");
		// Anna is the only user who released, so row 0 of the list is hers.
		final AnchorListFragment anchors = (AnchorListFragment) shown(videoTab());
		await(() -> anchors.adapter != null);
		View row = anchors.adapter.getView(0, null, new FrameLayout(anchors.getActivity()));
		row.findViewById(R.id.iv_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_subcribe).performClick();
		await(() -> ShadowToast.showedToast("订阅成功"));
		// The adapter's items are ListChunks. The first MoodItem of the first chunk is anna, whose
		// subscriber count must now read "1".
		assertEquals("1", ((MoodItem) ((ListChunk) anchors.adapter.items.get(0)).items.get(0)).subscribedAmount);
	}

	@Test
	public void playingAVideoFromTheListOpensThePlayerUnlessItIsForSubscribersOnly() throws Exception {
		signIn("anna");
		release("会员专享", "1");
		release("海边日落", "0");
		release("城市夜景", "0");
		signIn("bob");
		final AnchorVideoFragment tab = videoTab();
		tab.getView().findViewById(R.id.relative_3).performClick();
		// Newest first, the rows are 城市夜景, 海边日落, then the subscribers-only 会员专享.
		final VideoListFragment videos = (VideoListFragment) shown(tab);
		await(() -> videos.adapter != null);
		FragmentActivity host = tab.getActivity();
		// Row 1 is 海边日落, which is open to all, so its thumb starts the player.
		videos.adapter.getView(1, null, new FrameLayout(host)).findViewById(R.id.iv_show_thumb).performClick();
		await(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(((MoodItem) videos.items.get(1)).videoUrl, play.getDataString());
		// The play is counted on the item: it goes from no plays to "1".
		assertEquals("1", ((MoodItem) videos.items.get(1)).playCount);

		// Row 2 is 会员专享, released with isOpenToSubOnly "1", so bob, who has not subscribed, gets a
		// toast instead of the player.
		videos.adapter.getView(2, null, new FrameLayout(host)).findViewById(R.id.iv_show_thumb).performClick();
		await(() -> ShadowToast.showedToast("该视频被上传者设置为订阅后才能观看"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the offer to subscribe
	}
	/** the video list of the "newest" tab, loaded */
	static VideoListFragment newest() throws Exception {
		// Opens the newest tab and waits until its adapter exists, which callers rely on before
		// reading items or building rows.
		final AnchorVideoFragment tab = videoTab();
		tab.getView().findViewById(R.id.relative_3).performClick();
		final VideoListFragment videos = (VideoListFragment) shown(tab);
		await(() -> videos.adapter != null);
		return videos;
	}

	@Test
	public void theVideoDetailTakesAPraiseAndAComment() throws Exception {
		signIn("anna");
		release("海边日落", "0");
		release("城市夜景", "0");
		signIn("bob");
		VideoListFragment videos = newest();
		// Newest first, row 1 is 海边日落, the first of anna's two releases.
		videos.adapter.getView(1, null, new FrameLayout(videos.getActivity())).findViewById(R.id.linear_show_detail).performClick();
		Intent open = shadowOf(videos.getActivity()).getNextStartedActivity();
		final VideoDetail detail = Robolectric.buildActivity(VideoDetail.class, open).setup().get();
		// The detail loads from the server, so the test waits until the description arrives before
		// checking the other fields.
		await(() -> "海边日落".equals(detail.descriptionText.getText().toString()));
		assertEquals("anna", detail.nickText.getText().toString());
		assertEquals(1, detail.pastAdapter.getCount()); // her other video

		detail.findViewById(R.id.tv_praise).performClick();
		// One praise from bob makes the counter text read 1个赞.
		await(() -> "1个赞".equals(detail.praiseText.getText().toString()));
		detail.findViewById(R.id.tv_comment).performClick();
		((EditText) detail.findViewById(R.id.et_sendmessage)).setText("真美");
		detail.findViewById(R.id.btn_send).performClick();
		await(() -> ShadowToast.showedToast("评论成功"));
		assertEquals("真美", detail.item.comments.get(0).content);

		// A second detail built from the same intent loads again from the server, so the praise
		// and comment must have been stored, not only shown.
		final VideoDetail again = Robolectric.buildActivity(VideoDetail.class, open).setup().get();
		await(() -> again.item != null && again.item.comments.size() == 1);
		assertEquals("1", again.item.praiseCount);
		assertEquals("真美", again.item.comments.get(0).content);
	}

	/** a vote for a pageant entry shows the count the video shows when it is opened again */
	@Test
	public void aVoteShowsTheCountTheVideoKeeps() throws Exception {
		String anna = signIn("anna");
		// This video is released with isParticipateAct "1". The detail intent is then built by
		// hand from its avId and its author's id.
		HttpPostUtils.postAsync(new JSONObject().put("funid", "297").put("type", "1").put("mediaIntro", "选美")
				.put("fileName", "v.mp4").put("isParticipateAct", "1").toString(), false, listener, 2);
		Intent open = new Intent().putExtra("avId", reply().getString("avId")).putExtra("userId", anna);
		signIn("bob");
		final VideoDetail detail = Robolectric.buildActivity(VideoDetail.class, open).setup().get();
		// Bob opens the video and waits until the count shows 0 before he votes, so the later 1
		// comes from his vote.
		await(() -> detail.item != null && "0".equals(detail.voteCountText.getText().toString()));
		detail.findViewById(R.id.tv_vote).performClick();
		await(() -> "1".equals(detail.voteCountText.getText().toString()));
		final VideoDetail again = Robolectric.buildActivity(VideoDetail.class, open).setup().get();
		// The count shown again after reopening shows the vote was kept by the server.
		await(() -> again.item != null && "1".equals(again.voteCountText.getText().toString()));
	}

	@Test
	public void theDiaryListsTodaysVideosAndOpensTheReleaseScreenWithMyPrice() throws Exception {
		signIn("anna");
		release("海边日落", "0");
		signIn("bob");
		String mine = release("城市夜景", "0");
		final Diary diary = Robolectric.buildActivity(Diary.class).setup().get();
		// Bob released 城市夜景 today and anna 海边日落, so his own list and the list of others each hold
		// one entry.
		await(() -> diary.diaryData != null && diary.otherAdapter != null);
		assertEquals(1, diary.diaryAdapter.getCount());
		assertEquals(1, diary.otherAdapter.getCount());
		assertEquals(mine, ((com.my.pulltorefresh.feed.ListResult) diary.diaryAdapter.getItem(0)).avId);

		diary.findViewById(R.id.tv_publish).performClick();
		await(() -> shadowOf(diary).peekNextStartedActivity() != null);
		Intent publish = shadowOf(diary).getNextStartedActivity();
		assertEquals(ReleaseVideoActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("1", publish.getStringExtra("editSubscribe"));
		assertEquals("-1", publish.getStringExtra("value")); // no price set yet: asked for one
	}

	/** another user's entry opens his video as its author's, also after a month away and back. */
	@Test
	public void anOthersDiaryEntryOpensItsAuthorsVideoAfterAMonthAwayAndBack() throws Exception {
		String anna = signIn("anna");
		String hers = release("海边日落", "0");
		signIn("bob");
		release("城市夜景", "0");
		final Diary diary = Robolectric.buildActivity(Diary.class).setup().get();
		await(() -> diary.otherAdapter != null);
		final AtomicInteger answered = new AtomicInteger();
		// The listener is added after the diary's first load, so only the two month switches are
		// counted, one request each, and the await waits until both have been answered.
		ShareApplication.getInstance().getRequestQueue().addRequestFinishedListener(r -> answered.incrementAndGet());
		diary.findViewById(R.id.relative_last_month).performClick();
		diary.findViewById(R.id.relative_next_month).performClick();
		await(() -> answered.get() == 2);
		View entry = diary.otherDiaryList.getChildAt(0);
		int[] at = new int[2];
		entry.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		// The touch goes to the list at one pixel inside the first child's corner, so the list
		// itself resolves which entry was hit.
		diary.otherDiaryList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		diary.otherDiaryList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a single tap
		Intent open = shadowOf(diary).getNextStartedActivity();
		// The first entry of the others' list is anna's, so the intent must carry her video's id
		// and her user id.
		assertEquals(hers + " " + anna, open.getStringExtra("avId") + " " + open.getStringExtra("userId"));
	}

	/** a small MP4 file: an ftyp box and a moov box whose mvhd says 12.5 s */
	static File mp4() throws Exception {
		// The buffer is 132 bytes. The ftyp box is 16: its size, "ftypisom" and a zero int. The
		// moov box is 116: its 8-byte header plus a 108-byte mvhd box. After the mvhd's version
		// and flags and two time fields come a timescale of 1000 and a duration of 12500, and
		// 12500 / 1000 gives the 12.5 s. The rest of the buffer stays zero.
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(16 + 8 + 108);
		b.putInt(16).put("ftypisom".getBytes()).putInt(0);
		b.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
				.putInt(1000).putInt(12500);
		File f = File.createTempFile("clip", ".mp4");
		java.nio.file.Files.write(f.toPath(), b.array());
		return f;
	}

	@Test
	public void aVideoPickedFromTheGalleryIsUploadedReleasedAndServed() throws Exception {
		signIn("anna");
		final ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class, new Intent()
				.putExtra("editSubscribe", "1").putExtra("value", "-1").putExtra("day", "")).setup().get();
		release.findViewById(R.id.iv_add_video).performClick();
		// Item 0 of the chooser is the gallery pick, which the screen starts for a result with
		// request code 3000.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 从相册选择视频
		File clip = mp4();
		ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
		assertEquals(3000, pick.requestCode);
		// A file Uri to the generated clip is handed back as the picked video.
		shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		((EditText) release.findViewById(R.id.et_message)).setText("海边日落");
		release.findViewById(R.id.tv_release_video).performClick();
		await(release::isFinishing);

		signIn("bob");
		VideoListFragment videos = newest();
		MoodItem video = (MoodItem) videos.items.get(0);
		assertEquals("海边日落", video.videoIntro);
		// The duration the server lists, 12.500, is the one read from the clip's mvhd: 12500 over
		// a timescale of 1000.
		assertEquals("12.500", video.videoDuration);
		// The URL the list gives for the video serves the same bytes as the clip that was
		// uploaded.
		try (java.io.InputStream in = new java.net.URL(video.videoUrl).openStream()) {
			assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(clip.toPath()), in.readAllBytes()));
		}
	}
	/** the "读图" publish of the release screen takes a photo through the editor: the recorder it opens */
	static ShadowActivity.IntentForResult recorder(ReleaseVideoActivity release) throws Exception {
		// linear_theme3 selects the 读图 publish, whose picture button opens the picker.
		release.findViewById(R.id.linear_theme3).performClick();
		release.findViewById(R.id.iv_add_pic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 从相册选择
		ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
		shadowOf(release.getApplication()).checkActivities(true); // the app's own screens from here: the manifest must declare them
		// A row is inserted in the gallery and a 40 by 40 JPEG is written through the content
		// resolver, so the Uri handed back as the pick has real image bytes behind it.
		android.content.ContentValues row = new android.content.ContentValues(); // a photo in the phone's gallery
		row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		Uri photo = release.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (java.io.OutputStream out = release.getContentResolver().openOutputStream(photo)) {
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		// Picking the photo makes the release screen start the editor for a result; the test waits
		// for it.
		await(() -> shadowOf(release).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult edit = shadowOf(release).getNextStartedActivityForResult();
		us.renbenix.edit.sdk.PGEditActivity editor = Robolectric.buildActivity(us.renbenix.edit.sdk.PGEditActivity.class,
				edit.intent).setup().get();
		// The editor's own result code and intent are passed back to the release screen, which
		// then starts the recorder with request code 123.
		shadowOf(release).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ShadowActivity.IntentForResult open = shadowOf(release).getNextStartedActivityForResult();
		assertEquals(123, open.requestCode);
		return open;
	}

	/** the "读图" publish takes a photo through the editor to the recorder the manifest declares, which records the voice. */
	@Test
	public void aVoiceRecordedOverAPictureReturnsWithTheSubtitleAndItsMarkedTranslation() throws Exception {
		signIn("anna");
		ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class).setup().get();
		final RecordActivity record = Robolectric.buildActivity(RecordActivity.class, recorder(release).intent).setup().get();
		View button = record.findViewById(R.id.iv_record);
		// Pressing the record button starts recording, which the recording flag shows, and lifting
		// the finger stops it.
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(record.recording);
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		((EditText) record.findViewById(R.id.et_subtitle_chinese)).setText("海边的日落");
		// change_subtitle fills the English subtitle from the Chinese one. With no translation
		// available, the text comes back with a marker in front.
		record.findViewById(R.id.change_subtitle).performClick();
		await(() -> record.englishSubtitle.getText().length() > 0);
		assertEquals("[未翻译] 海边的日落", record.englishSubtitle.getText().toString()); // no translation service here
		// tv_ok ends the recorder with RESULT_OK and an intent carrying the recorded file's path
		// and the Chinese subtitle.
		record.findViewById(R.id.tv_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
		Intent back = shadowOf(record).getResultIntent();
		assertEquals(record.audioFile.getAbsolutePath(), back.getStringExtra("path"));
		assertEquals("海边的日落", back.getStringExtra("mAudioSubtitleChinese"));
	}

	/** a "读图" post played from the video list: the audio player shows the text typed on release as its title */
	@Test
	public void aPostOverAPicturePlaysUnderTheTextTypedOnRelease() throws Exception {
		signIn("anna");
		ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class).setup().get();
		ShadowActivity.IntentForResult open = recorder(release);
		RecordActivity record = Robolectric.buildActivity(RecordActivity.class, open.intent).setup().get();
		View button = record.findViewById(R.id.iv_record);
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		java.nio.file.Files.copy(mp4().toPath(), record.audioFile.toPath()); // the device's recording
		record.findViewById(R.id.tv_ok).performClick();
		// The recorder's result goes back to the release screen as it would from the recorder, so
		// the release carries the recording.
		shadowOf(release).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(record).getResultIntent());
		((EditText) release.findViewById(R.id.et_message)).setText("海边日落");
		release.findViewById(R.id.tv_release_video).performClick();
		await(release::isFinishing);
		// Released last, 城市夜景 is row 0 of the newest list, which puts the 读图 post at row 1.
		release("城市夜景", "0"); // the newest, on the highlighted first row
		VideoListFragment videos = newest();
		shadowOf(videos.getActivity()).clearNextStartedActivities(); // the release's screens
		videos.adapter.getView(1, null, new FrameLayout(videos.getActivity())).findViewById(R.id.iv_show_thumb).performClick();
		await(() -> shadowOf(videos.getActivity()).peekNextStartedActivity() != null);
		// The player present before the screen opens is kept, so the await can tell when the
		// screen has made a new one.
		android.media.MediaPlayer before = AudioPlayer.player;
		ActivityController<com.elnetra.mediarecorder.AudioPlayingActivity> playing = Robolectric.buildActivity(
				com.elnetra.mediarecorder.AudioPlayingActivity.class, shadowOf(videos.getActivity()).getNextStartedActivity()).setup();
		// The title is the text typed on the release screen, 海边日落.
		assertEquals("海边日落", ((TextView) playing.get().findViewById(R.id.tv_title)).getText().toString());
		await(() -> AudioPlayer.player != before);
		android.media.MediaPlayer first = AudioPlayer.player;
		playing.pause().resume(); // back on the screen, it plays again
		await(() -> AudioPlayer.player != first);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState()); // and the first play is let go
	}

	@Test
	public void aClipRecordedWithTheCameraBecomesTheVideoToRelease() throws Exception {
		signIn("anna");
		ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class).setup().get();
		release.findViewById(R.id.iv_add_video).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 录制视频
		ShadowActivity.IntentForResult open = shadowOf(release).getNextStartedActivityForResult();
		final com.elnetra.mediarecorder.MediaRecorderActivity camera = Robolectric.buildActivity(
				com.elnetra.mediarecorder.MediaRecorderActivity.class, open.intent).setup().get();
		android.view.SurfaceView preview = (android.view.SurfaceView) camera.findViewById(R.id.surfaceview);
		// The preview's surface callbacks are run by hand, with no device to create the surface.
		for (android.view.SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder()); // the device's surface comes up
		camera.findViewById(R.id.iv_record).performClick();
		Thread.sleep(9500); // a clip must be longer than 8 s
		camera.findViewById(R.id.iv_record).performClick();
		await(camera::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// The Uri the camera returns must become the release screen's video path once it is passed
		// back.
		Uri clip = shadowOf(camera).getResultIntent().getData();
		shadowOf(release).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		assertEquals(clip.getPath(), release.videoPath);
	}
}
