/*
 * Handles a reply that carries an upload token. It parses the reply into ApiRequest's shared msg
 * and flag and closes the progress dialog. On the success flag it packs the token and key into a
 * Bundle and sends it to the activity's handler as message 102. On any other flag, or if parsing
 * throws, the release button is re-enabled so the user can retry.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;

import com.android.volley.Response;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

import org.json.JSONObject;

class ReleaseVideoTokenResponseListener
        implements Response.Listener<String>
{
    final ReleaseVideoActivity activity;

    ReleaseVideoTokenResponseListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response)
    {
        ProgressDialogManager.dismissProgress();
        Logger.log("yy", "token,onResponse");
        ApiRequest.parseResponse(response);
        if (response != null)
        {
            String str1 = ApiRequest.msg;
            String str2 = ApiRequest.flag;
            try
            {
                // Parsing happens before the flag check, so a reply that is not JSON lands in the
                // catch even when the flag says success.
                JSONObject json = new JSONObject(response);
                if (AppConfig.SUCCESS_FLAG.equals(str2))
                {
                    Bundle bundle = new Bundle();
                    // Missing fields become empty strings rather than null, so the handler always
                    // finds both keys in the bundle.
                    String str3 = json.optString("token", "");
                    String str4 = json.optString("key", "");
                    bundle.putString("token", str3);
                    bundle.putString("key", str4);
                    // hand the upload token and key to the upload handler
                    Message message = this.activity.handler.obtainMessage();
                    message.setData(bundle);
                    message.what = 102;
                    this.activity.handler.sendMessage(message);
                    return;
                } else {
                    // An empty server msg falls back to a default text before the toast.
                    if ("".equals(str1))
                        str1 = "未能获取上传视频有效码";
                    AppUtils.showToast(str1);
                    this.activity.releaseButton.setClickable(true);
                    this.activity.releaseButton.setEnabled(true);
                    this.activity.releaseButton.setBackgroundDrawable(null);
                    this.activity.releaseButton.setBackgroundResource(R.drawable.shape_release);
                    return;
                }
            } catch (Exception e) {
                // This path shows no toast; it only logs the exception and re-arms the button.
                Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
                this.activity.releaseButton.setClickable(true);
                this.activity.releaseButton.setEnabled(true);
                this.activity.releaseButton.setBackgroundDrawable(null);
                this.activity.releaseButton.setBackgroundResource(R.drawable.shape_release);
            }
        }
    }
}
