/*
 * Shares the link from the "shareString" extra to QZone, WeChat Moments or Sina Weibo through
 * ShareSDK and reports the outcome with a toast. Each platform button builds its own ShareParams
 * on top of a common title and text. It then shares with this activity as the result listener.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.AppUtils;

import java.util.HashMap;

/**
 * 分享推荐链接。extra "shareString": 要分享的链接。
 */
public class ShareActivity extends Activity implements View.OnClickListener, PlatformActionListener {
	String shareString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);
		AppExitManager.getInstance().addActivity(this);
		// The SDK is initialised before any platform is looked up in onClick.
		ShareSDK.initSDK(this);
		shareString = getIntent().getStringExtra("shareString");
		((TextView) findViewById(R.id.tv_share_url)).setText(shareString);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_share_qq).setOnClickListener(this);
		findViewById(R.id.iv_share_wechat).setOnClickListener(this);
		findViewById(R.id.iv_share_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The common title and text are set on every click, back included, before the id is
		// checked.
		ShareParams sp = new ShareParams();
		sp.setTitle("示例应用");
		sp.setText("示例应用 " + shareString);
		Platform platform;
		switch (v.getId()) {
		case R.id.iv_share_qq:
			sp.setTitleUrl(shareString);
			sp.setSite("示例应用");
			sp.setSiteUrl(shareString);
			platform = ShareSDK.getPlatform(QZone.NAME);
			break;
		case R.id.iv_share_wechat:
			// WeChat Moments is sent as a web page share, which takes the link through setUrl.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl(shareString);
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			break;
		case R.id.iv_share_sina:
			sp.setUrl(shareString);
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		// Among the registered views only iv_back reaches here, and it leaves without sharing.
		default:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return;
		}
		// onComplete, onError and onCancel below receive the result, and each only shows its
		// toast.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		AppUtils.showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		AppUtils.showToast("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		AppUtils.showToast("分享已取消");
	}
}
