/*
 * Handles the server reply to a subscribe request made from AnchorListFragment. The reply is
 * parsed through ApiRequest. A low-balance message sends the user to the top-up screen, and any
 * non-empty message is toasted. When the flag is "1", the subscriber count of the row at
 * groupIndex/itemIndex goes up by one, the adapter is refreshed and the video's owner is notified.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;

import com.android.volley.Response;
import com.my.pulltorefresh.feed.ListChunk;
import com.dalvivan.log.Logger;
import com.dalvivan.me.activity.BuyPollenActivity;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;

class OrderResponseListener implements Response.Listener<String> {
	//订阅成功监听
	final AnchorListFragment fragment;
	
	private final com.dalvivan.me.model.MoodItem video;
	
	private final int groupIndex;
	private final int itemIndex;

	OrderResponseListener(AnchorListFragment fragment, int groupIndex, int itemIndex, com.dalvivan.me.model.MoodItem video
			) {
		this.fragment=fragment;
		this.groupIndex=groupIndex;
		this.itemIndex=itemIndex;
		this.video = video;
	}

	@Override
	public void onResponse(String response) {
		onOrderResult(response);
	}

	public void onOrderResult(String result) {
		Logger.log("yy", "videoDetail_order:" + result);
		ApiRequest.parseResponse(result);
		if (result != null) {
			// msg and flag come from ApiRequest's static fields, so they only reflect this reply
			// because parseResponse ran just above.
			String msg = ApiRequest.msg;
			String flag = ApiRequest.flag;
			Intent intent;
			try {
				if ("余额不足,请充值".equals(msg)) {
					intent = new Intent(fragment.getActivity(),
							BuyPollenActivity.class);
					fragment.startActivity(intent);
				}
				if (!"".equals(msg)) {
					AppUtils.showToast(msg);
				}
				if ("1".equals(flag)) {// 订阅成功，刷新界面
					
				    try {
				    	
				    	MoodItem listItem = (MoodItem) ((ListChunk) fragment.adapter.items.get(groupIndex)).items.get(itemIndex);
				    	// The new count is taken from the captured video rather than the row, e.g.
				    	// subscribedAmount "4" gives "5"; a non-numeric value throws, which skips
				    	// both the refresh and the notification.
				    	listItem.subscribedAmount =String.valueOf(Integer.parseInt(video.subscribedAmount)+1);
				    	
				    	//刷新ui
				    	fragment.adapter.notifyDataSetChanged();
						
						//发推送
						ChatNotifyUtil.sendNotification(video.userId,"我订阅了你的视频", "", "", video.feedId, true);
										
					}catch (Exception e) {
						Logger.log("yy", "e.getmess:"+e.getMessage());
					}
				
				}
			} catch (Exception e) {
				Logger.log("yy", "videoDetail_order error:" + e.getMessage());
			}
		}
	}
}
