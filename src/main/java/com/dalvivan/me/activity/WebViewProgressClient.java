/*
 * Shows page-loading progress for WebViewActivity as a text label with the percentage, so 40 shows
 * 40%.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient{
	
	final WebViewActivity  webActivity;
	
	WebViewProgressClient(WebViewActivity  webActivity){
		
		this.webActivity  = webActivity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the label is updated once more and progressLayout is hidden with GONE. Below 100
		// the layout stays as it is.
		if(newProgress==100){ 
			webActivity.progressText.setText("正在加载网页 :" + newProgress + "%");
			webActivity.progressLayout.setVisibility(View.GONE); 
		}else{ 
			webActivity.progressText.setText("正在加载网页 :" + newProgress + "%");
		} 
	}

}
