/*
 * On tap, opens PersonalDetailActivity2 for one MoodItem from the hosting MoodListFragment, with a
 * slide transition.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

class OpenPersonalDetailListener implements View.OnClickListener {
	final MoodListFragment fragment;
	private final MoodItem item;
	
	OpenPersonalDetailListener(MoodListFragment fragment, MoodItem item){
		this.fragment = fragment;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				PersonalDetailActivity2.class);
		// The whole item travels as the "item" extra, which putExtra accepts only for Serializable
		// or Parcelable types.
		intent.putExtra("item", item);
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);		
	}

}
