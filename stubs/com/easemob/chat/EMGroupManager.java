// Stands in for the Easemob SDK class EMGroupManager; working in-memory replacement: the logged-in user's local
// groups (kept per user for the process), group operations through InMemoryChatServer, and the group events it
// sends to that user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();
	private final Map<String, Map<String, EMGroup>> stores = new HashMap<String, Map<String, EMGroup>>();
	private Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * This stub keeps each user's groups only in this process's memory, so they are gone after a
	 * restart; the SDK keeps the user's groups in its local database.
	 */
	synchronized void loadLocal(String user) {
		groups = user == null ? new LinkedHashMap<String, EMGroup>() : stores.get(user);
		if (groups == null) {
			stores.put(user, groups = new LinkedHashMap<String, EMGroup>());
		}
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		listeners.add(listener);
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}

	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public synchronized EMGroup createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.groupId, group);
		return group;
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		List<EMGroup> list = InMemoryChatServer.groupsOf(EMChatManager.getInstance().user());
		synchronized (this) {
			groups.clear();
			for (EMGroup group : list) {
				groups.put(group.groupId, group);
			}
		}
		return list;
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return InMemoryChatServer.getGroup(EMChatManager.getInstance().user(), groupId);
	}

	private void refresh(String groupId) throws EaseMobException {
		createOrUpdateLocalGroup(getGroupFromServer(groupId));
	}

	// A group the user is no longer in leaves the local list together with its conversation.
	private void drop(String groupId) {
		synchronized (this) {
			groups.remove(groupId);
		}
		EMChatManager.getInstance().deleteConversation(groupId, true);
	}

	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		InMemoryChatServer.applyJoin(EMChatManager.getInstance().user(), groupId, reason);
	}

	public void acceptApplication(String applyer, String groupId) throws EaseMobException {
		InMemoryChatServer.acceptApplication(EMChatManager.getInstance().user(), applyer, groupId);
		refresh(groupId);
	}

	public void addUsersToGroup(String groupId, String[] members) throws EaseMobException {
		InMemoryChatServer.addUsers(EMChatManager.getInstance().user(), groupId, members);
		refresh(groupId);
	}

	public void inviteUser(String groupId, String[] members, String reason) throws EaseMobException {
		InMemoryChatServer.inviteUsers(EMChatManager.getInstance().user(), groupId, members, reason);
		refresh(groupId);
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		InMemoryChatServer.removeUser(EMChatManager.getInstance().user(), groupId, username);
		refresh(groupId);
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		InMemoryChatServer.exitGroup(EMChatManager.getInstance().user(), groupId, false);
		drop(groupId);
	}

	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		InMemoryChatServer.destroyGroup(EMChatManager.getInstance().user(), groupId, false);
		drop(groupId);
	}

	public void blockGroupMessage(String groupId) throws EaseMobException {
		InMemoryChatServer.blockGroup(EMChatManager.getInstance().user(), groupId, true);
		refresh(groupId);
	}

	public void unblockGroupMessage(String groupId) throws EaseMobException {
		InMemoryChatServer.blockGroup(EMChatManager.getInstance().user(), groupId, false);
		refresh(groupId);
	}

	private void tell(final Call call) {
		EMChatManager.getInstance().notifyApp(() -> {
			for (GroupChangeListener listener : listeners) {
				call.on(listener);
			}
		});
	}

	private interface Call {
		void on(GroupChangeListener listener);
	}

	// Events from the server for the logged-in user.
	void invited(EMGroup group, String inviter, String reason) {
		createOrUpdateLocalGroup(group);
		tell(l -> l.onInvitationReceived(group.groupId, group.groupName, inviter, reason));
	}

	void applied(String groupId, String groupName, String applyer, String reason) {
		tell(l -> l.onApplicationReceived(groupId, groupName, applyer, reason));
	}

	void accepted(EMGroup group, String accepter) {
		createOrUpdateLocalGroup(group);
		tell(l -> l.onApplicationAccept(group.groupId, group.groupName, accepter));
	}

	void removed(String groupId, String groupName, boolean destroyed) {
		drop(groupId);
		tell(l -> {
			if (destroyed) {
				l.onGroupDestroy(groupId, groupName);
			} else {
				l.onUserRemoved(groupId, groupName);
			}
		});
	}
}
