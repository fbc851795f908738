// Stand-in for the upload SDK's UploadOptions (obfuscated p): part of the working upload replacement; extra
// parameters, mime type and crc check (the local store needs none of them), progress handler and cancel
// signal of one upload.
package com.c.a.b;

import java.util.Map;

public class p {
	final m_2 progress;
	final k cancel;

	public p(Map<String, String> params, String mimeType, boolean checkCrc, m_2 progress, k cancel) {
		this.progress = progress;
		this.cancel = cancel;
	}
}
