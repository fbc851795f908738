// Stands in for the Easemob SDK class FileMessageBody; working in-memory replacement: a body with a file that
// sendMessage uploads to the in-memory server (remoteUrl, secret) and the receiver fetches (localUrl).
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
	String fileName;
	String localUrl;
	String remoteUrl;
	String secret;

	FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getSecret() {
		return secret;
	}

	abstract FileMessageBody blank();

	MessageBody copyFor(String receiver) {
		FileMessageBody copy = blank();
		copy.fileName = fileName;
		copy.remoteUrl = remoteUrl;
		copy.secret = secret;
		copy.localUrl = new File(InMemoryChatServer.storage(receiver + "/files"), secret + "_" + fileName).getAbsolutePath();
		return copy;
	}
}
