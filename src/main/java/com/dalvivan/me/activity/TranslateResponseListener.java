/*
 * Reads a translation reply and puts the first result's "dst" text into the English subtitle
 * field, with the cursor at its end.
 */
package com.dalvivan.me.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.dalvivan.log.Logger;

class TranslateResponseListener implements Response.Listener {
    final RecordActivity activity;

    TranslateResponseListener(RecordActivity recordactivity)
    {
        activity = recordactivity;
    }

    public void onResponse(Object result)
    {
        handleTranslateResponse((String)result);
    }
    public void handleTranslateResponse(String result) {
        Logger.debug("yy", (new StringBuilder("translateMethed,onResponse:")).append(result).toString());
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Expects a trans_result array. A missing key or an empty array throws JSONException,
            // which is caught below and leaves the subtitle unchanged.
            JSONArray transResultArray = jsonObject.getJSONArray("trans_result");
            JSONObject paramsObject = transResultArray.getJSONObject(0);
            String text = paramsObject.optString("dst", "");
            // An empty dst is skipped, so the existing subtitle text is kept.
            if (text != null && !"".equals(text)) {
                activity.englishSubtitle.setText(text);
                activity.englishSubtitle.setSelection(text.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
