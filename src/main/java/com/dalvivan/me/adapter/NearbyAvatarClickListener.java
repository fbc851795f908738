/*
 * Opens PersonalDetailActivity2 when an avatar in NearbyEncounterAdapter's list is tapped, passing
 * the row's MoodItem as the "item" extra and playing a slide-from-right transition. The adapter's
 * context must be an Activity, since onClick casts it to set the transition.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

class NearbyAvatarClickListener implements View.OnClickListener{

	private final MoodItem item;
	final NearbyEncounterAdapter adapter;

	NearbyAvatarClickListener(NearbyEncounterAdapter encounterAdapter,MoodItem item) {
		adapter = encounterAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				PersonalDetailActivity2.class);
		intent.putExtra("item", item);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
