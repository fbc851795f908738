package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;

/** A tap on the goods grid of my profile opens my goods list. */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalDetailActivity activity;

	GoodsItemClickListener(PersonalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, GoodsInfoActivity.class));
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
