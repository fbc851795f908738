/*
 * Reacts to a compound button on the group-create screen. When the button becomes checked, it
 * hides the avatar image and clears groupIcon to the empty string; unchecking changes nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.CompoundButton;

class ApplyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GroupCreateSendApplyActivity activity;

    ApplyCheckedChangeListener(GroupCreateSendApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button,
                                 boolean isChecked) {
        if (isChecked) {
            activity.avatarImage.setVisibility(View.GONE);
            activity.groupIcon = "";
        }
    }
}
