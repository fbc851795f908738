// Stands in for the Easemob SDK class EMContactManager; working in-memory replacement: friend invitations and the
// blacklist through InMemoryChatServer, and the contact events it sends to the logged-in user.
package com.easemob.chat;

import java.util.Collections;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private volatile EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	public void addContact(String username, String reason) throws EaseMobException {
		InMemoryChatServer.addContact(EMChatManager.getInstance().user(), username, reason);
	}

	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		InMemoryChatServer.addToBlacklist(EMChatManager.getInstance().user(), username, both);
	}

	private void tell(final Call call) {
		EMChatManager.getInstance().notifyApp(() -> {
			EMContactListener target = listener;
			if (target != null) {
				call.on(target);
			}
		});
	}

	private interface Call {
		void on(EMContactListener listener);
	}

	// Events from the server for the logged-in user; with acceptInvitationAlways an invitation is accepted at once.
	void invited(String inviter, String reason) {
		if (EMChatManager.getInstance().getChatOptions().acceptInvitationAlways) {
			try {
				EMChatManager.getInstance().acceptInvitation(inviter);
			} catch (EaseMobException e) {
				// the invitation was withdrawn meanwhile
			}
		} else {
			tell(l -> l.onContactInvited(inviter, reason));
		}
	}

	void agreed(String username) {
		tell(l -> {
			l.onContactAgreed(username);
			l.onContactAdded(Collections.singletonList(username));
		});
	}

	void added(String username) {
		tell(l -> l.onContactAdded(Collections.singletonList(username)));
	}

	void refused(String username) {
		tell(l -> l.onContactRefused(username));
	}
}
