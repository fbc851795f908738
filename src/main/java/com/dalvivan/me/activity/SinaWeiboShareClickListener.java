/*
 * Shares the current video or user page to Sina Weibo through ShareSDK. A click closes the popup
 * and drops repeat taps via detail.checkShareInterval. It then builds the text on the click's
 * thread, while a worker thread fetches the image, sets the link and calls share. VideoDetail
 * receives the platform callbacks.
 */
package com.dalvivan.me.activity;

import android.os.StrictMode;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.utils.AppUtils;

import java.io.File;

class SinaWeiboShareClickListener implements View.OnClickListener {
	
	final VideoDetail detail;
	
	
	SinaWeiboShareClickListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {

		if (detail.popupWindow.isShowing()) {
			detail.popupWindow.dismiss();
		}
		// The popup is closed before this check, so a throttled tap still closes it. A true result
		// drops the tap before any share work starts.
		boolean clickWithInterval = detail.checkShareInterval(20000L);
		if (clickWithInterval) {
			return;
		}
		// Declared final so the worker thread below can finish filling it after onClick has
		// returned.
		final ShareParams sp = new ShareParams();    
		if ("true".equals(detail.item.shareByUser)) {
			// The text is the title followed directly by the link, with no separator. shareByUser
			// "true" links the user by userId; anything else links the video by avId.
			sp.setText(detail.item.title+AppConfig.shareUrlUser+"id="+detail.item.userId);
		}else{
			sp.setText(detail.item.title+AppConfig.shareUrlVideo+"id="+detail.item.avId);
		}
		

		// This policy is set on the thread running onClick and stays in force for that thread
		// until another policy replaces it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		new Thread(new Runnable() {
			public void run() {
				// The share image is downloaded on this worker thread, so a slow network leaves
				// the screen free.
				String path = AppUtils.getExternalStoragePath() + "/" + "MeImageCache";

				// The file name is the current time in milliseconds, so each share saves a new
				// file under MeImageCache.
				File imagefile = AppUtils.downloadImage(detail.item.imageUrl, path,System.currentTimeMillis() + "");
				// A null result from downloadImage falls back to a fixed logo URL instead of a
				// local image path.
				if (imagefile == null) {
					sp.setImageUrl("http://share.example/images/logo.png");
				} else {

					sp.setImagePath(imagefile.getAbsolutePath());
				}
				if ("true".equals(detail.item.shareByUser)) {
					sp.setUrl(AppConfig.shareUrlUser+"id="+detail.item.userId);
				}else{
					sp.setUrl(AppConfig.shareUrlVideo+"id="+detail.item.avId);
				}
		
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		
				weibo.SSOSetting(true);
				weibo.setPlatformActionListener(detail);
				weibo.share(sp);
			}
		}).start();
	}

}
