/*
 * Click handler for a follower row: it closes the current screen and opens a personal detail
 * screen for the row's label, or shows a toast when the label is empty. adapter.context must be an
 * Activity for the casts to succeed.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.StringHolder;
import com.dalvivan.me.utils.AppUtils;

class FollowerClickListener implements View.OnClickListener {
	final FollowerListAdapter adapter;
	private final StringHolder hl;

	FollowerClickListener(FollowerListAdapter adapter, StringHolder hl) {
		this.adapter = adapter;
		this.hl = hl;
	}

	@Override
	public void onClick(View v) {
		// A null label passes this check, since "".equals(null) is false, so the detail screen
		// then gets a MoodItem with a null label.
		if (!"".equals(hl.label)) {
			((Activity) adapter.context).finish();
			Intent intent = new Intent(adapter.context, PersonalDetailActivity2.class);
			MoodItem item = new MoodItem();
			item.setLabel(hl.label);
			intent.putExtra("item", item);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			AppUtils.showToast("未获取用户信息");
		}
	}

}
