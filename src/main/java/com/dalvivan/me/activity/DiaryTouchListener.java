/*
 * Touch listener for the diary screen that returns false for every action, so the touch is not
 * consumed.
 */
package com.dalvivan.me.activity;

import android.view.MotionEvent;
import android.view.View;

class DiaryTouchListener implements View.OnTouchListener {
	final Diary diary;

	DiaryTouchListener(Diary diaryActivity) {
		diary = diaryActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		default:
			return false;
		}
	}
}
