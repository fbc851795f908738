/*
 * Volley success callback that casts the response to a String and hands it to handleResponse. That
 * method logs the response, has ApiRequest parse it, and acts on the parsed flag. Flag "1" builds
 * a ChatVideoResponse and, when its own flag equals AppConfig.EDIT_INFO_FLAG, opens EditPerInfo2
 * with the first PerInfo. Any other flag shows msg as a toast unless msg is empty.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import java.util.List;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.config.AppConfig;
import com.dalvivan.me.model.ChatVideoResponse;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;

class HomePageResponseListener implements Response.Listener {

    final HomePageActivity activity;

    HomePageResponseListener(HomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object arg0) {
        // The request must deliver a String or null; any other type throws here.
        String response = (String) arg0;
        handleResponse(response);
    }

    public void handleResponse(String response){
        Logger.log("yy", "home_stringRequest_onResponse:" + response);
        // Parsing runs before the null check, and msg and flag are then read from ApiRequest's
        // static fields filled by that parse.
        ApiRequest.parseResponse(response);
        if (null != response) {
            final String msg = ApiRequest.msg;
            String flag = ApiRequest.flag;
            if ("1".equals(flag)) {
                ChatVideoResponse chatVideoResponse = new ChatVideoResponse(
                        response);
                String flag2 = chatVideoResponse.getFlag();
                if (flag2.equals(AppConfig.EDIT_INFO_FLAG)) {
                    List<PerInfo> perInfos = chatVideoResponse.getPerInfos();
                    // Requires at least one PerInfo; an empty list throws at get(0).
                    PerInfo item = perInfos.get(0);
                    Intent intent = new Intent(HomePageActivity.appContext,
                            EditPerInfo2.class);
                    intent.putExtra("item", item);
                    activity.startActivity(intent);
                }
            } else {
                if (!"".equals(msg))
                    AppUtils.showToast(msg);
            }
        }
    }
}
