package com.dalvivan.me.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.BuyPollenActivity;
import com.dalvivan.me.activity.GroupActivity;
import com.dalvivan.me.activity.GroupMembersMeActivity;
import com.dalvivan.me.activity.HomeJobsTest;
import com.dalvivan.me.activity.HomePageActivity;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.db.InviteDao;
import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.utils.HttpLoginUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.server.MeServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.InMemoryChatServer;
import com.easemob.chat.TextMessageBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Chat, conversations, friend requests and groups over the Easemob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Before
	public void start() throws Exception {
		// the port of the previous test's server can take a moment to be free again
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
		EMChat.getInstance().init(RuntimeEnvironment.getApplication());
		EMChat.getInstance().setAppInited();
	}

	@After
	public void stop() {
		PayTask.setPaidForTest(false);
		MeServer.stop();
		EMChatManager.getInstance().logout();
	}

	static final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
	static final ResponseListener listener = new ResponseListener() {
		public void onResponse(int requestCode, String response) {
			replies.add(String.valueOf(response));
		}

		public void onError(int requestCode, Exception e) {
			replies.add(String.valueOf(e));
		}
	};

	/** a request through the app's HttpPostUtils as the signed-in user; returns the reply */
	public static JSONObject post(JSONObject params) throws Exception {
		replies.clear();
		HttpPostUtils.postAsync(params.toString(), false, listener, 0);
		return new JSONObject(replies.poll(10, TimeUnit.SECONDS));
	}

	/** QQ sign-in (new openid, with profile) keeping the server session, then the chat login; returns the userId */
	public static String signIn(String openid) throws Exception {
		replies.clear();
		HttpLoginUtils.login(new JSONObject().put("openid", openid).put("nick", openid).put("gender", "1")
				.put("personlImg", "").put("birth", "2000-01-01").toString(), false, listener, 0);
		JSONObject data = new JSONObject(replies.poll(10, TimeUnit.SECONDS)).getJSONObject("data");
		PrefUtils.putString("user_key", data.getString("key"));
		login(data.getString("userId"), data.getString("secret"));
		return data.getString("userId");
	}

	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	public static void idle() throws Exception {
		InMemoryChatServer.awaitIdle();
		// runs what is due and the next frames (layout draws the message rows)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** a chat-only user (not known to the app's server) */
	public static void login(String user) throws Exception {
		InMemoryChatServer.createAccount(user, "pw");
		login(user, "pw");
	}

	static void login(String user, String password) throws Exception {
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user, password, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
				throw new AssertionError(error);
			}

			public void onProgress(int progress, String status) {
			}
		});
		PrefUtils.putString("userid", user);
		ShareApplication.getInstance().setUsername(user);
		idle();
	}

	public static ChatActivity openChat(String peer) throws Exception {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("userId", peer).putExtra("nick", peer)).setup().get();
		idle();
		return chat;
	}

	static String lastText(String with) {
		EMMessage last = EMChatManager.getInstance().getConversation(with).getLastMessage();
		return last == null ? null : ((TextMessageBody) last.getBody()).getMessage();
	}

	/** a text typed and sent in the chat reaches the other user's conversation. */
	@Test
	public void sentTextReachesPeer() throws Exception {
		login("alice");
		ChatActivity chat = openChat("bob");
		chat.sendEditText.setText("hello bob");
		chat.findViewById(R.id.btn_send).performClick();
		idle();
		assertEquals("", chat.sendEditText.getText().toString());
		login("bob");
		assertEquals("hello bob", lastText("alice"));
	}

	/** messages from two users and a group, arriving while the message tab is open, show each in a row of its own. */
	@Test
	public void incomingMessageListed() throws Exception {
		HomePageActivity home = HomeJobsTest.home();
		String me = PrefUtils.getString("userid");
		String group = post(new JSONObject().put("funid", "205").put("groupname", "Hikers").put("groupIcon", "").put("desc", "")
				.put("address", "park").put("ispublic_str", "true").put("approval", "true")).getJSONObject("data").getString("groupId");
		InMemoryChatServer.addUsers(me, group, new String[] { "xavi" });
		home.findViewById(R.id.rb_message).performClick();
		idle();
		ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("viewid1").getView().findViewById(R.id.list);
		send("dave", "Dave", me, EMMessage.ChatType.Chat, "hi from dave");
		send("erin", "Erin", me, EMMessage.ChatType.Chat, "hi from erin");
		send("xavi", "Xavi", group, EMMessage.ChatType.GroupChat, "hi hikers");
		await(() -> list.getAdapter().getCount() == 3);
		// a user's row names the user, the group's row the group (its name comes from the server, funid 222)
		Map<String, String> rowOf = new HashMap<>();
		rowOf.put("dave", "Dave: hi from dave");
		rowOf.put("erin", "Erin: hi from erin");
		rowOf.put(group, "Hikers: hi hikers");
		try {
			assertRowsShown(home, list, rowOf);
			list.setSelection(2);
			assertRowsShown(home, list, rowOf);
			assertEquals(2, list.getLastVisiblePosition());
		} finally {
			// the start's user is the same in requestRefreshesMessageTab, which counts its unread messages
			EMChatManager.getInstance().deleteConversation("dave", false);
			EMChatManager.getInstance().deleteConversation("erin", false);
			EMChatManager.getInstance().deleteConversation(group, true);
		}
	}

	/** a text as the other user's ChatActivity sends it, with the sender's nick */
	static void send(String from, String nick, String to, EMMessage.ChatType type, String text) throws Exception {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setAttribute("userImg", "");
		message.setAttribute("nick", nick);
		message.setAttribute("groupImg", "");
		message.setChatType(type);
		message.setFrom(from);
		message.setReceipt(to);
		message.addBody(new TextMessageBody(text));
		InMemoryChatServer.send(message);
		idle();
	}

	/** lays the screen out at a phone's size until each row on it shows "name: last message" as rowOf gives it for its conversation */
	static void assertRowsShown(Activity screen, ListView list, Map<String, String> rowOf) throws Exception {
		View decor = screen.getWindow().getDecorView();
		List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
		for (int tries = 0; tries < 200; tries++) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			expected.clear();
			shown.clear();
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				expected.add(rowOf.get(((EMConversation) list.getAdapter().getItem(list.getFirstVisiblePosition() + i)).getUserName()));
				TextView name = (TextView) row.findViewById(R.id.name), message = (TextView) row.findViewById(R.id.message);
				shown.add(row.getHeight() == 0 || name == null || !name.isShown() || name.getHeight() == 0 ? "(blank row)"
						: name.getText() + ": " + message.getText());
			}
			if (!shown.isEmpty() && expected.equals(shown))
				break;
			idle();
			Thread.sleep(50);
		}
		assertTrue(!shown.isEmpty());
		assertEquals(expected, shown);
	}

	/** clearing the history is confirmed in AlertDialog and empties the conversation. */
	@Test
	public void clearHistoryAfterConfirm() throws Exception {
		login("erin");
		InMemoryChatServer.sendText("fred", "erin", "old news");
		idle();
		ChatActivity chat = openChat("fred");
		chat.emptyHistory(null);
		Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
		AlertDialog dialog = Robolectric.buildActivity(AlertDialog.class, asked).setup().get();
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(chat).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals(0, EMChatManager.getInstance().getConversation("fred").getMsgCount());
	}

	/** a message long-pressed and deleted in ContextMenu leaves the conversation. */
	@Test
	public void messageDeletedFromMenu() throws Exception {
		login("rosa");
		InMemoryChatServer.sendText("sam", "rosa", "delete me");
		idle();
		ChatActivity chat = openChat("sam");
		ListView list = (ListView) chat.findViewById(R.id.list);
		list.getChildAt(0).findViewById(R.id.tv_chatcontent).performLongClick();
		Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
		ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, asked).setup().get();
		menu.findViewById(R.id.delete).performClick();
		shadowOf(chat).receiveResult(asked, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals(0, EMChatManager.getInstance().getConversation("sam").getMsgCount());
	}

	/** the place picked in BaiduMapActivity is sent as a location message. */
	@Test
	public void locationSent() throws Exception {
		login("gwen");
		ChatActivity chat = openChat("hugo");
		chat.findViewById(R.id.btn_more).performClick(); // back closes the open panel and keeps the chat
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, chat.moreContainer.getVisibility());
		assertFalse(chat.isFinishing());
		chat.findViewById(R.id.btn_location).performClick();
		Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, asked).setup().get();
		idle();
		map.findViewById(R.id.btn_location_send).performClick();
		shadowOf(chat).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		idle();
		assertEquals(EMMessage.Type.LOCATION, EMChatManager.getInstance().getConversation("hugo").getLastMessage().getType());
	}

	/** a call hung up before it is answered is kept in the conversation as a voice-call record. */
	@Test
	public void cancelledCallRecorded() throws Exception {
		login("ivan");
		VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class,
				new Intent().putExtra("username", "jane").putExtra("isComingCall", false)).setup().get();
		call.findViewById(R.id.btn_hangup_call).performClick();
		assertTrue(call.isFinishing());
		EMMessage record = EMChatManager.getInstance().getConversation("jane").getLastMessage();
		assertTrue(record.getBooleanAttribute("is_voice_call", false));
	}

	/** B's screen rings for A's call and answers, both show it connected, A hangs up and both record it; B refuses a second call. */
	@Test
	public void callAnsweredThenRefused() throws Exception {
		String cara = signIn("cara"), cole = signIn("cole");
		signIn("cara");
		VoiceCallActivity out = call(cole);
		signIn("cole");
		VoiceCallActivity in = ringing();
		in.findViewById(R.id.btn_answer_call).performClick();
		idle();
		assertEquals("通话中", ((TextView) in.findViewById(R.id.tv_call_state)).getText().toString());
		signIn("cara");
		assertEquals("通话中", ((TextView) out.findViewById(R.id.tv_call_state)).getText().toString());
		out.findViewById(R.id.btn_hangup_call).performClick();
		assertTrue(lastText(cole).startsWith("通话时长"));
		signIn("cole");
		assertTrue(in.isFinishing() && lastText(cara).startsWith("通话时长"));
		signIn("cara");
		VoiceCallActivity second = call(cole);
		signIn("cole");
		ringing().findViewById(R.id.btn_refuse_call).performClick();
		assertEquals("已拒绝", lastText(cara));
		signIn("cara");
		assertTrue(second.isFinishing());
		assertEquals("已拒绝", lastText(cole));
	}

	/** ChatActivity's call button opens the call screen */
	static VoiceCallActivity call(String peer) throws Exception {
		ChatActivity chat = openChat(peer);
		chat.findViewById(R.id.btn_voice_call).performClick();
		return Robolectric.buildActivity(VoiceCallActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
	}

	/** the call screen VoiceCallReceiver started */
	static VoiceCallActivity ringing() {
		Intent rung = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(rung.getBooleanExtra("isComingCall", false));
		return Robolectric.buildActivity(VoiceCallActivity.class, rung).setup().get();
	}

	/** on the message tab a friend request that arrives refreshes the conversation list and the badge. */
	@Test
	public void requestRefreshesMessageTab() throws Exception {
		HomePageActivity home = HomeJobsTest.home();
		home.findViewById(R.id.rb_message).performClick();
		idle();
		ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("viewid1").getView().findViewById(R.id.list);
		Object shown = list.getAdapter();
		InMemoryChatServer.addContact("omar", PrefUtils.getString("userid"), "FROMME:");
		await(() -> list.getAdapter() != shown && "1".equals(((TextView) home.findViewById(R.id.tv_message_counts)).getText().toString()));
	}

	/** a friend request sent from AddContactActivity is accepted in NewFriendsMsgActivity. */
	@Test
	public void friendRequestSentAndAccepted() throws Exception {
		String kate = signIn("kate"), liam = signIn("liam");
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		((EditText) add.findViewById(R.id.edit_note)).setText(kate);
		add.findViewById(R.id.btn_add).performClick();
		await(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
		signIn("kate");
		// what HomePageActivity's contact listener saves when the invitation arrives
		FriendRequest invite = new FriendRequest();
		invite.setName(liam);
		invite.setTime(System.currentTimeMillis());
		invite.setStatus(FriendRequest.RequestStatus.BEINVITEED);
		new InviteDao(RuntimeEnvironment.getApplication()).saveInvite(invite);
		Activity screen = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
		idle();
		ListView rows = (ListView) screen.findViewById(R.id.list);
		InMemoryChatServer.refuseInvitation(kate, liam); // the chat server's accept fails: the request stays
		rows.getChildAt(0).findViewById(R.id.user_state).performClick();
		await(() -> "同意失败".equals(ShadowToast.getTextOfLatestToast()));
		boolean kept = false;
		for (FriendRequest request : new InviteDao(RuntimeEnvironment.getApplication()).getAll())
			kept |= liam.equals(request.getName());
		assertTrue(kept);
		InMemoryChatServer.addContact(liam, kate, "FROMME:"); // asked again, as AddContactActivity asks
		idle();
		rows.getChildAt(0).findViewById(R.id.user_state).performClick();
		JSONObject friends = new JSONObject().put("funid", "204").put("pi", "1");
		// chat contacts outlive a test, the server's friends don't: both must hold the new friend
		await(() -> EMChatManager.getInstance().getContactUserNames().contains(liam) && post(friends).has("data"));
		assertEquals(liam, post(friends).getJSONArray("data").getJSONObject(0).getString("userId"));
	}

	/** a priced emoji is paid in pollen (funid 233) before the text goes out. */
	@Test
	public void pricedEmojiPaidInPollen() throws Exception {
		String bob = signIn("bob");
		signIn("amy");
		PayTask.setPaidForTest(true);
		BuyPollenActivity buy = Robolectric.buildActivity(BuyPollenActivity.class).setup().get();
		((EditText) buy.findViewById(R.id.et_num)).setText("100");
		buy.findViewById(R.id.bt_pay).performClick();
		await(buy::isFinishing);
		ChatActivity chat = openChat(bob);
		await(() -> chat.pollBalance == 100);
		chat.sendEditText.setText("[(M)]");
		chat.findViewById(R.id.btn_send).performClick();
		await(() -> chat.pollBalance == 90);
		assertEquals("[(M)]", lastText(bob));
	}

	/** a user long-pressed in the chat and confirmed is blacklisted: his messages no longer arrive. */
	@Test
	public void userBlacklistedFromChat() throws Exception {
		login("vic");
		InMemoryChatServer.sendText("uma", "vic", "spam");
		idle();
		ChatActivity chat = openChat("uma");
		((ListView) chat.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.iv_userhead).performLongClick();
		Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
		AlertDialog dialog = Robolectric.buildActivity(AlertDialog.class, asked).setup().get();
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(chat).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals("移入黑名单成功", ShadowToast.getTextOfLatestToast());
		try {
			InMemoryChatServer.sendText("uma", "vic", "more spam");
			throw new AssertionError("delivered");
		} catch (com.easemob.exceptions.EaseMobException blocked) {
		}
	}

	/** a group the user is in shows in the group list and opens its chat. */
	@Test
	public void groupListed() throws Exception {
		login("mona");
		String groupId = InMemoryChatServer.createGroup("mona", "Hikers", true);
		idle();
		GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
		idle();
		ListView list = (ListView) groups.findViewById(R.id.list);
		assertEquals("Hikers", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(groups).getNextStartedActivity();
		assertEquals(groupId, opened.getStringExtra("groupId"));
		assertEquals(2, opened.getIntExtra("chatType", 1));
	}

	/** a member who leaves from the group's member screen (chat, group details) is out of the group, on his client too. */
	@Test
	public void memberExitsGroup() throws Exception {
		String pete = signIn("pete");
		signIn("quin");
		String groupId = post(new JSONObject().put("funid", "205").put("groupname", "Runners").put("groupIcon", "").put("desc", "")
				.put("address", "park").put("ispublic_str", "true").put("approval", "true")).getJSONObject("data").getString("groupId");
		assertEquals(AppConfig.SUCCESS_FLAG, post(new JSONObject().put("funid", "273").put("groupId", groupId).put("userInvitedId", pete)).getString("flag"));
		signIn("pete");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chatType", 2)
				.putExtra("groupId", groupId).putExtra("nick", "Runners")).setup().get();
		chat.findViewById(R.id.container_to_group).performClick();
		GroupMembersMeActivity members = Robolectric.buildActivity(GroupMembersMeActivity.class,
				shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
		members.exitGroup(null);
		Intent asked = shadowOf(members).getNextStartedActivityForResult().intent;
		ExitGroupDialog dialog = Robolectric.buildActivity(ExitGroupDialog.class, asked).setup().get();
		dialog.findViewById(R.id.btn_exit).performClick();
		shadowOf(members).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		await(members::isFinishing);
		for (EMGroup group : InMemoryChatServer.groupsOf(pete))
			assertTrue(!group.getGroupId().equals(groupId));
		await(() -> EMGroupManager.getInstance().getGroup(groupId) == null); // his own client drops it too
	}
}
