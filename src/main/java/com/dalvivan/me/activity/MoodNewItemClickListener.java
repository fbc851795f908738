/*
 * Handles a pick in the classification popup list. The popup is closed first. For positions 0 to
 * 2, a new MoodListFragment is built with the position as its fourth argument, put into
 * relative_center_homepage and kept in contentFragment, and the title is set. The choice is saved
 * in PrefUtils as current_classification_top 820, 821 or 822, with bottom set to 0. Picking the
 * item already saved as the top value changes nothing.
 */
package com.dalvivan.me.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.my.pulltorefresh.anchor.MoodListFragment;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;

class MoodNewItemClickListener implements AdapterView.OnItemClickListener {
	final MoodNewActivity activity;

	MoodNewItemClickListener(MoodNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup closes on every pick, even when the same item is picked again or the position
		// is out of range.
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		FragmentManager fragmentManager = activity.getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		int position_clssification_top = PrefUtils
				.getInt("current_classification_top");
		Logger.log("position:" + position);
		Logger.log("position_clssification_top:"
				+ position_clssification_top);
		// Example: with 821 saved, tapping position 1 does nothing, while tapping position 0 loads
		// the "0" fragment and saves 820.
		switch (position) {
		case 0:

			// 附近 820
			if (position_clssification_top != 820) {
				Logger.log("0");
				activity.contentFragment = MoodListFragment
						.newInstance("118", PrefUtils
								.getString("userid"), "", "0",
								"");
				activity.titleView.setText("附近心情");
				// commitAllowingStateLoss lets the change go through even after the activity's
				// state is saved, but that change can be lost if the state is restored.
				transaction.replace(R.id.relative_center_homepage,
						activity.contentFragment).commitAllowingStateLoss();
				// The bottom classification goes back to 0 on every switch of the top one.
				PrefUtils.putInt("current_classification_bottom",
						0);
				PrefUtils.putInt("current_classification_top", 820);
			}
			break;
		case 1:
			// 好友 821
			if (position_clssification_top != 821) {
				Logger.log("1");
				activity.contentFragment = MoodListFragment
						.newInstance("118", PrefUtils
								.getString("userid"), "", "1",
								"");
				activity.titleView.setText("好友心情");
				transaction.replace(R.id.relative_center_homepage,
						activity.contentFragment).commitAllowingStateLoss();
				PrefUtils.putInt("current_classification_bottom",
						0);
				PrefUtils.putInt("current_classification_top", 821);
			}

			break;
		case 2:

			// 个人 822
			if (position_clssification_top != 822) {
				Logger.log("2");
				activity.contentFragment = MoodListFragment
						.newInstance("118", PrefUtils
								.getString("userid"), "", "2",
								"");
				activity.titleView.setText("我的心情");
				transaction.replace(R.id.relative_center_homepage,
						activity.contentFragment).commitAllowingStateLoss();
				PrefUtils.putInt("current_classification_bottom",
						0);
				PrefUtils.putInt("current_classification_top", 822);
			}

			break;
		// Positions above 2 only close the popup.
		default:
			break;
		}
	}
}
