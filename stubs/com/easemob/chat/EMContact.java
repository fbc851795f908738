// Stands in for the Easemob SDK class EMContact; working in-memory replacement (see InMemoryChatServer).
package com.easemob.chat;

public class EMContact {
	protected String username;
	protected String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
