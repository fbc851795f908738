/*
 * Drives the date, activity, encounter, publication and map screens under Robolectric against a
 * local MeServer. Each test starts the server on the port of AppConfig.baseUrl and stops it
 * afterwards. Setup clears MediaTest's stored replies, sets the gender preference and signs in the
 * user kept in host. Tests then switch users with signIn and rely on later requests going out as
 * the user signed in last. Helpers post releases directly, load list fragments in a bare activity,
 * and search or filter the home screen. Every asynchronous outcome is awaited with
 * MediaTest.await, and the map tests steer the reported position through the me.location system
 * property.
 */
package com.dalvivan.me.activity;

import static com.dalvivan.me.activity.MediaTest.await;
import static com.dalvivan.me.activity.MediaTest.reply;
import static com.dalvivan.me.activity.MediaTest.signIn;
import static com.dalvivan.me.activity.StartChainTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.baidumap.BaiduLocationMarkActivity;
import com.dalvivan.me.baidumap.BaiduLocationMarkActivityReleaseOne;
import com.dalvivan.me.baidumap.BaiduLocationMarkDetailActivity;
import com.dalvivan.me.baidumap.BaiduRoutePlanBusActivity;
import com.dalvivan.me.baidumap.BaiduRoutePlanDriveAndWalkActivity;
import com.baidu.mapapi.map.MapView;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.server.MeServer;
import com.my.pulltorefresh.anchor.HandsomeRankingFragment;
import com.my.pulltorefresh.anchor.NearbyActivityFragment;
import com.my.pulltorefresh.anchor.NearbyEncounterPairFragment;
import com.my.pulltorefresh.anchor.NearbySeekHelpFragment;
import com.my.pulltorefresh.feed.GridFragment;
import com.my.pulltorefresh.feed.ListResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Dates, activities, encounters, publications and maps: the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DateTest {
	/**
	 * User id of the account signed in by setup, which owns every release posted before another
	 * signIn.
	 */
	String host;

	@Before
	public void start() throws Exception {
		// Replies left by an earlier test are dropped so reply() can only return answers to this
		// test's own requests.
		MediaTest.replies.clear();
		// The server listens on the port named in the app's base URL, so the screens' requests
		// reach it unchanged.
		MeServer.start(URI.create(AppConfig.baseUrl).getPort());
		PrefUtils.putString("gender", "1");
		host = signIn("host");
	}

	@After
	public void stop() {
		MeServer.stop();
	}

	/** the signed-in user releases a date (type 0) or an activity (type 1) as the release screens send it */
	static String release(String type, String theme) throws Exception {
		// A fee of "0,0,0,0" releases with no charge for anyone.
		return release(type, theme, "0,0,0,0");
	}

	/**
	 * The fee goes in pollDetail as four comma-separated amounts. The tests use "30,0,0,0" where
	 * men pay 30, and "0,0,30,0", which the activity detail shows as "男免费,女需30元".
	 */
	static String release(String type, String theme, String fee) throws Exception {
		HttpPostUtils.postAsync(new JSONObject().put("funid", "124").put("type", type).put("theme", theme)
				.put("helpInfo", "一起去").put("pollDetail", fee).put("participant", "2").put("date", "2026-12-20 19:00")
				.put("addrAct", "万达影城").put("city", "重庆").put("latitude", "29.56").put("longitude", "106.56").toString(), false, MediaTest.listener, 1);
		// reply() yields the server's JSON answer to the post; its actId is the new release's id.
		return reply().getString("actId");
	}

	/** the list fragment the home screen shows, in a bare activity, once it has loaded */
	static List<?> listed(Fragment f, Callable<List<?>> items) throws Exception {
		// A bare FragmentActivity hosts the fragment so it loads without the home screen around
		// it.
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// A commit runs later, so pending transactions are executed here to attach the fragment
		// and start its load before the wait.
		a.getSupportFragmentManager().executePendingTransactions();
		// Waits for a non-empty list, so callers may read element 0 at once.
		await(() -> items.call() != null && !items.call().isEmpty());
		return items.call();
	}

	static MoodItem firstDate(String userId) throws Exception {
		NearbySeekHelpFragment f = NearbySeekHelpFragment.newInstance("111", userId, "0", "0", "");
		// Loads the nearby date list as shown to userId and returns its first item as a MoodItem.
		return (MoodItem) listed(f, () -> f.items).get(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aDateTypedInIsReleasedAndListedNearby() throws Exception {
		// The release screen is filled as a user would type it, keeping the default message type.
		GroupReleaseMessageActivity release = Robolectric.buildActivity(GroupReleaseMessageActivity.class).setup().get();
		((TextView) release.findViewById(R.id.et_message_title)).setText("周末看电影");
		((TextView) release.findViewById(R.id.et_message)).setText("一起去看新片");
		((TextView) release.findViewById(R.id.et_reward)).setText("0");
		((TextView) release.findViewById(R.id.help_loc)).setText("万达影城");
		((TextView) release.findViewById(R.id.help_time)).setText("2026-12-20 19:00");
		// Releasing closes the screen once the server answers, so the test waits for finishing
		// before it checks the toast.
		release.findViewById(R.id.tv_release).performClick();
		await(release::isFinishing);
		assertEquals("已成功发布消息!", ShadowToast.getTextOfLatestToast());
		// Another user signs in so the nearby list is seen by someone other than the owner.
		signIn("guest");
		NearbySeekHelpFragment dates = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "0", "");
		assertEquals("周末看电影", ((MoodItem) listed(dates, () -> dates.items).get(0)).getTheme());
		// The reward of "0" typed in the form shows in the fee cell as "AA制"; the cell is built
		// directly from the adapter.
		assertEquals("AA制", ((TextView) dates.adapter.getView(0, null, null).findViewById(R.id.tv_pollenNum)).getText().toString());
	}

	@Test
	public void applyingToADateFromTheListIsSentToItsOwner() throws Exception {
		// The date is released as host by a direct post, so only the applying side goes through
		// the screens.
		release("0", "周末看电影");
		signIn("guest");
		MoodItem item = firstDate(PrefUtils.getString("userid"));
		// The detail screen receives the listed MoodItem as its "item" extra.
		SeekHelpNewActivity detail = Robolectric.buildActivity(SeekHelpNewActivity.class,
				new Intent().putExtra("item", item)).setup().get();
		detail.findViewById(R.id.relative_apply_receive_orders).performClick();
		// Applying finishes the detail screen; the success toast is then looked for among all
		// toasts shown.
		await(detail::isFinishing);
		assertTrue(ShadowToast.showedToast("已成功提交接单申请,请等待确认"));
	}

	@Test
	public void aDateOpenedByIdShowsItsTheme() throws Exception {
		// The detail loads the date from its actId alone, so the theme appears only after the
		// server answers.
		String id = release("0", "周末看电影");
		SeekHelpIntentNewActivity detail = Robolectric.buildActivity(SeekHelpIntentNewActivity.class,
				new Intent().putExtra("actId", id)).setup().get();
		await(() -> "周末看电影".equals(text(detail, R.id.tv_seekhelp_them)));
	}

	/** 约会 on another user's profile, tapped where it is drawn, invites that user to a private date */
	@Test
	public void aPrivateDateIsListedForTheInvitedUser() throws Exception {
		String guest = signIn("guest");
		// A different inviter signs in, so the guest's profile is the one being viewed.
		signIn("host2");
		// The appointment button is tapped through StartChainTest.tap, and the private release
		// screen it starts is awaited rather than built.
		tap(ProfileTest.profile(guest).findViewById(R.id.relateve_appointment));
		ReleaseMessagePrivateActivity release = StartChainTest.awaitStarted(ReleaseMessagePrivateActivity.class);
		((TextView) release.findViewById(R.id.et_message_title)).setText("私约");
		((TextView) release.findViewById(R.id.et_message)).setText("喝咖啡");
		((TextView) release.findViewById(R.id.et_reward)).setText("0");
		((TextView) release.findViewById(R.id.help_loc)).setText("星巴克");
		((TextView) release.findViewById(R.id.help_time)).setText("2026-12-20 19:00");
		release.findViewById(R.id.tv_release).performClick();
		await(release::isFinishing);
		// Signing back in as the invitee makes the nearby list theirs, and there the private date
		// comes first.
		signIn("guest");
		assertEquals("私约", firstDate(guest).getTheme());
	}

	@Test
	public void joiningAnActivityListsMeAmongItsEntrants() throws Exception {
		GroupReleaseMessageActivity release = Robolectric.buildActivity(GroupReleaseMessageActivity.class).setup().get();
		// The type dialog is opened and its second item is picked, switching the form from a date
		// to an activity.
		release.findViewById(R.id.tv_message_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 活动
		((TextView) release.findViewById(R.id.et_message_title)).setText("周末爬山");
		((TextView) release.findViewById(R.id.et_message)).setText("南山步道");
		release.findViewById(R.id.rb_group_5).performClick(); // no fee
		((TextView) release.findViewById(R.id.et_num)).setText("5");
		// The hike is released through the screen with five participants and no fee.
		release.findViewById(R.id.tv_release).performClick();
		await(release::isFinishing);
		// A second activity charging men is posted directly, so the guest sees one free activity
		// and one paid one.
		release("1", "攀岩", "30,0,0,0"); // men pay 30
		String guest = signIn("guest");
		// The guest's nearby activity list is loaded; the order of the two activities is not
		// relied on.
		NearbyActivityFragment nearby = NearbyActivityFragment.newInstance("111", guest, "2", "", "");
		List<?> acts = listed(nearby, () -> nearby.dataList);
		// hike is the index of the free activity and 1 - hike that of the paid one, whichever
		// order the server returns.
		int hike = "周末爬山".equals(((MoodItem) acts.get(0)).getTheme()) ? 0 : 1;
		Object item = acts.get(hike);
		ActivityNearBy paid = Robolectric.buildActivity(ActivityNearBy.class, new Intent().putExtra("item", (MoodItem) acts.get(1 - hike)))
				.setup().get();
		paid.findViewById(R.id.relative_apply_receive_orders).performClick(); // the guest, a man with no pollen, is sent to buy some
		Intent[] buy = new Intent[1];
		// Both the low-balance toast and a started activity must appear; the assignment inside the
		// condition keeps the started intent in buy[0].
		await(() -> "余额不足,请充值!".equals(ShadowToast.getTextOfLatestToast()) && (buy[0] = shadowOf(paid).getNextStartedActivity()) != null);
		assertEquals(BuyPollenActivity.class.getName(), buy[0].getComponent().getClassName());
		// A fresh detail of the free activity lets the guest join without any charge.
		ActivityNearBy detail = Robolectric.buildActivity(ActivityNearBy.class, new Intent().putExtra("item", (MoodItem) item))
				.setup().get();
		detail.findViewById(R.id.relative_apply_receive_orders).performClick();
		await(detail::isFinishing);
		// The joining screen has finished, so a new detail screen is built to reach the entrants
		// link.
		detail = Robolectric.buildActivity(ActivityNearBy.class, new Intent().putExtra("item", (MoodItem) item)).setup().get();
		detail.findViewById(R.id.linear_more).performClick();
		// EntrantsDetail is built from the intent that the link started.
		EntrantsDetail entrants = Robolectric.buildActivity(EntrantsDetail.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		GridFragment grid = (GridFragment) entrants.getSupportFragmentManager().findFragmentById(R.id.relative_center_homepage);
		await(() -> grid.items != null && !grid.items.isEmpty());
		// The guest who joined is the first entrant shown.
		assertEquals(guest, ((MoodItem) grid.items.get(0)).getUserId());
	}

	@Test
	public void aPlacePickedOnTheMapIsTheDatesAddress() throws Exception {
		GroupReleaseMessageActivity release = Robolectric.buildActivity(GroupReleaseMessageActivity.class).setup().get();
		// Choosing an address starts the map for a result; its intent is kept so the result can be
		// fed back later.
		release.findViewById(R.id.linear_choose_address).performClick();
		Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
		BaiduLocationMarkActivityReleaseOne map = Robolectric.buildActivity(BaiduLocationMarkActivityReleaseOne.class, pick)
				.setup().get();
		// The map shows its current-position text once its first fix arrives.
		await(() -> text(map, R.id.tv_show_addr).startsWith("当前位置"));
		// The my-location row gets a bare touch-down event rather than a click.
		map.findViewById(R.id.line_myloc).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		map.findViewById(R.id.tv_send).performClick();
		// Robolectric does not deliver activity results by itself, so the map's result code and
		// intent are handed to the release screen here.
		shadowOf(release).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// The chosen address is the city preference followed by the locationaddress preference.
		assertEquals(PrefUtils.getString("city") + PrefUtils.getString("locationaddress"), text(release, R.id.tv_choose_message_address));
	}

	/** an encounter cell, a square of half the screen, shows 赞 and 约会 where a finger takes them */
	@Test
	public void anEncounteredUserIsListedAndPraised() throws Exception {
		signIn("guest");
		// 邂逅(帅哥): the men (gender "1", as signIn makes every user)
		NearbyEncounterPairFragment pairs = NearbyEncounterPairFragment.newInstance("111", PrefUtils.getString("userid"), "1", "2", "", 2);
		MoodItem hostItem = (MoodItem) listed(pairs, () -> pairs.dataList).get(0);
		assertEquals(host, hostItem.getUserId());
		// The praise icon of the first cell is tapped where it is drawn, and the test waits for
		// that same MoodItem's praise count to read "1".
		tap(pairs.getView().findViewById(R.id.listitem_iv_praise));
		await(() -> "1".equals(hostItem.getPraisedAmount()));
		tap(pairs.getView().findViewById(R.id.iv_appointment));
		// The appointment icon opens the private release screen addressed to host through its
		// userId extra.
		assertEquals(host, StartChainTest.awaitStarted(ReleaseMessagePrivateActivity.class).getIntent().getStringExtra("userId"));
	}

	@Test
	public void theOwnerConfirmsAnApplicantInMyPublications() throws Exception {
		String id = release("0", "周末看电影");
		signIn("guest");
		// As guest, request 144 is posted for the date, and the server must answer with flag "1"
		// before the owner looks.
		HttpPostUtils.postAsync(new JSONObject().put("funid", "144").put("actId", id).toString(), false, MediaTest.listener, 1);
		assertEquals("1", reply().getString("flag"));
		signIn("host");
		// Back as host, the publications screen lists the date in its first tab.
		MyPublicationNewActivity mine = Robolectric.buildActivity(MyPublicationNewActivity.class).setup().get();
		HandsomeRankingFragment tab = (HandsomeRankingFragment) mine.getSupportFragmentManager().findFragmentById(R.id.relative_center);
		await(() -> tab.items != null && !tab.items.isEmpty());
		ExpandableListView list = (ExpandableListView) tab.getView().findViewById(R.id.lv_center);
		// Clicking the flat position of group 0 expands the first publication so its child rows
		// exist.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		// The confirm button comes from a child view that the adapter builds for child 0 of group
		// 0.
		tab.adapter.getChildView(0, 0, true, null, list).findViewById(R.id.listitem_tv_ensure).performClick();
		PublicationList applicant = (PublicationList) ((ListResult) tab.items.get(0)).publications.get(0);
		// applicant is fetched once, so the wait checks that same object until its state reads
		// "19".
		await(() -> "19".equals(applicant.getState()));
	}

	/** the list in the home screen's centre once a new one has loaded */
	static List<?> centre(HomePageActivity home, Fragment before) throws Exception {
		// A one-element array lets the lambdas read and update the fragment found on each poll.
		Fragment[] f = new Fragment[1];
		// Only the two list fragment types yield a list; any other fragment yields null, so the
		// wait goes on.
		Callable<List<?>> items = () -> f[0] instanceof NearbySeekHelpFragment ? ((NearbySeekHelpFragment) f[0]).items
				: f[0] instanceof NearbyEncounterPairFragment ? ((NearbyEncounterPairFragment) f[0]).dataList : null;
		// Waits for a centre fragment other than before whose list is loaded; here an empty list
		// counts, unlike in listed. When before is null, the first loaded fragment qualifies.
		await(() -> (f[0] = home.getSupportFragmentManager().findFragmentById(R.id.relative_center_homepage)) != before
				&& items.call() != null);
		return items.call();
	}

	static List<?> search(HomePageActivity home, String word) throws Exception {
		// The fragment shown before the search is noted so centre waits for the one that the
		// search puts in its place.
		Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.relative_center_homepage);
		((TextView) home.findViewById(R.id.et_search_homepage)).setText(word);
		home.findViewById(R.id.tv_search_enter).performClick();
		return centre(home, before);
	}

	static List<?> pick(HomePageActivity home, int view, int position) throws Exception {
		Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.relative_center_homepage);
		// The view opens a popup menu, and the item at position is clicked in its list.
		home.findViewById(view).performClick();
		((ListView) home.popupWindow.getContentView().findViewById(R.id.lv_inflater_pop)).performItemClick(null, position, position);
		return centre(home, before);
	}

	/** the encounter search finds a user by nick or ID (an empty word lists all again); 筛选 → 看电影 lists its dates */
	@Test
	public void theHomeListsAreSearchedAndTheDatesFilteredByTheme() throws Exception {
		// Two dates with different themes give the theme filter exactly one match.
		release("0", "周末看电影");
		release("0", "一起唱歌");
		// A second user is signed in and kept, so the encounter list holds host and this user.
		String dave = signIn("dave");
		HomePageActivity home = HomeJobsTest.home();
		home.findViewById(R.id.rb_mood).performClick(); // 邂逅(帅哥): host and dave
		// Both signed-in users are listed before any search.
		assertEquals(2, centre(home, null).size());
		// A word that matches no nick or id yields an empty list.
		assertEquals(0, search(home, "没有这个人").size());
		assertEquals(dave, ((MoodItem) search(home, "dave").get(0)).getUserId());
		// Searching by host's id finds that user alone.
		assertEquals(1, search(home, host).size());
		// An empty word lists every user again.
		assertEquals(2, search(home, "").size());
		home.findViewById(R.id.rb_nearby).performClick();
		assertEquals(2, pick(home, R.id.rela_centerbar, 1).size()); // 约会
		// Item 3 of the filter menu is the film theme, which only the first date carries.
		List<?> films = pick(home, R.id.tv_choose, 3); // 筛选 → 看电影
		assertEquals(1, films.size());
		assertEquals("周末看电影", ((MoodItem) films.get(0)).getTheme());
	}

	/** the invitee of two private dates accepts one and refuses the other in 我的发布 */
	@Test
	public void theInviteeAcceptsAndRefusesPrivateDates() throws Exception {
		String guest = signIn("guest");
		signIn("host2");
		for (String theme : new String[] { "私约喝咖啡", "私约看电影" }) {
			// As the inviter, each private date is posted directly with the guest's id as
			// participant, and each must be answered with flag "1".
			HttpPostUtils.postAsync(new JSONObject().put("funid", "400").put("type", "0").put("theme", theme).put("helpInfo", "见面")
					.put("pollDetail", "0,0,0,0").put("participant", guest).toString(), false, MediaTest.listener, 1);
			assertEquals("1", reply().getString("flag"));
		}
		signIn("guest");
		// The controller is kept so the activity can be recreated as it would be after a rotation.
		ActivityController<MyPublicationNewActivity> turned = Robolectric.buildActivity(MyPublicationNewActivity.class).setup();
		// The second tab is opened before recreating, so the recreated screen starts from a
		// changed tab.
		turned.get().findViewById(R.id.tv_ranking_beauty).performClick();
		MyPublicationNewActivity mine = turned.recreate().get(); // turned with this tab open, back on the first one
		// The second tab is chosen again on the recreated screen, and pending transactions are run
		// so its fragment can be found.
		mine.findViewById(R.id.tv_ranking_beauty).performClick();
		mine.getSupportFragmentManager().executePendingTransactions();
		HandsomeRankingFragment tab = (HandsomeRankingFragment) mine.getSupportFragmentManager().findFragmentById(R.id.relative_center);
		// Both invitations must be listed before the test acts on them.
		await(() -> tab.items != null && tab.items.size() == 2);
		// The first group's main text names the inviter.
		assertEquals("host2向你发起约会", text(group(tab, 0), R.id.tv_main));
		group(tab, 0).findViewById(R.id.tv_receive).performClick();
		await(() -> tab.adapter != null && "已接受".equals(text(group(tab, 0), R.id.tv_receive))); // as the list reloaded shows it
		// Refusing the second invitation shows its state in the same tv_receive field that
		// accepting uses.
		group(tab, 1).findViewById(R.id.tv_refuse).performClick();
		await(() -> tab.adapter != null && "已拒绝".equals(text(group(tab, 1), R.id.tv_receive)));
	}

	static View group(HandsomeRankingFragment tab, int position) {
		// Each call builds the group view fresh from the adapter, so it shows current data rather
		// than a view left from before a reload.
		return tab.adapter.getGroupView(position, false, null, (ExpandableListView) tab.getView().findViewById(R.id.lv_center));
	}

	static String text(View v, int id) {
		// Reads a TextView's text by id inside a view.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** deleting a date of mine asks the server once, so the user sees its success alone. */
	@Test
	public void deletingMyDateShowsOneSuccess() throws Exception {
		GroupReleaseMessageActivity release = Robolectric.buildActivity(GroupReleaseMessageActivity.class).setup().get();
		// The personal menu opens a popup whose first item sets that the other side pays, so the
		// reward of 5 is a charge.
		release.findViewById(R.id.linear_message_personal).performClick();
		((ListView) release.popupWindow.getContentView().findViewById(R.id.lv_inflater_pop)).performItemClick(null, 0, 0); // 要求对方付费
		((TextView) release.findViewById(R.id.et_message_title)).setText("周末看电影");
		((TextView) release.findViewById(R.id.et_message)).setText("一起去看新片");
		((TextView) release.findViewById(R.id.et_reward)).setText("5");
		((TextView) release.findViewById(R.id.help_loc)).setText("万达影城");
		((TextView) release.findViewById(R.id.help_time)).setText("2026-12-20 19:00");
		release.findViewById(R.id.tv_release).performClick();
		await(release::isFinishing);
		MyPublicationNewActivity mine = Robolectric.buildActivity(MyPublicationNewActivity.class).setup().get();
		HandsomeRankingFragment tab = (HandsomeRankingFragment) mine.getSupportFragmentManager().findFragmentById(R.id.relative_center);
		await(() -> tab.items != null && !tab.items.isEmpty());
		ExpandableListView list = (ExpandableListView) tab.getView().findViewById(R.id.lv_center);
		int group = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
		// The long-click listener is called directly with the flat position and id of group 0, as
		// a long press on the first publication would call it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, group, list.getItemIdAtPosition(group));
		// The confirm dialog's positive button sends the deletion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> ShadowToast.showedToast("操作成功"));
		Thread.sleep(500); // the time a second request would take to be answered
		// Main-thread work queued by then is run, so a toast from a second answer would be shown
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("没有可取消的约会"));
	}

	/** 定位 moves the map to the fix that follows it, where the phone is now. */
	@Test
	public void locatingAgainRecentresTheMap() throws Exception {
		// The property's current value is kept for restoring, with the same default the next test
		// expects.
		String here = System.getProperty("me.location", "39.9042,116.4074");
		LocationItem where = new LocationItem();
		where.location = "here";
		BaiduLocationMarkActivity map = Robolectric.buildActivity(BaiduLocationMarkActivity.class, new Intent().putExtra("item", where)).setup().get();
		// The first fix is stored in the latitude preference; waiting for it makes sure the map
		// has located once.
		await(() -> !"".equals(PrefUtils.getString("latitude")));
		// The new position applies only to the locate button's fix; finally restores the old one
		// for later tests.
		System.setProperty("me.location", "29.563287,106.564915");
		try {
			map.findViewById(R.id.iv_location).performClick();
			// Waits until the map's centre latitude equals the new position exactly.
			await(() -> ((MapView) map.findViewById(R.id.id_bmapView)).getMap().center.latitude == 29.563287);
		} finally {
			System.setProperty("me.location", here);
		}
	}

	@Test
	public void theMapShowsAndKeepsMyPosition() throws Exception {
		// The latitude preference is emptied so the wait below sees only a fix from this screen,
		// not one stored earlier.
		PrefUtils.putString("latitude", "");
		LocationItem where = new LocationItem();
		where.latitude = "29.563287";
		where.longitude = "106.56491499999993";
		Robolectric.buildActivity(BaiduLocationMarkActivity.class, new Intent().putExtra("item", where)).setup();
		await(() -> !"".equals(PrefUtils.getString("latitude")));
		// The stored position is the property's, not the item's coordinates, so the map keeps
		// where the phone is.
		assertEquals(System.getProperty("me.location", "39.9042,116.4074"), PrefUtils.getString("latitude") + "," + PrefUtils.getString("longitude"));
	}

	/** the bus, drive and walk routes go from my position to the activity's place. */
	@Test
	public void anActivityOpenedByIdShowsItsPlaceAndRoutesThere() throws Exception {
		// The fee "0,0,30,0" is shown below as men free and women paying 30.
		String id = release("1", "周末爬山", "0,0,30,0"); // women pay 30
		ActivityDetailIntentActivity detail = Robolectric.buildActivity(ActivityDetailIntentActivity.class,
				new Intent().putExtra("actId", id)).setup().get();
		await(() -> "周末爬山".equals(text(detail, R.id.listitem_tv_title)));
		assertEquals("男免费,女需30元", text(detail, R.id.listitem_tv_fee));
		// The location icon starts the map detail, which is built from the started intent.
		detail.findViewById(R.id.iv_activity_location).performClick();
		BaiduLocationMarkDetailActivity map = Robolectric.buildActivity(BaiduLocationMarkDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		Intent next = null, bus = null;
		for (int mode = 1; mode <= 3; mode++) { // bus, drive, walk
			map.findViewById(R.id.tv_choose).performClick();
			// Each choice opens a popup; the application's latest popup window holds the list of
			// modes.
			ListView modes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_inflater_pop);
			modes.performItemClick(null, mode, mode);
			next = shadowOf(map).getNextStartedActivity();
			Bundle way = next.getBundleExtra("map");
			// Each mode's intent carries the city and destination coordinates that release posted.
			assertEquals("重庆 29.56,106.56", way.getString("city") + " " + way.getString("lat2") + "," + way.getString("lon2"));
			// bus keeps the first mode's intent, and next ends holding the last mode's, walk.
			bus = bus == null ? next : bus;
		}
		BaiduRoutePlanBusActivity lines = Robolectric.buildActivity(BaiduRoutePlanBusActivity.class, bus).setup().get();
		ListView found = (ListView) lines.findViewById(R.id.map_line_list);
		// The bus lines are listed once the adapter is set.
		await(() -> found.getAdapter() != null);
		found.performItemClick(null, 0, 0); // a line's steps slide in; 换线 slides them out again
		// Two seconds of main-thread time let the slide end before visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, lines.findViewById(R.id.map_bottom_view).getVisibility());
		tap(lines.findViewById(R.id.map_change_line_btn));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, lines.findViewById(R.id.map_bottom_view).getVisibility());
		// The walk route is built from the last mode's intent; its next button becomes visible
		// once the route has loaded.
		BaiduRoutePlanDriveAndWalkActivity route = Robolectric.buildActivity(BaiduRoutePlanDriveAndWalkActivity.class, next).setup().get();
		await(() -> route.findViewById(R.id.next).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aCommunityFoundNearbyIsChosenForAGroup() throws Exception {
		LocationItem item = new LocationItem();
		item.addressType = "小区";
		// The chooser receives the place type in its item extra.
		GroupCreateChooseCommunityActivity choose = Robolectric.buildActivity(GroupCreateChooseCommunityActivity.class,
				new Intent().putExtra("item", item)).setup().get();
		await(() -> choose.addresses != null); // the first fix lists the places of its type
		((TextView) choose.findViewById(R.id.et_search)).setText("阳光花园");
		choose.findViewById(R.id.tv_search_enter).performClick();
		await(() -> choose.addresses[0].contains("阳光花园"));
		ListView found = (ListView) choose.findViewById(R.id.lv_address);
		// Picking the first address sets it as the chooser's result.
		found.performItemClick(null, 0, 0);
		assertTrue(shadowOf(choose).getResultIntent().getStringExtra("address").contains("阳光花园"));
	}
}
