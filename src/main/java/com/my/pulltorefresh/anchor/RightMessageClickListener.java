/*
 * Starts a private message to the right item's user when the item has a user id. It opens
 * ReleaseMessagePrivateActivity with the user's nick and id; otherwise it shows a toast saying the
 * other party's id was not obtained.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.ReleaseMessagePrivateActivity;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

class RightMessageClickListener implements android.view.View.OnClickListener {
    final NearbyEncounterPairFragment pairFragment;
    private final MoodItem item;

    RightMessageClickListener(NearbyEncounterPairFragment fragment, MoodItem moodItem)
    {
        pairFragment = fragment;
        item = moodItem;
    }

    @Override
    public void onClick(View view)
    {
        // parseItem stores "" when the JSON has no userId, so an empty id means there is no one to
        // message and no screen is opened.
        if(!"".equals(item.getUserId()))
        {
            Intent intent = new Intent(pairFragment.getActivity(), ReleaseMessagePrivateActivity.class);
            intent.putExtra("nick", item.getNick());
            intent.putExtra("userId", item.getUserId());
            pairFragment.getActivity().startActivity(intent);
            pairFragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else
        {
            AppUtils.showToast("未获取对方id");
        }
    }
}
