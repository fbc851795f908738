/*
 * Turns a click on a day cell into its week and day grid position, then reports that position with
 * the matching entry of the calendar's dates array to the day click listener, if one is set.
 */
package com.dalvivan.me.customview;

import android.view.View;
import android.view.ViewGroup;

class CalendarDayClickListener implements View.OnClickListener {
    final CustomCalendar calendar;

    CalendarDayClickListener(CustomCalendar cc) {
        calendar = cc;
    }

    @Override
    public void onClick(View v) {
        // Assumes cell, row, container nesting: day is the cell's child index within its row, so
        // the third cell gives 2, and week is found the same way one level up.
        ViewGroup row = (ViewGroup) v.getParent();
        int day = 0;
        for (int bb = 0; bb < row.getChildCount(); bb++) {
            if (v.equals(row.getChildAt(bb))) {
                day = bb;
                break;
            }
        }

        ViewGroup ll = (ViewGroup) row.getParent();
        int week = 0;
        for (int bb = 0; bb < ll.getChildCount(); bb++) {
            if (row.equals(ll.getChildAt(bb))) {
                week = bb;
                break;
            }
        }
        if (calendar.onDayClickListener != null) {
            calendar.onDayClickListener.onCalendarClick(week, day, calendar.dates[week][day]);
        }
    }
}
