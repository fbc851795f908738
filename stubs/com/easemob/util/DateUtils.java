// Stands in for the Easemob SDK class DateUtils; working replacement: the time shown beside a conversation.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	// "HH:mm" today, "昨天 HH:mm" yesterday, else the date, with the year only for other years.
	public static CharSequence getTimestampString(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar day = Calendar.getInstance();
		String pattern;
		if (sameDay(day, then)) {
			pattern = "HH:mm";
		} else {
			day.add(Calendar.DAY_OF_YEAR, -1);
			if (sameDay(day, then)) {
				pattern = "昨天 HH:mm";
			} else if (day.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
				pattern = "M月d日 HH:mm";
			} else {
				pattern = "yyyy年M月d日 HH:mm";
			}
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
