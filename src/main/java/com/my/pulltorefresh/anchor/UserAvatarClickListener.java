/*
 * Click handler for a user avatar in UserListFragment's grid. It opens PersonalDetailActivity2 for
 * that user, passing the whole item as an extra under "item", and sets a slide transition.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

class UserAvatarClickListener implements OnClickListener {
    final UserListFragment owner;
    private final MoodItem item;

    UserAvatarClickListener(UserListFragment fragment, MoodItem moodItem) {
        owner = fragment;
        item = moodItem;
    }

    public void onClick(View v) {
        Intent intent = new Intent(
                owner.getActivity(),
                PersonalDetailActivity2.class);
        intent.putExtra("item", item);

        owner.getActivity().startActivity(
                intent);
        // The transition is set right after startActivity, which is when overridePendingTransition
        // applies to the activity just started.
        owner.getActivity()
                .overridePendingTransition(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out);
    }
}
