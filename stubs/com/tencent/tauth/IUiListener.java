// Stand-in for the Tencent QQ SDK's IUiListener: plain stand-in (the sign-in and user-info callback).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);
	void onError(UiError e);
	void onCancel();
}
