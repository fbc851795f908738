// Not an Easemob SDK class: the process-wide in-memory chat server behind the working Easemob replacement
// (EMChatManager, EMContactManager, EMGroupManager). It keeps accounts, contacts, blacklists, invitations, groups,
// voice calls and one mailbox per user. Events for the logged-in user run at once on the client's worker thread;
// events for anyone else wait in their mailbox until they log in. The app's server stand-in and tests act as other
// users through the public static methods (send/sendText deliver a message, addContact an invitation, createGroup a
// group ...).
package com.easemob.chat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;

import com.easemob.exceptions.EaseMobException;

public final class InMemoryChatServer {
	static Context context;
	static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "easemob");
		thread.setDaemon(true);
		return thread;
	});
	private static String online;
	private static long lastGroupId;
	private static final Map<String, String> accounts = new HashMap<String, String>();
	private static final Map<String, String> nicks = new HashMap<String, String>();
	private static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private static final Map<String, Map<String, Boolean>> blacklists = new HashMap<String, Map<String, Boolean>>();
	private static final Set<String> invitations = new HashSet<String>();
	private static final Set<String> applications = new HashSet<String>();
	private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private static final Map<String, Set<String>> blockedGroups = new HashMap<String, Set<String>>();
	private static final Map<String, List<Runnable>> mailboxes = new HashMap<String, List<Runnable>>();

	private InMemoryChatServer() {
	}

	// Directory for chat files: under the app's files dir once EMChat.init ran, else the temp dir.
	public static File storage(String sub) {
		File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
		File dir = new File(base, "easemob/" + sub);
		dir.mkdirs();
		return dir;
	}

	// Blocks until the client's worker has run every event queued so far.
	public static void awaitIdle() throws Exception {
		worker.submit(() -> {
		}).get();
	}

	public static synchronized void createAccount(String user, String password) {
		accounts.put(user, password);
	}

	// An unknown user gets an account with this password, as the app's server registers its users here.
	static synchronized List<Runnable> login(String user, String password) throws EaseMobException {
		if (user == null || user.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException("user name or password is empty");
		}
		String known = accounts.get(user);
		if (known == null) {
			accounts.put(user, password);
		} else if (!known.equals(password)) {
			throw new EaseMobException("invalid user name or password");
		}
		online = user;
		List<Runnable> events = mailboxes.remove(user);
		return events == null ? new ArrayList<Runnable>() : events;
	}

	static synchronized void logout() {
		online = null;
	}

	// The same account logged in on another device: the client here is cut off with "conflict".
	public static synchronized void loginElsewhere(String user) {
		if (user.equals(online)) {
			online = null;
			EMChatManager.getInstance().post(() -> EMChatManager.getInstance().disconnected("conflict"));
		}
	}

	// ---- voice calls: each party of a call is mapped to the other; the callee's side rings until answered or ended

	private static final Map<String, String> calls = new HashMap<String, String>();
	private static final Set<String> ringing = new HashSet<String>();

	// The callee rings now, or when he logs in while the call still rings.
	public static synchronized void incomingCall(String from, String to) throws EaseMobException {
		if (calls.containsKey(from) || calls.containsKey(to)) {
			throw new EaseMobException("busy: " + from + " -> " + to);
		}
		calls.put(from, to);
		calls.put(to, from);
		ringing.add(to);
		deliver(to, () -> {
			if (ringing(to)) {
				EMChatManager.getInstance().broadcast(EMChatManager.getInstance().getIncomingVoiceCallBroadcastAction(), from, null);
			}
		});
	}

	private static synchronized boolean ringing(String user) {
		return ringing.contains(user);
	}

	public static synchronized void answerCall(String user) throws EaseMobException {
		if (!ringing.remove(user)) {
			throw new EaseMobException("no call rings for " + user);
		}
		callState(user, EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
		callState(calls.get(user), EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
	}

	// Either party hangs up, or the callee refuses the ringing call: both hear that the call ended.
	public static synchronized void endCall(String user, boolean refused) {
		String peer = calls.remove(user);
		if (peer != null) {
			calls.remove(peer);
			ringing.remove(user);
			ringing.remove(peer);
			EMCallStateChangeListener.CallError error = refused ? EMCallStateChangeListener.CallError.REJECTED
					: EMCallStateChangeListener.CallError.ERROR_NONE;
			callState(user, EMCallStateChangeListener.CallState.DISCONNNECTED, error);
			callState(peer, EMCallStateChangeListener.CallState.DISCONNNECTED, error);
		}
	}

	private static void callState(String user, EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
		deliver(user, () -> EMChatManager.getInstance().callStateChanged(user, state, error));
	}

	private static void deliver(String user, Runnable event) {
		if (user.equals(online)) {
			EMChatManager.getInstance().post(event);
		} else {
			List<Runnable> box = mailboxes.get(user);
			if (box == null) {
				mailboxes.put(user, box = new ArrayList<Runnable>());
			}
			box.add(event);
		}
	}

	static synchronized void setNick(String user, String nick) {
		nicks.put(user, nick);
	}

	// ---- messages

	// A text from one user to another user or (when "to" is a group id) to a group.
	public static EMMessage sendText(String from, String to, String text) throws EaseMobException {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		synchronized (InMemoryChatServer.class) {
			message.setChatType(groups.containsKey(to) ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
		}
		message.setFrom(from);
		message.setReceipt(to);
		message.addBody(new TextMessageBody(text));
		send(message);
		return message;
	}

	// Uploads the message's file, then hands a copy to the receiver, or to each other member of its group
	// (except those who blocked the group's messages).
	public static synchronized void send(EMMessage message) throws EaseMobException {
		String from = message.getFrom();
		List<String> receivers = new ArrayList<String>();
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			EMGroup group = group(message.getTo());
			if (!group.members.contains(from)) {
				throw new EaseMobException(from + " is not a member of group " + group.groupId);
			}
			for (String member : group.members) {
				if (!member.equals(from) && !blocked(member).contains(group.groupId)) {
					receivers.add(member);
				}
			}
		} else {
			if (blacklist(message.getTo()).containsKey(from) || Boolean.TRUE.equals(blacklist(from).get(message.getTo()))) {
				throw new EaseMobException("blocked: " + from + " -> " + message.getTo());
			}
			receivers.add(message.getTo());
		}
		if (message.getBody() instanceof FileMessageBody) {
			upload((FileMessageBody) message.getBody());
		}
		for (String receiver : receivers) {
			EMMessage copy = message.copyFor(receiver);
			deliver(receiver, () -> EMChatManager.getInstance().receive(copy));
		}
	}

	private static void upload(FileMessageBody body) throws EaseMobException {
		if (body.remoteUrl == null) {
			String secret = UUID.randomUUID().toString();
			File remote = new File(storage("server"), secret);
			copy(new File(body.localUrl), remote);
			body.secret = secret;
			body.remoteUrl = remote.getAbsolutePath();
		}
	}

	static void copy(File from, File to) throws EaseMobException {
		try {
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new EaseMobException("file transfer failed: " + e);
		}
	}

	static synchronized void delivered(String receiver, String sender, String msgId) {
		deliver(sender, () -> EMChatManager.getInstance().acked(receiver, msgId, false));
	}

	static synchronized void ackRead(String reader, String sender, String msgId) {
		deliver(sender, () -> EMChatManager.getInstance().acked(reader, msgId, true));
	}

	// ---- contacts

	private static Set<String> contactsOf(String user) {
		Set<String> set = contacts.get(user);
		if (set == null) {
			contacts.put(user, set = new HashSet<String>());
		}
		return set;
	}

	private static Map<String, Boolean> blacklist(String user) {
		Map<String, Boolean> map = blacklists.get(user);
		if (map == null) {
			blacklists.put(user, map = new HashMap<String, Boolean>());
		}
		return map;
	}

	public static synchronized List<String> getContacts(String user) {
		return new ArrayList<String>(contactsOf(user));
	}

	public static synchronized void addContact(String inviter, String user, String reason) throws EaseMobException {
		if (inviter.equals(user)) {
			throw new EaseMobException("can not add yourself");
		}
		invitations.add(inviter + "\n" + user);
		deliver(user, () -> EMContactManager.getInstance().invited(inviter, reason));
	}

	public static synchronized void acceptInvitation(String user, String inviter) throws EaseMobException {
		if (!invitations.remove(inviter + "\n" + user)) {
			throw new EaseMobException("no invitation from " + inviter);
		}
		contactsOf(user).add(inviter);
		contactsOf(inviter).add(user);
		deliver(inviter, () -> EMContactManager.getInstance().agreed(user));
		deliver(user, () -> EMContactManager.getInstance().added(inviter));
	}

	public static synchronized void refuseInvitation(String user, String inviter) throws EaseMobException {
		if (!invitations.remove(inviter + "\n" + user)) {
			throw new EaseMobException("no invitation from " + inviter);
		}
		deliver(inviter, () -> EMContactManager.getInstance().refused(user));
	}

	// both: the user also receives nothing from the owner.
	public static synchronized void addToBlacklist(String owner, String user, boolean both) {
		blacklist(owner).put(user, both);
	}

	// ---- groups

	private static EMGroup group(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException("group " + groupId + " does not exist");
		}
		return group;
	}

	private static Set<String> blocked(String user) {
		Set<String> set = blockedGroups.get(user);
		if (set == null) {
			blockedGroups.put(user, set = new HashSet<String>());
		}
		return set;
	}

	private static void owned(EMGroup group, String user) throws EaseMobException {
		if (!group.owner.equals(user)) {
			throw new EaseMobException(user + " is not the owner of group " + group.groupId);
		}
	}

	// Each member (the owner too) hears of the new group as an invitation from the owner.
	public static synchronized String createGroup(String owner, String groupName, boolean isPublic, String... members) {
		lastGroupId = Math.max(lastGroupId + 1, System.currentTimeMillis());
		EMGroup group = new EMGroup(String.valueOf(lastGroupId), groupName, owner, isPublic);
		groups.put(group.groupId, group);
		join(group, owner, new String[] { owner }, "");
		join(group, owner, members, "");
		return group.groupId;
	}

	private static void join(EMGroup group, String inviter, String[] users, String reason) {
		for (String user : users) {
			if (!group.members.contains(user)) {
				group.members.add(user);
			}
		}
		for (String user : users) {
			EMGroup copy = group.copy(blocked(user).contains(group.groupId));
			deliver(user, () -> EMGroupManager.getInstance().invited(copy, inviter, reason));
		}
	}

	public static synchronized EMGroup getGroup(String user, String groupId) throws EaseMobException {
		return group(groupId).copy(blocked(user).contains(groupId));
	}

	public static synchronized List<EMGroup> groupsOf(String user) {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.members.contains(user)) {
				list.add(group.copy(blocked(user).contains(group.groupId)));
			}
		}
		return list;
	}

	public static synchronized void addUsers(String owner, String groupId, String[] users) throws EaseMobException {
		EMGroup group = group(groupId);
		owned(group, owner);
		join(group, owner, users, "");
	}

	public static synchronized void inviteUsers(String inviter, String groupId, String[] users, String reason) throws EaseMobException {
		EMGroup group = group(groupId);
		if (!group.members.contains(inviter)) {
			throw new EaseMobException(inviter + " is not a member of group " + groupId);
		}
		join(group, inviter, users, reason);
	}

	// Only public groups take applications; the owner decides.
	public static synchronized void applyJoin(String applyer, String groupId, String reason) throws EaseMobException {
		EMGroup group = group(groupId);
		if (!group.isPublic) {
			throw new EaseMobException("group " + groupId + " is not public");
		}
		if (group.members.contains(applyer)) {
			throw new EaseMobException(applyer + " is already a member of group " + groupId);
		}
		applications.add(groupId + "\n" + applyer);
		deliver(group.owner, () -> EMGroupManager.getInstance().applied(groupId, group.groupName, applyer, reason));
	}

	public static synchronized void acceptApplication(String owner, String applyer, String groupId) throws EaseMobException {
		EMGroup group = group(groupId);
		owned(group, owner);
		if (!applications.remove(groupId + "\n" + applyer)) {
			throw new EaseMobException("no application from " + applyer + " to group " + groupId);
		}
		group.members.add(applyer);
		EMGroup copy = group.copy(false);
		deliver(applyer, () -> EMGroupManager.getInstance().accepted(copy, owner));
	}

	public static synchronized void removeUser(String owner, String groupId, String user) throws EaseMobException {
		EMGroup group = group(groupId);
		owned(group, owner);
		if (owner.equals(user) || !group.members.remove(user)) {
			throw new EaseMobException(user + " can not be removed from group " + groupId);
		}
		deliver(user, () -> EMGroupManager.getInstance().removed(groupId, group.groupName, false));
	}

	/** tellUser: the app's server made him leave, so his client hears of it as a removed member's does */
	public static synchronized void exitGroup(String user, String groupId, boolean tellUser) throws EaseMobException {
		EMGroup group = group(groupId);
		if (group.owner.equals(user) || !group.members.remove(user)) {
			throw new EaseMobException(user + " can not leave group " + groupId);
		}
		if (tellUser) {
			deliver(user, () -> EMGroupManager.getInstance().removed(groupId, group.groupName, false));
		}
	}

	/** tellOwner: the app's server dissolved it, so the owner's client hears of it as the members' do */
	public static synchronized void destroyGroup(String owner, String groupId, boolean tellOwner) throws EaseMobException {
		EMGroup group = group(groupId);
		owned(group, owner);
		groups.remove(groupId);
		for (String member : group.members) {
			if (tellOwner || !member.equals(owner)) {
				deliver(member, () -> EMGroupManager.getInstance().removed(groupId, group.groupName, true));
			}
		}
	}

	public static synchronized void blockGroup(String user, String groupId, boolean block) throws EaseMobException {
		if (!group(groupId).members.contains(user)) {
			throw new EaseMobException(user + " is not a member of group " + groupId);
		}
		if (block) {
			blocked(user).add(groupId);
		} else {
			blocked(user).remove(groupId);
		}
	}
}
