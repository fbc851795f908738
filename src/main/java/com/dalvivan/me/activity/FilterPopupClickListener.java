package com.dalvivan.me.activity;

import android.view.View;

/** Closes the filter popup when its outer area is tapped. */
class FilterPopupClickListener implements View.OnClickListener {
	final EncounterActivity activity;

	FilterPopupClickListener(EncounterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.filterPopup.isShowing()) {
			activity.filterPopup.dismiss();
		}
	}
}
