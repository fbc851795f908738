/*
 * Date wheels extended with hour and minute wheels. init lets DatePickerView build the date wheels
 * from the earlier of year and this year up to ten years ahead, then adds two zero-padded wheels.
 * getTime appends the time to the date text.
 */
package com.dalvivan.me.customview;

import android.view.View;

import com.dalvivan.me.adapter.NumberWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日、时、分五个滚轮，年份从今年（或传入的更早年份）到十年后。getTime 返回 yyyy-MM-dd HH:mm
 */
public class TimePickerView extends DatePickerView {
	private WheelView hourWheel, minuteWheel;

	public TimePickerView(View view) {
		super(view);
	}

	/** month 从 0 开始（同 Calendar.MONTH） */
	public void init(int year, int month, int day, int hour, int minute) {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		showDate(Math.min(year, thisYear), thisYear + 10, year, month, day);
		// init must run before getTime, since the hour and minute wheels are created only here.
		hourWheel = addWheel(new NumberWheelAdapter(0, 23, "%02d"), "时", hour, true);
		minuteWheel = addWheel(new NumberWheelAdapter(0, 59, "%02d"), "分", minute, true);
	}

	@Override
	public String getTime() {
		// Locale.US keeps the digits ASCII; wheel positions 9 and 5 append " 09:05".
		return super.getTime() + String.format(Locale.US, " %02d:%02d", hourWheel.getCurrentItem(),
				minuteWheel.getCurrentItem());
	}
}
