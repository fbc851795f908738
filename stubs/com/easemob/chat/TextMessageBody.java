// Stands in for the Easemob SDK class TextMessageBody; working in-memory replacement.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	MessageBody copyFor(String receiver) {
		return this;
	}
}
