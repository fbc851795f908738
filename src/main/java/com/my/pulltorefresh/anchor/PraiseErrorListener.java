/*
 * Handles a failed praise request by logging the error message under the "yy" tag. The displayed
 * count stays unchanged and no toast is shown.
 */
package com.my.pulltorefresh.anchor;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvivan.log.Logger;

class PraiseErrorListener implements Response.ErrorListener {
    final NearbyEncounterPairFragment fragment;

    PraiseErrorListener(NearbyEncounterPairFragment pairFragment)
    {
        fragment = pairFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Logger.logTag("yy", (new StringBuilder("赞error:")).append(error.getMessage()).toString());
    }
}
