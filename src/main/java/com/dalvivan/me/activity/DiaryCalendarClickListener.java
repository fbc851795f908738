/*
 * Reacts to a tap on a calendar cell. A tap on a date in the adjacent month flips the calendar;
 * any other tap highlights that date and records it as Diary.initialDate. In every case Diary is
 * flagged to refresh rather than re-initialise and asked to load entries for the tapped date.
 * Parse or calendar errors are only printed.
 */
package com.dalvivan.me.activity;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.customview.CustomCalendar;

import java.text.SimpleDateFormat;

final class DiaryCalendarClickListener implements CustomCalendar.OnCalendarClickListener{
	
	final Diary diary;
	
	DiaryCalendarClickListener(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		try {
			// Takes the text between the first and last dash, so a year-month-day string such as
			// ...-03-... yields 3.
			int month = Integer.parseInt(dateFormat.substring(
					dateFormat.indexOf("-") + 1,
					dateFormat.lastIndexOf("-")));
			// The -11 case covers the year boundary: with the calendar on month 1, a tap on month
			// 12 gives 1 - 12 = -11, so the calendar steps back. The next branch mirrors this,
			// stepping forward for 12 then 1.
			if (diary.calendar.getCalendarMonth() - month == 1//跨年跳转
					|| diary.calendar.getCalendarMonth() - month == -11) {
				diary.calendar.previousMonth();
			} else if (month - diary.calendar.getCalendarMonth() == 1//跨年跳转
					|| month - diary.calendar.getCalendarMonth() == -11) {
				diary.calendar.nextMonth();
			} else {
				diary.calendar.clearSelection();
				diary.calendar.setDateBackground(dateFormat,
						R.drawable.calendar_date_focused);
				diary.initialDate=dateFormat;
			}
			Logger.error("yy"
					+ "setOnCalendarClickListener:"+diary.initialDate);
			diary.needInit=false;
			diary.needRefresh=true;
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-dd");
			diary.loadOtherByDate(dateFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
