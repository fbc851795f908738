// Stands in for the Easemob SDK class VideoMessageBody; working in-memory replacement.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	// The thumbnail, length and size go with the file; nothing here reads them.
	public VideoMessageBody(File videoFile, String thumbnailPath, int length, long fileSize) {
		super(videoFile);
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	FileMessageBody blank() {
		return new VideoMessageBody(new File(fileName), null, 0, 0);
	}
}
