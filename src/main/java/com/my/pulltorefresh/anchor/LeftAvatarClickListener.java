/*
 * Opens the profile screen for the left item of a paired row: on click it starts
 * PersonalDetailActivity2 from the fragment's activity, passing the bound MoodItem as the "item"
 * extra.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

class LeftAvatarClickListener implements android.view.View.OnClickListener {
    final NearbyEncounterPairFragment pairFragment;
    private final MoodItem item;

    LeftAvatarClickListener(NearbyEncounterPairFragment fragment, MoodItem moodItem)
    {
        pairFragment = fragment;
        item = moodItem;
    }

    @Override
    public void onClick(View view)
    {
        // The activity is fetched at click time, so the fragment must still be attached when the
        // avatar is tapped.
        Intent intent = new Intent(pairFragment.getActivity(), PersonalDetailActivity2.class);
        intent.putExtra("item", item);
        pairFragment.getActivity().startActivity(intent);
        // Runs after startActivity so the slide animation replaces the default transition.
        pairFragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
