/*
 * Handles the server reply to a release request. It parses the reply into ApiRequest's shared msg
 * and flag and closes both progress dialogs, then branches on the flag. On success it toasts a
 * review notice, disables the release button, and either opens the share dialog or finishes the
 * activity. On any other flag it re-enables the button and toasts the server message or a default.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

import org.json.JSONObject;

class ReleaseVideoResponseListener
        implements Response.Listener<String>
{
    final ReleaseVideoActivity activity;

    ReleaseVideoResponseListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response)
    {
        Logger.log("yy", "releaseVideo,onResponse:" + response);
        // This fills the static msg and flag that are read below; it runs before the null check,
        // so it also sees null replies.
        ApiRequest.parseResponse(response);
        ProgressDialogManager.dismissProgress();
        AppUtils.dismissProgressDialog();
        if (response != null)
        {
            String str1 = ApiRequest.msg;
            String str2 = ApiRequest.flag;
            try
            {
                if (AppConfig.SUCCESS_FLAG.equals(str2))
                {
                    // An empty msg gives the review notice alone; a msg such as "ok" is joined to
                    // the notice with a comma in front.
                    String str6 = "".equals(str1)
                            ? "请稍等，审核通过后即可观看你的最新视频!"
                            : str1 + ",请稍等，审核通过后即可观看你的最新视频!";
                    AppUtils.showToast(str6);
                    JSONObject json = new JSONObject(response);
                    String str7 = json.optString("mediaUrl", "");
                    json.optString("avId", "");
                    String str8 = json.optString("mediaImage", "");
                    // After success the button stays disabled, so the same content cannot be
                    // released again from this screen.
                    this.activity.releaseButton.setClickable(false);
                    this.activity.releaseButton.setEnabled(false);
                    this.activity.releaseButton.setBackgroundDrawable(null);
                    this.activity.releaseButton.setBackgroundResource(R.drawable.button_corner_unclick);
                    // Only when isParticipateAct is 1 does the activity stay open for sharing; the
                    // item carries the edited text as its title and the reply's mediaImage and
                    // mediaUrl values.
                    if (this.activity.isParticipateAct == 1)
                    {
                        ListResult item = new ListResult();
                        item.title = this.activity.messageEdit.getText().toString();
                        item.imageUrl = str8;
                        item.videoUrl = str7;
                        this.activity.showShareDialog(item);
                        return;
                    }

                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    return;
                } else {
                    this.activity.releaseButton.setClickable(true);
                    this.activity.releaseButton.setEnabled(true);
                    this.activity.releaseButton.setBackgroundDrawable(null);
                    this.activity.releaseButton.setBackgroundResource(R.drawable.shape_release);
                    String str4 = "发布失败,请稍后再试";
                    // A non-empty server msg replaces the default failure text.
                    if (!"".equals(str1))
                        str4 = str1;
                    AppUtils.showToast(str4);
                    return;
                }
            } catch (Exception e) {
                // Reached when the reply cannot be parsed as JSON or any call in the try throws;
                // only a log line and a toast follow.
                Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
                String str5 = "发布失败,请稍后再试";
                if (!"".equals(str1))
                    str5 = str1;
                AppUtils.showToast(str5);
                return;
            }
        }
    }
}
