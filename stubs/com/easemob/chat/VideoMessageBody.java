// Stands in for the Easemob SDK class VideoMessageBody; working in-memory replacement.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	final String thumbnailPath;
	final int length;
	final long fileSize;

	public VideoMessageBody(File videoFile, String thumbnailPath, int length, long fileSize) {
		super(videoFile);
		this.thumbnailPath = thumbnailPath;
		this.length = length;
		this.fileSize = fileSize;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	FileMessageBody blank() {
		return new VideoMessageBody(new File(fileName), thumbnailPath, length, fileSize);
	}
}
