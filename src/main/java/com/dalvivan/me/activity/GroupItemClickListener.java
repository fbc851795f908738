package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;

/** A tap on a group of the profile opens that group's detail, as the group icon does. */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalDetailActivity activity;

	GroupItemClickListener(PersonalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GroupDetailMeActivity.class);
		intent.putExtra("item", activity.groups[position]);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
