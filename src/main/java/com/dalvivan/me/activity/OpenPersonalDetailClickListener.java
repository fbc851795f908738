/*
 * Opens PersonalDetailActivity2 for one member with a slide-from-right animation, reaching the
 * context through the parent MemberItemClickListener's adapter.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;

class OpenPersonalDetailClickListener implements View.OnClickListener {

    final MemberItemClickListener parent;
    private final MoodItem user;

    OpenPersonalDetailClickListener(MemberItemClickListener parent, MoodItem user){
        this.parent = parent;
        this.user = user;
    }
    @Override
    public void onClick(View view) {

        Intent intent = new Intent(this.parent.adapter.context, PersonalDetailActivity2.class);
        // This putExtra compiles only because MoodItem is Serializable or Parcelable.
        intent.putExtra("item", this.user);
        // The cast on the next line requires the adapter's context to be an Activity. Any other
        // Context throws ClassCastException.
        this.parent.adapter.context.startActivity(intent);
        ((Activity) this.parent.adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }
}
