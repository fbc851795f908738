package com.dalvivan.net;

/**
 * 请求回调: the reply body of a request, or the exception that ended it, with the caller's request code.
 */
public interface ResponseListener {
	void onResponse(int requestCode, String response);

	void onError(int requestCode, Exception e);
}
