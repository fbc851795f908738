// Stands in for the Easemob SDK class ConnectionListener; working in-memory replacement (see InMemoryChatServer).
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	void onDisConnected(String errorString);

	void onReConnected();

	void onReConnecting();

	void onConnecting(String progress);
}
