// Stands in for the Easemob SDK class ImageMessageBody; working in-memory replacement.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}

	public String getFileName() {
		return fileName;
	}

	FileMessageBody blank() {
		return new ImageMessageBody(new File(fileName));
	}
}
