/*
 * Keeps every link the page opens inside the same WebView. It loads the URL itself and returns
 * true, so no other app is asked to open it.
 */
package com.dalvivan.me.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient{
	
	final WebViewActivity  webActivity;
	
	WebViewUrlClient(WebViewActivity webActivity){
		
		this.webActivity = webActivity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
	return true; 
    } 


}
