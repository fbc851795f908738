/*
 * Month-view calendar built in code. The constructor creates a weekday header row and a 6x7 grid
 * of TextViews once, and render() refills every cell for calendarYear and calendarMonth. Each
 * mutator (month navigation, marks, backgrounds) updates state and then re-renders. Only
 * showMonth, which the two navigation methods call, notifies the date-changed listener. All day
 * cells share one CalendarDayClickListener that is given the calendar itself, and dates holds the
 * yyyy-MM-dd string behind each cell.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：6 行 7 列，周日开始。dates[行][列] 为该格的 yyyy-MM-dd；
 * 有标记的日期下方显示标记，setDateBackground 设置某天的背景（选中）
 */
public class CustomCalendar extends LinearLayout {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Rewritten by every render; each row and column matches a TextView in the grid.
	 */
	String[][] dates = new String[6][7];
	OnCalendarClickListener onDayClickListener;
	private OnCalendarDateChangedListener onDateChangedListener;
	private int calendarYear, calendarMonth; // 月份从 1 开始
	/**
	 * Maps a date string to the drawable id shown under that day, where 0 means the default red
	 * dot. Entries are only ever added, never removed.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/**
	 * Maps a date string to a background resource id; only clearSelection empties it.
	 */
	private final Map<String, Integer> backgrounds = new HashMap<String, Integer>();
	private final LinearLayout grid;

	public CustomCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout week = new LinearLayout(context);
		for (String w : WEEK) {
			TextView text = cell();
			text.setText(w);
			week.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		CalendarDayClickListener clickListener = new CalendarDayClickListener(this);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView text = cell();
				text.setOnClickListener(clickListener);
				line.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			grid.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to keep calendarMonth in the range 1..12.
		calendarMonth = today.get(Calendar.MONTH) + 1;
		render();
	}

	private TextView cell() {
		TextView text = new TextView(getContext());
		// 8dp of vertical padding, converted to pixels with the screen density.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		text.setPadding(0, pad, 0, pad);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	private void render() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields so that only the year, the month and day 1 are
		// set.
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// Steps back to the Sunday on or before the 1st. For example, if the 1st is a Wednesday,
		// DAY_OF_WEEK is 4 and SUNDAY is 1, so 3 days are subtracted. Six weeks from that Sunday
		// cover even a 31-day month that starts on a Saturday.
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int row = 0; row < 6; row++) {
			LinearLayout line = (LinearLayout) grid.getChildAt(row);
			for (int col = 0; col < 7; col++) {
				String date = String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DAY_OF_MONTH));
				dates[row][col] = date;
				TextView text = (TextView) line.getChildAt(col);
				text.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				// Days that spill in from the previous or next month are drawn in grey.
				text.setTextColor(c.get(Calendar.MONTH) + 1 == calendarMonth ? Color.BLACK : Color.LTGRAY);
				Drawable mark = null;
				if (marks.containsKey(date)) {
					int res = marks.get(date);
					mark = res != 0 ? getResources().getDrawable(res) : dot();
					// Compound drawables need explicit bounds, so the drawable's intrinsic size is
					// used.
					mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
				}
				// Passing null for an unmarked day clears any mark left on this reused cell by an
				// earlier render.
				text.setCompoundDrawables(null, null, null, mark);
				if (backgrounds.containsKey(date)) {
					text.setBackgroundResource(backgrounds.get(date));
				} else {
					text.setBackgroundColor(Color.TRANSPARENT);
				}
				// Advances one day after each cell, so the 42 cells show 42 consecutive days.
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private Drawable dot() {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		int size = (int) (5 * getResources().getDisplayMetrics().density);
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		dot.getPaint().setColor(Color.RED);
		return dot;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** 显示某年某月，month 从 1 开始 */
	public void showMonth(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		render();
		if (onDateChangedListener != null) {
			onDateChangedListener.onDateChanged(calendarYear, calendarMonth);
		}
	}

	public void previousMonth() {
		// Wraps across years: month 1 goes back to month 12 of the previous year.
		if (calendarMonth == 1) {
			showMonth(calendarYear - 1, 12);
		} else {
			showMonth(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showMonth(calendarYear + 1, 1);
		} else {
			showMonth(calendarYear, calendarMonth + 1);
		}
	}

	/** 给这些 yyyy-MM-dd 日期加标记，resId 为 0 时用圆点 */
	public void setMarkedDates(List<String> markedDates, int resId) {
		// Adds to the existing marks; a date that is already marked takes the new resId.
		for (String date : markedDates) {
			marks.put(date, resId);
		}
		render();
	}

	public void setDateBackground(String date, int resId) {
		backgrounds.put(date, resId);
		render();
	}

	public void clearSelection() {
		backgrounds.clear();
		render();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onDayClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onDateChangedListener = listener;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onDateChanged(int year, int month);
	}
}
