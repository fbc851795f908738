/*
 * Handles a failed subscribe request by showing a fixed "subscription failed" toast; neither the
 * error nor the stored fragment is read.
 */
package com.my.pulltorefresh.anchor;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class OrderErrorListener implements Response.ErrorListener {
    //订阅失败监听
    final AnchorListFragment fragment;

    OrderErrorListener(AnchorListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showToast("订阅失败");
    }
}
