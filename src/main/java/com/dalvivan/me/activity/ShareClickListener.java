/*
 * Share button handler for VideoDetail. It closes the popup if it is showing, then, when
 * checkShareInterval permits, fills ShareSDK share params with the video title and a link. A new
 * thread then downloads the cover image and shares to QZone, with VideoDetail registered as the
 * action listener.
 */
package com.dalvivan.me.activity;

import android.os.StrictMode;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class ShareClickListener implements View.OnClickListener{
	final VideoDetail videoDetail;

	ShareClickListener(VideoDetail videoDetail) {
		this.videoDetail = videoDetail;
	}
	
	@Override
	public void onClick(View v) {
		if(videoDetail.popupWindow.isShowing()){
			videoDetail.popupWindow.dismiss();
		}
		
		// checkShareInterval gets 20,000 ms, and a true result skips the share entirely.
		if (!videoDetail.checkShareInterval(20 * 1000)) {
			Logger.logWithTag("yy", "");
			String imgUrl = videoDetail.item.imageUrl;
			final Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(videoDetail.item.title);
			// A shareByUser value of "true" links to the user page with item.userId; any other
			// value links to the video page with item.avId. The thread below repeats the same
			// choice for the site URL.
			if ("true".equals(videoDetail.item.shareByUser)) {
				sp.setTitleUrl(AppConfig.userShareUrl + "id="
						+ videoDetail.item.userId);
				sp.setText(" ");
			} else {
				sp.setTitleUrl(AppConfig.videoShareUrl + "id="
						+ videoDetail.item.avId);
				sp.setText(" ");
			}
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			new Thread(new Runnable() {
				public void run() {
					// The thumbnail is downloaded on a worker thread into MeImageCache under a
					// millisecond timestamp name, so each share writes a new file.
					final String img_path = AppUtils.getExternalStoragePath();
					sp.setImagePath(AppUtils.getHttpBitmap(videoDetail.item.imageUrl,
							img_path + "/" + "MeImageCache", System.currentTimeMillis()
									+ "").getAbsolutePath());
					sp.setSite("示例应用");
					if ("true".equals(videoDetail.item.shareByUser)) {
						sp.setSiteUrl(AppConfig.userShareUrl + "id="
								+ videoDetail.item.userId);
					} else {
						sp.setSiteUrl(AppConfig.videoShareUrl + "id="
								+ videoDetail.item.avId);
					}

					// Share results go to videoDetail, which is set as the platform action
					// listener before share is called.
					Platform qzone = ShareSDK.getPlatform(QZone.NAME);
					qzone.setPlatformActionListener(videoDetail);
					qzone.share(sp);
				}
			}).start();

		}
	}
}
