/*
 * Opens PersonalDetailActivity2 when a nearby-activity row's icon is tapped, passing that row's
 * MoodItem as the "item" extra with a right-to-left slide.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

/**
 * 点击头像前往个人详情
 *
 */
class NearbyPersonClickListener implements View.OnClickListener {
    final NearbyActivityFragment fragment;
    private final MoodItem item;

    NearbyPersonClickListener(NearbyActivityFragment fragment, MoodItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The fragment has to be attached, because getActivity() supplies both the Intent context
        // and the activity that starts it.
        Intent intent = new Intent(fragment.getActivity(), PersonalDetailActivity2.class);
        intent.putExtra("item", item);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }
}
