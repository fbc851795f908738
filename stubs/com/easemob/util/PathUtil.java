// Stands in for the Easemob SDK class PathUtil; working replacement: the logged-in user's chat file directories.
package com.easemob.util;

import java.io.File;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.InMemoryChatServer;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	File dir(String kind) {
		String user = EMChatManager.getInstance().getCurrentUser();
		return InMemoryChatServer.storage((user == null ? "anonymous" : user) + "/" + kind);
	}

	public File getImagePath() {
		return dir("image");
	}
}
