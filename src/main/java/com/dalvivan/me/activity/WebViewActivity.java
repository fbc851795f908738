package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvivan.me.R;

/**
 * Shows the web page of the "url" extra; WebViewProgressClient reports the load in progressText
 * and hides progressLayout at 100, WebViewUrlClient keeps links in this view.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	WebView webView;
	View progressLayout;
	TextView progressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_sharevideo);
		progressLayout = findViewById(R.id.relative_progress);
		progressText = (TextView) findViewById(R.id.tv_progress);
		findViewById(R.id.iv_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview_video);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebViewProgressClient(this));
		webView.setWebViewClient(new WebViewUrlClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first, then leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
