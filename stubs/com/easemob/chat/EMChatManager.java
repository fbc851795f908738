// Stands in for the Easemob SDK class EMChatManager; working in-memory replacement: logs a user in to the
// InMemoryChatServer, keeps that user's conversations (kept per user for the process, like the SDK's database),
// sends messages with status callbacks, and turns server events into the broadcasts the app registers for
// (new message, read ack, delivery ack, incoming call; extras "msgid" and "from") and into the listener calls of
// voice calls. The app's listeners and receivers are called on the main thread, where the app touches its views.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions options = new EMChatOptions();
	private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
	private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
	private final List<Runnable> held = new ArrayList<Runnable>();
	private final Map<EMCallStateChangeListener, String> callListeners = new ConcurrentHashMap<EMCallStateChangeListener, String>();
	private volatile Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private volatile String currentUser;
	private volatile boolean connected;
	private boolean appInited;
	volatile EMMessage lastReceived;

	public static EMChatManager getInstance() {
		return instance;
	}

	// Client work runs on one worker thread, as the SDK's network thread.
	void post(Runnable event) {
		InMemoryChatServer.worker.execute(event);
	}

	// Listener calls and broadcasts run on the main thread, once the app has registered its listeners (EMChat.setAppInited).
	void notifyApp(Runnable call) {
		synchronized (held) {
			if (!appInited) {
				held.add(call);
				return;
			}
		}
		new Handler(Looper.getMainLooper()).post(call);
	}

	void appInited() {
		synchronized (held) {
			appInited = true;
			for (Runnable call : held) {
				new Handler(Looper.getMainLooper()).post(call);
			}
			held.clear();
		}
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		post(() -> {
			List<Runnable> events;
			try {
				events = InMemoryChatServer.login(username, password);
			} catch (EaseMobException e) {
				callback.onError(-1, e.getMessage());
				return;
			}
			synchronized (stores) {
				conversations = stores.get(username);
				if (conversations == null) {
					stores.put(username, conversations = new Hashtable<String, EMConversation>());
				}
			}
			for (EMConversation conversation : getAllConversations().values()) {
				conversation.reload();
			}
			currentUser = username;
			lastReceived = null;
			EMGroupManager.getInstance().loadLocal(username);
			connected = true;
			for (ConnectionListener listener : connectionListeners) {
				listener.onConnected();
			}
			for (Runnable event : events) {
				event.run();
			}
			callback.onSuccess();
		});
	}

	public void logout() {
		InMemoryChatServer.logout();
		connected = false;
		currentUser = null;
		lastReceived = null;
		conversations = new Hashtable<String, EMConversation>();
		EMGroupManager.getInstance().loadLocal(null);
	}

	void disconnected(String reason) {
		connected = false;
		for (ConnectionListener listener : connectionListeners) {
			listener.onDisConnected(reason);
		}
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public boolean isConnected() {
		return connected;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	String user() throws EaseMobException {
		String user = currentUser;
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		return user;
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		InMemoryChatServer.setNick(currentUser, nick);
		return true;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		return InMemoryChatServer.getContacts(user());
	}

	public void acceptInvitation(String username) throws EaseMobException {
		InMemoryChatServer.acceptInvitation(user(), username);
	}

	public void refuseInvitation(String username) throws EaseMobException {
		InMemoryChatServer.refuseInvitation(user(), username);
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	// ---- conversations

	public EMConversation getConversation(String username) {
		Hashtable<String, EMConversation> all = conversations;
		synchronized (all) {
			EMConversation conversation = all.get(username);
			if (conversation == null) {
				all.put(username, conversation = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null));
			}
			return conversation;
		}
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : getAllConversations().values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	public boolean clearConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation != null) {
			conversation.clear();
		}
		return conversation != null;
	}

	public boolean deleteConversation(String username, boolean isGroup) {
		// This stub ignores the isGroup argument and only removes the conversation from memory, so
		// its messages go with it; the SDK also deletes the conversation's stored messages from
		// its local database.
		return conversations.remove(username) != null;
	}

	// Stores the message in its conversation: the group's, else the other party's.
	public void saveMessage(EMMessage message) {
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		EMConversation conversation = getConversation(group || message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom());
		conversation.isGroup |= group;
		conversation.addMessage(message);
	}

	public void activityResumed() {
		if (InMemoryChatServer.context != null) {
			EMNotifier.getInstance(InMemoryChatServer.context).cancel();
		}
	}

	// ---- sending and receiving

	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		saveMessage(message);
		message.status = EMMessage.Status.INPROGRESS;
		message.progress = 0;
		post(() -> {
			try {
				if (!connected) {
					throw new EaseMobException("not connected to the chat server");
				}
				message.setFrom(currentUser);
				InMemoryChatServer.send(message);
				message.progress = 100;
				message.status = EMMessage.Status.SUCCESS;
				callback.onSuccess();
			} catch (EaseMobException e) {
				message.status = EMMessage.Status.FAIL;
				callback.onError(-1, e.getMessage());
			}
		});
	}

	// Downloads the message's file from the server to its local path.
	public void asyncFetchMessage(EMMessage message) {
		// Unlike the SDK, which downloads the file in the background, this stub copies the file on
		// the calling thread before returning and reports only through the message's status and
		// progress fields.
		FileMessageBody body = (FileMessageBody) message.getBody();
		message.status = EMMessage.Status.INPROGRESS;
		try {
			InMemoryChatServer.copy(new java.io.File(body.remoteUrl), new java.io.File(body.localUrl));
			message.progress = 100;
			message.status = EMMessage.Status.SUCCESS;
		} catch (EaseMobException e) {
			message.status = EMMessage.Status.FAIL;
		}
	}

	void receive(final EMMessage message) {
		if (message.getBody() instanceof FileMessageBody) {
			asyncFetchMessage(message);
		} else {
			message.status = EMMessage.Status.SUCCESS;
		}
		saveMessage(message);
		lastReceived = message;
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			InMemoryChatServer.delivered(currentUser, message.getFrom(), message.getMsgId());
		}
		notifyApp(() -> broadcast(getNewMessageBroadcastAction(), message.getFrom(), message.getMsgId()));
	}

	public void ackMessageRead(String username, String msgId) throws EaseMobException {
		if (!connected) {
			throw new EaseMobException("not connected to the chat server");
		}
		InMemoryChatServer.ackRead(currentUser, username, msgId);
	}

	// A read or delivery receipt from username for a message this user sent.
	void acked(final String username, final String msgId, boolean read) {
		EMConversation conversation = conversations.get(username);
		EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
		if (read && message != null) {
			message.isAcked = true;
		}
		final String action = read ? getAckMessageBroadcastAction() : getDeliveryAckMessageBroadcastAction();
		notifyApp(() -> broadcast(action, username, msgId));
	}

	void broadcast(String action, String from, String msgId) {
		Context context = InMemoryChatServer.context;
		if (context != null) {
			Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra("from", from);
			if (msgId != null) {
				intent.putExtra("msgid", msgId);
			}
			context.sendOrderedBroadcast(intent, null);
		}
	}

	private static String app() {
		return InMemoryChatServer.context == null ? "" : InMemoryChatServer.context.getPackageName();
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + app();
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg." + app();
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "easemob.deliveryackmsg." + app();
	}

	// ---- voice calls

	// A listener hears the calls of the user logged in when it was added.
	public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.put(listener, String.valueOf(currentUser));
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.remove(listener);
	}

	public void makeVoiceCall(String username) throws EaseMobException {
		if (!connected) {
			throw new EaseMobException("not connected to the chat server");
		}
		InMemoryChatServer.incomingCall(user(), username);
	}

	public void answerCall() throws EaseMobException {
		InMemoryChatServer.answerCall(user());
	}

	public void rejectCall() {
		InMemoryChatServer.endCall(String.valueOf(currentUser), true);
	}

	public void endCall() {
		InMemoryChatServer.endCall(String.valueOf(currentUser), false);
	}

	void callStateChanged(String user, EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
		notifyApp(() -> {
			for (Map.Entry<EMCallStateChangeListener, String> entry : callListeners.entrySet()) {
				if (entry.getValue().equals(user)) {
					entry.getKey().onCallStateChanged(state, error);
				}
			}
		});
	}

	public String getIncomingVoiceCallBroadcastAction() {
		return "easemob.incomingvoicecall." + app();
	}
}
