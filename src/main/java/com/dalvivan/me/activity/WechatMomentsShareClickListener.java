/*
 * Shares the current video or user page to WeChat Moments as a web page through ShareSDK, with
 * VideoDetail receiving the platform callbacks. Unlike the Weibo share, all of the work runs
 * inside onClick, and the image is passed as a URL rather than downloaded first. The title fills
 * both the title and text fields.
 */
package com.dalvivan.me.activity;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvivan.config.AppConfig;

class WechatMomentsShareClickListener implements View.OnClickListener {
	
	final VideoDetail detail;
	
	WechatMomentsShareClickListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {

		if (detail.popupWindow.isShowing()) {
			detail.popupWindow.dismiss();
		}
		// The popup closes before this check, so a throttled tap still closes it. A true result
		// from checkShareInterval(20000L) ends the tap with nothing shared.
		boolean clickWithInterval = detail.checkShareInterval(20000L);
		if (clickWithInterval) {
			return;
		}
		ShareParams shareParams = new ShareParams();
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setTitle(detail.item.title);
		shareParams.setText(detail.item.title);
		// Only an empty imageUrl is replaced by the fixed logo. A null imageUrl fails the equals
		// test and is passed on as is.
		if ("".equals(detail.item.imageUrl)) {
			shareParams.setImageUrl("http://share.example/images/logo.png");
		}else{
			shareParams.setImageUrl(detail.item.imageUrl);
		}
		// shareByUser "true" links the user page by userId; any other value links the video by
		// avId.
		if ("true".equals(detail.item.shareByUser)) {
			shareParams.setUrl(AppConfig.shareUrlUser+"id="+detail.item.userId);
		}else{
			shareParams.setUrl(AppConfig.shareUrlVideo+"id="+detail.item.avId);
		}
		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		platform.setPlatformActionListener(detail);
		platform.share(shareParams);

		
	}

}
