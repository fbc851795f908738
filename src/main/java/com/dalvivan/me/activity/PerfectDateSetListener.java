/*
 * Writes the picked date into birthdayView as year-month-day. Month and day are padded to two
 * digits, and the year is not padded.
 */
package com.dalvivan.me.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PerfectDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PerfectActivity activity;

	PerfectDateSetListener(PerfectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String yearString = "" + year;
		String monthString = "";
		// DatePicker months start at 0, so 1 is added first; monthOfYear 8 becomes "09" and 11
		// becomes "12".
		if (monthOfYear + 1 < 10) {

			monthString = "0" + (monthOfYear + 1);
		} else {

			monthString = "" + (monthOfYear + 1);
		}
		String dayString = "";
		// Days are already 1-based, so only padding is applied; day 5 becomes "05".
		if (dayOfMonth < 10) {

			dayString = "0" + dayOfMonth;
		} else {

			dayString = "" + dayOfMonth;
		}
		activity.birthdayView.setText(new StringBuilder()
				.append(yearString).append("-")
				.append(monthString).append("-")
				.append(dayString).toString());
	}

}
