/*
 * Opens the personal detail screen for a comment's author when tapped. It wraps only the comment's
 * user id in a new MoodItem, passes it as the "item" extra to PersonalDetailActivity2, and starts
 * that screen with a slide transition.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.CommentList;
import com.dalvivan.me.model.MoodItem;

class ContactDetailClickListener implements View.OnClickListener {
    final CommentAdapter owner;
    private final CommentList item;

    ContactDetailClickListener(CommentAdapter owner, CommentList item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("onclick");
        MoodItem moodItem = new MoodItem();
        moodItem.setUserId(item.getUserId());

        Intent i = new Intent(owner.context, PersonalDetailActivity2.class);
        i.putExtra("item", moodItem);
        // The transition call after this line casts the adapter's context to Activity, so the
        // adapter must have been built with an Activity.
        owner.context.startActivity(i);
        ((Activity) owner.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
