/*
 * Sends a praise for the left item of a paired row by handing its current praise count to the
 * fragment's sendPraise with side index 0.
 */
package com.my.pulltorefresh.anchor;

import android.view.View;

import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

class LeftPraiseClickListener implements android.view.View.OnClickListener {
    final NearbyEncounterPairFragment pairFragment;
    private final MoodItem item;
    private final int position;

    LeftPraiseClickListener(NearbyEncounterPairFragment fragment, MoodItem moodItem, int i)
    {
        pairFragment = fragment;
        item = moodItem;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A blank or non-numeric praisedAmount (parseItem stores "" when absent) throws here,
            // so no request is sent and a toast appears instead.
            int i = Integer.parseInt(item.getPraisedAmount());
            pairFragment.sendPraise(position, item.getUserId(), i,0);
        }
        catch(NumberFormatException e)
        {
            AppUtils.showToast("点赞数未能获取");
        }
    }
}
