/*
 * On click, puts the activity's input bar back into plain text mode: active background, unchecked
 * emoticon icon, and the more, face and button panels hidden.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.R;

class InputModeClickListener implements android.view.View.OnClickListener {
    final AddMoodCommentActivity activity;

    InputModeClickListener(AddMoodCommentActivity addmoodcommentactivity) {
        activity = addmoodcommentactivity;
    }

    public void onClick(View view) {
        activity.inputLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
        // 8, 0 and 4 are View.GONE, VISIBLE and INVISIBLE. GONE panels give up their layout space,
        // while the INVISIBLE checked icon keeps its place.
        activity.moreLayout.setVisibility(8);
        activity.emoticonsNormalIcon.setVisibility(0);
        activity.emoticonsCheckedIcon.setVisibility(4);
        activity.faceContainer.setVisibility(8);
        activity.buttonContainer.setVisibility(8);
    }
}
