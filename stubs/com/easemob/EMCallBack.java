// Stands in for the Easemob SDK class EMCallBack; working in-memory replacement (see chat/InMemoryChatServer).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
