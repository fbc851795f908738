package com.dalvivan.me.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.GroupActivity;
import com.dalvivan.me.activity.GroupMembersMeActivity;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.conversation.ChatHistoryFragment;
import com.dalvivan.me.db.InviteDao;
import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.server.MeServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.InMemoryChatServer;
import com.easemob.chat.TextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.time.Duration;
import java.net.URI;

/** J52, J53, J55, J56, J57, J61, J63, J65: chat, conversations, friend requests and groups over the Easemob stand-in. */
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
		MeServer.stop();
		EMChatManager.getInstance().logout();
	}

	static void idle() throws Exception {
		InMemoryChatServer.awaitIdle();
		// runs what is due and the next frames (layout draws the message rows)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void login(String user) throws Exception {
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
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

	static ChatActivity openChat(String peer) throws Exception {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("userId", peer).putExtra("nick", peer)).setup().get();
		idle();
		return chat;
	}

	static String lastText(String with) {
		EMMessage last = EMChatManager.getInstance().getConversation(with).getLastMessage();
		return last == null ? null : ((TextMessageBody) last.getBody()).getMessage();
	}

	/** J53: a text typed and sent in the chat reaches the other user's conversation. */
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

	/** J52: a message from another user shows in the conversation list. */
	@Test
	public void incomingMessageListed() throws Exception {
		login("carol");
		InMemoryChatServer.sendText("dave", "carol", "hi carol");
		idle();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ChatHistoryFragment list = new ChatHistoryFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		idle();
		ListView view = (ListView) list.getView().findViewById(R.id.list);
		assertEquals(1, view.getAdapter().getCount());
		assertEquals("dave", ((EMConversation) view.getAdapter().getItem(0)).getUserName());
	}

	/** J53/J55: clearing the history is confirmed in AlertDialog and empties the conversation. */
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

	/** J55: a message long-pressed and deleted in ContextMenu leaves the conversation. */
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

	/** J53: the place picked in BaiduMapActivity is sent as a location message. */
	@Test
	public void locationSent() throws Exception {
		login("gwen");
		ChatActivity chat = openChat("hugo");
		chat.findViewById(R.id.btn_location).performClick();
		Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, asked).setup().get();
		idle();
		map.findViewById(R.id.btn_location_send).performClick();
		shadowOf(chat).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		idle();
		assertEquals(EMMessage.Type.LOCATION, EMChatManager.getInstance().getConversation("hugo").getLastMessage().getType());
	}

	/** J56: a call hung up before it is answered is kept in the conversation as a voice-call record. */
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

	/** J57: a friend request accepted in NewFriendsMsgActivity makes the two users contacts. */
	@Test
	public void acceptedInvitationAddsContact() throws Exception {
		login("kate");
		InMemoryChatServer.addContact("liam", "kate", "FROMME:");
		idle();
		FriendRequest invite = new FriendRequest();
		invite.setName("liam");
		invite.setTime(System.currentTimeMillis());
		invite.setStatus(FriendRequest.RequestStatus.BEINVITEED);
		new InviteDao(RuntimeEnvironment.getApplication()).saveInvite(invite);
		Activity screen = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
		idle();
		ListView list = (ListView) screen.findViewById(R.id.list);
		list.getChildAt(0).findViewById(R.id.user_state).performClick();
		for (int i = 0; i < 100 && !EMChatManager.getInstance().getContactUserNames().contains("liam"); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(EMChatManager.getInstance().getContactUserNames().contains("liam"));
	}

	/** J63: a group the user is in shows in the group list and opens its chat. */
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

	/** J61: a friend request sent from AddContactActivity reaches the other user, who can accept it. */
	@Test
	public void contactRequestSent() throws Exception {
		login("nina");
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		((EditText) add.findViewById(R.id.edit_note)).setText("otto");
		add.findViewById(R.id.btn_add).performClick();
		for (int i = 0; i < 100 && !"发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle();
			Thread.sleep(50);
		}
		login("otto");
		EMChatManager.getInstance().acceptInvitation("nina");
		assertTrue(EMChatManager.getInstance().getContactUserNames().contains("nina"));
	}

	/** J65: a member who confirms leaving the group in ExitGroupDialog is out of the group. */
	@Test
	public void memberExitsGroup() throws Exception {
		login("pete");
		String groupId = InMemoryChatServer.createGroup("quin", "Runners", true, "pete");
		idle();
		GroupMembersMeActivity members = Robolectric.buildActivity(GroupMembersMeActivity.class,
				new Intent().putExtra("groupId", groupId)).setup().get();
		members.exitGroup(null);
		Intent asked = shadowOf(members).getNextStartedActivityForResult().intent;
		ExitGroupDialog dialog = Robolectric.buildActivity(ExitGroupDialog.class, asked).setup().get();
		dialog.findViewById(R.id.btn_exit).performClick();
		shadowOf(members).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		for (int i = 0; i < 100 && !members.isFinishing(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(members.isFinishing());
		for (EMGroup group : InMemoryChatServer.groupsOf("pete"))
			assertTrue(!group.getGroupId().equals(groupId));
	}
}
