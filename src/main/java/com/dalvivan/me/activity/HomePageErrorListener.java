/*
 * Volley error callback that ignores the error details and shows one fixed toast, so every failed
 * request looks the same to the user.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class HomePageErrorListener implements Response.ErrorListener {

    final HomePageActivity activity;

    HomePageErrorListener(HomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        AppUtils.showToast("访问服务出错啦,呜呜");
    }
}
