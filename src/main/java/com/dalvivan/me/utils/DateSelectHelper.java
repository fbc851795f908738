package com.dalvivan.me.utils;

import android.app.Activity;

import java.util.Calendar;

/**
 * Screen height and year list for the date/time picker popups.
 */
public class DateSelectHelper {

	private final Activity activity;

	public DateSelectHelper(Activity activity) {
		this.activity = activity;
	}

	public int getScreenHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public int getHeight() {
		return getScreenHeight();
	}

	/** Birth years, the last 100 up to this one, oldest first. */
	public String[] getYears() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[100];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(year - 99 + i);
		}
		return years;
	}
}
