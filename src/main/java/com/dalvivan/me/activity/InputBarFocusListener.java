/*
 * Switches the activity's input bar background between its active and normal drawables as the
 * watched view gains or loses focus.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.R;

class InputBarFocusListener implements android.view.View.OnFocusChangeListener {
    final AddMoodCommentActivity activity;

    InputBarFocusListener(AddMoodCommentActivity addmoodcommentactivity) {
        activity = addmoodcommentactivity;
    }

    public void onFocusChange(View view, boolean flag) {
        // flag is true when the view gains focus.
        if (flag)
            activity.inputLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
        else
            activity.inputLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
    }
}
