/*
 * Keeps the Diary title in step with the month the calendar shows, writing the year, 年, the month
 * and 月, and logs the change together with Diary's current initialDate.
 */
package com.dalvivan.me.activity;

import com.dalvivan.log.Logger;
import com.dalvivan.me.customview.CustomCalendar;

final class DiaryCalendarDateChangedListener implements CustomCalendar.OnCalendarDateChangedListener{
	
	final Diary diary;
	
	DiaryCalendarDateChangedListener(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void onDateChanged(int year, int month) {
		// The month is appended without padding, so March shows as 3 rather than 03.
		diary.titleText.setText(new StringBuilder(String.valueOf(year))
				.append("年").append(month).append("月").toString());
		String loadYear = new StringBuilder(String.valueOf(month)).toString();
		String format = "";
		if (month < 10) {
			format = "0" + month;
		} else {
			format = new StringBuilder(String.valueOf(month)).toString();
		}
		Logger.error("yy"
				+ "setOnCalendarDateChangedListener:" + year + month);
		Logger.error("yy" + "date:" + diary.initialDate);
	}

}
