// Stands in for the Easemob SDK class EMConversation; working in-memory replacement: the stored messages with one
// user or group ("db") and the page of them loaded for display, plus the unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	static final int PAGE = 20;
	private final String username;
	boolean isGroup;
	private final List<EMMessage> db = new ArrayList<EMMessage>();
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username, boolean isGroup) {
		this.username = username;
		this.isGroup = isGroup;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage message : db) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	public synchronized void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) == null) {
			db.add(message);
			messages.add(message);
		}
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage message = getMessage(msgId);
		db.remove(message);
		messages.remove(message);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : db) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void resetUnsetMsgCount() {
		for (EMMessage message : db) {
			message.unread = false;
		}
	}

	// Loads the page of stored messages just older than startMsgId in front of the loaded ones.
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = db.indexOf(getMessage(startMsgId));
		List<EMMessage> page = new ArrayList<EMMessage>(db.subList(Math.max(0, end - pageSize), Math.max(0, end)));
		messages.addAll(0, page);
		return page;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}

	synchronized void clear() {
		db.clear();
		messages.clear();
	}

	// On login only the latest page is loaded, as from a database.
	synchronized void reload() {
		messages.clear();
		messages.addAll(db.subList(Math.max(0, db.size() - PAGE), db.size()));
	}
}
