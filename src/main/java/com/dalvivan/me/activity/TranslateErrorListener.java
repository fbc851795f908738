/*
 * Volley error handler for the record screen's translation request. It shows a translation-error
 * toast and ignores the error object.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.me.utils.AppUtils;

class TranslateErrorListener implements Response.ErrorListener {
    final RecordActivity activity;

    TranslateErrorListener(RecordActivity recordactivity)
    {
        activity = recordactivity;
    }

    public void onErrorResponse(VolleyError error)
    {
        AppUtils.showToast("翻译出错啦！");
    }
}
