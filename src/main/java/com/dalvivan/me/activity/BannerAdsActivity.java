package com.dalvivan.me.activity;

import android.os.Bundle;

import com.dalvivan.config.AppConfig;

/** The date list's banner: the same web screen on the banner page of type 1. */
public class BannerAdsActivity extends WebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", AppConfig.webBaseUrl + "type=1");
		super.onCreate(savedInstanceState);
	}
}
