/*
 * Reacts to a failed friend-request network call by showing a fixed failure toast. The VolleyError
 * details are neither logged nor shown.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class FriendRequestErrorListener implements ErrorListener {
	
	final VideoDetail detail;
	
	FriendRequestErrorListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast("访问服务器失败,未能成功申请好友");
	
		
	}

}
