/*
 * Opens PersonalDetailActivity2 for one MoodItem from the owning PayDatingFragment's context,
 * passing the item as the "item" extra.
 */
package com.my.pulltorefresh.anchor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

class ItemDetailClickListener implements View.OnClickListener {

private final MoodItem item;
	
	final PayDatingFragment owner;
	ItemDetailClickListener(PayDatingFragment owner,MoodItem item){
		this.owner=owner;
		this.item=item;
	}
	
	public void onClick(View v) {
	
		Intent intent = new Intent(owner.context,
				PersonalDetailActivity2.class);
		intent.putExtra("item", item);
		// owner.context must be an Activity, because the next line casts it to apply the slide
		// transition right after the launch.
		owner.context.startActivity(intent);
		((Activity)owner.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	
}
}
