// Stands in for the Easemob SDK class LocationMessageBody; working in-memory replacement.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
	final String address;
	final double latitude;
	final double longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	MessageBody copyFor(String receiver) {
		return this;
	}
}
