// Stands in for the Easemob SDK interface EMCallStateChangeListener; working in-memory replacement (see
// InMemoryChatServer): the state of a voice call, the audio is left out.
package com.easemob.chat;

public interface EMCallStateChangeListener {
	enum CallState {
		ACCEPTED, DISCONNNECTED
	}

	enum CallError {
		ERROR_NONE, REJECTED
	}

	void onCallStateChanged(CallState callState, CallError error);
}
