/*
 * Opens a member's personal detail page when a member row is tapped. A new MoodItem carrying only
 * that member's user id is passed as the "item" extra.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;

class GroupDetailMemberClickListener implements AdapterView.OnItemClickListener {

    final GroupDetailMeActivity activity;

    GroupDetailMemberClickListener(GroupDetailMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentGroup = new Intent(activity,
                PersonalDetailActivity2.class);
        MoodItem moodItem = new MoodItem();
        // position indexes memberItems, so that array has to line up with the rows the list shows.
        moodItem.setUserId(activity.memberItems[position].userId);
        intentGroup.putExtra("item", moodItem);
        activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        activity.startActivity(intentGroup);
        // overridePendingTransition affects the transition just started, so this call after
        // startActivity is the one that applies to this launch.
        activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);

    }
}
