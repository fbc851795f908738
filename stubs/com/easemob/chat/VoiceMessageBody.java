// Stands in for the Easemob SDK class VoiceMessageBody; working in-memory replacement.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
	// The length goes with the file; nothing here reads it.
	public VoiceMessageBody(File voiceFile, int length) {
		super(voiceFile);
	}

	FileMessageBody blank() {
		return new VoiceMessageBody(new File(fileName), 0);
	}
}
