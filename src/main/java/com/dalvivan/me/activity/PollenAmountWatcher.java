/*
 * Keeps the buy screen in step with the typed pollen amount. onTextChanged stores the text and
 * afterTextChanged turns it into pollenCount, the price label and the state of the pay and minus
 * buttons. Empty, leading-zero or unparsable input sets the count to 0, shows an invalid price and
 * disables both buttons.
 */
package com.dalvivan.me.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvivan.me.R;

class PollenAmountWatcher implements TextWatcher {
	private CharSequence text;
	final BuyPollenActivity activity;

	PollenAmountWatcher(BuyPollenActivity buypollenactivity) {
		activity = buypollenactivity;
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		text = s;
	}

	public void beforeTextChanged(CharSequence s,
			int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable editable) {
		if ((text == null) || ("".equals(text.toString()))) {
			activity.pollenCount = 0;
			activity.rmbText.setText("￥无效");
			activity.payButton.setBackgroundDrawable(null);
			activity.payButton.setBackgroundResource(R.drawable.button_corner_unclick);
			activity.payButton.setClickable(false);
			activity.payButton.setEnabled(false);
			activity.minusView.setEnabled(false);
			return;
		}

		try {
			// Leading zeros are rejected before parsing, so "0" and "05" are both invalid.
			if (text.toString().matches("^0.*")) {
				activity.pollenCount = 0;
				activity.rmbText.setText("￥无效");
				activity.payButton.setBackgroundDrawable(null);
				activity.payButton.setBackgroundResource(R.drawable.button_corner_unclick);
				activity.payButton.setClickable(false);
				activity.payButton.setEnabled(false);
				activity.minusView.setEnabled(false);
			} else {
				// For example "25" gives pollenCount 25 and a price of ￥2.5, the count divided by
				// 10; minus stays enabled only above 10.
				activity.pollenCount = Integer.parseInt(text.toString());
				activity.rmbText.setText("￥" + activity.pollenCount / 10.0D);
				activity.payButton.setBackgroundDrawable(null);
				activity.payButton.setBackgroundResource(R.drawable.button_corner);
				activity.payButton.setClickable(true);
				activity.payButton.setEnabled(true);
				activity.minusView.setEnabled(activity.pollenCount > 10);
			}
		} catch (Exception e) {
			// Reached when the text isn't an int, for example "12a" or "99999999999", which
			// overflows.
			activity.pollenCount = 0;
			activity.rmbText.setText("￥无效");
			activity.payButton.setBackgroundDrawable(null);
			activity.payButton.setBackgroundResource(R.drawable.button_corner_unclick);
			activity.payButton.setClickable(false);
			activity.payButton.setEnabled(false);
			activity.minusView.setEnabled(false);
		}
	}
}
