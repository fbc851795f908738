// Stands in for the Easemob SDK class VoiceMessageBody; working in-memory replacement.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
	final int length;

	public VoiceMessageBody(File voiceFile, int length) {
		super(voiceFile);
		this.length = length;
	}

	FileMessageBody blank() {
		return new VoiceMessageBody(new File(fileName), length);
	}
}
