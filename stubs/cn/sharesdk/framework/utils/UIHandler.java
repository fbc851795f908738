// Stand-in for ShareSDK's UIHandler: plain stand-in running a message's callback on the main thread.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		return new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { callback.handleMessage(msg); }
		});
	}
}
