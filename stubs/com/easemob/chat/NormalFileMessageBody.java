// Stands in for the Easemob SDK class NormalFileMessageBody; working in-memory replacement.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
	public NormalFileMessageBody(File file) {
		super(file);
	}

	FileMessageBody blank() {
		return new NormalFileMessageBody(new File(fileName));
	}
}
