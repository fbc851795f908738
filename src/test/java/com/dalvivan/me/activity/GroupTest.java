/*
 * Robolectric tests that drive the app's friend and group screens end to end against the fixture
 * ChatTest provides, which is started before and stopped after each test. Each test signs users in
 * with ChatTest.signIn, seeds server state through ChatTest.post requests keyed by a funid, builds
 * a screen, then polls with ChatTest.await until the UI, a toast or InMemoryChatServer shows the
 * outcome. A user is signed in again before posts and screens that must act for that user. The
 * next helper follows a screen to the activity it launched and asserts its class, so wizards are
 * walked one screen at a time.
 */
package com.dalvivan.me.activity;

import static com.dalvivan.me.chat.ChatTest.await;
import static com.dalvivan.me.chat.ChatTest.post;
import static com.dalvivan.me.chat.ChatTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.chat.ChatTest;
import com.dalvivan.me.friends.RecommendedFragment;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.server.MeServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.InMemoryChatServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** A friend request from a profile, the friends hub, creating a group, applying to one, inviting to it, its settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	/**
	 * One ChatTest per test instance; start and stop only delegate to it, so every test gets a
	 * fresh fixture.
	 */
	final ChatTest chat = new ChatTest();

	@Before
	public void start() throws Exception {
		chat.start();
	}

	@After
	public void stop() {
		chat.stop();
	}

	/** the screen the activity started last, built from the Intent it started */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be taken only once; with nothing started, intent is null and the next line
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the lifecycle through resume, so views and any loading that onCreate starts
		// already exist.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** from my groups, the quota check lets the user through the wizard (name, introduction, address, avatar) to a new group. */
	@Test
	public void groupCreatedThroughWizard() throws Exception {
		String host = signIn("hana");
		GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
		groups.findViewById(R.id.tv_choose).performClick();
		GroupCreateActivity create = next(groups, GroupCreateActivity.class);
		// The quota arrives asynchronously; clicking create before this label shows the allowance
		// would test the unloaded state.
		await(() -> "当前可以创建1".equals(create.tvCreate.getText().toString()));
		create.findViewById(R.id.tv_create).performClick();
		create.tipsPopup.getContentView().findViewById(R.id.relative_pop_item).performClick();
		// The wizard's first screen starts only after the popup's request completes, so next would
		// otherwise get no intent.
		await(() -> shadowOf(create).peekNextStartedActivity() != null);
		GroupCreateAddTitleActivity title = next(create, GroupCreateAddTitleActivity.class);
		((EditText) title.findViewById(R.id.et_name)).setText("Climbers");
		title.findViewById(R.id.tv_next_step).performClick();
		GroupCreateAddIntroductionActivity intro = next(title, GroupCreateAddIntroductionActivity.class);
		((EditText) intro.findViewById(R.id.et_introduction)).setText("rock and rope every sunday");
		intro.findViewById(R.id.tv_next_step).performClick();
		GroupCreateAddAddressActivity address = next(intro, GroupCreateAddAddressActivity.class);
		// The address step keeps its defaults.
		address.findViewById(R.id.tv_next_step).performClick();
		GroupCreateSendApplyActivity send = next(address, GroupCreateSendApplyActivity.class);
		send.findViewById(R.id.tv_send_apply).performClick();
		await(() -> "群组创建成功".equals(ShadowToast.getTextOfLatestToast()));
		// Scans every group of the host and keeps the last one named Climbers that the host owns.
		String made = null;
		for (EMGroup group : InMemoryChatServer.groupsOf(host))
			if ("Climbers".equals(group.getGroupName()) && host.equals(group.getOwner()))
				made = group.getGroupId();
		// Funid 190 reads the group back from the app server, proving the introduction typed in
		// the wizard was stored as groupMes.
		assertEquals("rock and rope every sunday", post(new JSONObject().put("funid", "190").put("groupId", made))
				.getJSONObject("groupInfo").getString("groupMes"));
	}

	/** a group's detail screen offers a stranger to apply; the application goes to the server and the host. */
	@Test
	public void strangerAppliesToGroup() throws Exception {
		signIn("ivy");
		// Ivy creates the group with approval on; the funid 205 reply carries the new groupId
		// under data.
		String groupId = post(new JSONObject().put("funid", "205").put("groupname", "Chess").put("groupIcon", "").put("desc", "")
				.put("address", "club").put("ispublic_str", "true").put("approval", "true")).getJSONObject("data").getString("groupId");
		// Jon, signed in last, is the stranger who views and applies.
		signIn("jon");
		LocationItem item = new LocationItem();
		item.groupId = groupId;
		GroupDetailMeActivity detail = Robolectric.buildActivity(GroupDetailMeActivity.class, new Intent().putExtra("item", item)).setup().get();
		// The detail screen loads by groupId alone, so the test waits for the fetched name before
		// checking the apply row.
		await(() -> "Chess".equals(detail.nameText.getText().toString()));
		assertEquals(View.VISIBLE, detail.applyLayout.getVisibility());
		detail.findViewById(R.id.linear_apply_add).performClick();
		ApplyAdd2GroupActivity apply = next(detail, ApplyAdd2GroupActivity.class);
		((EditText) apply.findViewById(R.id.et_apply)).setText("I play");
		apply.findViewById(R.id.tv_apply).performClick();
		// The apply screen finishes only after its request returns, marking the send as done.
		await(apply::isFinishing);
		// Checked as jon, so isMember reflects his own application.
		assertEquals("2", post(new JSONObject().put("funid", "190").put("groupId", groupId)).getJSONObject("groupInfo").getString("isMember"));
	}

	/** the host invites a friend from the member screen's picker (funid 273); back on the member screen the grid shows him. */
	@Test
	public void hostInvitesFriendToGroup() throws Exception {
		String una = signIn("una"), vito = signIn("vito");
		// Vito, signed in last, posts 201 toward una; una then answers with 202, so each side acts
		// once.
		post(new JSONObject().put("funid", "201").put("friendUserId", una));
		signIn("una");
		post(new JSONObject().put("funid", "202").put("friendUserId", vito));
		String groupId = post(new JSONObject().put("funid", "205").put("groupname", "Divers").put("groupIcon", "").put("desc", "")
				.put("address", "sea").put("ispublic_str", "true").put("approval", "true")).getJSONObject("data").getString("groupId");
		GroupMembersMeActivity members = Robolectric.buildActivity(GroupMembersMeActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
		// Cells are members plus two action cells: one member gives 3, with the add cell at index
		// 1, as clicked next.
		await(() -> members.gridView.getChildCount() == 3);
		members.gridView.getChildAt(1).findViewById(R.id.iv_avatar).performClick();
		Intent asked = shadowOf(members).getNextStartedActivityForResult().intent;
		// recreate rebuilds the picker as after a configuration change, so it must restore the
		// groupId from its intent.
		GroupPickFriendsMeActivity pick = Robolectric.buildActivity(GroupPickFriendsMeActivity.class, asked).setup().recreate().get(); // turned once
		ListView friends = (ListView) pick.findViewById(R.id.lv_center);
		// Rows under the header views are friends; waiting for one past the header means vito's
		// row is in.
		await(() -> friends.getChildCount() > friends.getHeaderViewsCount());
		TextView invite = (TextView) friends.getChildAt(friends.getHeaderViewsCount()).findViewById(R.id.tv_add_friends);
		invite.performClick();
		await(() -> "已发送邀请".equals(invite.getText().toString()));
		// The back key is what ends the picker with its result.
		pick.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Activities built separately are not linked, so the picker's result is handed to the
		// member screen by hand.
		shadowOf(members).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// Vito joined: 2 members plus 2 action cells gives 4.
		await(() -> members.gridView.getChildCount() == 4);
		assertEquals(groupId, InMemoryChatServer.groupsOf(vito).get(0).getGroupId());
	}

	/** a friend list reply cut short: the picker's progress dialog closes and its retry view shows. */
	@Test
	public void anUnreadableFriendListOffersARetry() throws Exception {
		// Frees the app server's port so the stand-alone server below can bind it.
		MeServer.stop();
		HttpServer cutShort = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AppConfig.baseUrl).getPort()), 0);
		cutShort.createContext("/", ex -> {
			// JSON cut off inside the array, so the client's parse of the friend list fails.
			byte[] body = "{\"flag\":\"1\",\"data\":[".getBytes();
			// The length matches the body exactly, so the client reads the whole cut-short reply.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		cutShort.start();
		try {
			GroupPickFriendsMeActivity pick = Robolectric.buildActivity(GroupPickFriendsMeActivity.class, new Intent().putExtra("groupId", "1")).setup().get();
			await(() -> pick.findViewById(R.id.relative_refresh).getVisibility() == View.VISIBLE);
			// Both the retry view and the closed dialog are needed: the failure path must undo the
			// loading state.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// In finally so the port is released even when an assertion fails.
			cutShort.stop(0);
		}
	}

	/** a group the chat server no longer holds: the member screen still shows the app's members, and its clear-history row asks to clear. */
	@Test
	public void aGroupTheChatServerLacksKeepsItsMemberScreenRows() throws Exception {
		String una = signIn("una");
		String groupId = post(new JSONObject().put("funid", "205").put("groupname", "Gone").put("groupIcon", "").put("desc", "")
				.put("address", "lake").put("ispublic_str", "true").put("approval", "true")).getJSONObject("data").getString("groupId");
		// Removes the group from the chat server only; the app server still lists it and its
		// members.
		InMemoryChatServer.destroyGroup(una, groupId, false);
		GroupMembersMeActivity members = Robolectric.buildActivity(GroupMembersMeActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
		// One member plus the two action cells.
		await(() -> members.gridView.getChildCount() == 3);
		members.findViewById(R.id.clear_all_history).performClick();
		// The clear-history row asks through the chat AlertDialog activity, started for a result.
		assertEquals(com.dalvivan.me.chat.AlertDialog.class.getName(), shadowOf(members).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** members come a page of 20 at a time: the header counts them all, and the host removes one from the second page. */
	@Test
	public void theHostRemovesAMemberOfTheSecondPage() throws Exception {
		List<String> guests = new ArrayList<>();
		// 21 guests plus the host make 22 members, one more page than a page of 20.
		for (int i = 0; i < 21; i++)
			guests.add(signIn("guest" + i));
		String host = signIn("host");
		String groupId = post(new JSONObject().put("funid", "205").put("groupname", "Crowd").put("groupIcon", "").put("desc", "")
				.put("address", "square").put("ispublic_str", "true").put("approval", "true")).getJSONObject("data").getString("groupId");
		// Funid 211 adds each guest to the group as the host, who signed in last.
		for (String guest : guests)
			post(new JSONObject().put("funid", "211").put("groupId", groupId).put("userId", guest));
		GroupMembersMeActivity members = Robolectric.buildActivity(GroupMembersMeActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
		// 22 members plus 2 action cells; reaching 24 proves the second page of 2 loaded.
		await(() -> members.gridView.getChildCount() == 24);
		assertEquals("Crowd(22人)", ((TextView) members.findViewById(R.id.group_name)).getText().toString());
		// Index 21 is the last member, the second of the two on page two.
		String gone = ((MoodItem) members.gridView.getAdapter().getItem(21)).getUserId();
		members.gridView.getChildAt(23).findViewById(R.id.iv_avatar).performClick(); // 删除 mode
		// In delete mode a member's avatar removes that member.
		members.gridView.getChildAt(21).findViewById(R.id.iv_avatar).performClick();
		// 21 members plus 2 cells.
		await(() -> members.gridView.getChildCount() == 23);
		// Every remaining member, indices 0 to 20, is checked for the removed id.
		for (int i = 0; i < 21; i++)
			assertTrue(!gone.equals(((MoodItem) members.gridView.getAdapter().getItem(i)).getUserId()));
		InMemoryChatServer.destroyGroup(host, groupId, false); // the chat server outlives the test, its user ids don't
	}

	/** a group's details → 管理设置 → the tips row opens the group message tips. */
	@Test
	public void groupSettingsOpenTheMessageTips() throws Exception {
		signIn("mia");
		LocationItem item = new LocationItem();
		item.groupId = post(new JSONObject().put("funid", "205").put("groupname", "Books").put("groupIcon", "").put("desc", "")
				.put("address", "library").put("ispublic_str", "true").put("approval", "true")).getJSONObject("data").getString("groupId");
		GroupDetailMeActivity detail = Robolectric.buildActivity(GroupDetailMeActivity.class, new Intent().putExtra("item", item)).setup().get();
		await(() -> "Books".equals(detail.nameText.getText().toString()));
		// Opens the management settings from the group owned by mia.
		detail.findViewById(R.id.relative_manager_set).performClick();
		GroupSetActivity set = next(detail, GroupSetActivity.class);
		set.findViewById(R.id.linear_group_set_tips).performClick();
		// Only asserts that the tips screen was the one started.
		next(set, GroupMessageTipsSetActivity.class);
	}

	/** the friends hub recommends the other users of the app. */
	@Test
	public void friendsHubRecommendsUsers() throws Exception {
		signIn("kim");
		// Lou is signed in last, so kim is the single other user to recommend.
		signIn("lou");
		GoodFriendActivity hub = Robolectric.buildActivity(GoodFriendActivity.class).setup().get();
		await(() -> {
			// The recommended tab sits in friendFragment's child manager and has no view until the
			// pager creates it.
			for (Fragment tab : hub.friendFragment.getChildFragmentManager().getFragments())
				if (tab instanceof RecommendedFragment && tab.getView() != null) {
					ListView list = (ListView) tab.getView().findViewById(R.id.lv_center);
					// Exactly one entry, and it must be kim, so lou is left out of his own
					// recommendations.
					return list.getAdapter() != null && list.getAdapter().getCount() == 1
							&& "kim".equals(((MoodItem) list.getAdapter().getItem(0)).getNick());
				}
			return false;
		});
		// the hub's page and its pages fill the screen's width
		int screen = hub.getWindow().getDecorView().getWidth();
		// A non-zero width shows the window was laid out, so the equalities below compare real
		// sizes.
		assertTrue(screen > 0);
		assertEquals(screen, hub.friendFragment.getView().getWidth());
		assertEquals(screen, hub.findViewById(R.id.vPager).getWidth());
	}

	/** the friends hub (好友, as the me popup names it) names its tabs after their pages; they switch its pages. */
	@Test
	public void friendsHubTabsSwitchPages() throws Exception {
		signIn("kim");
		GoodFriendActivity hub = Robolectric.buildActivity(GoodFriendActivity.class).setup().get();
		// The title is the title bar's first child.
		assertEquals("好友", ((TextView) ((ViewGroup) hub.findViewById(R.id.relative_title_bar)).getChildAt(0)).getText().toString());
		int[] tabs = { R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4 };
		String[] words = { "好友", "推荐", "群组", "分组" };
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = (TextView) hub.findViewById(tabs[i]);
			assertEquals(words[i], tab.getText().toString());
			// Each tab must span the window's width as laid out.
			assertEquals(hub.getWindow().getDecorView().getWidth(), tab.getWidth());
		}
		ViewPager pages = (ViewPager) hub.findViewById(R.id.vPager);
		hub.findViewById(R.id.tv_tab_3).performClick();
		// Tabs map to pager indexes from 0, so the third tab selects page 2.
		assertEquals(2, pages.getCurrentItem());
		hub.findViewById(R.id.tv_tab_2).performClick();
		assertEquals(1, pages.getCurrentItem());
	}

	/** a friend request sent from a user's profile reaches him as a chat invitation he can accept. */
	@Test
	public void friendRequestFromProfile() throws Exception {
		String ann = signIn("ann"), ben = signIn("ben");
		// Ben, signed in last, opens ann's profile.
		PersonalDetailActivity2 profile = Robolectric.buildActivity(PersonalDetailActivity2.class, new Intent().putExtra("userId", ann)).setup().get();
		// The add-friend row depends on personalInfo, loaded asynchronously.
		await(() -> profile.personalInfo != null);
		profile.findViewById(R.id.relative_addfriend).performClick();
		((EditText) profile.popupWindow.getContentView().findViewById(R.id.et_pop_pop)).setText("ben here");
		profile.popupWindow.getContentView().findViewById(R.id.tv_pop_ensure).performClick();
		await(() -> "提交好友申请成功,等待对方确认！".equals(ShadowToast.getTextOfLatestToast()));
		// Switches to ann, who receives the request.
		signIn("ann");
		// A one-element array lets the lambda record success across polls.
		boolean[] accepted = { false };
		await(() -> { // the request reaches the chat SDK off the main thread
			try {
				// Accepts once; later polls only return true.
				if (!accepted[0])
					EMChatManager.getInstance().acceptInvitation(ben);
				return accepted[0] = true;
			} catch (com.easemob.exceptions.EaseMobException notYet) {
				return false;
			}
		});
		// Ann confirming through funid 202 must succeed once the chat invitation was accepted.
		assertEquals("1", post(new JSONObject().put("funid", "202").put("friendUserId", ben)).getString("flag"));
	}
}
