/*
 * Click handler on the ranking screen that dismisses the city popup when it is showing and does
 * nothing otherwise.
 */
package com.dalvivan.me.activity;

import android.view.View;

class PopupCloseClickListener implements android.view.View.OnClickListener {

    final RankingActivity activity;

    PopupCloseClickListener(RankingActivity rankingactivity)
    {
        activity = rankingactivity;
    }

    public void onClick(View v)
    {
        if (activity.cityPopup.isShowing()) {
            activity.cityPopup.dismiss();
        }
    }
}
