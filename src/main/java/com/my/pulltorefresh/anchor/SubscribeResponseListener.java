/*
 * Handles the server reply to a subscribe request. The reply is parsed by ApiRequest, which puts
 * the result into its static msg and flag fields, and these are read right away. A low-balance
 * message opens the top-up screen, flag "1" sends a chat notification to the subscribed user, and
 * msg is shown as a toast.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.activity.BuyPollenActivity;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;

class SubscribeResponseListener implements Listener<String> {
    final VideoListFragment owner;
    private final MoodItem item;

    SubscribeResponseListener(VideoListFragment fragment, MoodItem moodItem) {
        owner = fragment;
        item = moodItem;
    }

    @Override
    public void onResponse(String response) {

        Logger.debug("yy", "videoDetail_onResponse:" + response);
        // ApiRequest.parseResponse stores its result in shared static fields, so msg and flag must
        // be read before another parse can overwrite them.
        ApiRequest.parseResponse(response);
        if (response != null) {
            String msg = ApiRequest.msg;
            String flag = ApiRequest.flag;

            try {
                // The balance message is matched exactly; any other wording does not open
                // BuyPollenActivity.
                if ("余额不足,请充值".equals(msg)) {
                    Intent intent = new Intent(owner.getActivity(),
                            BuyPollenActivity.class);
                    owner.startActivity(intent);
                }
                // This check is independent of the balance check, so one reply can both open the
                // top-up screen and send the notification.
                if ("1".equals(flag)) {
                    try {
                        // The notification goes to item.userId under item.targetNick; any
                        // exception from sending is ignored, so the toast below still shows.
                        ChatNotifyUtil
                                .sendNotification(
                                        item.userId,
                                        "我订阅了你的视频,以后要经常传新视频哦，么么哒！▇卍█☆",
                                        "", "", item.targetNick, true);
                    } catch (Exception e) {

                    }

                }
                // The outer catch also shows msg, so the toast appears whether or not the steps
                // above throw.
                AppUtils.showToast(msg);
            } catch (Exception e) {
                Logger.debug("yy", "videoDetail_onResponse failed: " + e);
                AppUtils.showToast(msg);
            }
        }
    }

}
