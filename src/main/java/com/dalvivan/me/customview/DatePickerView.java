/*
 * Builds year, month and day WheelViews into a row inside the given view, which must be a
 * ViewGroup. The wheels hold indices rather than values. The year index counts from startYear, the
 * month and day indices are 0-based, and getTime converts them back into yyyy-MM-dd. setDate works
 * out the year range and calls showDate, which replaces any row added earlier.
 */
package com.dalvivan.me.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvivan.me.adapter.DataSource;
import com.dalvivan.me.adapter.NumberWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日三个滚轮，加在传入的布局里。年份范围取 years 的最小、最大值，没设时为 1900 到今年；
 * 换年、换月时日的个数跟着变。getTime 返回 yyyy-MM-dd
 */
public class DatePickerView {
	/**
	 * When this is positive, the wheel text size is 3% of this height.
	 */
	public int screenHeight;
	/**
	 * Each entry is trimmed and parsed as an int, so a non-numeric entry makes setDate throw
	 * NumberFormatException.
	 */
	public String[] years;
	final View view;
	LinearLayout row;
	WheelView yearWheel, monthWheel, dayWheel;
	private int startYear;

	public DatePickerView(View view) {
		this.view = view;
	}

	/** month 从 0 开始（同 Calendar.MONTH） */
	public void setDate(int year, int month, int day) {
		int minYear = 1900, maxYear = Calendar.getInstance().get(Calendar.YEAR);
		if (years != null && years.length > 0) {
			// Example: years {"2010", " 2015"} give the range 2010 to 2015.
			minYear = Integer.MAX_VALUE;
			maxYear = Integer.MIN_VALUE;
			for (String y : years) {
				minYear = Math.min(minYear, Integer.parseInt(y.trim()));
				maxYear = Math.max(maxYear, Integer.parseInt(y.trim()));
			}
		}
		showDate(minYear, maxYear, year, month, day);
	}

	void showDate(int minYear, int maxYear, int year, int month, int day) {
		startYear = minYear;
		if (row != null) {
			((ViewGroup) view).removeView(row);
		}
		row = new LinearLayout(view.getContext());
		((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// year - minYear turns the year into a wheel index, so year should lie within
		// minYear..maxYear.
		yearWheel = addWheel(new NumberWheelAdapter(minYear, maxYear), "年", year - minYear, false);
		monthWheel = addWheel(new NumberWheelAdapter(1, 12, "%02d"), "月", month, true);
		// day - 1 because day is 1-based while wheel indices start at 0.
		dayWheel = addWheel(new NumberWheelAdapter(1, daysOfMonth(year, month), "%02d"), "日", day - 1, true);
		WheelChangeListener dayRange = new DayRangeListener();
		yearWheel.addChangingListener(dayRange);
		monthWheel.addChangingListener(dayRange);
	}

	WheelView addWheel(DataSource adapter, String label, int current, boolean cyclic) {
		WheelView wheel = new WheelView(view.getContext());
		if (screenHeight > 0) {
			// Integer division: a height of 1920 gives 19 * 3 = 57.
			wheel.textSize = screenHeight / 100 * 3;
		}
		wheel.setAdapter(adapter);
		wheel.setCyclic(cyclic);
		wheel.setLabel(label);
		wheel.setCurrentItem(current);
		row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private static int daysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// month is 0-based, as in Calendar.MONTH; month 1 of a leap year gives 29.
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d", startYear + yearWheel.getCurrentItem(),
				monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
	}

	/** 换年、换月后重设日的个数，超出的日期退到月末 */
	private class DayRangeListener implements WheelChangeListener {
		@Override
		public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
			// Reads both wheels instead of the changed value, so one listener serves both year and
			// month changes.
			int days = daysOfMonth(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem());
			dayWheel.setAdapter(new NumberWheelAdapter(1, days, "%02d"));
		}

		@Override
		public void onValueChanged(SelectTimeView wheel, int oldValue, int newValue) {
			onValueChanged((WheelView) wheel, oldValue, newValue);
		}

		@Override
		public void onValueChanged(TimeWheelView wheel, int oldValue, int newValue) {
			onValueChanged((WheelView) wheel, oldValue, newValue);
		}
	}
}
