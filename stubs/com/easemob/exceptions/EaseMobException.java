// Stands in for the Easemob SDK class EaseMobException; working in-memory replacement (see chat/InMemoryChatServer).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
