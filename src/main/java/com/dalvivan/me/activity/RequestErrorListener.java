/*
 * Volley error handler for requests from the personal detail screen. It shows a request-failed
 * toast and closes the ProgressDialogManager progress, ignoring the error details.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class RequestErrorListener implements Response.ErrorListener{
    final PersonalDetailActivity2 activity;

    RequestErrorListener(PersonalDetailActivity2 personaldetailactivity)
    {
        activity = personaldetailactivity;
    }

    public void onErrorResponse(VolleyError error)
    {
        AppUtils.showToast("请求失败");
       ProgressDialogManager.dismissProgress();
    }
}
