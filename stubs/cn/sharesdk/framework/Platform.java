// Stand-in for ShareSDK's Platform: plain stand-in. A share reaches no platform: it reports back to the
// listener, on the main thread, as complete (ACTION_SHARE, empty result).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * With no listener set, share() does nothing; onError and onCancel are never called here, while
 * ShareSDK's share can end in either, and SSOSetting ignores its flag.
 */
public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams extends HashMap<String, Object> {
		public void setShareType(int type) { put("shareType", type); }
		public void setTitle(String s) { put("title", s); }
		public void setTitleUrl(String s) { put("titleUrl", s); }
		public void setText(String s) { put("text", s); }
		public void setImageUrl(String s) { put("imageUrl", s); }
		public void setImagePath(String s) { put("imagePath", s); }
		public void setImageData(Bitmap b) { put("imageData", b); }
		public void setUrl(String s) { put("url", s); }
		public void setSite(String s) { put("site", s); }
		public void setSiteUrl(String s) { put("siteUrl", s); }
	}

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener l) { listener = l; }
	public void SSOSetting(boolean b) { }

	public void share(ShareParams params) {
		final PlatformActionListener l = listener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>()); }
		});
	}
}
