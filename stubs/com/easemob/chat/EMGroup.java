// Stands in for the Easemob SDK class EMGroup; working in-memory replacement: a chat group (id, name, owner,
// members), a contact whose user name is the group id; InMemoryChatServer keeps the server copy, EMGroupManager the user's local copies.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
	final String groupId;
	final String groupName;
	final String owner;
	final boolean isPublic;
	final List<String> members = new ArrayList<String>();
	boolean msgBlocked;

	EMGroup(String groupId, String groupName, String owner, boolean isPublic) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		this.isPublic = isPublic;
		username = groupId;
		nick = groupName;
	}

	synchronized EMGroup copy(boolean msgBlocked) {
		EMGroup copy = new EMGroup(groupId, groupName, owner, isPublic);
		copy.members.addAll(members);
		copy.msgBlocked = msgBlocked;
		return copy;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	public synchronized int getAffiliationsCount() {
		return members.size();
	}

	public boolean getMsgBlocked() {
		return msgBlocked;
	}
}
