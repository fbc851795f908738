// Stands in for the Easemob SDK class LocationMessageBody; working in-memory replacement.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
	// The place goes with the message; nothing here reads it.
	public LocationMessageBody(String address, double latitude, double longitude) {
	}

	MessageBody copyFor(String receiver) {
		return this;
	}
}
