/*
 * Ranking-screen popup dismiss listener with an empty body, so dismissing runs no extra code.
 */
package com.dalvivan.me.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final RankingActivity activity;
	PopupDismissListener(RankingActivity rankingactivity) {
		activity = rankingactivity;
	}
    public void onDismiss() {
        
    }

}
