/*
 * Click handler that opens PersonalDetailActivity2 for one MoodItem, passed under the extra
 * "item", through the activity of the owning NearbyEncounterFragment.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

/*
 * Opens the personal detail page of the clicked item
 */
class PersonDetailClickListener implements View.OnClickListener{
	final NearbyEncounterFragment owner;
	private final MoodItem item;
    
	PersonDetailClickListener(NearbyEncounterFragment owner,MoodItem item){
		this.owner = owner;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),PersonalDetailActivity2.class);
		intent.putExtra("item", item);
		owner.getActivity().startActivity(intent);
		// This must follow startActivity, because overridePendingTransition applies to the
		// transition that was just started.
		owner.getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}
}
