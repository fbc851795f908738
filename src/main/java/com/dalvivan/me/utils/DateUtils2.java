package com.dalvivan.me.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Checks that a text is a date written in a pattern, e.g. "2015-06-01 09:30" in "yyyy-MM-dd hh:mm".
 */
public class DateUtils2 {

	/**
	 * The whole text must parse in the pattern. Parsing stays lenient, as the callers' own
	 * "yyyy-MM-dd hh:mm" format is, so "13:30" passes the 12-hour "hh".
	 */
	public static boolean isValidDate(String date, String pattern) {
		if (date == null || "".equals(date)) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		ParsePosition pos = new ParsePosition(0);
		return format.parse(date, pos) != null && pos.getIndex() == date.length();
	}

	public static boolean matchesFormat(String date, String pattern) {
		return isValidDate(date, pattern);
	}
}
