/*
 * Radio group listener for EditPhoneActivity that keeps isCharge and hideLayout in step: rb_1 sets
 * true and shows the layout, rb_2 sets false and hides it with GONE, and other ids change nothing.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.dalvivan.me.R;

class PhoneChargeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final EditPhoneActivity activity;

	PhoneChargeCheckedListener(EditPhoneActivity editphoneactivity) {
		activity = editphoneactivity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_1:
			activity.isCharge = true;
			activity.hideLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.rb_2:
			activity.isCharge = false;
			activity.hideLayout.setVisibility(View.GONE);
			break;
		}
	}
}
