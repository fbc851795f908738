/*
 * Volley error callback for a failed request: it dismisses the progress dialog, restores the
 * release button to clickable, enabled and its shape_release background, shows an error toast, and
 * logs the error message.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class ReleaseVideoTokenErrorListener
        implements Response.ErrorListener
{
    final ReleaseVideoActivity activity;

    ReleaseVideoTokenErrorListener(ReleaseVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        ProgressDialogManager.dismissProgress();
        this.activity.releaseButton.setClickable(true);
        this.activity.releaseButton.setEnabled(true);
        // Clearing the drawable first and then setting the resource takes the button back from its
        // disabled look, so the user can try again.
        this.activity.releaseButton.setBackgroundDrawable(null);
        this.activity.releaseButton.setBackgroundResource(R.drawable.shape_release);
        AppUtils.showToast("访问服务出错啦,呜呜！");
        Logger.log("yy", "Pull2RefreshListView2VolleyFragment_error:" + error.getMessage());
    }
}
