// Stands in for the Easemob SDK class MessageBody; working in-memory replacement: base of the message bodies.
package com.easemob.chat;

public abstract class MessageBody {
	// The receiver's copy of this body (InMemoryChatServer delivers copies).
	abstract MessageBody copyFor(String receiver);
}
