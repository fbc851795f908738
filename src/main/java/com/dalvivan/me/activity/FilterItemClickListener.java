package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

import com.my.pulltorefresh.anchor.NearbyEncounterFragment;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 筛选条件: stores the picked filter 1-based and rebuilds the encounter list with it and the
 * current keyword. Picking the stored filter again only closes the popup.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final EncounterActivity activity;

	FilterItemClickListener(EncounterActivity activity, boolean withTitle) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.filterPopup.isShowing()) {
			activity.filterPopup.dismiss();
		}
		if (PrefUtils.getInt("current_encounter_position") == position + 1) {
			return;
		}
		PrefUtils.putInt("current_encounter_position", position + 1);
		activity.listFragment = NearbyEncounterFragment.newInstance("111",
				PrefUtils.getString("userid"), "1", position + "", activity.keyword);
		activity.showFragment();
	}
}
